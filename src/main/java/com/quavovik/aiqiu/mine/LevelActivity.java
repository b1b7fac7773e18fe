/*
 * Shows the current user's level medal and experience from AccountManager, then fills a level list
 * from the server through LevelListAdapter. A task list path sits behind the
 * isHideLevelTaskListView flag; with the flag final and true, initView takes the hidden branch, so
 * getTaskData is not reached from here. The view fields are assigned by LevelActivity_ViewBinding
 * and must be bound before initView runs. Tapping the experience container opens CoinMallActivity,
 * and onDestroy clears and drops both adapters.
 */
package com.quavovik.aiqiu.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.CoinMallActivity;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.adapter.LevelGetAdapter;
import com.quavovik.aiqiu.mine.adapter.LevelListAdapter;
import com.quavovik.aiqiu.mine.bean.LevelInfoResponse;
import com.quavovik.aiqiu.utils.Utils;

public class LevelActivity extends BaseActivity {

    RecyclerView rcv_level_task;
    RecyclerView rcv_level_info;
    RelativeLayout get_exp_container;
    ImageView iv_user_medal;
    TextView user_exp;

    // 是否隐藏等级任务列表
    private final boolean isHideLevelTaskListView = true;

    private LevelListAdapter mInfoAdapter;
    private LevelGetAdapter mTaskAdapter;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_level_info);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("用户等级");
    }

    @Override
    public void initView() {
        int level = AccountManager.getInstance().getLevel();
        int userLevelResId = Utils.convertUserLevelToResId(level);
        // Both conditions guard the fallback: a level of 0, or a level whose mapped resource id is
        // not positive, shows the generic icon.
        if (level > 0 && userLevelResId > 0) {
            iv_user_medal.setImageResource(userLevelResId);
        } else {
            iv_user_medal.setImageResource(R.mipmap.icon_level);
        }
        long exp = AccountManager.getInstance().getExp();
        // exp is passed as the format argument of the user_my_exp string.
        user_exp.setText(getApplicationContext().getResources().getString(R.string.user_my_exp, exp));

        rcv_level_info.setLayoutManager(new LinearLayoutManager(this));
        mInfoAdapter = new LevelListAdapter();
        rcv_level_info.setAdapter(mInfoAdapter);
        if (isHideLevelTaskListView) {
            rcv_level_task.setVisibility(View.GONE);
        } else {
            rcv_level_task.setVisibility(View.VISIBLE);
            rcv_level_task.setLayoutManager(new LinearLayoutManager(this));
            // Created before getTaskData is called, because its success callback adds items
            // straight to mTaskAdapter.
            mTaskAdapter = new LevelGetAdapter();
            rcv_level_task.setAdapter(mTaskAdapter);
            getTaskData();
        }

        // Issued after mInfoAdapter is attached, so the async response has an adapter to add to.
        getLevelData();

        get_exp_container.setOnClickListener(this);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.get_exp_container:
                openActivity(CoinMallActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the adapters means a level-list response that arrives after
        // destruction sees a null adapter and is dropped.
        if (mTaskAdapter != null) {
            mTaskAdapter.clearData();
            mTaskAdapter = null;
        }

        if (mInfoAdapter != null) {
            mInfoAdapter.clearData();
            mInfoAdapter = null;
        }
    }

    /**
     * 获取经验任务列表
     */
    public void getTaskData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/task/getExpTaskList"))
                .build().getAsync(new ICallback<CoinMallResponse>() {
            @Override
            public void onSuccess(CoinMallResponse coinMailResponse) {
                if (null != coinMailResponse) {
                    // Only the exp part of the coin mall response's data is added to the task
                    // list.
                    mTaskAdapter.addItems(coinMailResponse.data.exp);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                dismissProgressDialog();
                popupFailureToast();
            }
        });
    }

    /**
     * 获取用户等级
     */
    public void getLevelData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/level/list"))
                .build().getAsync(new ICallback<LevelInfoResponse>() {
            @Override
            public void onSuccess(LevelInfoResponse levelInfoResponse) {
                // mInfoAdapter is null after onDestroy, so this check drops late responses.
                if (null != levelInfoResponse && mInfoAdapter != null) {
                    mInfoAdapter.addItems(levelInfoResponse.data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Dismisses any progress dialog and shows the failure toast.
                dismissProgressDialog();
                popupFailureToast();
            }
        });
    }

    private void popupFailureToast() {
        showToast("验证码获取失败");
    }
}
