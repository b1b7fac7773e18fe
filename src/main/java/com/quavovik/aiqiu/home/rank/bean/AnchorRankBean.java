/*
 * Serializable holder for anchor rank data that declares no fields of its own.
 */
package com.quavovik.aiqiu.home.rank.bean;

import java.io.Serializable;

public class AnchorRankBean implements Serializable {
}
