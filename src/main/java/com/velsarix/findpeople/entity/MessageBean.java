/*
 * Holds a code and a list of DataBean messages, each with an id, content, time and state, all as
 * text and filled only by reflection.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 站内信列表
 */
public class MessageBean {
    private int code;
    /**
     * Null when the reply omits it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String messageid;
        private String content;
        private String addTime;
        /**
         * "0" waiting for an answer, "1" agreed, "2" refused
         */
        private String state;

        public String getMessageid() {
            return messageid;
        }

        public String getContent() {
            return content;
        }

        public String getAddTime() {
            return addTime;
        }

        /**
         * state is text, so compare it with equals, e.g. "1".equals(getState()).
         */
        public String getState() {
            return state;
        }
    }
}
