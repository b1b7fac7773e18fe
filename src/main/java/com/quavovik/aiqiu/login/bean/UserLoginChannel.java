/*
 * Login payload holding uid, token, uname and avatarUrl, all as Strings.
 */
package com.quavovik.aiqiu.login.bean;

import java.io.Serializable;

public class UserLoginChannel implements Serializable {
  public String uid;
  public String token;

  public String uname;
  public String avatarUrl;
}
