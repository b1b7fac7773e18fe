/*
 * Answers ButterKnife's bind call for a BuyPayActivity by creating a BuyPayActivity_ViewBinding,
 * which fills the activity's view fields when it is constructed.
 */
package com.quavovik.aiqiu.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyPayActivity_ViewBinder implements ViewBinder<BuyPayActivity> {
  @Override
  public Unbinder bind(Finder finder, BuyPayActivity target, Object source) {
    return new BuyPayActivity_ViewBinding<>(target, finder, source);
  }
}
