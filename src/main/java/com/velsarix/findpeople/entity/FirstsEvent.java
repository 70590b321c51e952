package com.velsarix.findpeople.entity;

/**
 * Sticky EventBus message (posted before the receiver registers).
 */
public class FirstsEvent {
    private String msg;

    public FirstsEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
