/*
 * The outer class has no fields and only groups Playinfo and ExpendBean. The detail JSON parses
 * into Playinfo, whose expend holds the qrcode_url.
 */
package com.velsarix.findpeople.entity;

/**
 * The order detail inside Alipayentity.info.
 */
public class Playentity {

    public static class Playinfo {
        /**
         * Null when the detail omits it, so check it before calling getQrcode_url.
         */
        private ExpendBean expend;

        public ExpendBean getExpend() {
            return expend;
        }

        @Override
        public String toString() {
            return "Playinfo{expend=" + expend + "}";
        }
    }

    public static class ExpendBean {
        private String qrcode_url;

        public String getQrcode_url() {
            return qrcode_url;
        }

        @Override
        public String toString() {
            return "ExpendBean{qrcode_url='" + qrcode_url + "'}";
        }
    }
}
