/*
 * Serializable pair of string fields with no logic.
 */
package com.quavovik.aiqiu.search.bean;

import java.io.Serializable;

public class SearchAnchorMatch implements Serializable {
    public String count;
    public String matchType;
}
