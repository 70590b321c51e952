package com.velsarix.findpeople.utils.sin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单参数
 */
public class SignForInster {

    /**
     * The form body "k=v&k=v" of the map, URL-encoded (UTF-8), in the map's own order. A null
     * value is sent empty.
     */
    public static String maptobody(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
