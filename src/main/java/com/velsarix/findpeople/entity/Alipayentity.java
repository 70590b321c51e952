package com.velsarix.findpeople.entity;

/**
 * 支付宝下单返回: orderString for the payment SDK; info is JSON text (Playentity.Playinfo).
 */
public class Alipayentity {
    private int code;
    private String orderString;
    private String info;

    public int getCode() {
        return code;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Alipayentity{code=" + code + ", orderString='" + orderString + "', info='" + info + "'}";
    }
}
