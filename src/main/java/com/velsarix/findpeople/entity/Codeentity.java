package com.velsarix.findpeople.entity;

/**
 * 通用返回: code 1 is success, msg the server's message.
 */
public class Codeentity {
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
        return "Codeentity{code=" + code + ", msg='" + msg + "'}";
    }
}
