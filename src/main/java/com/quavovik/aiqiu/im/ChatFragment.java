/*
 * Shows the user's conversation list with pull-to-refresh and a top-right bulk menu. Loading,
 * marking read and deleting go through ChatMessagePresenter, which answers through the
 * IChatMessageView callbacks here. A successful load replaces chatMessageData, whose size decides
 * whether a reload shows the full-screen loading panel. Single-item actions pass the list index to
 * the presenter and get it back in the success callback to update that row. Bulk actions reload
 * the whole list instead.
 */
package com.quavovik.aiqiu.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.NetWorkUtil;
import com.common.utils.ScreenUtil;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseFragment;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.im.adapter.ChatMessageAdapter;
import com.quavovik.aiqiu.im.bean.ChatMessageListResponse;
import com.quavovik.aiqiu.im.mvp.ChatMessageContract;
import com.quavovik.aiqiu.im.mvp.ChatMessagePresenter;
import com.quavovik.aiqiu.weight.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment implements ChatMessageContract.IChatMessageView {

    /**
     * Filled by ChatFragment_ViewBinding in onCreateView and set back to null on unbind in
     * onDestroyView. The null checks in callbacks below guard against a destroyed view.
     */
    TextView titleContent;
    TextView tv_loading_error;
    ImageView titleRight;
    ImageView emptyGif;
    SmartRefreshLayout smartRefresh;
    RecyclerView rv_chat_list;
    RelativeLayout network;
    RelativeLayout loading;

    private ChatMessagePresenter presenter;
    private ChatMessageAdapter adapter;
    /**
     * Empty after initView, replaced by each successful response's list, and null after onDestroy.
     * Reload paths skip when it is null.
     */
    private List<ChatMessageListResponse.ChatMessage> chatMessageData;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_tab, container, false);
        // Binding must come before initView, which dereferences every bound view.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.setTransparent(getActivity());
        StatusBarUtils.setTextDark(getActivity(), false);
        initView();
        return view;
    }

    private void initView() {
        titleContent.setText("消息");
        //创建P层对象
        presenter = new ChatMessagePresenter(this);
        //创建列表数据集合
        chatMessageData = new ArrayList<>();
        //创建适配器
        adapter = new ChatMessageAdapter();
        //创建默认的线性LayoutManager
        rv_chat_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加分割线
        rv_chat_list.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(getActivity(), 0)));
        //设置适配器
        rv_chat_list.setAdapter(adapter);
        //设置刷新头部
        WaterDropHeader header = new WaterDropHeader(getActivity());
        smartRefresh.setRefreshHeader(header);
        //设置刷新底部
        smartRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        //关闭上拉加载
        smartRefresh.setEnableLoadMore(false);
        //下拉刷新
        smartRefresh.setOnRefreshListener(refreshlayout -> {
            if (chatMessageData != null) {
                // A pull refresh with rows already shown passes true, so only the header spins and
                // the loading panel stays hidden.
                getChatMessageList(chatMessageData.size() > 0);
            }
        });
        //加载失败的图片gif
        RequestOptions options = new RequestOptions();
        // DATA keeps the undecoded resource bytes in Glide's disk cache.
        options.diskCacheStrategy(DiskCacheStrategy.DATA);//缓存原始数据
        Glide.with(getActivity()).load(R.mipmap.ic_rice).apply(options).into(emptyGif);
        //设置菜单点击
        titleRight.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                showChatMessageDialog();
            }
        });
        //点击列表中的条目
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, final int position) {
                // The bounds check guards against a position past the end after the list shrank.
                if (chatMessageData != null && chatMessageData.size() > position) {
                    final int type = chatMessageData.get(position).type;
                }
            }
        });
        //长点击列表中的条目
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int index) {
                // In the long-press dialog the positive button deletes and the negative marks
                // read. Both send the row's uid and the pressed index to the presenter.
                AlertDialogUtils.showChatChooseDialog(getActivity(), new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() { // the dialog's tv_chat_delete
                        if (chatMessageData != null) {
                            // The index is the position at press time, looked up in whatever list
                            // chatMessageData holds when the button is tapped.
                            presenter.setChatMessageSingleDelete(chatMessageData.get(index).uid, index);
                        }
                    }

                    @Override
                    public void onNegativeButtonClick() { // the dialog's tv_chat_read
                        if (chatMessageData != null) {
                            presenter.setChatMessageSingleRead(chatMessageData.get(index).uid, index);
                        }
                    }
                });
                return false;
            }
        });
    }

    /**
     * 获取聊天列表
     */
    private void getChatMessageList(boolean hasData) {
        // A null network view means the fragment's views are unbound, so there is nothing to
        // update.
        if (network == null) {
            return;
        }
        // Offline: show the network panel on white and end any refresh animation, and make no
        // request.
        if (!NetWorkUtil.isNetDeviceAvailable(getActivity())) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            smartRefresh.finishRefresh();
            return;
        }
        network.setVisibility(View.GONE);
        // Example: first resume with 0 items gives hasData false and shows the loading panel; a
        // refresh with 5 items gives true and keeps it hidden.
        if (!hasData) {
            loading.setVisibility(View.VISIBLE);
        }
        presenter.getChatMessageList();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取聊天列表
        if (chatMessageData != null) {
            getChatMessageList(chatMessageData.size() > 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists; the rv_chat_list check skips that
        // case.
        if (isVisibleToUser && rv_chat_list != null) {
            //获取聊天列表
            if (chatMessageData != null) {
                getChatMessageList(chatMessageData.size() > 0);
            }
        }
    }

    /**
     * 右上角菜单
     */
    private void showChatMessageDialog() {
        final BottomDialog dialog = new BottomDialog(getActivity());
        dialog.setOnDialogClickListener(new BottomDialog.OnDialogClickListener() {
            @Override
            public void onFirstClick() {
                //全部标记已读
                presenter.setChatMessageListRead();
            }

            @Override
            public void onSecondClick() {
                //删除所有消息
                presenter.setChatMessageListDelete();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getChatMessageListSuccess(ChatMessageListResponse response) {
        // The response can arrive after onDestroyView nulled the views.
        if (loading == null || smartRefresh == null) {
            return;
        }
        //隐藏加载动画
        loading.setVisibility(View.GONE);
        smartRefresh.finishRefresh();
        chatMessageData = response.data;
        adapter.bindData(true, response.data);
    }

    @Override
    public void getChatMessageListFail(String message) {
        if (smartRefresh == null) {
            return;
        }
        smartRefresh.finishRefresh();
        // Failure ends the refresh and sets the no-data text in the error view.
        tv_loading_error.setText(getActivity().getApplicationContext().getResources().getString(R.string.temporarily_no_data));
    }

    @Override
    public void setChatMessageListRead(BaseResponse response) {
        //获取聊天列表
        if (chatMessageData != null) {
            // Bulk mark-read and bulk delete refresh from the server instead of editing rows
            // locally.
            getChatMessageList(chatMessageData.size() > 0);
        }
    }

    @Override
    public void setChatMessageListReadFail(String message) {

    }

    @Override
    public void setChatMessageListDelete(BaseResponse response) {
        //获取聊天列表
        if (chatMessageData != null) {
            getChatMessageList(chatMessageData.size() > 0);
        }
    }

    @Override
    public void setChatMessageListDeleteFail(String message) {

    }

    @Override
    public void setChatMessageSingleRead(BaseResponse response, int index) {
        //设置单个标记已读
        chatMessageData.get(index).number = 0;
        chatMessageData.get(index).isRead = true;
        adapter.notifyItemChanged(index);
    }

    @Override
    public void setChatMessageSingleReadFail(String message) {

    }

    @Override
    public void setChatMessageSingleDelete(BaseResponse response, int index) {
        //设置单个消息删除
        adapter.notifyItemRemoved(index);
        chatMessageData.remove(index);
    }

    @Override
    public void setChatMessageSingleDeleteFail(String message) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // After unbind the bound fields are null, so later presenter callbacks stop at their
            // null guards.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        adapter = null;
        if (chatMessageData != null) {
            chatMessageData.clear();
            // With the list null, the resume, refresh and visibility paths no longer trigger
            // loads.
            chatMessageData = null;
        }
    }


}
