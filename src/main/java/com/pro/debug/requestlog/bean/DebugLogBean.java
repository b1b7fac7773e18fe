/*
 * Record of one logged request, holding the URL, headers, status code and params as strings plus
 * the response as an array of strings. toString prints every field and expands the array.
 */
package com.pro.debug.requestlog.bean;

import java.io.Serializable;
import java.util.Arrays;

public class DebugLogBean implements Serializable {

    public String url;
    public String headers;
    public String code;
    public String params;
    public String[] responses;

    @Override
    public String toString() {
        return "DebugLogBean{" +
                "url='" + url + '\'' +
                ", headers='" + headers + '\'' +
                ", code='" + code + '\'' +
                ", params='" + params + '\'' +
                ", responses=" + Arrays.toString(responses) +
                '}';
    }
}
