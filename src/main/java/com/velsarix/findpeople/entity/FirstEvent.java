package com.velsarix.findpeople.entity;

/**
 * EventBus message between screens; msg names the receiver or the action.
 */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
