/*
 * Wraps one InfoBean holding two address strings and two min/max int pairs. Only reflection fills
 * the fields, and each toString calls the inner one for logging.
 */
package com.velsarix.findpeople.entity;

/**
 * 在线咨询设置: the service page addresses and the ranges of the queue figures.
 */
public class Linkentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Linkentity{info=" + info + "}";
    }

    public static class InfoBean {
        /**
         * Either address may be null if the reply omits it.
         */
        private String zixunUrl;
        private String zixunUrl2;
        /**
         * Each pair (paiduiNummin/paiduiNummax, paidiuiTimemin/paidiuiTimemax) gives a range; a
         * missing int stays 0, so an absent pair reads as 0 to 0.
         */
        private int paiduiNummin;
        private int paiduiNummax;
        private int paidiuiTimemin;
        private int paidiuiTimemax;

        public String getZixunUrl() {
            return zixunUrl;
        }

        public String getZixunUrl2() {
            return zixunUrl2;
        }

        public int getPaiduiNummin() {
            return paiduiNummin;
        }

        public int getPaiduiNummax() {
            return paiduiNummax;
        }

        public int getPaidiuiTimemin() {
            return paidiuiTimemin;
        }

        public int getPaidiuiTimemax() {
            return paidiuiTimemax;
        }

        @Override
        public String toString() {
            return "InfoBean{zixunUrl='" + zixunUrl + "', zixunUrl2='" + zixunUrl2 + "', paiduiNummin=" + paiduiNummin
                    + ", paiduiNummax=" + paiduiNummax + ", paidiuiTimemin=" + paidiuiTimemin + ", paidiuiTimemax=" + paidiuiTimemax + "}";
        }
    }
}
