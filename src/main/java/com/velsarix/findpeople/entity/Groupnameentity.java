package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 搜索历史, stored as JSON under SP searchnamelist.
 */
public class Groupnameentity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
