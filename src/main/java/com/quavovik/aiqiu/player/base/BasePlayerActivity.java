/*
 * Base class for player screens. onCreate sets the keyboard mode and caches the application and
 * the preference helper. It then runs the subclass hooks in a fixed order: content layout,
 * pre-init logic, title bar, views, then post-init logic. Clicks from views that use this activity
 * as their listener pass a repeat-click filter before onClickEvent, and the keyboard is hidden
 * after each handled click and on stop. The navigation and toast helpers do nothing once the
 * activity is finishing, and onResume and onPause report to the analytics agent.
 */
package com.quavovik.aiqiu.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.common.utils.NetWorkUtil;
import com.common.utils.RepeatedClickHandler;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 播放器Activity的基类
 */
public abstract class BasePlayerActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Cast from getApplicationContext in onCreate, so it is null until then, and the cast throws
     * if the application is of another class.
     */
    public SoftApplication softApplication;
    public SharedPreferenceUtils mSharedPrefHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window opens and lets the layout resize when the
        // keyboard does show.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        softApplication = (SoftApplication) getApplicationContext();
        mSharedPrefHelper = SharedPreferenceUtils.getInstance();
        // Runs before every other hook, so a layout set here already exists when setTitleBarLayout
        // and initView look up their views.
        setContentLayout();
        // 在initview之前做的逻辑处理
        dealLogicBeforeInitView();
        // 初始化TitleBar布局
        setTitleBarLayout();
        // 初始化内容布局
        initView();
        // Last hook, so by this point the title bar and views have been set up and logic here can
        // use them.
        dealLogicAfterInitView();
    }

    /**
     * 设置内容布局
     */
    protected void setContainerView(int layoutResID) {
        this.setContentView(layoutResID);
    }
    /**
     * 初始化TitleBar布局
     */
    public abstract void setTitleBarLayout();

    /**
     * 在填充布局前处理逻辑
     */
    public abstract void dealLogicBeforeInitView();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 处理逻辑
     */
    public abstract void dealLogicAfterInitView();

    /**
     * 控件点击事件
     */
    public abstract void onClickEvent(View v);

    public abstract void setContentLayout();

    /**
     * 隐藏软键盘
     */
    protected void dismissSoftKeyboard(Activity activity) {
        try {
            // Returns quietly when nothing has focus, since there is then no window token to hide
            // from; any failure is only logged.
            if (activity != null && activity.getCurrentFocus() != null) {
                // The service is looked up on this activity, not on the activity passed in.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showKeyboard(View editText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is closed explicitly, as
            // dismissSoftKeyboard does after clicks and in onStop.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity 转向
     */
    public void openActivity(Class<?> clazz) {
        // Delegates with a null bundle, so no extras are attached to the intent.
        if (!isFinishing()) {
            this.openActivity(clazz, null);
        }
    }

    /**
     * activity 转向
     */
    protected void openActivity(Class<?> clazz, Bundle bundle) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, clazz);
            // setFlags replaces any existing flags on the intent with this one fixed value, and
            // the other intent builders below set the same value.
            intent.setFlags(536870912);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    /**
     * activity 转向 并携带返回值
     */
    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        if (!isFinishing()) {
            this.openActivityForResult(clazz, null, requestCode);
        }
    }

    /**
     * activity 转向 并携带返回值
     */
    protected void openActivityForResult(Class<?> clazz, Bundle bundle,
                                         int requestCode) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, clazz);
            intent.setFlags(536870912);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // The result comes back through onActivityResult, tagged with this requestCode.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * activity 转向
     */
    protected void openActivity(String action) {
        if (!isFinishing()) {
            this.openActivity(action, null);
        }
    }

    /**
     * activity 转向
     */
    protected void openActivity(String action, Bundle bundle) {
        if (!isFinishing()) {
            // Implicit intent: the system picks the target from the action string, and
            // startActivity throws if no activity matches it.
            Intent intent = new Intent(action);
            intent.setFlags(536870912);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    public void showToast(String msg) {
        if (!isFinishing()) {
            ToastUtil.show(this, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 检查网络是否连接， 没有连接提示消息给用户
     */
    public boolean checkNetWork() {
        // Shows a toast and returns false when the helper reports no network device, so callers
        // can stop before starting a request.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast("网络中断");
            return false;
        }
        return true;
    }

    /**
     * 扩大控件点击范围
     *
     * @param view
     * @param expandSize 需要扩大的像素
     */
    public void expandTouchArea(final View view, final int expandSize) {
        // The cast requires the view's parent to be a View.
        final View parent = (View) view.getParent();
        // Posted to the parent so the hit rect is read after layout has placed the child. Example:
        // a child at (10,10,50,50) with expandSize 20 ends up at (-10,-10,70,70) in parent
        // coordinates.
        parent.post(() -> {
            Rect r = new Rect();
            view.getHitRect(r);
            r.top -= expandSize;
            r.bottom += expandSize;
            r.left -= expandSize;
            r.right += expandSize;
            // A view holds a single touch delegate, so a later call for another child of the same
            // parent replaces this one.
            parent.setTouchDelegate(new TouchDelegate(r, view));
        });
    }

    @Override
    public void onClick(View v) {
        // When the helper judges a click on this view ID to be a repeat, the click is dropped
        // before it reaches the subclass.
        if (RepeatedClickHandler.isDoubleClick(v.getId())) {
            return;
        }
        onClickEvent(v);
        // Runs after the subclass handler, so the keyboard is closed even if the click left an
        // input focused.
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Activity完全不可见得时候，默认关闭输入法
    @Override
    protected void onStop() {
        super.onStop();
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can track this
        // screen's sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
