package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 时间段配置 (SP 318str): per weekday a start and an end hour.
 */
public class Timeentity {
    private List<JzdateBean> jzdate;

    public List<JzdateBean> getJzdate() {
        return jzdate;
    }

    public static class JzdateBean {
        /**
         * 1 Monday ... 7 Sunday
         */
        private int xq;
        private String ks;
        private String js;

        public int getXq() {
            return xq;
        }

        public String getKs() {
            return ks;
        }

        public String getJs() {
            return js;
        }
    }
}
