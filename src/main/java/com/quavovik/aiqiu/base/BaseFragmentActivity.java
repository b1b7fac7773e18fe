/*
 * Base activity that runs the same five subclass hooks in the same order as BaseActivity and
 * offers the same navigation, toast and network helpers. It has no status bar styling, view
 * binding, right title view, analytics calls or loading dialog. setContainerView sets the layout
 * and registers this class as the back view's click listener. onClick drops repeated clicks,
 * always finishes on the back view and otherwise forwards the click to onClickEvent, then hides
 * the keyboard.
 */
package com.quavovik.aiqiu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.NetWorkUtil;
import com.common.utils.RepeatedClickHandler;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

/**
 * BaseFragmentActivity 的生命周期
 * BaseFragmentActivity -> setContentLayout()     // Activity加载初始化操作
 * BaseFragmentActivity -> dealLogicBeforeInitView()   // 页面初始化前的逻辑
 * BaseFragmentActivity -> setTitleBarLayout()    // titlebar初始化及操作逻辑
 * BaseFragmentActivity -> initView()             // 页面初始化
 * BaseFragmentActivity -> dealLogicAfterInitView()    // 页面初始化后的逻辑
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Filled by setContainerView; null until it runs.
     */
    public TextView mTitle;
    public ImageView mBack;
    public SoftApplication softApplication;

    public SharedPreferenceUtils mSharedPrefHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the application object is a SoftApplication.
        softApplication = (SoftApplication) getApplicationContext();
        mSharedPrefHelper = SharedPreferenceUtils.getInstance();

        // The hooks run in a fixed order, and setTitleBarLayout can use mTitle only if
        // setContentLayout has already called setContainerView.
        setContentLayout();
        dealLogicBeforeInitView();
        setTitleBarLayout();
        initView();
        dealLogicAfterInitView();
    }

    public abstract void dealLogicAfterInitView();

    public abstract void dealLogicBeforeInitView();

    public abstract void setContentLayout();

    public abstract void setTitleBarLayout();

    public abstract void initView();

    protected void handleTitleBarEvent(int eventId) {
    }

    /**
     * The layout must include the titleBack view, because its listener is set without a null
     * check.
     */
    protected void setContainerView(int layoutId) {
        setContentView(layoutId);
        mTitle = (TextView) findViewById(R.id.titleContent);
        mBack = (ImageView) findViewById(R.id.titleBack);
        mBack.setOnClickListener(this);
    }

    /**
     * 隐藏软键盘
     */
    protected void dismissSoftKeyboard(Activity activity) {
        try {
            // Does nothing when no view has focus; any exception is printed and ignored.
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示虚拟键盘
     *
     * @param view
     */
    protected void showKeyboard(View view) {
        try {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; BaseActivity uses
            // KeyboardUtils here instead.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开一个Activity
     *
     * @param activity
     */
    protected void openActivity(Class<?> activity) {
        // Navigation helpers do nothing while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        openActivity(activity, null);
    }

    /**
     * 通过Class跳转界面
     *
     * @param activity
     * @param bundle
     */
    protected void openActivity(Class<?> activity, Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, activity);
        // SINGLE_TOP reuses an instance already at the top of the stack rather than stacking a
        // duplicate.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    protected void openActivityForResult(Class<?> activity, int requestCode) {
        if (isFinishing()) {
            return;
        }
        openActivityForResult(activity, null, requestCode);
    }

    /**
     * 通过Class跳转界面
     */
    protected void openActivityForResult(Class<?> activity, Bundle bundle,
                                         int requestCode) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开一个Activity
     *
     * @param action
     */
    protected void openActivity(String action) {
        if (isFinishing()) {
            return;
        }
        openActivity(action, null);
    }

    /**
     * 通过action跳转界面
     *
     * @param action
     * @param bundle
     */
    protected void openActivity(String action, Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        // Resolved by action string, so any activity declaring that action can be started.
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String text) {
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(this, text, Toast.LENGTH_LONG);
    }

    public boolean checkNetWork() {
        // When there is no network, shows a toast and returns false so the caller can stop.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast("网络中断");
            return false;
        }
        return true;
    }

    public abstract void onClickEvent(View btn);

    /**
     * @param v
     * 点击事件的判断 需要继承实现抽象方法 onClickEvent(View v)
     */
    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id are dropped before any handling.
        if (RepeatedClickHandler.isDoubleClick(v.getId())) {
            return;
        }

        // The back view always finishes here; there is no backFinish switch as in BaseActivity.
        if (v.getId() == R.id.titleBack) {
            finish();
        } else {
            onClickEvent(v);
        }
        //隐藏软键盘
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The keyboard is hidden whenever the activity stops.
        super.onStop();
        //隐藏软键盘
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
