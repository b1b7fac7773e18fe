/*
 * Response wrapper listing the items in a user's bag: description, expiring count, owner, amount,
 * item ID, expiry time, image and type.
 */
package com.quavovik.aiqiu.player.bean;

import com.google.gson.annotations.SerializedName;
import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserBagResponse  extends BaseResponse  {
    /**
     * Each SerializedName matches its field name, so renaming a Java field leaves the JSON key
     * unchanged.
     */
    @SerializedName("data")
    public List<UserBagItem>  data;

    /**
     * Inner, non-static class, so each item is tied to an enclosing UserBagResponse instance.
     */
    public   class UserBagItem  implements Serializable {

       @SerializedName("desc")
       public String desc;
       @SerializedName("expireCount")
       public int expireCount;
       @SerializedName("uid")
       public String uid;
       @SerializedName("amount")
       public int amount;
       @SerializedName("itemId")
       public String itemId;
       @SerializedName("expireTime")
       public long expireTime;
       @SerializedName("imageUrl")
       public String imageUrl;
       @SerializedName("type")
       public String type;
    }
}
