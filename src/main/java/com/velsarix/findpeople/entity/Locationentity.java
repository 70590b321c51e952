/*
 * Immutable once built: the constructor sets all six fields and only getters follow.
 */
package com.velsarix.findpeople.entity;

/**
 * One position fix, as kept in the database and sent in a location list.
 */
public class Locationentity {
    /**
     * 纬度
     */
    private double locationx;
    /**
     * 经度
     */
    private double locationy;
    /**
     * Datedbutil stores and reads the fields as the columns locationx, locationy, time, address,
     * positionway and ip, in that order, so cursor indexes 0 to 5 line up with the constructor's
     * parameters.
     */
    private String time;
    private String address;
    private String positionway;
    private String ip;

    /**
     * Latitude comes first and longitude second; swapping them still compiles, since both are
     * double.
     */
    public Locationentity(double locationx, double locationy, String time, String address, String positionway, String ip) {
        this.locationx = locationx;
        this.locationy = locationy;
        this.time = time;
        this.address = address;
        this.positionway = positionway;
        this.ip = ip;
    }

    public double getLocationx() {
        return locationx;
    }

    public double getLocationy() {
        return locationy;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getPositionway() {
        return positionway;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "Locationentity{locationx=" + locationx + ", locationy=" + locationy + ", time='" + time + "', address='" + address + "', positionway='" + positionway + "', ip='" + ip + "'}";
    }
}
