/*
 * Wraps one InfoBean of five setting strings, which only reflection-based deserialization can fill
 * because neither class has setters.
 */
package com.velsarix.findpeople.entity;

/**
 * 广告设置
 */
public class Adsystiementity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Limits arrive as text, so callers must parse them and handle null or non-numeric values.
         */
        private String sumLimitNum;
        private String dayLimit;
        private String isGuankan;
        private String adDayLimit;
        private String tanChuang;

        public String getSumLimitNum() {
            return sumLimitNum;
        }

        public String getDayLimit() {
            return dayLimit;
        }

        public String getIsGuankan() {
            return isGuankan;
        }

        public String getAdDayLimit() {
            return adDayLimit;
        }

        public String getTanChuang() {
            return tanChuang;
        }
    }
}
