/*
 * Carries a reply code and an InfoBean holding one wxcodeUrl string; toString calls InfoBean's
 * toString, so one log line shows both levels.
 */
package com.velsarix.findpeople.entity;

/**
 * 客服联系方式
 */
public class Contactentity {
    private int code;
    /**
     * Null when the reply lacks it; getInfo returns it unchecked.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Contactentity{code=" + code + ", info=" + info + "}";
    }

    public static class InfoBean {
        private String wxcodeUrl;

        public String getWxcodeUrl() {
            return wxcodeUrl;
        }

        @Override
        public String toString() {
            return "InfoBean{wxcodeUrl='" + wxcodeUrl + "'}";
        }
    }
}
