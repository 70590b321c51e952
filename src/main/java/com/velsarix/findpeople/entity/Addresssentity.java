/*
 * Holds one page of address search results: a response code and a list of records, each carrying a
 * place name and the time it was added.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 地址搜索结果 (one page)
 */
public class Addresssentity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Includes each record through DataBean.toString, so printing the page shows every entry.
     */
    @Override
    public String toString() {
        return "Addresssentity{code=" + code + ", data=" + data + "}";
    }

    public static class DataBean {
        private String addTime;
        private String placeName;

        public String getAddTime() {
            return addTime;
        }

        public String getPlaceName() {
            return placeName;
        }

        @Override
        public String toString() {
            return "DataBean{addTime='" + addTime + "', placeName='" + placeName + "'}";
        }
    }
}
