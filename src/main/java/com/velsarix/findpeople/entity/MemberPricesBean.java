/*
 * Wraps a list of PersonalvipBean plans that the constructor sets once. Each plan is built through
 * its own thirteen-argument constructor and afterwards only read through getters. Prices, days and
 * texts are kept as strings for display, and three booleans sit beside the three channel prices.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * The members screens' plans, built from MemberPricessBean: one plan per goods name with the
 * price of each pay channel.
 */
public class MemberPricesBean {
    private List<PersonalvipBean> personalvip;

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here.
     */
    public MemberPricesBean(List<PersonalvipBean> personalvip) {
        this.personalvip = personalvip;
    }

    public List<PersonalvipBean> getPersonalvip() {
        return personalvip;
    }

    @Override
    public String toString() {
        return "MemberPricesBean{personalvip=" + personalvip + "}";
    }

    public static class PersonalvipBean {
        /**
         * There is one flag per pay channel. The flags are independent of the price fields and of
         * each other, so any mix of true and false can occur.
         */
        private boolean zfbStatus;
        private boolean wxStatus;
        private boolean hfStatus;
        private String id;
        /**
         * 支付宝价格
         */
        private String price;
        /**
         * wxprice and hfzfbprice are separate texts beside price, and the constructor takes them
         * as given, null included.
         */
        private String wxprice;
        private String hfzfbprice;
        private String originalPrice;
        private String day;
        /**
         * price per day, e.g. "0.26元/天"
         */
        private String mean;
        private String daytitle;
        private String description;
        private String minprice;
        /**
         * vtype is not a constructor parameter and has no setter, so within this class it keeps
         * its default 0.
         */
        private int vtype;

        /**
         * Thirteen positional parameters, ten of them String, so two swapped text arguments still
         * compile. After the three flags, keep the order id, price, wxprice, hfzfbprice,
         * originalPrice, day, mean, daytitle, description, minprice.
         */
        public PersonalvipBean(boolean zfbStatus, boolean wxStatus, boolean hfStatus, String id, String price, String wxprice,
                               String hfzfbprice, String originalPrice, String day, String mean, String daytitle,
                               String description, String minprice) {
            this.zfbStatus = zfbStatus;
            this.wxStatus = wxStatus;
            this.hfStatus = hfStatus;
            this.id = id;
            this.price = price;
            this.wxprice = wxprice;
            this.hfzfbprice = hfzfbprice;
            this.originalPrice = originalPrice;
            this.day = day;
            this.mean = mean;
            this.daytitle = daytitle;
            this.description = description;
            this.minprice = minprice;
        }

        public boolean isZfbStatus() {
            return zfbStatus;
        }

        public boolean isWxStatus() {
            return wxStatus;
        }

        public boolean isHfStatus() {
            return hfStatus;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getWxprice() {
            return wxprice;
        }

        public String getHfzfbprice() {
            return hfzfbprice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDay() {
            return day;
        }

        public String getMean() {
            return mean;
        }

        public String getDaytitle() {
            return daytitle;
        }

        public String getDescription() {
            return description;
        }

        public String getMinprice() {
            return minprice;
        }

        public int getVtype() {
            return vtype;
        }

        /**
         * Lists every field for logging, vtype included.
         */
        @Override
        public String toString() {
            return "PersonalvipBean{zfbStatus=" + zfbStatus + ", wxStatus=" + wxStatus + ", hfStatus=" + hfStatus
                    + ", id='" + id + "', price='" + price + "', wxprice='" + wxprice + "', hfzfbprice='" + hfzfbprice
                    + "', originalPrice='" + originalPrice + "', day='" + day + "', mean='" + mean + "', daytitle='" + daytitle
                    + "', description='" + description + "', minprice='" + minprice + "', vtype=" + vtype + "}";
        }
    }
}
