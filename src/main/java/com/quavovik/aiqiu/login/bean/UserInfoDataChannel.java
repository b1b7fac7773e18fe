/*
 * Holds the user's profile as delivered in UserInfoResponse.data: identity, WeChat and QQ binding
 * state, balances and follow counts, shop and invite links, level and broker flag. Balances and
 * counts are kept as Strings, so callers must parse them before doing arithmetic. Being
 * Serializable, an instance can be placed in a Bundle.
 */
package com.quavovik.aiqiu.login.bean;

import java.io.Serializable;

public class UserInfoDataChannel implements Serializable {
  public String id; //用户id
  public String mobile;//手机号
  public String uname; //用户昵称
  public String status; //用户状态
  public String avatarUrl; //用户头像
  public boolean isAnchor; //是否主播

  public boolean isBindWx; //微信绑定状态，true=已绑定，false=未绑定
  public String wxName; //微信名字

  /**
   * Unlike the boolean isBindWx, the QQ status is a String, so it is compared by value rather than
   * tested directly.
   */
  public String qqBindStatus; //qq绑定状态
  public String qqName; //qq名字

  public boolean canEditUname; //用户能否编辑名字, true=可以，false=不可以

  public String withdrawRmb; //申请提现的RMB金额
  public String rmb; //RMB金额
  public String coin2rmb;


  public String followCount; //我的关注人数
  public String followOtherCount; //被关注人数

  public boolean hasPassword; //是否设置了密码
  public String coin;  //阿米币数量
  public String diamond; //爱心数量

  public String coinShopContent;
  public String coinShopUrl;
  public String inviteContent;
  public String inviteUrl;
  public String alipayAccount;

  /**
   * A new instance starts with exp 0 and level 1 until these values are overwritten.
   */
  public long exp = 0;
  public int level = 1;

  public boolean isBroker;

  @Override
  public String toString() {
    return "UserInfoDataChannel{" +
        "id='" + id + '\'' +
        ", mobile='" + mobile + '\'' +
        ", uname='" + uname + '\'' +
        ", status='" + status + '\'' +
        ", avatarUrl='" + avatarUrl + '\'' +
        ", isAnchor=" + isAnchor +
        ", isBindWx='" + isBindWx + '\'' +
        ", wxName='" + wxName + '\'' +
        ", qqBindStatus='" + qqBindStatus + '\'' +
        ", qqName='" + qqName + '\'' +
        ", canEditUname=" + canEditUname +
        ", withdrawRmb='" + withdrawRmb + '\'' +
        ", rmb='" + rmb + '\'' +
        ", coin2rmb='" + coin2rmb + '\'' +
        ", followCount='" +  followCount + '\'' +
        ", followOtherCount='" + followOtherCount + '\'' +
        ", coin='" + coin + '\'' +
        ", diamond='" + diamond + '\'' +
        ", coinShopContent='" + coinShopContent + '\'' +
        ", coinShopUrl='" + coinShopUrl + '\'' +
        ", inviteContent='" + inviteContent + '\'' +
        ", inviteUrl='" + inviteUrl + '\'' +
        '}';
  }
}
