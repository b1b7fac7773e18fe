/*
 * Ban record holding a user ID, an int ban type and a long end value.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 封停数据类
 */

public class ChatForbid implements Serializable {

	public String uid;
	public int type;
	public long end;

}
