/*
 * Nests four levels: msg and InfoBean at the top, then errorMsg with ResponseDataBean, then
 * app_response with six strings, all filled only by reflection. Each toString calls the next, so
 * one log line shows the whole reply.
 */
package com.velsarix.findpeople.entity;

/**
 * 微信下单返回: info.errorMsg "success" carries the values of the WeChat pay request.
 */
public class Wxplyentity {
    private String msg;
    private InfoBean info;

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Wxplyentity{msg='" + msg + "', info=" + info + "}";
    }

    public static class InfoBean {
        /**
         * Read responseData only after errorMsg equals "success".
         */
        private String errorMsg;
        /**
         * This or app_response may be null, so check each level before reading the values.
         */
        private ResponseDataBean responseData;

        public String getErrorMsg() {
            return errorMsg;
        }

        public ResponseDataBean getResponseData() {
            return responseData;
        }

        @Override
        public String toString() {
            return "InfoBean{errorMsg='" + errorMsg + "', responseData=" + responseData + "}";
        }
    }

    public static class ResponseDataBean {
        /**
         * With reflection-based filling, the field name must match the reply key, so app_response
         * keeps its underscore.
         */
        private AppResponseBean app_response;

        public AppResponseBean getApp_response() {
            return app_response;
        }

        @Override
        public String toString() {
            return "ResponseDataBean{app_response=" + app_response + "}";
        }
    }

    /**
     * Six strings, timestamp included, go as text to the WeChat pay request; none is converted
     * here.
     */
    public static class AppResponseBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            return "AppResponseBean{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid
                    + "', noncestr='" + noncestr + "', timestamp='" + timestamp + "', sign='" + sign + "'}";
        }
    }
}
