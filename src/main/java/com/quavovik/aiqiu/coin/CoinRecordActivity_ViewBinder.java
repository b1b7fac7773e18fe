/*
 * Gives ButterKnife a factory that wraps a CoinRecordActivity in a new
 * CoinRecordActivity_ViewBinding.
 */
package com.quavovik.aiqiu.coin;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CoinRecordActivity_ViewBinder implements ViewBinder<CoinRecordActivity> {
  @Override public Unbinder bind(Finder finder, CoinRecordActivity target, Object source) {
    return new CoinRecordActivity_ViewBinding<>(target, finder, source);
  }
}
