/*
 * Nests three levels: the reply holds a DataBean with a count and a MessageInfoBean. Each toString
 * calls the next, so one log line shows all of them.
 */
package com.velsarix.findpeople.entity;

/**
 * 未处理的好友请求: how many, and the newest one.
 */
public class MessageNumBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageNumBean{code=" + code + ", data=" + data + "}";
    }

    public static class DataBean {
        /**
         * An int, so a missing count reads as 0.
         */
        private int num;
        /**
         * An object, so it reads as null when absent; check it before use even when num is above
         * 0.
         */
        private MessageInfoBean messageInfo;

        public int getNum() {
            return num;
        }

        public MessageInfoBean getMessageInfo() {
            return messageInfo;
        }

        @Override
        public String toString() {
            return "DataBean{num=" + num + ", messageInfo=" + messageInfo + "}";
        }
    }

    public static class MessageInfoBean {
        private String messageid;
        private String content;

        public String getMessageid() {
            return messageid;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "MessageInfoBean{messageid='" + messageid + "', content='" + content + "'}";
        }
    }
}
