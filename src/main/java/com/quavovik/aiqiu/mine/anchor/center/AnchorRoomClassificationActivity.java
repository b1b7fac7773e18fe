/*
 * Lets an anchor pick the live category of their room from a three-column grid. The incoming
 * "content" extra seeds type, the code of the selected category, and ClassAdapter highlights the
 * tab whose code equals it. getTabData fills the grid from the menu list, and tapping a tab stores
 * its code and name and posts the name to the channel update endpoint. Only when that returns code
 * 0 does the screen finish with RESULT_OK and the chosen type and typeName as extras; any other
 * outcome shows a failure toast.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.bean.HomeTabChannel;
import com.quavovik.aiqiu.home.bean.HomeTabResponse;

import java.util.List;

public class AnchorRoomClassificationActivity extends BaseActivity {

  private final static String TAG = AnchorRoomClassificationActivity.class.getSimpleName();

  @BindView(R.id.classes_rc)
  RecyclerView classesRc;

  /**
   * Code of the selected category, compared with each tab's code in ClassAdapter; null or empty
   * means no tab is highlighted.
   */
  private String type = null;
  /**
   * Name sent back along with type; only a tab tap sets it.
   */
  private String typeName = null;
  private List<HomeTabChannel> homeTabChannels;
  private ClassAdapter classAdapter;

  @Override
  public void dealLogicBeforeInitView() {
    Intent intent = getIntent();
    type = intent.getStringExtra("content");
  }

  @Override
  public void setContentLayout() {
    setContainerView(R.layout.activity_anchor_room_classification);
    ButterKnife.bind(this);
  }

  @Override
  public void setTitleBarLayout() {
  }

  @Override
  public void initView() {
    setTitleText("直播分类");
    // right is the inherited title-bar text on the right-hand side; here it only gets its label
    // and this activity as its click listener.
    right.setText(getString(R.string.ok));
    right.setOnClickListener(this);
  }

  @Override
  public void onClickEvent(View view) {

  }

  @Override
  public void dealLogicAfterInitView() {
    classAdapter = new ClassAdapter();
    classesRc.setLayoutManager(new GridLayoutManager(this, 3));
    classesRc.setAdapter(classAdapter);
    // Taps before the menu list has loaded are ignored. After that, type and typeName are set
    // before the request, so the result extras carry the tapped category.
    classAdapter.setOnItemClickListener((adapter, holder, view, position) -> {
      if (homeTabChannels != null) {
        type = homeTabChannels.get(position).code;
        typeName = homeTabChannels.get(position).name;
        updateChannel(homeTabChannels.get(position));
      }
    });
    getTabData();
  }

  @Override
  protected void onDestroy() {
    // Nulling classAdapter makes getTabData skip binding when a menu response arrives after
    // destroy.
    super.onDestroy();
    type = null;
    typeName = null;
    classAdapter = null;
    if (homeTabChannels != null) {
      homeTabChannels.clear();
      homeTabChannels = null;
    }
  }

  private void updateChannel(HomeTabChannel homeTabChannel) {
    // Only the category name is posted; the code reaches the caller through the result extras.
    ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/updateChannel"))
        .addParam("typeName", homeTabChannel.name)
        .build()
        .postAsync(new ICallback<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse response) {
            printLog("updateChannel() onSuccess()");
            if (response != null && response.code == 0) {
              Bundle bundle = new Bundle();
              bundle.putString("type", type);
              bundle.putString("typeName", typeName);
              setResult(RESULT_OK, new Intent().putExtras(bundle));
              // finish is posted with runOnUiThread so it runs on the UI thread, whichever thread
              // delivers the callback.
              runOnUiThread(() -> finish());
            } else {
              popupFailureToast();
            }
          }

          @Override
          public void onFail(int errorCode, String errorMsg) {
            printLog("updateChannel() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            popupFailureToast();
          }
        });
  }

  private void getTabData() {
    ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/menu/list")).build().getAsync(new ICallback<HomeTabResponse>() {
      @Override
      public void onSuccess(HomeTabResponse response) {
        printLog("getTabData() onSuccess()");
        // A null data list or a destroyed screen leaves the grid empty.
        if (response.data != null && classAdapter != null) {
          homeTabChannels = response.data;
          classAdapter.bindData(true, homeTabChannels);
        }
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        printLog("getTabData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
      }
    });
  }

  private void popupFailureToast() {
    showToast("直播分类上传失败");
  }

  private class ClassAdapter extends BaseRecyclerAdapter<HomeTabChannel> {

    @Override
    public int bindView(int viewtype) {
      return R.layout.item_class_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, HomeTabChannel data, int position) {
      TextView classText = holder.obtainView(R.id.tab_tv);
      classText.setText(data.name);
      // TextUtils.isEmpty guards against a missing "content" extra, which leaves every tab
      // unselected.
      if (!TextUtils.isEmpty(type) && type.equals(data.code)) {
        classText.setBackgroundResource(R.drawable.bg_type_item_select);
        classText.setTextColor(getResources().getColor(R.color.white));
      } else {
        classText.setBackgroundResource(R.drawable.bg_type_item_unselect);
        classText.setTextColor(getResources().getColor(R.color.text_333));
      }
    }
  }

  private void printLog(String message) {
  }
}
