package com.velsarix.findpeople.entity;

/**
 * The reply of the public IP lookup.
 */
public class Cityentity {
    private String origin;

    public String getOrigin() {
        return origin;
    }
}
