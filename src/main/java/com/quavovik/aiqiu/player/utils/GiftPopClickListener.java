/*
 * Captures a gift manager, a text view, an activity, two recycler views and a linear layout at
 * construction. On each click it forwards all six, plus the clicked view, to
 * GiftManager.onGiftPopClick, which decides what the click does.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class GiftPopClickListener implements View.OnClickListener {
    public GiftPopClickListener(GiftManager giftManager, TextView textView, Activity activity, RecyclerView firstList, RecyclerView sencondList, LinearLayout count) {
        this.giftManager = giftManager;
        this.textView = textView;
        this.Activity = activity;
        this.firstList = firstList;
        this.sencondList = sencondList;
        this.count = count;
    }

    public final void onClick(View view) {
        // The clicked view is passed last, after the captured references; those references stay
        // fixed for the life of this listener.
        giftManager.onGiftPopClick(textView, Activity, firstList, sencondList, count, view);
    }

    private final GiftManager giftManager;
    private final TextView textView;
    private final Activity Activity;
    private final RecyclerView firstList;
    private final RecyclerView sencondList;
    private final LinearLayout count;
}
