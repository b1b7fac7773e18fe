/*
 * Renders the signed-in or signed-out form of the user's personal page and routes each tap to a
 * login, profile, settings, wallet, web or anchor-application screen. onCreateView binds the
 * views, registers with EventBus and wires clicks in initView. onResume, setUserVisibleHint and
 * the sticky UserInfoEvent subscriber each re-read the login state from AccountManager and pass it
 * to loginState, which swaps the two header layouts and fills in names, counts, labels and the
 * medal. onClick checks login before most destinations; for a signed-in non-anchor,
 * checkAnchorApplySatus asks the server for the application status and picks the next screen from
 * the reply. The EventBus registration made in onCreateView is undone in onDestroyView, so the two
 * calls must stay paired.
 */
package com.quavovik.aiqiu.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.RepeatedClickHandler;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.CoinMallActivity;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.mine.EditorialMaterialsActivity;
import com.quavovik.aiqiu.mine.LevelActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationDataActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationIntroduceActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationProcessingActivity;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;
import com.quavovik.aiqiu.mine.anchor.center.AnchorCenterActivity;
import com.quavovik.aiqiu.mine.setting.AboutUsActivity;
import com.quavovik.aiqiu.mine.setting.SettingActivity;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.quavovik.aiqiu.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Fragment
 */
public class HomePersonalFragment extends Fragment implements View.OnClickListener {
    /**
     * Last login state read from AccountManager; every place that uses it assigns it from
     * AccountManager just before, so a stale value is not carried across lifecycle events.
     */
    private boolean isLogin = false;

    /**
     * The views below are injected by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they are null outside that window.
     */
    @BindView(R.id.personal_portrait)
    CircleImageView personalPortrait;
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.personal_uid)
    TextView personalUid;
    @BindView(R.id.personal_register_login)
    TextView personalRegisterLogin;
    @BindView(R.id.update_red)
    TextView updateRed;
    @BindView(R.id.tv_coin_shop_desc)
    TextView tv_coin_shop_desc;
    @BindView(R.id.tv_invite_friends_desc)
    TextView tv_invite_friends_desc;
    @BindView(R.id.tv_mine_focus_number)
    TextView tv_mine_focus_number;
    @BindView(R.id.tv_mine_coin_number)
    TextView tv_mine_coin_number;
    @BindView(R.id.tv_mine_diamond_number)
    TextView tv_mine_diamond_number;
    @BindView(R.id.tv_personal_anchor_number)
    TextView tvPersonalAnchorNumber;
    @BindView(R.id.personal_contact)
    LinearLayout personalContact;
    @BindView(R.id.personal_about)
    LinearLayout personalAbout;
    @BindView(R.id.personal_set_up)
    LinearLayout personalSetUp;
    @BindView(R.id.personal_level)
    LinearLayout personalLevel;
    @BindView(R.id.llPersonalInfoUnLogined)
    LinearLayout llPersonalInfoUnLogined;
    @BindView(R.id.llPersonalInfoLogined)
    LinearLayout llPersonalInfoLogined;
    @BindView(R.id.llPersonalInfo)
    LinearLayout llPersonalInfo;
    @BindView(R.id.ll_mine_focus)
    LinearLayout ll_mine_focus;
    @BindView(R.id.ll_mine_coin)
    LinearLayout ll_mine_coin;
    @BindView(R.id.ll_mine_diamond)
    LinearLayout ll_mine_diamond;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_coin_shop)
    View ll_coin_shop;
    @BindView(R.id.v_coin)
    View v_coin;
    @BindView(R.id.ll_invite_friends)
    View ll_invite_friends;
    @BindView(R.id.llPersonalAnchorCenter)
    View llPersonalAnchorCenter;
    @BindView(R.id.img_top_bg)
    View img_top_bg;
    @BindView(R.id.imgPersonalGiftbag)
    ImageView imgPersonalGiftbag;
    @BindView(R.id.iv_user_medal)
    ImageView iv_user_medal;
    /**
     * Handle returned by ButterKnife.bind, kept only so the bindings can be released in
     * onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_personal, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration comes after binding because the subscriber is sticky: a UserInfoEvent
        // posted earlier is delivered during registration and calls loginState, which needs the
        // bound views.
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(getActivity());
        StatusBarUtils.setTextDark(getActivity(),false);
        initView();
        return view;
    }

    /**
     * Wires each tappable row to onClick and sets the initial avatar and update dot; whether the
     * header parts are shown or hidden is left to loginState.
     */
    private void initView() {
        personalLevel.setOnClickListener(this);
        personalSetUp.setOnClickListener(this);
        personalAbout.setOnClickListener(this);
        personalContact.setOnClickListener(this);
        personalRegisterLogin.setOnClickListener(this);
        llPersonalInfoUnLogined.setOnClickListener(this);
        llPersonalInfoLogined.setOnClickListener(this);
        ll_mine_focus.setOnClickListener(this);
        ll_mine_coin.setOnClickListener(this);
        ll_mine_diamond.setOnClickListener(this);
        ll_coin_shop.setOnClickListener(this);
        // The coin shop and invite rows start INVISIBLE, so their space is kept, and loginState
        // later sets them GONE in either login state.
        ll_coin_shop.setVisibility(View.INVISIBLE);

        ll_invite_friends.setOnClickListener(this);
        ll_invite_friends.setVisibility(View.INVISIBLE);

        llPersonalAnchorCenter.setOnClickListener(this);
        imgPersonalGiftbag.setOnClickListener(this);
        // The avatar is loaded here and again in loginState; ic_default_head is passed for both
        // fallback images, so a missing URL or a failed load shows the default head.
        ImageLoader.loadNetImage(getActivity(),
                AccountManager.getInstance().getAvatarUrl(),
                R.drawable.ic_default_head,
                R.drawable.ic_default_head,
                personalPortrait);

        // The update dot is decided once per view creation, from whatever AccountManager reports
        // at that moment.
        if (AccountManager.getInstance().getUpdate()) {
            updateRed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from login, profile editing or settings shows
        // the current account data.
        isLogin = AccountManager.getInstance().isLogin();
        loginState(isLogin);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView or after onDestroyView, when the bound
        // views are null; loginState's ll_content check turns those calls into no-ops.
        if (isVisibleToUser) {
            isLogin = AccountManager.getInstance().isLogin();
            loginState(isLogin);
        }
    }

    @Override
    public void onDestroyView() {
        // unbind clears the injected view fields, which is why loginState and the medal helpers
        // check for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
        // Matches the register in onCreateView; EventBus rejects a second registration of the same
        // subscriber, so recreating the view would fail without this.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换Activity
     */
    private void openActivity(Class<?> targetActivity) {
        // Uses getActivity() as the context; the asynchronous success callback checks
        // getActivity() for null before it gets here.
        startActivity(new Intent(getActivity(), targetActivity));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Quick repeated taps on the same id, as judged by RepeatedClickHandler, are dropped
        // before any navigation happens.
        if (RepeatedClickHandler.isDoubleClick(id)) {
            return;
        }
        // Login is read fresh on each tap rather than taken from the field, so a session that
        // ended since the last refresh still routes to LoginActivity.
        boolean islogin = AccountManager.getInstance().isLogin();
        isLogin = islogin;
        // Settings, about, contact and the register/login button work while signed out; every
        // other case sends a signed-out user to LoginActivity first. return and break end the
        // method the same way, because nothing follows the switch.
        switch (id) {
            case R.id.personal_level:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(LevelActivity.class);
                break;
            case R.id.personal_set_up:
                openActivity(SettingActivity.class);
                break;
            case R.id.personal_about:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.personal_contact:
                AlertDialogUtils.showContactUsDialog(getActivity());
                break;
            case R.id.personal_register_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.llPersonalInfoUnLogined:
                // When signed in, this tap does nothing; loginState hides this layout in that
                // state anyway.
                if (!islogin) {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.llPersonalInfoLogined:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(EditorialMaterialsActivity.class);
                break;
            case R.id.ll_coin_shop:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }

                // Falls back to a built-in address when the stored URL is null or empty, since
                // TextUtils.isEmpty treats both the same; the page title comes from a string
                // resource.
                String coinShopUrl = SharedPreferenceUtils.getInstance().getCoinShopUrl();
                if (TextUtils.isEmpty(coinShopUrl)) {
                    coinShopUrl = "https://m.portal.example/mi";
                }
                ActivityLauncher.startWebViewActivity(getActivity(),
                        coinShopUrl,
                        getActivity().getApplicationContext().getResources().getString(R.string.coin_store));
                break;
            case R.id.ll_invite_friends:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }

                // Same fallback rule as the coin shop URL, with its own built-in address and
                // title.
                String inviteUrl = SharedPreferenceUtils.getInstance().getInviteUrl();
                if (TextUtils.isEmpty(inviteUrl)) {
                    inviteUrl = "https://m.portal.example/invite";
                }
                ActivityLauncher.startWebViewActivity(getActivity(),
                        inviteUrl,
                        getActivity().getApplicationContext().getResources().getString(R.string.invite_friends));
                break;
            case R.id.llPersonalAnchorCenter:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                } else {
                    // Known anchors go straight to the anchor center; for anyone else the
                    // application status is fetched from the server before a screen is chosen.
                    if (AccountManager.getInstance().isAnchor()) {
                        openActivity(AnchorCenterActivity.class);
                    } else {
                        checkAnchorApplySatus();
                    }
                }
                break;
            case R.id.ll_mine_focus:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // Opens no screen here; it posts a sticky MineFocusEvent, so a subscriber
                // elsewhere receives the request even if it registers later.
                EventBus.getDefault().postSticky(new MineFocusEvent("MINE_FOCUS"));
                break;
            case R.id.ll_mine_coin:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }

                openActivity(CoinMallActivity.class);
                break;
            case R.id.ll_mine_diamond:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(BuyPayActivity.class);
                break;
            case R.id.imgPersonalGiftbag:
                if (!islogin) {
                    openActivity(LoginActivity.class);
                    return;
                }
                NoviceGiftmanager.getInstance().showNoviceGiftDialog(3600*1000);
                break;
        }
    }

    /**
     * Applies one login state to the whole header. It returns at once when ll_content is null,
     * that is before onCreateView or after onDestroyView, so the lifecycle and event callbacks can
     * call it at any time.
     */
    private void loginState(boolean isLoginIn) {
        if (ll_content == null) {
            return;
        }
        if (isLoginIn) {
            llPersonalInfoLogined.setVisibility(View.VISIBLE);
            llPersonalInfo.setVisibility(View.VISIBLE);
            llPersonalInfoUnLogined.setVisibility(View.GONE);
            personalName.setText(AccountManager.getInstance().getUname());
            // For a uid of 1024 this shows "UID: 1024".
            personalUid.setText(String.format("UID: %s", AccountManager.getInstance().getUid()));
            tv_mine_focus_number.setText(AccountManager.getInstance().getFollowCount());
            tv_mine_coin_number.setText(AccountManager.getInstance().getCoin());
            tv_mine_diamond_number.setText(AccountManager.getInstance().getDiamond());
            ImageLoader.loadNetImage(getActivity(),
                    AccountManager.getInstance().getAvatarUrl(),
                    R.drawable.ic_default_head,
                    R.drawable.ic_default_head,
                    personalPortrait);

            // Both branches hide the invite row, the coin shop row and v_coin, whatever the
            // account data says.
            ll_invite_friends.setVisibility(View.GONE);
            ll_coin_shop.setVisibility(View.GONE);
            v_coin.setVisibility(View.GONE);

            // A stored description replaces the layout text only when it is non-empty; an empty or
            // missing value leaves whatever text the view already had.
            String coinShopContent = SharedPreferenceUtils.getInstance().getCoinShopContent();
            if (!TextUtils.isEmpty(coinShopContent)) {
                tv_coin_shop_desc.setText(coinShopContent);
            }
            String inviteContent = SharedPreferenceUtils.getInstance().getInviteContent();
            if (!TextUtils.isEmpty(inviteContent)) {
                tv_invite_friends_desc.setText(inviteContent);
            }

            // An anchor sees a room number built from the uid (uid 1024 gives "房间号: 1024"); any
            // other signed-in user sees the application label.
            if (AccountManager.getInstance().isAnchor()) {
                tvPersonalAnchorNumber.setText(String.format("房间号: %s", AccountManager.getInstance().getUid()));
            } else {
                tvPersonalAnchorNumber.setText("申请主播");
            }

            // 显示勋章
            int level = AccountManager.getInstance().getLevel();
            int levelResId = Utils.convertUserLevelToResId(level);
            // The medal shows only when both the level and its mapped drawable id are positive.
            // Level 0 hides it, and so does a level whose mapping yields 0.
            if (level > 0 && levelResId > 0) {
                iv_user_medal.setImageResource(levelResId);
                showUserMedalView();
            } else {
                hideUserMedalView();
            }
        } else {
            // The signed-out anchor label comes from a string resource, and the medal is hidden
            // because there is no level to show.
            tvPersonalAnchorNumber.setText(getActivity().getApplicationContext().getResources().getString(R.string.i_want_to_start_broadcasting));
            llPersonalInfoLogined.setVisibility(View.GONE);
            llPersonalInfo.setVisibility(View.GONE);
            llPersonalInfoUnLogined.setVisibility(View.VISIBLE);

            ll_invite_friends.setVisibility(View.GONE);
            ll_coin_shop.setVisibility(View.GONE);
            v_coin.setVisibility(View.GONE);
            hideUserMedalView();
        }
    }

    /**
     * Called from onClick only for a signed-in non-anchor, but it rechecks login itself. When
     * signed out it shows a dialog whose confirm button opens LoginActivity and whose cancel
     * button does nothing.
     */
    private void checkAnchorApplySatus() {
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(getActivity(),
                    getActivity().getApplicationContext().getResources().getString(R.string.please_login),
                    new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            openActivity(LoginActivity.class);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }
                    });
            return;
        }

        // Asks the server for the user's anchor application status; the chosen screen opens when
        // the response arrives, not at the moment of the tap.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/apply/status")).build()
                .postAsync(new ICallback<AnchorStatusResponse>() {
                    @Override
                    public void onSuccess(AnchorStatusResponse bean) {
                        // The response can arrive after the fragment has left its activity;
                        // returning here avoids starting activities or showing toasts without a
                        // context.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null response is ignored without feedback; a response with no data
                        // shows its own message as a long toast.
                        if (bean != null) {
                            if (bean.data != null) {
                                // Status mapping: RUNNING shows a toast and the processing screen,
                                // REFUSED opens the failure screen with failReason, UNCOMMITTED
                                // resumes at a step, and any other status opens the anchor center.
                                if (bean.data.channelApplyStatus.equals("RUNNING")) {
                                    ToastUtil.showLong(getActivity(), "审核中");
                                    openActivity(AuthenticationProcessingActivity.class);
                                } else if (bean.data.channelApplyStatus.equals("REFUSED")) {
                                    ActivityLauncher.startAuthenticationFailureActivity(getActivity(), bean.data.failReason);
                                } else if (bean.data.channelApplyStatus.equals("UNCOMMITTED")) {
                                    // Step "2" goes to the data form and step "3" to the
                                    // introduction; any other step, null included, is passed to
                                    // the phone screen, which resumes from there.
                                    if (TextUtils.equals(bean.data.step, "2")) {
                                        openActivity(AuthenticationDataActivity.class);
                                    }else if (TextUtils.equals(bean.data.step, "3")) {
                                        openActivity(AuthenticationIntroduceActivity.class);
                                    } else {
                                        ActivityLauncher.startAuthenticationPhoneActivity(getActivity(), bean.data.step);
                                    }
                                } else {
                                    openActivity(AnchorCenterActivity.class);
                                }
                            } else {
                                ToastUtil.show(getActivity(), bean.msg, Toast.LENGTH_LONG);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Every failure, whatever its code, shows the same fixed toast; the code
                        // and msg arguments are not shown to the user.
                        ToastUtil.show(getActivity(), "获取主播申请信息失败", Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Runs on the main thread, and because it is sticky, a UserInfoEvent posted before
     * registration still reaches it when registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // Ignores the event's contents and rereads AccountManager, so any UserInfoEvent triggers a
        // full refresh of the header.
        isLogin = AccountManager.getInstance().isLogin();
        loginState(isLogin);
    }

    /**
     * 显示勋章
     */
    private void showUserMedalView() {
        // Checked separately from loginState's guard so this helper can also be called on its own
        // when no view is bound.
        if (iv_user_medal != null) {
            iv_user_medal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏勋章
     */
    private void hideUserMedalView() {
        // Same null guard as showUserMedalView; GONE also removes the medal's space from the
        // layout.
        if (iv_user_medal != null) {
            iv_user_medal.setVisibility(View.GONE);
        }
    }
}
