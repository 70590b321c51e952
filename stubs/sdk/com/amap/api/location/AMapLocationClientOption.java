// Stand-in for AMap's AMapLocationClientOption (com.amap.api:location): how AMapLocationClient reports.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean onceLocationLatest;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    // Kept as a value only: AMapLocationClient always reports once per startLocation.
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    // true: the newer of the GPS and network fixes; false: the GPS fix when there is one.
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
        return this;
    }
}
