/*
 * Base screen class that fixes the creation sequence for subclasses and supplies shared title bar,
 * navigation, toast, keyboard and progress dialog helpers. onCreate applies a white status bar
 * with dark text, then calls the five abstract hooks in the order given in the class comment.
 * setContainerView, which a subclass can call from setContentLayout, sets the layout, binds
 * annotated views and registers the title bar's back and right views with onClick. onClick drops
 * repeated clicks, finishes on back when backFinish allows it, otherwise forwards the click to
 * onClickEvent, and then hides the keyboard. MobclickAgent is told about resume and pause from the
 * matching lifecycle calls.
 */
package com.quavovik.aiqiu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.common.utils.NetWorkUtil;
import com.common.utils.RepeatedClickHandler;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.utils.KeyboardUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.quavovik.aiqiu.weight.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseActivity 的生命周期
 * BaseActivity -> setContentLayout()     // Activity加载初始化操作
 * BaseActivity -> dealLogicBeforeInitView()   // 页面初始化前的逻辑
 * BaseActivity -> setTitleBarLayout()    // titlebar初始化及操作逻辑
 * BaseActivity -> initView()             // 页面初始化
 * BaseActivity -> dealLogicAfterInitView()    // 页面初始化后的逻辑
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * mTitle, right and mBack are filled by setContainerView from the shared title bar ids and
     * stay null if the layout lacks them. setTitleText, setRightText and getRightText need those
     * views to exist.
     */
    public TextView mTitle;
    public TextView right;
    public ImageView mBack;
    public SoftApplication softApplication;
    /**
     * When false, a click on the back view goes to onClickEvent instead of finishing the activity.
     */
    public boolean backFinish = true;

    public SharedPreferenceUtils mSharedPrefHelper;

    /**
     * 设置titlebar文字
     *
     * @param title
     */
    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置右边文字
     *
     * @param tx
     */
    public void setRightText(String tx) {
        // Making the view visible here means callers do not have to toggle its visibility
        // themselves.
        right.setVisibility(View.VISIBLE);
        right.setText(tx);
    }

    public String getRightText() {
        // Trimmed, so leading or trailing whitespace set through setRightText is not returned.
        return right.getText().toString().trim();
    }

    /**
     * 返回按钮点击事件控制是否finish
     *
     * @param canFinish
     */
    public void titleBackFinish(boolean canFinish) {
        backFinish = canFinish;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the application object is a SoftApplication.
        softApplication = (SoftApplication) getApplicationContext();
        mSharedPrefHelper = SharedPreferenceUtils.getInstance();

        // getResources here is the override below, so this colour lookup already uses the default
        // configuration.
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setTextDark(this, true);

        // The hooks always run in this order, so setTitleBarLayout can use views set up by
        // setContentLayout, and initView runs after the title bar is configured.
        setContentLayout();
        dealLogicBeforeInitView();
        setTitleBarLayout();
        initView();
        dealLogicAfterInitView();
    }

    public abstract void dealLogicAfterInitView();

    /**
     * 禁止字体大小变化
     * @return
     */
    @Override
    public Resources getResources() {
        // Every call resets the shared Resources to a default Configuration with the current
        // display metrics, so settings such as the system font scale are not applied to later
        // lookups. This happens on each resource access, not once.
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();//设置默认
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    public abstract void dealLogicBeforeInitView();

    public abstract void setContentLayout();

    public abstract void setTitleBarLayout();

    public abstract void initView();

    protected void handleTitleBarEvent(int eventId) {
    }

    protected void setContainerView(int layoutId) {
        setContentView(layoutId);
        // Binding has to follow setContentView so the annotated views exist when they are looked
        // up.
        ButterKnife.bind(this);   // 绑定ButterKnife注解生成类
        mTitle = (TextView) findViewById(R.id.titleContent);
        mBack = (ImageView) findViewById(R.id.titleBack);
        right = (TextView) findViewById(R.id.titleRight);
        // The title views are optional here: a layout without them just gets no listener, though
        // the title helpers above then have no view to work on.
        if (mBack != null) {
            mBack.setOnClickListener(this);
        }
        if(right != null){
            right.setOnClickListener(this);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void dismissSoftKeyboard(Activity activity) {
        try {
            // Does nothing when no view has focus; hiding needs the focused view's window token.
            // Any exception is printed and ignored.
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
        KeyboardUtils.showSoftInput(this, view);
    }

    /**
     * 打开一个Activity
     *
     * @param activity
     */
    protected void openActivity(Class<?> activity) {
        // Every navigation helper returns without starting anything while the activity is
        // finishing.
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
        // SINGLE_TOP reuses the target when it is already at the top of the stack, delivering the
        // intent to its onNewIntent instead of creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null bundle just means the intent carries no extras.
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
        // An implicit intent resolved by action, so whichever activity declares that action is
        // started.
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
        // Shows a toast and returns false when the device has no available network; callers are
        // expected to stop their request on false.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast("网络中断");
            return false;
        }
        return true;
    }

    /**
     * 自定义点击事件
     * @param btn
     */
    public abstract void onClickEvent(View btn);

    /**
     * @param v
     * 点击事件的判断 需要继承实现抽象方法 onClickEvent(View v)添加触发逻辑
     */
    @Override
    public void onClick(View v) {
        // Clicks that RepeatedClickHandler judges repeated for the same view id are dropped before
        // any handling, including hiding the keyboard.
        if (RepeatedClickHandler.isDoubleClick(v.getId())) {
            return;
        }

        // Only the back view with backFinish set to true finishes the activity; with backFinish
        // false, the back click reaches onClickEvent like any other view.
        if (v.getId() == R.id.titleBack && backFinish) {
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
        // The keyboard is hidden once the screen stops.
        super.onStop();
        //隐藏软键盘
        dismissSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so analytics receives each resume and pause
        // of this screen.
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

    /**
     * 返回当前版本号
     *
     * @return
     */
    public String getVersionName() {

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks for basic package info, which includes versionName.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String s = info.versionName;
        return s;
    }

    /**
     * Only one dialog is tracked at a time; each show call replaces it.
     */
    private CustomProgressDialog progressDialog;

    public void showProgressDialog() {
        // A dialog still on screen is stopped and dismissed before the new one is created, so
        // repeated calls leave only one dialog showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.StopAnimation();
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new CustomProgressDialog(this, "加载中...");
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Any exception from show is printed and ignored, leaving the dialog unshown.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        // Only a showing dialog is stopped and dismissed; the field is not cleared, and calling
        // this with nothing showing does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.StopAnimation();
            progressDialog.dismiss();
        }
    }
}
