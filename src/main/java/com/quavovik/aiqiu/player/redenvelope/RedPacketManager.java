/*
 * Drives the live-channel red packet feature. A lazily created singleton caches the packet tiers
 * loaded from the config endpoint. It shows a bottom-sheet dialog where the user picks a tier and
 * a delay mode, then posts a send request for the current channel. Further methods fetch a
 * channel's packet list, grab a packet and fetch a packet's result, and report back through
 * listener callbacks, dialogs, toasts and an EventBus event. The cached tiers, chosen index and
 * delay are shared between the dialog's click handlers and the send request, so the config must
 * have loaded before the dialog can appear.
 */
package com.quavovik.aiqiu.player.redenvelope;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.JsonUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketConfig;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketOpen;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketResult;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketSend;
import com.quavovik.aiqiu.player.redenvelope.utils.RedPacketEvent;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RedPacketManager {

    /**
     * Created by getInstance on first use and never cleared by this class, so every caller shares
     * the cached tiers and selection below.
     */
    private static RedPacketManager mInstance;

    /**
     * Tiers from the last successful config load, or null until one succeeds. A null value makes
     * redPacketShow start a fetch instead of opening the dialog. Each successful load replaces the
     * list as a whole.
     */
    private List<RedPacketConfig.RedPacketData.RedPacket> data;
    /**
     * Index into data of the tier last tapped. It is kept across dialogs, so reopening highlights
     * the same tier, and a reload of data does not reset it.
     */
    private int selectIndex = 0;
    /**
     * Sent as a string in the send body: 2 for the delayed option, 0 for immediate. redPacketShow
     * resets it to 2 on each open, so delayed is the default.
     */
    private int delay = 2;

    /**
     * Returns the same instance on every call after the first; the null check and the creation run
     * without locking.
     */
    public static RedPacketManager getInstance() {
        if (mInstance == null) {
            mInstance = new RedPacketManager();
        }
        return mInstance;
    }

    /**
     * Needs a logged-in account; otherwise it shows a prompt whose positive button opens
     * LoginActivity, and it returns. With no cached tiers it only calls getDataConfig with no
     * listener, so no dialog opens on that call; a later call after the load finishes shows it.
     */
    public void redPacketShow(Context context, PlayChannel mCurrentChannel) {
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), context.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
            return;
        }
        if (data == null) {
            getDataConfig(context, null);
            return;
        }
        delay = 2;
        View view = View.inflate(context, R.layout.dialog_send_red_envelope_layout, null);
        Dialog dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(view);
        // The window attributes are set before show(): bottom gravity and full display width make
        // the dialog open as a sheet with its own animation.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        attributes.windowAnimations = R.style.dialog_animation;
        dialog.getWindow().setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The adapter highlights the row whose position equals thisPosition, so seeding it with
        // selectIndex restores the previous choice.
        RedPacketAdapter mRedPacketAdapter = new RedPacketAdapter(context);
        mRedPacketAdapter.setThisPosition(selectIndex);
        LinearLayout linear_delete = (LinearLayout) view.findViewById(R.id.ll_red_packet_del);
        RecyclerView gvRedPacket = (RecyclerView) view.findViewById(R.id.gv_red_packet);
        gvRedPacket.setLayoutManager(new LinearLayoutManager(context));
        gvRedPacket.setAdapter(mRedPacketAdapter);
        mRedPacketAdapter.bindData(true, data);

        LinearLayout ll_send_delayed = (LinearLayout) view.findViewById(R.id.ll_send_delayed);
        ImageView img_send_delayed = (ImageView) view.findViewById(R.id.img_send_delayed);
        LinearLayout ll_send_immediately = (LinearLayout) view.findViewById(R.id.ll_send_immediately);
        ImageView img_send_immediately = (ImageView) view.findViewById(R.id.img_send_immediately);
        // The two options act as a radio pair. Each click sets delay and swaps the check and
        // uncheck drawables on both icons. The icons' first look comes from the layout, not from
        // delay.
        ll_send_delayed.setOnClickListener(view2 -> {
            delay = 2;
            img_send_delayed.setBackgroundResource(R.drawable.pay_agreement_check);
            img_send_immediately.setBackgroundResource(R.drawable.pay_agreement_uncheck);
        });
        ll_send_immediately.setOnClickListener(view1 -> {
            delay = 0;
            img_send_delayed.setBackgroundResource(R.drawable.pay_agreement_uncheck);
            img_send_immediately.setBackgroundResource(R.drawable.pay_agreement_check);
        });
        TextView tv_red_packet_btn = (TextView) view.findViewById(R.id.tv_red_packet_btn);

        linear_delete.setOnClickListener(view12 -> dialog.dismiss());
        // A tap stores the row in selectIndex, which the send button reads, and in the adapter. It
        // then rebinds every row so only the tapped one shows the selected background.
        mRedPacketAdapter.setOnItemClickListener((adapter, holder, view13, position) -> {
            selectIndex = position;
            mRedPacketAdapter.setThisPosition(position);
            mRedPacketAdapter.notifyDataSetChanged();
        });

        tv_red_packet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body is built at click time from the channel and the chosen tier. For
                // example, tapping the second row and then the immediate option sends person,
                // total and ptype of data.get(1) with delay "0". The map is then serialized to
                // JSON.
                Map<String, Object> map = new HashMap<>();
                map.put("channelName", mCurrentChannel.name);
                map.put("cid", mCurrentChannel.id);
                map.put("delay", String.valueOf(delay));
                map.put("person", data.get(selectIndex).person);
                map.put("total", data.get(selectIndex).diamond);
                map.put("ptype", data.get(selectIndex).ptype);
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, JsonUtil.toJsonStr(map));
                ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/redpacket/send"))
                        .setBody(body)
                        .build()
                        .postBodyAsync(new ICallback<RedPacketSend>() {
                            @Override
                            public void onSuccess(RedPacketSend data) {
                                if (data != null) {
                                    if (data.code == 0 && data.data != null) {
                                        AlertDialogUtils.showToastDilaog(ActivityUtils.getTopActivity(), data.data.error);
                                        dialog.dismiss();
                                    } else {
                                        showToast(data.msg);
                                    }
                                } else {
                                    showToast("红包发送失败，稍后重试");
                                }
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                showToast("红包发送失败，稍后重试");
                            }
                        });
            }
        });
    }


    /**
     * Renders one tier per row. thisPosition marks the single highlighted row and is set by the
     * owning dialog, not changed by the adapter itself.
     */
    class RedPacketAdapter extends BaseRecyclerAdapter<RedPacketConfig.RedPacketData.RedPacket> {


        private Context context;
        private int thisPosition;

        public int getthisPosition() {
            return thisPosition;
        }

        public void setThisPosition(int thisPosition) {
            this.thisPosition = thisPosition;
        }

        public RedPacketAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, RedPacketConfig.RedPacketData.RedPacket data, int position) {
            LinearLayout ll_red_packet = (LinearLayout) holder.obtainView(R.id.ll_red_packet);
            TextView tvRedPacketPerson = (TextView) holder.obtainView(R.id.tv_red_packet_person);
            TextView tvRedPacketPersonHint = (TextView) holder.obtainView(R.id.tv_red_packet_person_hint);
            TextView tvRedPacketTotal = (TextView) holder.obtainView(R.id.ll_red_packet_total);

            tvRedPacketPerson.setText(data.person + "人可领");
            if (!TextUtils.isEmpty(data.label)) {
                tvRedPacketPersonHint.setText(data.label);
            }
            tvRedPacketTotal.setText(data.diamond);
            if (position == getthisPosition()) {
                ll_red_packet.setBackgroundResource(R.drawable.shape_red_packet_bg);
            } else {
                ll_red_packet.setBackgroundResource(R.drawable.shape_red_packet_bg_un);
            }
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_red_packet_layout;
        }

    }

    /**
     * Applies the same login gate as redPacketShow. On a response with code 0 and data, it
     * replaces the cache and passes the same list to the listener. Any other outcome passes null
     * and keeps the previous cache. listener may be null, as redPacketShow passes it.
     */
    public void getDataConfig(Context context, OnRedPacketLoadingListener listener) {
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), context.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/redpacket/config")).build().getAsync(new ICallback<RedPacketConfig>() {
            @Override
            public void onSuccess(RedPacketConfig data) {
                if (data != null && data.code == 0 && data.data != null) {
                    RedPacketManager.this.data = data.data.packList;
                    if (listener != null) {
                        listener.onRedPacketLoad(RedPacketManager.this.data);
                    }
                } else {
                    if (listener != null) {
                        listener.onRedPacketLoad(null);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onRedPacketLoad(null);
                }
            }
        });
    }

    /**
     * Receives the loaded tiers, or null when the request failed or the response lacked code 0 and
     * a payload.
     */
    public interface OnRedPacketLoadingListener {
        public void onRedPacketLoad(List<RedPacketConfig.RedPacketData.RedPacket> data);
    }

    /**
     * Queries the list endpoint with the channel cid. It passes the payload to the listener, or
     * null on a failed request or a non-zero code. Nothing is cached here.
     */
    public void getDataList(String cid, String ptype, OnRedPacketListListener listener) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/redpacket/list"))
                .addParam("cid", cid)
                .build()
                .getAsync(new ICallback<RedPacketList>() {
                    @Override
                    public void onSuccess(RedPacketList data) {
                        if (data != null && data.code == 0 && data.data != null) {
                            if (listener != null) {
                                listener.onRedPacketList(data.data);
                            }
                        } else {
                            if (listener != null) {
                                listener.onRedPacketList(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (listener != null) {
                            listener.onRedPacketList(null);
                        }
                    }
                });
    }

    public interface OnRedPacketListListener {
        public void onRedPacketList(List<RedPacketList.RedPacket> data);
    }

    /**
     * Grabs one packet. On success it copies the caller's packetId, name and avatar onto the
     * payload before the open dialog shows it. On error it toasts the server msg, or a string
     * resource when msg is empty.
     */
    public void getRedpacketGrab(final String packetId, final String uname, final String uAvatarUrl) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/redpacket/grab"))
                .addParam("packetId", packetId)
                .build()
                .getAsync(new ICallback<RedPacketOpen>() {
                    @Override
                    public void onSuccess(RedPacketOpen data) {
                        if (data != null && data.code == 0 && data.data != null) {
                            data.data.packetId = packetId;
                            data.data.uname = uname;
                            data.data.avatarUrl = uAvatarUrl;
                            RedPacketDialogUtils.showRedPacketOpen(ActivityUtils.getTopActivity(), data.data);
                        } else {
                            String errtips = data != null ? data.msg : null;
                            showToast(TextUtils.isEmpty(errtips) ? SoftApplication.mContext.getString(R.string.red_packet_fail) : errtips);
                        }
                        // Posted in every success-callback branch with the raw response, which can
                        // be null or a failed one. onFail posts null, so subscribers hear that
                        // each grab attempt has ended.
                        EventBus.getDefault().post(new RedPacketEvent(data));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showToast(TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.red_packet_fail) : errMsg);
                        EventBus.getDefault().post(new RedPacketEvent(null));
                    }
                });
    }

    /**
     * Loads a packet's outcome and shows it in a history dialog when the response has code 0 and a
     * payload. Otherwise it toasts the server msg, or a fallback string resource when that msg is
     * empty.
     */
    public void getRedpacketGrabResult(String packetId) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/redpacket/result"))
                .addParam("packetId", packetId)
                .build()
                .getAsync(new ICallback<RedPacketResult>() {
                    @Override
                    public void onSuccess(RedPacketResult data) {
                        if (data != null && data.code == 0 && data.data != null) {
                            RedPacketDialogUtils.showRedPacketHistory(ActivityUtils.getTopActivity(), data);
                        } else {
                            String errtips = data != null ? data.msg : null;
                            showToast(TextUtils.isEmpty(errtips) ? SoftApplication.mContext.getString(R.string.red_packet_result_fail) : errtips);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showToast(TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.red_packet_result_fail) : errMsg);
                    }
                });
    }

    /**
     * Looks up the top activity when the toast is shown, not when the request started. It skips
     * the toast if that activity is finishing, so late network callbacks from a closing screen
     * show nothing.
     */
    private void showToast(String content) {
        if (!ActivityUtils.getTopActivity().isFinishing()) {
            ToastUtil.show(ActivityUtils.getTopActivity(), content, Toast.LENGTH_LONG);
        }
    }
}
