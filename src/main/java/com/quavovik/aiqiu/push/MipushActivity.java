/*
 * Receives a vendor-channel push click through the Umeng click activity, turns the message's JSON
 * body into a PushResponse and hands it to MainActivity under the "bean" extra. onMessage does the
 * work, and onCreate only sets the layout. Whichever branch runs, the activity starts MainActivity
 * and then finishes itself, so it never stays on screen.
 */
package com.quavovik.aiqiu.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.JsonUtil;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * @desc :  友盟MIUI推送
 */
public class MipushActivity extends UmengNotifyClickActivity {

    private static final String TAG = MipushActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");    //自定义消息的数据
        if (body != null) {
            PushResponse response = JsonUtil.parseObject(body, PushResponse.class);
            // When the top-level JSON has no extra object, the payload is looked for at
            // body.custom. That is a JSON string, so it is parsed a second time into CustomExtra.
            // If neither exists, extra stays null.
            if (response.extra == null) {
                JSONObject jsonObject = JSONObject.parseObject(body);
                JSONObject bodyJson = jsonObject.getJSONObject("body");
                if (bodyJson != null) {
                    String customStr = bodyJson.getString("custom");
                    if (customStr != null) {
                        printLog("custom: " + customStr);
                        response.extra = JSON.parseObject(customStr, PushResponse.CustomExtra.class);
                    }
                }
            }
            printLog("Mipus: " + response.toString());
            Intent activityIntent = new Intent(MipushActivity.this, MainActivity.class);
            activityIntent.putExtra("bean", response);
            startActivity(activityIntent);
            finish();
        } else {
            startActivity(new Intent(MipushActivity.this, MainActivity.class));
            finish();
        }

    }

    private void printLog(String msg) {
    }
}
