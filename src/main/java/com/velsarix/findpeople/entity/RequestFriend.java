package com.velsarix.findpeople.entity;

/**
 * Reply of the friend requests (add, answer, edit, delete).
 */
public class RequestFriend {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "RequestFriend{code=" + code + ", msg='" + msg + "'}";
    }
}
