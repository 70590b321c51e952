/*
 * Holds a code, a message and an InfoBean with the user token; toString calls InfoBean's toString
 * for logging.
 */
package com.velsarix.findpeople.entity;

/**
 * 登录返回
 */
public class Loginentity {
    private int code;
    private String msg;
    /**
     * Null when the reply omits it, so check it before calling getUserToken.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Loginentity{code=" + code + ", msg='" + msg + "', info=" + info + "}";
    }

    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }

        @Override
        public String toString() {
            return "InfoBean{userToken='" + userToken + "'}";
        }
    }
}
