/*
 * Fills each @BindView field of a BuyPayActivity from the source through the Finder and clears
 * them again on unbind. findRequiredViewAsType is called with the view id, a field description and
 * the expected class, and it fails if the view is missing or of the wrong type. The constructor
 * does all lookups at once, so every id must exist in the bound layout. unbind works only once: a
 * second call finds target null and throws IllegalStateException.
 */
package com.quavovik.aiqiu.pay;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

public class BuyPayActivity_ViewBinding<T extends BuyPayActivity> implements Unbinder {
  protected T target;

  /**
   * Each id and view class here must match the layout and the field declaration in BuyPayActivity;
   * for example, gv_pay_amount goes to recyclerView as a RecyclerView.
   */
  public BuyPayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.payFresh = finder.findRequiredViewAsType(source, R.id.pay_fresh, "field 'payFresh'", SmartRefreshLayout.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.tv_pay_user_name, "field 'userName'", TextView.class);
    target.userId = finder.findRequiredViewAsType(source, R.id.tv_pay_user_id, "field 'userId'", TextView.class);
    target.userBalance = finder.findRequiredViewAsType(source, R.id.tv_pay_user_balance, "field 'userBalance'", TextView.class);
    target.tv_buy_pay = finder.findRequiredViewAsType(source, R.id.tv_buy_pay, "field 'tv_buy_pay'", TextView.class);
    target.tv_pay_agreement = finder.findRequiredViewAsType(source, R.id.tv_pay_agreement, "field 'tv_pay_agreement'", TextView.class);
    target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.gv_pay_amount, "field 'recyclerView'", RecyclerView.class);
    target.rl_wechat_pay = finder.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'rl_wechat_pay'", RelativeLayout.class);
    target.rl_ali_pay = finder.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rl_ali_pay'", RelativeLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.img_wechat_pay_select = finder.findRequiredViewAsType(source, R.id.img_wechat_pay_select, "field 'img_wechat_pay_select'", ImageView.class);
    target.img_ali_pay_select = finder.findRequiredViewAsType(source, R.id.img_ali_pay_select, "field 'img_ali_pay_select'", ImageView.class);
    target.empty_gif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'empty_gif'", ImageView.class);
    target.ck_pay = finder.findRequiredViewAsType(source, R.id.ck_pay, "field 'ck_pay'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payFresh = null;
    target.userName = null;
    target.userId = null;
    target.userBalance = null;
    target.tv_buy_pay = null;
    target.tv_pay_agreement = null;
    target.tv_loading_error = null;
    target.recyclerView = null;
    target.rl_wechat_pay = null;
    target.rl_ali_pay = null;
    target.network = null;
    target.loading = null;
    target.img_wechat_pay_select = null;
    target.img_ali_pay_select = null;
    target.empty_gif = null;
    target.ck_pay = null;

    this.target = null;
  }
}
