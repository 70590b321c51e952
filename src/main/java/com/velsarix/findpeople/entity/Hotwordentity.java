/*
 * Holds a reply code and a list of hot search words as strings; the list is null when the reply
 * omits it.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 热门搜索词
 */
public class Hotwordentity {
    private int code;
    private List<String> info;

    public int getCode() {
        return code;
    }

    public List<String> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Hotwordentity{code=" + code + ", info=" + info + "}";
    }
}
