/*
 * Holds a list of InfoBean entries, each with a qudao value and three id strings. Neither class
 * has setters or constructors, so only reflection-based deserialization can fill the fields.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 广告位id, one entry per channel.
 */
public class Adidentity {
    /**
     * Null when it was never set, so check it before iterating.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String qudao;
        private String kaipingId;
        private String jiliId;
        private String chapingId;

        public String getQudao() {
            return qudao;
        }

        public String getKaipingId() {
            return kaipingId;
        }

        public String getJiliId() {
            return jiliId;
        }

        public String getChapingId() {
            return chapingId;
        }
    }
}
