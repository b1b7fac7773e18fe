/*
 * Tracks how long a logged-in user watches a room and reports it to the server. setWatchTime first
 * reports any pending session through postWatchTime, then stores "date#startMillis" in shared
 * preferences. postWatchTime reads that record back, computes the elapsed seconds and posts them
 * as JSON. It clears the record only when the caller passed isShow true and the server returns
 * code 0. When the user is not logged in, setWatchTime stores a zero start time, which
 * postWatchTime treats as nothing to report.
 */
package com.quavovik.aiqiu.player.utils;

import android.text.TextUtils;

import com.common.utils.JsonUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WatchTimeManager {

    private static WatchTimeManager instance;
    private Date date = new Date();
    /**
     * Formats the current calendar day; the same shared formatter instance is used for storing and
     * for comparing days.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set as a side effect of getWatchTime and read by postWatchTime, so getWatchTime must run
     * before the day comparison.
     */
    private String whichDay;

    public static WatchTimeManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (WatchTimeManager.class) {
                if (instance == null) {
                    instance = new WatchTimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记录开始观看时间
     */
    public void setWatchTime(String channelName, String cid) {
        if (!AccountManager.getInstance().isLogin()) {
            cleanWatchTime();
            return;
        }
        // The previous session is reported before its start time is overwritten; otherwise that
        // watch time would never be sent.
        postWatchTime(channelName, cid, false);
        String strDate = formatter.format(new Date());
        // 记录观看时长
        long startTime = System.currentTimeMillis();
        String watchTime = strDate + "#" + startTime;
        SharedPreferenceUtils.getInstance().setWatchTime(watchTime);
    }

    /**
     * 观看时长
     */
    private long getWatchTime() {
        String watchTime = SharedPreferenceUtils.getInstance().getWatchTime();
        String[] split = watchTime.split("#");
        long startTime = 0;
        // A record without exactly one '#' leaves the start time 0, which postWatchTime treats as
        // nothing to report.
        if (split != null && split.length == 2) {
            whichDay = split[0];
            startTime = StringConvertUtil.parseStringToLong(split[1]);
        }
        return startTime;
    }

    /**
     * 清空观看时长
     */
    private void cleanWatchTime() {
        // 清空观看时长
        String strDate = formatter.format(new Date());
        String watchTime = strDate + "#" + 0;
        SharedPreferenceUtils.getInstance().setWatchTime(watchTime);
    }

    /**
     * 上传观看记录
     * cid	主播id（房间id）
     */
    public void postWatchTime(String channelName, String cid, boolean isShow) {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        long startTime = getWatchTime();
        if (startTime <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: start 1,000,000 ms and now 1,125,500 ms gives 125 s. Less than one second
        // rounds down to 0, and nothing is sent.
        long duration = (currentTime - startTime) / 1000;
        // A session that started on an earlier calendar day is not reported; a start at 23:50
        // posted at 00:10 is skipped.
        if (!TextUtils.equals(formatter.format(new Date()), whichDay)) {
            return;
        }
        if (duration > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("cid", cid);
            params.put("channelName", channelName);
            params.put("duration", String.valueOf(duration));
            // Both timestamps are sent in seconds. endTime reads the clock again, so it can differ
            // from startTime plus duration by a second.
            params.put("startTime", String.valueOf(startTime / 1000));
            params.put("endTime", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("platform", "ANDROID");
            String json = JsonUtil.toJsonStr(params);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            final RequestBody body = RequestBody.create(JSON, json);

            ProRequest.get()
                    .setUrl(RequestApi.getUrl("/v1/live/room/watch"))
                    .setBody(body)
                    .build().postBodyAsync(new ICallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse data) {
                    if (data != null) {
                        // The stored start is kept when isShow is false, so a later report still
                        // counts from the same start time.
                        if (data.code == 0 && isShow)
                            // 清空记录
                            cleanWatchTime();
                    }
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }
}
