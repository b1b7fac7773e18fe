/*
 * Runs the bottom-sheet gift picker for a live stream. One shared instance keeps the fetched gift
 * list, the user's bag items, the current selection and quantity, and the dialog's views, so this
 * state carries over between calls to showGiftPop. showGiftPop builds the dialog and fills two
 * lists, gifts and bag, from the cached fields or from getData and getBagData. Its send button
 * hands the chosen item and the quantity in gift_number to the static OnGiftClickListener, so a
 * listener must be registered before any send. The quantity popup writes its choice into
 * gift_number, and sendHeartGift posts one unit of the type-3 gift that getData sets aside.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.utils.ScreenUtil;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftChannelNumber;
import com.quavovik.aiqiu.player.bean.GiftResponse;
import com.quavovik.aiqiu.player.bean.GiftResultResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.bean.UserBagResponse;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are static, so a registration applies to every use of the shared instance until it is
 * replaced.
 */
public class GiftManager {
    private static final String TAG = GiftManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static GiftManager mInstance;
    /**
     * Receives send-button results; both setOnButtonClickListener overloads end up assigning it.
     */
    private static OnGiftClickListener onGiftClickListener;
    private static OnGiftDismissListener onGiftDismiss;
    /**
     * Set only by the OnButtonClickListener overload and cleared by the OnGiftClickListener
     * overload, so at most one registration style gets dismiss callbacks.
     */
    private static OnButtonClickListener onButtonClickListener;
    private RelativeLayout bc;
    public Dialog giftDialog;
    private TextView rice;
    private TextView diamond;
    TextView gift_number;
    private TextView gift_recharge;
    private TextView bagText;
    private TextView tvDescribe;
    private LinearLayout ll_top;
    private ImageView img_top;
    private LinearLayout ll_gift;
    private RelativeLayout dialogBc;
    /**
     * Cached bag items from getBagData; showGiftPop reuses them only when the list is non-empty.
     */
    private List<UserBagResponse.UserBagItem> bagData;
    /**
     * Visible gift list with type-3 entries removed; giftDataAll keeps the full list from the same
     * response.
     */
    private List<GiftChannel> data;
    private PopupWindow mPopWindow;
    /**
     * The type-3 gift taken out of the list by getData, read back through getHeartGiftChannel for
     * sendHeartGift.
     */
    private GiftChannel heartGiftChannel;
    private PlayChannel playChannel;
    private List<GiftChannel> giftDataAll;

    /**
     * Creates the instance on first use without locking and returns the same one afterwards.
     */
    public static GiftManager getInstance() {
        if (mInstance == null) {
            mInstance = new GiftManager();
        }
        return mInstance;
    }

    /**
     * Reset to 0 on every showGiftPop, while bagCurrentPosition keeps the last bag selection
     * across shows.
     */
    private int currentPosition = 0;
    private int bagCurrentPosition = 0;
    /**
     * Image URL of the selected gift, used for the banner and handed to GiftNumberManager for the
     * custom-quantity screen.
     */
    private String currentGif = null;
    private int giftNumber = 1;
    /**
     * Active tab, TYPE_GIFT or TYPE_BAG; the send handler uses it to choose between the gift and
     * bag callbacks.
     */
    private int mType = 0;

    /**
     * type： 1 网格布局，其他为横向列表
     */
    public void showGiftPop(Activity context, int type, PlayChannel playChannel) {
        // Each show starts on the gifts tab with the first gift selected.
        this.playChannel = playChannel;
        currentPosition = 0;
        mType = TYPE_GIFT;
        // A new dialog and new views are made on each call, and the view fields are overwritten,
        // so setRice and setDiamond update only the latest dialog.
        giftDialog = new Dialog(context, R.style.BottomDialogStyle);
        View view = View.inflate(context, R.layout.dialog_gift_packet, null);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // The banner stays hidden until the selected gift has a runwayDesc.
        ll_top.setVisibility(View.GONE);
        img_top = (ImageView) view.findViewById(R.id.img_top);
        tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
        //礼物
        RecyclerView gift_list = (RecyclerView) view.findViewById(R.id.gift_list);
        //背包
        RecyclerView bag_list = (RecyclerView) view.findViewById(R.id.bag_list);
        rice = (TextView) view.findViewById(R.id.gift_rice);
        diamond = (TextView) view.findViewById(R.id.gift_diamond);
        bc = (RelativeLayout) view.findViewById(R.id.gift_bc);
        gift_recharge = (TextView) view.findViewById(R.id.gift_recharge);
        gift_number = (TextView) view.findViewById(R.id.gift_number);
        dialogBc = (RelativeLayout) view.findViewById(R.id.gift_dialog_bc);
        // Tapping the dim backdrop closes the dialog; showPopupWindow removes this handler while
        // the quantity popup is open.
        dialogBc.setOnClickListener(v -> giftDialog.dismiss());

        ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);

        LinearLayout number = (LinearLayout) view.findViewById(R.id.ll_gift_number);
        LinearLayout super_user = (LinearLayout) view.findViewById(R.id.recharge_container);

        TextView send = (TextView) view.findViewById(R.id.ll_gift_send);

        TextView gift_text = (TextView) view.findViewById(R.id.gift_text);
        bagText = (TextView) view.findViewById(R.id.bag_text);

        // Balances come from AccountManager, and "0" is shown when StringUtil.isNotNull rejects
        // the stored value.
        if (StringUtil.isNotNull(AccountManager.getInstance().getCoin())) {
            rice.setText(AccountManager.getInstance().getCoin());
        } else {
            rice.setText("0");
        }

        if (StringUtil.isNotNull(AccountManager.getInstance().getDiamond())) {
            diamond.setText(AccountManager.getInstance().getDiamond());
        } else {
            diamond.setText("0");
        }

        // Type 1 gives four-column grids for both lists; any other value gives single-row
        // horizontal lists.
        if (type == TYPE_GIFT) {
            gift_list.setLayoutManager(new GridLayoutManager(context, 4));
            bag_list.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            LinearLayoutManager set = new LinearLayoutManager(context);
            set.setOrientation(LinearLayoutManager.HORIZONTAL);
            gift_list.setLayoutManager(set);
            LinearLayoutManager setBag = new LinearLayoutManager(context);
            setBag.setOrientation(LinearLayoutManager.HORIZONTAL);
            bag_list.setLayoutManager(setBag);
        }
        GiftAdapter adapter = new GiftAdapter(context, type);
        adapter.setThisPosition(currentPosition);
        BagAdapter bagAdapter = new BagAdapter(context, type);
        bagAdapter.setThisPosition(bagCurrentPosition);

        // With cached data the banner is filled for the first gift right away; on a first show
        // data is still null, so the banner waits for a click.
        if (data != null && data.size() > 0) {
            currentGif = data.get(currentPosition).imageUrl;
            if (!TextUtils.isEmpty(data.get(currentPosition).runwayDesc)) {
                ll_top.setVisibility(View.VISIBLE);
                // Literal backslash-n pairs in runwayDesc become real line breaks, so "a\nb" typed
                // as text shows on two lines.
                tvDescribe.setText(data.get(currentPosition).runwayDesc.replace("\\n", "\n"));

                ImageLoader.loadNetImage(SoftApplication.mContext, currentGif, img_top);
            } else {
                ll_top.setVisibility(View.GONE);
            }
        }

        // A type-2 gift is not selected: the dialog closes and RedPacketManager takes over. Any
        // other click moves the selection and redraws the whole list so that only the new position
        // gets the highlight.
        adapter.setOnItemClickListener((adapter1, holder, v, position) -> {
            if (data != null && data.get(position).type == 2) {
                giftDialog.dismiss();
                RedPacketManager.getInstance().getDataConfig(context, new GiftRedPacketLoadListener(this, context, playChannel));
                return;
            }
            currentPosition = position;
            adapter.setThisPosition(position);
            adapter.notifyDataSetChanged();
            currentGif = data.get(currentPosition).imageUrl;
            if (!TextUtils.isEmpty(data.get(currentPosition).runwayDesc)) {
                ll_top.setVisibility(View.VISIBLE);
                tvDescribe.setText(data.get(currentPosition).runwayDesc.replace("\\n", "\n"));
                ImageLoader.loadNetImage(SoftApplication.mContext, currentGif, img_top);
            } else {
                ll_top.setVisibility(View.GONE);
            }
        });

        // Bag selection is kept in bagCurrentPosition and read again by the send handler.
        bagAdapter.setOnItemClickListener((adapter12, holder, view1, position) -> {
            bagCurrentPosition = position;
            bagAdapter.setThisPosition(bagCurrentPosition);
            bagAdapter.notifyDataSetChanged();
        });

        // Opens the preset-quantity popup above the gift strip.
        number.setOnClickListener(v -> {
            showPopupWindow(context, ll_gift);
        });

        //发送礼物
        send.setOnClickListener(v -> {
            if (AccountManager.getInstance().isLogin()) {
                //礼物数量
                giftNumber = StringConvertUtil.parseStringToInteger(gift_number.getText().toString().trim());
                if (mType == TYPE_GIFT) {
                    // With no loaded gifts, or a selection past the end, the dialog just closes.
                    if (data == null || currentPosition >= data.size()) {
                        giftDialog.dismiss();
                        return;
                    }
                    // Diamond-priced gifts are checked here against the diamond balance. For
                    // example, price "50" times quantity 10 is 500; with a balance of 300 the
                    // recharge prompt opens and nothing is sent. Coin-priced gifts skip this check
                    // and go straight to the listener.
                    if (TextUtils.equals(GIFT_TYPE_DIAMOND, data.get(currentPosition).giftPriceType) && StringConvertUtil.parseStringToLong(data.get(currentPosition).price) * giftNumber > StringConvertUtil.parseStringToLong(AccountManager.getInstance().getDiamond())) {
                        giftDialog.dismiss();
                        AlertDialogUtils.showConfirmDialog(context, "提示温馨", SoftApplication.mContext.getString(R.string.diamond_is_insufficient), "recharge");

                        // The recharge prompt's buttons are routed to GiftRechargeClickListener
                        // with this manager and the activity.
                        AlertDialogUtils.getInstance().setOnButtonClickListener(new GiftRechargeClickListener(this, context));

                        return;
                    }
                    onGiftClickListener.onGiftButtonClick(data.get(currentPosition), giftNumber);
                } else if (mType == TYPE_BAG) {
                    // Bag sends pass the item at bagCurrentPosition and the same parsed quantity.
                    onGiftClickListener.onBagButtonClick(bagData.get(bagCurrentPosition), giftNumber);
                }
            } else {
                // When logged out, a login prompt replaces the send, and the dialog still closes
                // below.
                AlertDialogUtils.showNormalDialog(context, context.getApplicationContext().getResources().getString(R.string.please_login), new GiftLoginClickListener(this, context));
            }
            // Reached after every branch that did not return early.
            giftDialog.dismiss();
        });

        // The gifts-tab click is handled by GiftPopClickListener, which gets this manager and the
        // views that onGiftPopClick switches.
        gift_text.setOnClickListener(new GiftPopClickListener(this, gift_text, context, gift_list, bag_list, super_user));

        // Bag tab: INVISIBLE rather than GONE keeps the list area's size, and the recharge
        // container is hidden while bag items are shown.
        bagText.setOnClickListener(v -> {
            mType = TYPE_BAG;
            gift_text.setTextColor(context.getResources().getColor(R.color.color_343437));
            bagText.setTextColor(context.getResources().getColor(R.color.main_color));
            gift_list.setVisibility(View.INVISIBLE);
            bag_list.setVisibility(View.VISIBLE);
            super_user.setVisibility(View.INVISIBLE);
        });

        // Recharge closes the picker first, then opens BuyPayActivity or, when logged out, a
        // prompt that leads to LoginActivity.
        gift_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftDialog.dismiss();
                if (AccountManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, BuyPayActivity.class));
                } else {
                    AlertDialogUtils.showNormalDialog(context, context.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Intent intent1 = new Intent(context, LoginActivity.class);
                            context.startActivity(intent1);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
                }
            }
        });
        gift_list.setAdapter(adapter);
        bag_list.setAdapter(bagAdapter);
        // Cached gifts are reused; otherwise they are fetched. data is set only on a successful
        // fetch, so a failed fetch is tried again on the next show.
        if (this.data != null) {
            adapter.bindData(true, this.data);
        } else {
            getData(giftData -> {
                adapter.bindData(true, giftData);
            });
        }

        // The bag cache is reused only when non-empty. The callback binds the bagData field, which
        // getBagData assigns before calling back.
        if (bagData != null && bagData.size() > 0) {
            bagAdapter.bindData(true, bagData);
        } else {
            getBagData(bagGiftData -> {
                bagAdapter.bindData(true, bagData);
            });
        }

        giftDialog.setContentView(view);
        giftDialog.setCanceledOnTouchOutside(true);
        // Window animation comes from the dialog_animation style.
        giftDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window window = giftDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        //取得point
        Point size = new Point();
        d.getSize(size);
        // Full screen height in pixels from Display.getSize, used for the window and the panel
        // height.
        int 手机屏幕高度 = size.y;
        //宽度为屏幕宽度
        params.width = dm.widthPixels;

        // Grid mode uses a full-height window anchored to the bottom. List mode also uses a
        // full-height window but caps the content panel at half the screen, for example 1920 px
        // gives a 960 px panel.
        if (type == TYPE_GIFT) {
            params.width = dm.widthPixels;
            params.height = 手机屏幕高度;
            params.gravity = Gravity.BOTTOM;
        } else {
            ViewGroup.LayoutParams layoutParams = bc.getLayoutParams();
            layoutParams.height = (int) (手机屏幕高度 * 0.5);
            bc.setLayoutParams(layoutParams);
            params.height = 手机屏幕高度;
        }
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        giftDialog.show();

        // Closing the dialog also closes an open quantity popup and notifies both kinds of dismiss
        // listener that are set.
        giftDialog.setOnDismissListener(dialog -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            if (onGiftDismiss != null) {
                onGiftDismiss.onDismiss();
            }
            if (onButtonClickListener != null) {
                onButtonClickListener.onDismiss();
            }
        });
    }

    /**
     * 获取礼物数据
     */
    public void getData(OnGiftLoadingListener onGiftLoadingListener) {
        // Fetches the gift list. Only a response with code 0 and non-null data replaces the cache
        // and reaches the listener; any other result or a failure is only passed to printLog.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/gift/getGiftList")).build().getAsync(new ICallback<GiftResponse>() {
            @Override
            public void onSuccess(GiftResponse response) {
                printLog("getData() onSuccess()");
                if (response != null && response.code == 0 && response.data != null) {
                    data = response.data;
                    // The copy is taken before type-3 entries are removed, so giftDataAll still
                    // holds the heart gift for isGiftCoin.
                    giftDataAll = new ArrayList<>(data);
                    for (int i = 0; i < response.data.size(); i++) {
                        // A type-3 entry is stored as heartGiftChannel and dropped from the list
                        // the picker shows.
                        if (response.data.get(i).type == 3) {
                            heartGiftChannel = response.data.get(i);
                            data.remove(i);
                        }
                    }
                    if (onGiftLoadingListener != null) {
                        onGiftLoadingListener.onGiftLoad(data);
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * 获取用户背包道具数据
     */
    public void getBagData(OnGiftLoadingListener onGiftLoadingListener) {
        // Fetches the user's bag. A non-empty result is cached and shows the bag tab; an empty,
        // failed or non-zero response hides the tab.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/bag/getUserBagItems")).build().getAsync(new ICallback<UserBagResponse>() {
            @Override
            public void onSuccess(UserBagResponse response) {
                printLog("getBagData() onSuccess()");
                if (response != null && response.code == 0 && response.data != null && response.data.size() > 0) {
                    bagData = response.data;
                    if (onGiftLoadingListener != null) {
                        onGiftLoadingListener.onGiftLoad(data);
                    }
                    // bagText is null until showGiftPop has run, so the tab's visibility is only
                    // set once a dialog exists.
                    if (bagText != null) {
                        bagText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bagText != null) {
                        bagText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getBagData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                if (bagText != null) {
                    bagText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Null until the first successful getData; it includes the type-3 gift.
     */
    public List<GiftChannel> getGiftDataAll() {
        return giftDataAll;
    }

    public interface OnGiftClickListener {
        /**
         * @param data 礼物数据
         * @param num  礼物数量
         */
        void onGiftButtonClick(GiftChannel data, int num);

        /**
         * @param bagData 背包数据
         * @param num     道具数量
         */
        void onBagButtonClick(UserBagResponse.UserBagItem bagData, int num);
    }

    public interface OnGiftLoadingListener {
        /**
         * @param data 礼物数据
         */
        void onGiftLoad(List<GiftChannel> data);
    }

    public interface OnGiftDismissListener {
        void onDismiss();
    }

    public interface OnGiftSendHeartListener {

        void onSendHeartCallBack(boolean result);
    }

    /**
     * Sets the send callback directly and clears any OnButtonClickListener, so a later dismiss
     * does not reach an older listener.
     */
    public void setOnButtonClickListener(OnGiftClickListener onButtonClickListener) {
        onGiftClickListener = onButtonClickListener;
        GiftManager.onButtonClickListener = null;
    }

    public interface OnButtonClickListener {
        void onChargeCoins();

        void onChargeVip();

        void onSendGift(GiftChannel giftChannel, int number);

        void onSendBag(UserBagResponse.UserBagItem userBagItem, int number);

        void onDismiss();
    }

    /**
     * Wraps an OnButtonClickListener so gift and bag sends reach onSendGift and onSendBag. The
     * assignment must follow the inner call, because that call clears onButtonClickListener.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(new OnGiftClickListener() {
            @Override
            public void onGiftButtonClick(GiftChannel data, int num) {
                listener.onSendGift(data, num);
            }

            @Override
            public void onBagButtonClick(UserBagResponse.UserBagItem bagData, int num) {
                listener.onSendBag(bagData, num);
            }
        });
        onButtonClickListener = listener;
    }

    /**
     * Switches back to the gifts tab, the reverse of the bag-tab handler: sends now use the gift
     * list, and the recharge container reappears.
     */
    final void onGiftPopClick(TextView gift_text, Activity context, RecyclerView gift_list, RecyclerView bag_list, LinearLayout super_user, View v) {
        mType = TYPE_GIFT;
        gift_text.setTextColor(context.getResources().getColor(R.color.main_color));
        bagText.setTextColor(context.getResources().getColor(R.color.color_343437));
        gift_list.setVisibility(View.VISIBLE);
        bag_list.setVisibility(View.INVISIBLE);
        super_user.setVisibility(View.VISIBLE);
    }

    public void setOnDialogDismissListener(OnGiftDismissListener onDialogDismiss) {
        onGiftDismiss = onDialogDismiss;
    }

    //设置金币数量
    public void setRice(String rice) {
        if (this.rice != null) {
            this.rice.setText(rice);
            AccountManager.getInstance().setCoin(rice);
        }
    }

    /**
     * Same rule as setRice, for the diamond balance.
     */
    public void setDiamond(String diamond) {
        if (this.diamond != null) {
            this.diamond.setText(diamond);
            AccountManager.getInstance().setDiamond(diamond);
        }
    }

    /**
     * Reads the system navigation_bar_height dimension by name from the android package.
     */
    private int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Counts a navigation bar as present only when the device reports neither a permanent menu key
     * nor a hardware back key.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {
            hasNavigationBar = true;
        }

        return hasNavigationBar;
    }

    /**
     * @param view 哪个控件的位置作为弹窗的定位参数
     */
    private void showPopupWindow(final Activity context, View view) {
        // A second tap while the popup is open does nothing.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        // The backdrop's dismiss handler is removed so a tap outside the popup closes only the
        // popup, not the whole dialog.
        dialogBc.setOnClickListener(null);
        View contentView = LayoutInflater.from(context).inflate(R.layout.gift_number_layout, null);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with no limits gives the popup's natural height, which the position below
        // needs before anything is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A background drawable, here fully transparent, lets touches outside dismiss the popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);

        if (mPopWindow != null) {
            //显示在控件上方
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - CommonParams.dip2px(context, 12), location[1] - view.getHeight() - contentView.getMeasuredHeight() - CommonParams.dip2px(context, 12));
        }

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The backdrop handler comes back 500 ms later, so the tap that closed the popup
                // does not also close the dialog.
                SoftApplication.instance.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟500ms后恢复点击关闭
                        dialogBc.setOnClickListener(v -> giftDialog.dismiss());
                    }
                }, 500);
            }
        });
        // Preset quantities, listed from 1314 down to 1.
        final List<GiftChannelNumber> data = new ArrayList<>();
        GiftChannelNumber gif0 = new GiftChannelNumber();
        gif0.name = "一生一世";
        gif0.number = "1314";
        data.add(gif0);

        GiftChannelNumber gif1 = new GiftChannelNumber();
        gif1.name = "六的一匹";
        gif1.number = "666";
        data.add(gif1);

        GiftChannelNumber gif2 = new GiftChannelNumber();
        gif2.name = "我爱你";
        gif2.number = "520";
        data.add(gif2);

        GiftChannelNumber gif3 = new GiftChannelNumber();
        gif3.name = "一路狂发";
        gif3.number = "88";
        data.add(gif3);

        GiftChannelNumber gif4 = new GiftChannelNumber();
        gif4.name = "十全十美";
        gif4.number = "10";
        data.add(gif4);

        GiftChannelNumber gif5 = new GiftChannelNumber();
        gif5.name = "一心一意";
        gif5.number = "1";
        data.add(gif5);

        TextView number_fill = (TextView) contentView.findViewById(R.id.gift_fill);
        number_fill.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            // A custom quantity is entered in GiftNumberManager, shown with the selected gift's
            // image, and GiftNumberSetCallback gets this manager to pass the result back.
            GiftNumberManager.getInstance().GiftNumberShow(context, currentGif, new GiftNumberSetCallback(this));
        });
        RecyclerView number = (RecyclerView) contentView.findViewById(R.id.gift_number);
        number.setLayoutManager(new LinearLayoutManager(context));
        number.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(context, 0)));
        GiftNumberAdapter adapter = new GiftNumberAdapter(context);
        number.setAdapter(adapter);
        adapter.bindData(true, data);
        adapter.setOnItemClickListener((adapter1, holder, v, position) -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            // A preset writes its number string into gift_number, and send parses it from there.
            gift_number.setText(data.get(position).number);
        });

    }

    /**
     * Sets the alpha of the top activity's window, for example 0.5f to dim and 1f to restore, with
     * FLAG_DIM_BEHIND added.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow().getAttributes();
        lp.alpha = bgcolor;
        ActivityUtils.getTopActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ActivityUtils.getTopActivity().getWindow().setAttributes(lp);
    }

    /**
     * Each row shows a preset's number next to its name.
     */
    class GiftNumberAdapter extends BaseRecyclerAdapter<GiftChannelNumber> {
        private Context context;

        public GiftNumberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_gift_number;
        }


        @Override
        public void onBindHolder(BaseViewHolder holder, GiftChannelNumber data, int positon) {
            TextView number = (TextView) holder.obtainView(R.id.gift_num);
            TextView moral = (TextView) holder.obtainView(R.id.gift_moral);
            number.setText(data.number);
            moral.setText(data.name);
        }
    }

    /**
     * Highlights the row whose position equals thisPosition; the click handler updates it and
     * redraws the list.
     */
    class GiftAdapter extends BaseRecyclerAdapter<GiftChannel> {

        private Context context;
        private int type;
        private int thisPosition;

        public int getThisPosition() {
            return thisPosition;
        }

        public void setThisPosition(int thisPosition) {
            this.thisPosition = thisPosition;
        }

        public GiftAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_gift_layout;
        }


        @Override
        public void onBindHolder(BaseViewHolder holder, GiftChannel data, int positon) {
            ImageView picture = (ImageView) holder.obtainView(R.id.gift_picture);
            ImageView img = (ImageView) holder.obtainView(R.id.gift_img);
            TextView name = (TextView) holder.obtainView(R.id.gift_name);
            TextView price = (TextView) holder.obtainView(R.id.gift_price);
            TextView label = (TextView) holder.obtainView(R.id.gift_label);
            LinearLayout bc = (LinearLayout) holder.obtainView(R.id.gift_bc);

            name.setText(data.name);
            // Only the DIAMOND price type gets the diamond icon; COIN, PACKAGE or anything else
            // shows the coin icon.
            if (TextUtils.equals(GIFT_TYPE_DIAMOND, data.giftPriceType)) {
                img.setBackgroundResource(R.mipmap.icon_gold_diamond);
            } else {
                img.setBackgroundResource(R.mipmap.icon_gold_coins);
            }
            price.setText(data.price);

            ImageLoader.loadNetImage(context, data.imageUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, picture);

            if (positon == getThisPosition()) {
                bc.setBackgroundResource(R.drawable.gift_bc);
            } else {
                bc.setBackgroundResource(R.color.white);
            }
            // Type 1 and type 2 gifts get a text label; any other type hides it.
            if (data.type == 1) {
                label.setText("人气");
                label.setVisibility(View.VISIBLE);
            } else if (data.type == 2) {
                label.setText("红包");
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bag items reuse the gift cell layout, always showing a coin icon and a price of "0", with
     * the same highlight rule as GiftAdapter.
     */
    class BagAdapter extends BaseRecyclerAdapter<UserBagResponse.UserBagItem> {

        private Context context;
        private int type;
        private int thisPosition;

        public int getThisPosition() {
            return thisPosition;
        }

        public void setThisPosition(int thisPosition) {
            this.thisPosition = thisPosition;
        }

        public BagAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_gift_layout;
        }


        @Override
        public void onBindHolder(BaseViewHolder holder, UserBagResponse.UserBagItem data, int positon) {
            ImageView picture = (ImageView) holder.obtainView(R.id.gift_picture);
            ImageView img = (ImageView) holder.obtainView(R.id.gift_img);
            TextView name = (TextView) holder.obtainView(R.id.gift_name);
            TextView price = (TextView) holder.obtainView(R.id.gift_price);
            TextView label = (TextView) holder.obtainView(R.id.gift_label);
            LinearLayout bc = (LinearLayout) holder.obtainView(R.id.gift_bc);

            name.setText(data.desc);
            img.setBackgroundResource(R.mipmap.icon_gold_coins);
            price.setText("0");

            ImageLoader.loadNetImage(context, data.imageUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, picture);

            if (positon == getThisPosition()) {
                bc.setBackgroundResource(R.drawable.gift_bc);
            } else {
                bc.setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * 类型： 1 礼物，2 背包
     */
    public static final int TYPE_GIFT = 1;
    /**
     * These values name the active tab in mType, and showGiftPop's type argument is compared
     * against TYPE_GIFT to pick grid or list layout.
     */
    public static final int TYPE_BAG = 2;

    /**
     * 礼物价格类型
     */
    public static final String GIFT_TYPE_COIN = "COIN";
    /**
     * Compared with GiftChannel.giftPriceType to choose the price icon, the diamond balance check
     * and isGiftCoin's result.
     */
    public static final String GIFT_TYPE_DIAMOND = "DIAMOND";
    public static final String GIFT_TYPE_PACKAGE = "PACKAGE";

    private void printLog(String msg) {
    }

    /**
     * Logged-out users get a login prompt on the top activity and no request is made. Otherwise
     * one unit of the given gift is posted to receiveUid, with the gift's type sent as
     * sendFromType.
     */
    public void sendHeartGift(GiftChannel giftChannel, String receiveUid, OnGiftSendHeartListener onGiftSendHeartListener) {
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), SoftApplication.instance.getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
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

        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/gift/sendGift"))
                .addParam("platform", "1")
                .addParam("sendFromType", String.valueOf(giftChannel.type))
                .addParam("giftId", giftChannel.id)
                .addParam("number", String.valueOf(1))
                .addParam("receiveUid", receiveUid)
                .build()
                .postAsync(new ICallback<GiftResultResponse>() {
                    @Override
                    public void onSuccess(GiftResultResponse response) {
                        if (response != null && response.code == 0 && response.data != null) {
                            // New balances go only to AccountManager; the dialog's labels are not
                            // refreshed here.
                            AccountManager.getInstance().setCoin(response.data.coin);
                            AccountManager.getInstance().setDiamond(response.data.diamond);
                            if (onGiftSendHeartListener != null) {
                                onGiftSendHeartListener.onSendHeartCallBack(true);
                            }
                        } else {
                            // A response code of 1001 reports false and opens the recharge confirm
                            // dialog; other codes show the server message, or a default toast when
                            // it is empty, and report false.
                            if (response.code == 1001) {
                                if (onGiftSendHeartListener != null) {
                                    onGiftSendHeartListener.onSendHeartCallBack(false);
                                }
                                AlertDialogUtils.getInstance();
                                AlertDialogUtils.showConfirmDialog(ActivityUtils.getTopActivity(), "提示", "当前瓜币不足赠送礼物", "recharge");
                            } else {
                                ToastUtils.showLong(TextUtils.isEmpty(response.msg) ? "礼物赠送失败" : response.msg);
                                if (onGiftSendHeartListener != null) {
                                    onGiftSendHeartListener.onSendHeartCallBack(false);
                                }
                            }
                        }

                    }


                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // A network failure reports false with no message to the user.
                        if (onGiftSendHeartListener != null) {
                            onGiftSendHeartListener.onSendHeartCallBack(false);
                        }
                    }
                });

    }

    public GiftChannel getHeartGiftChannel() {
        return heartGiftChannel;
    }

    /**
     * Searches the full list, including the heart gift. Returns true only when a matching id has
     * the COIN price type, and false before the first load or for an unknown id.
     */
    public boolean isGiftCoin(String isGiftId) {
        if (giftDataAll == null) {
            return false;
        }
        for (GiftChannel giftChannel : giftDataAll) {
            if (TextUtils.equals(giftChannel.id, isGiftId)) {
                if (TextUtils.equals(giftChannel.giftPriceType, GIFT_TYPE_COIN)) {
                    return true;
                }
            }
        }
        return false;
    }
}
