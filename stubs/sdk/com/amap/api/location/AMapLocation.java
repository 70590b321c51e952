// Stand-in for AMap's AMapLocation (com.amap.api:location): an Android Location with error code, source type and address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final int locationType;
    private final String address;

    AMapLocation(Location fix, int locationType, String address) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.locationType = locationType;
        this.address = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationType = 0;
        this.address = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }
}
