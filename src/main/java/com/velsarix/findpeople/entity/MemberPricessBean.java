/*
 * Holds a code and a list of InfoBean goods rows with all-string fields that only reflection
 * fills. Each row carries one payType.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 会员商品: one entry per goods and pay channel.
 */
public class MemberPricessBean {
    private int code;
    /**
     * Null when the reply omits it.
     */
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String price;
        /**
         * sort weight, an int as text
         */
        private String quanZhong;
        private String goodsName;
        private String yuanPrice;
        /**
         * huiyuanDays, price and yuanPrice are text too and need parsing before arithmetic, e.g.
         * Integer.parseInt("30") for days.
         */
        private String huiyuanDays;
        private String description;
        /**
         * "wx", "zfb" or "hfzfb"
         */
        private String payType;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        /**
         * quanZhong is text, so sort by Integer.parseInt; compared as strings, "10" sorts before
         * "9".
         */
        public String getQuanZhong() {
            return quanZhong;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getYuanPrice() {
            return yuanPrice;
        }

        public String getHuiyuanDays() {
            return huiyuanDays;
        }

        public String getDescription() {
            return description;
        }

        public String getPayType() {
            return payType;
        }

        /**
         * Lists every field for logging.
         */
        @Override
        public String toString() {
            return "InfoBean{id='" + id + "', price='" + price + "', quanZhong='" + quanZhong + "', goodsName='" + goodsName
                    + "', yuanPrice='" + yuanPrice + "', huiyuanDays='" + huiyuanDays + "', description='" + description
                    + "', payType='" + payType + "'}";
        }
    }
}
