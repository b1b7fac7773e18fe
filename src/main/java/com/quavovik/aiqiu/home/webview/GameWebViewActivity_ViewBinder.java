/*
 * Gives ButterKnife the binder for GameWebViewActivity: each bind call builds a
 * GameWebViewActivity_ViewBinding, which looks up the activity's views and assigns them.
 */
package com.quavovik.aiqiu.home.webview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameWebViewActivity_ViewBinder implements ViewBinder<GameWebViewActivity> {
    @Override
    public Unbinder bind(Finder finder, GameWebViewActivity target, Object source) {
        return new GameWebViewActivity_ViewBinding<>(target, finder, source);
    }
}
