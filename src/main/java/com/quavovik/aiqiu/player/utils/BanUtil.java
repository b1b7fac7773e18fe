/*
 * Builds the moderation dialog for the sender of a chat message and sends the ban and set-manager
 * requests behind its buttons. checkRole is the entry point: it records the chat id in mCid,
 * compares the viewer's role with the sender's, and opens showBanDialog only when the viewer
 * outranks the sender or, for ordinary users, when the sender is someone else. showBanDialog shows
 * or hides buttons by role and wires them to banUser and setManager, which post asynchronously and
 * report back through OnClickListener. Because banUser reads mCid, checkRole must have run for the
 * current chat before any ban is sent.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatForbidResponse;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.report.ReportManager;

/**
 * 禁言工具类
 *
 */
public class BanUtil {

    /**
     * Created lazily by getInstance and shared by every caller, so mCid is shared across callers
     * too.
     */
    private static BanUtil mInstance;
    /**
     * Chat id that checkRole writes and banUser reads; it is null until checkRole first runs and
     * afterwards keeps whatever chat id was passed in last.
     */
    private String mCid;

    /**
     * Reports whether a request succeeded; failed requests give false, and a successful ban passes
     * on the server's data value.
     */
    public interface OnClickListener {
        void onClick(boolean isSuccess);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static BanUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BanUtil();
        }
        return mInstance;
    }

    /**
     * 展示禁言弹窗
     * @param context   上下文
     * @param role      角色类型（0普通用户，1实习房管，2正式房管，9房主）
     * @param user      当前操作用户
     */
    public void showBanDialog(Context context, int role, ChatUser user, int pType) {
        // With no user there is nothing to show, so no dialog is created.
        if (user == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.BottomDialogStyle);//定义布局
        View dialogView;
        // pType 0 selects the dialog_ban_controll layout and any other value selects
        // dialog_ban_land_controll, which is why several lookups below depend on pType.
        if(pType==0){
            dialogView = View.inflate(context, R.layout.dialog_ban_controll, null);
        }else{
            dialogView = View.inflate(context, R.layout.dialog_ban_land_controll, null);
        }
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);//点击外部可关闭
        dialog.show();//显示

        //找到相对应的控件
        View vBanForever = null;
        LinearLayout ll_btm;
        View vSetManager = null;
        // v_ban_forever and v_set_manager are looked up only in the pType 0 layout; for other
        // layouts they stay null, hence the null checks wherever they are used.
        if(pType==0) {
            vBanForever = dialogView.findViewById(R.id.v_ban_forever);
            vSetManager = dialogView.findViewById(R.id.v_set_manager);
        }

        TextView tvBanName = dialogView.findViewById(R.id.tv_ban_name);
        TextView tvBanId = dialogView.findViewById(R.id.tv_ban_id);
        CircleImageView ivBanPortrait = dialogView.findViewById(R.id.iv_ban_portrait);

        TextView tvBanOne = dialogView.findViewById(R.id.tv_ban_one);
        TextView tvBanSeven = dialogView.findViewById(R.id.tv_ban_seven);
        TextView tvBanThirty = dialogView.findViewById(R.id.tv_ban_thirty);
        TextView tvBanForever = dialogView.findViewById(R.id.tv_ban_forever);
        TextView tvSetManager = dialogView.findViewById(R.id.tv_set_manager);
        TextView iv_land_report = dialogView.findViewById(R.id.iv_land_report);
        ll_btm=dialogView.findViewById(R.id.ll_btm);
        LinearLayout imgDel = dialogView.findViewById(R.id.imgDel);

        //设置角色名称
        tvBanName.setText(user.uname);

        //设置头像
        ImageLoader.loadNetImage(context, user.avatarUrl,
                R.drawable.ic_default_head, R.drawable.ic_default_head,
                ivBanPortrait);

        //设置ID
        tvBanId.setText(String.format("UID:%s", user.id));

        //根据身份，显示禁言功能
        tvBanForever.setVisibility(View.GONE);
        // The forever-ban and set-manager controls start hidden and the role switch below reveals
        // at most one of them, so a room owner never sees set manager and a full manager never
        // sees the forever ban.
        if(pType==0) {
            if (vBanForever != null) {
                vBanForever.setVisibility(View.GONE);
            }
        }

        tvSetManager.setVisibility(View.GONE);
        if(pType==0) {
            if (vSetManager != null) {
                vSetManager.setVisibility(View.GONE);
            }
        }

        // Example: role 1 keeps only the one, seven and thirty day buttons; role 2 adds set
        // manager; role 9 adds forever; role 0 or any unknown value hides the ll_btm bar instead.
        switch (role){
            case 1://白名单，实习房管
                break;
            case 2://正式房管
                tvSetManager.setVisibility(View.VISIBLE);
                if(pType==0) {
                    if (vSetManager != null) {
                        vSetManager.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 9://房主
                tvBanForever.setVisibility(View.VISIBLE);
                if(pType==0) {
                    if (vBanForever != null) {
                        vBanForever.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default://其他情况（含普通用户），隐藏底部操作栏
                    ll_btm.setVisibility(View.GONE);
                    break;
        }

        //设置禁言监听
        tvBanOne.setOnClickListener(v -> {
            // 86400 is 24×60×60; the four buttons send 86400, 604800, 2592000 and 31536000, which
            // are 1, 7, 30 and 365 days counted in seconds. On failure the dialog stays open and
            // only a failure toast appears.
            banUser(user.id, 86400L, isSuccess -> {
                if (isSuccess) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });

        tvBanSeven.setOnClickListener(v -> {
            banUser(user.id, 604800L, isSuccess -> {
                if (isSuccess) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });

        tvBanThirty.setOnClickListener(v -> {
            banUser(user.id, 2592000L, isSuccess -> {
                if (isSuccess) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });

        tvBanForever.setOnClickListener(v -> {
            // The forever button sends a finite value like the others, 365 days' worth of seconds,
            // and only role 9 sees it.
            banUser(user.id, 31536000L, isSuccess -> {
                if (isSuccess) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "禁言成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "禁言失败", Toast.LENGTH_LONG).show();
                }
            });
        });

        //设置房管
        tvSetManager.setOnClickListener(v -> {
            // setManager shows its own failure toasts, so this callback acts only on success,
            // closing the dialog and showing a message that includes the user's name.
            setManager(user.id, isSuccess -> {
                if (isSuccess) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The message appears on whichever activity is on top when the request
                    // completes, not on the context passed in.
                    AlertDialogUtils.showToastWhiteDilaog(ActivityUtils.getTopActivity(),
                            SoftApplication.mContext.getString(R.string.into_the_room, user.uname));
                }
            });
        });

        imgDel.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        // Reporting asks for confirmation first. Cancelling leaves the moderation dialog open,
        // while confirming closes it and then passes the user name and id to
        // ReportManager.reportShow.
        iv_land_report.setOnClickListener(view -> {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), "您是否要举报该用户？",
                    "取消", "举报", new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ReportManager.getInstance().reportShow(ActivityUtils.getTopActivity(), "用户", user.uname, user.id);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
        });

    }

    /**
     * 验证角色信息
     * @param context   上下文
     * @param content   聊天内容数据
     * @param role      角色类型（0普通用户，1实习房管，2正式房管，9房主）
     * @param cid       聊天间ID
     */
    public void checkRole(Context context, ChatContent content, int role, String cid, int pType) {
        // Stored before any null check, so even a call that shows no dialog replaces the chat id
        // that banUser later uses.
        mCid = cid;
        if (content != null && content.attrs != null) {
            if (content.attrs.user != null) {
                // Each case opens the dialog only when the sender ranks below the viewer. For
                // example, an owner (9) checking their own message sees nothing because 9 < 9 is
                // false, and a full manager (2) checking another full manager is blocked the same
                // way.
                switch (role){
                    case 0://普通用户，可对除自己外的其他用户进行举报
                        // Ordinary users may act on anyone but themselves; TextUtils.equals treats
                        // two nulls as equal, so a null sender id with a null current uid shows
                        // nothing.
                        if(!TextUtils.equals(content.attrs.user.id, AccountManager.getInstance().getUid())){
                            showBanDialog(context, role, content.attrs.user, pType);
                        }
                        break;
                    case 1://白名单，需要对普通用户（role＜1）进行禁言
                        if(content.attrs.user.role < 1){
                            showBanDialog(context, role, content.attrs.user, pType);
                        }
                        break;
                    case 2://正式房管，需要对白名单或普通用户（role＜2）进行禁言或设置房管
                        if(content.attrs.user.role < 2){
                            showBanDialog(context, role, content.attrs.user, pType);
                        }
                        break;
                    case 9://房主，需要对除自己以外的白名单或房管或普通用户（role＜9）进行禁言
                        if(content.attrs.user.role < 9){
                            showBanDialog(context, role, content.attrs.user, pType);
                        }
                        break;
                    // A viewer role outside 0, 1, 2 and 9 opens no dialog.
                    default://其他情况none
                        break;
                }
            }
        }
    }

    /**
     * 禁言
     * @param userId    此时发言人的ID
     * @param duration  禁言时间间隔
     * @param listener  回调
     */
    public void banUser(String userId, long duration, OnClickListener listener) {
        // Posts targetUid, cid taken from mCid, and duration as a decimal string; the listener
        // receives the response's data value as returned.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/chat/forbid/user"))
                .addParam("targetUid", userId)
                .addParam("cid", mCid)
                .addParam("duration", String.valueOf(duration))
                .build()
                .postAsync(new ICallback<ChatForbidResponse>() {
                    @Override
                    public void onSuccess(ChatForbidResponse response) {
                        // If the response itself is null the listener is not called, so the dialog
                        // gets neither a dismiss nor a toast.
                        if (response != null) {
                            if (listener != null) {
                                listener.onClick(response.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (listener != null) {
                            // Any request failure reports false; errCode and errMsg are not used.
                            listener.onClick(false);
                        }
                    }
                });
    }

    /**
     * 设置房管
     * @param uid       此时发言人的ID
     * @param listener  回调
     */
    public void setManager(String uid, OnClickListener listener) {
        // Sends operator as the fixed string "0" together with the target uid; unlike banUser, it
        // sends no chat id.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/managers"))
                .addParam("operator", "0")
                .addParam("uid", uid)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            // Only code 0 counts as success; any other code reports false and
                            // shows the server's msg text as a toast.
                            if (response.code == 0) {
                                if (listener != null) {
                                    listener.onClick(true);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onClick(false);
                                }
                                // Toasts here use the application context, not the context of the
                                // caller.
                                Toast.makeText(SoftApplication.mContext, response.msg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (listener != null) {
                                listener.onClick(false);
                            }
                            Toast.makeText(SoftApplication.mContext, "设置房管失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (listener != null) {
                            listener.onClick(false);
                        }
                        // The null-response path and the request-failure path show the same
                        // generic failure toast.
                        Toast.makeText(SoftApplication.mContext, "设置房管失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
