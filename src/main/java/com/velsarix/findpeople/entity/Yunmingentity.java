/*
 * Holds a list of InfoBean entries, each with one host string; the list is null when the reply
 * omits it.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 备用域名
 */
public class Yunmingentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String host;

        public String getHost() {
            return host;
        }
    }
}
