/*
 * Loading screen that turns a channel id into a running player. onCreate reads the "cid" extra,
 * starts the frame animation and checks storage permission. Whichever permission path is taken, it
 * then starts the GIF cache load and two chained requests: live stream info, then room entry. Any
 * failure or empty body closes the screen through showError. On success it opens the portrait or
 * landscape player with both results as extras, then finishes. channelId is shared between
 * onCreate and the first request's callback, and onDestroy clears it.
 */
package com.quavovik.aiqiu.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.utils.StatusbarUtils;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.EnterRoomBean;
import com.quavovik.aiqiu.player.bean.EnterRoomResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.utils.GifCacheUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

public class PlayerLoadingActivity extends Activity{
    private static final String TAG = PlayerLoadingActivity.class.getSimpleName();

    private String type = null;
    private final boolean isDirectPortPlay = false;

    /**
     * Channel id from the "cid" extra. It is sent with the stream request, copied onto the
     * returned channel, and nulled in onDestroy.
     */
    private String channelId;

    private ImageView imageView;

    /**
     * Frame animation taken from the loading image's background. It is null before beginAnimation
     * and again after stopAnimation.
     */
    private AnimationDrawable mAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtils.translucentStatusBar(this, true);
        channelId = getIntent().getStringExtra("cid");
        type = getIntent().getStringExtra("type");
        // A null or empty id means there is nothing to load, so the screen closes before any
        // layout is set or request is made.
        if (StringUtil.isNullOrEmpty(channelId)) {
            showToast("节目不存在了,请观看其他节目");
            finish();
        } else {
            // The layout must be set before findViewById, or the image lookup and beginAnimation
            // would have no view.
            setContentView(com.quavovik.aiqiu.R.layout.activity_player_loading);
            imageView = findViewById(com.quavovik.aiqiu.R.id.iv_loading);
            beginAnimation();
            // Loading starts either right away inside this call or later from
            // onRequestPermissionsResult, depending on the grant state.
            requestPermissions();
        }
    }

    // Loading continues whether or not the permission was granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        printLog("onRequestPermissionsResult()");
        // Request code 100 matches the one used in requestPermissions. Any other code, a grant and
        // a denial all lead to the same two loading calls.
        if (requestCode != 100) {
            GifCacheUtils.instance().getData();
            getChannelInfo();
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GifCacheUtils.instance().getData();
            getChannelInfo();
            return;
        }
        GifCacheUtils.instance().getData();
        getChannelInfo();
    }

    /**
     * Below API 23 (M) there are no runtime permissions, so loading starts at once. On M and
     * above, only a missing write-storage grant opens the dialog, which asks for read and write
     * together.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // This calls the two-argument framework overload, not the no-argument method
                // around it. The answer arrives in onRequestPermissionsResult.
                requestPermissions(perms, 100);
            } else {
                GifCacheUtils.instance().getData();
                getChannelInfo();
            }
        } else {
            GifCacheUtils.instance().getData();
            getChannelInfo();
        }
    }

    /**
     * First of two chained requests. It fetches the live stream for channelId and, when the body
     * has data, passes the channel on to getEnterRoomInfo.
     */
    private void getChannelInfo() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/getLiveStream"))
                .addParam("cid", channelId)
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse response) {
                        printLog("getChannelInfo() onSuccess()");
                        if (response != null) {
                            PlayChannel channel = response.data;
                            // A missing response or missing data is routed through onFail with
                            // code -2, so every failure path ends in showError.
                            if (channel == null) {
                                onFail(-2, null);
                            } else {
                                // The requested cid overwrites the id, because the room request
                                // and the player both read channel.id.
                                channel.id = channelId;
                                getEnterRoomInfo(channel);
                            }
                        } else {
                            onFail(-2, null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getChannelInfo() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        showError();
                    }
                });
    }

    /**
     * Second request. It uses the channel's id for room entry and hands the channel and room data
     * to goToPlayer, while a null response or data falls through to onFail and showError.
     */
    private void getEnterRoomInfo(PlayChannel channel) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/enter"))
                .addParam("cid", channel.id)
                .build().getAsync(new ICallback<EnterRoomResponse>() {
            @Override
            public void onSuccess(EnterRoomResponse response) {
                printLog("getEnterRoomInfo() onSuccess()");
                if (response != null) {
                    EnterRoomBean enterRoomBean = response.data;
                    if (enterRoomBean == null) {
                        onFail(-2, null);
                    } else {
                        goToPlayer(channel, enterRoomBean);
                    }
                } else {
                    onFail(-2, null);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getEnterRoomInfo() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                showError();
            }
        });
    }

    /**
     * Shows a long toast, then finishes. showToast skips the toast if the activity is already
     * finishing.
     */
    private void showError() {
        showToast("节目不存在。。。");
        finish();
    }

    private void goToPlayer(PlayChannel channel, EnterRoomBean enterRoomBean) {
        if (channel != null) {
            printLog("channel.screenMode = " + channel.screenMode);
            Intent intent;
            // Only the exact string "port" selects the portrait player. A null mode or any other
            // value falls back to the landscape player.
            if (TextUtils.equals(channel.screenMode, "port")) {
                intent = new Intent(PlayerLoadingActivity.this, PortraitPlayerActivity.class);
            } else {
                intent = new Intent(PlayerLoadingActivity.this, LandPlayerActivity.class);
            }
            // Both objects go in as extras, so their types must be Parcelable or Serializable for
            // putExtra to accept them.
            intent.putExtra("channel", channel);
            intent.putExtra("enterRoomBean", enterRoomBean);
            startActivity(intent);
            // Finishing takes the loading screen off the back stack, so pressing back in the
            // player does not return here.
            finish();
        } else {
            showError();
        }
    }

    private void showToast(String msg) {
        // Skips the toast when the activity is finishing, for example when a callback arrives
        // after finish.
        if (!isFinishing()) {
            ToastUtil.show(PlayerLoadingActivity.this, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * The background must be an AnimationDrawable set by the layout, or the cast throws. Starting
     * is posted to the view's queue so it runs once the view is attached. The run re-reads the
     * background if stopAnimation cleared the field in between.
     */
    private void beginAnimation() {
        mAnimation = (AnimationDrawable) imageView.getBackground();
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (mAnimation == null) {
                    mAnimation = (AnimationDrawable) imageView.getBackground();
                }
                mAnimation.start();
            }
        });
    }

    /**
     * Stops and drops the animation; the null check makes repeated calls harmless.
     */
    private void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelId = null;
        type = null;
        stopAnimation();
    }

    /**
     * The body is empty, so every printLog call in this class produces no output.
     */
    private void printLog(String log){
    }
}
