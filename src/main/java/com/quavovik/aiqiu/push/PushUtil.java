/*
 * Helpers around the Umeng PushAgent. push opens MainActivity for a notification click, and the
 * alias methods bind or unbind the device from an alias on the shared application context.
 */
package com.quavovik.aiqiu.push;

import android.content.Context;
import android.content.Intent;

import com.common.utils.JsonUtil;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

public class PushUtil {

    public static final String PUSH_ALIAS_TYPE = "USER_PUSH";   //推送别名类型

    /**
     * 打开推送内容
     *
     * @param extra extra内容
     */
    public static void push(Context context, UMessage extra) {
        // A null message, or one without extra, does nothing. The extra map is turned into JSON
        // and read back as CustomExtra, so only keys that match its fields carry over.
        if (extra != null && extra.extra != null) {
            PushResponse.CustomExtra customExtra = JsonUtil.parseObject(JsonUtil.toJsonStr(extra.extra), PushResponse.CustomExtra.class);
            PushResponse response = new PushResponse();
            response.extra = customExtra;
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK lets a non-Activity context start the activity. SINGLE_TOP reuses a
            // MainActivity already on top instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bean", response);
            context.startActivity(intent);
        }
    }


    /**
     * 设置别名
     *
     * @param alias     别名
     * @param aliasType 别名类型
     */
    public static void setAlias(final String alias, final String aliasType) {
        final PushAgent mPushAgent = PushAgent.getInstance(SoftApplication.mContext);
        // The alias is removed first and set again inside the removal callback. The set therefore
        // runs only after the delete has answered, whatever isSuccess says, and neither result is
        // checked.
        mPushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                mPushAgent.setAlias(alias, aliasType, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });
            }
        });
    }

    /**
     * 删除别名
     *
     * @param alias     别名
     * @param aliasType 别名类型
     */
    public static void deleteAlias(String alias, String aliasType) {
        PushAgent mPushAgent = PushAgent.getInstance(SoftApplication.mContext);
        mPushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
            }
        });
    }


}
