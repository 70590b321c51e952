/*
 * Holds a code, a message and a list of DataBean place records, each with a time, a place name and
 * two coordinate strings. addTime is the only field with a setter, so a caller can replace the
 * time text after reading it.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 位置记录 (oldest first)
 */
public class LocationBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LocationBean{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }

    public static class DataBean {
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String addTime;
        private String placeName;
        /**
         * Latitude and longitude are text and must be parsed, e.g. into a double, before they can
         * be used as numbers.
         */
        private String latitude;
        private String longitude;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        @Override
        public String toString() {
            return "DataBean{addTime='" + addTime + "', placeName='" + placeName + "', latitude='" + latitude + "', longitude='" + longitude + "'}";
        }
    }
}
