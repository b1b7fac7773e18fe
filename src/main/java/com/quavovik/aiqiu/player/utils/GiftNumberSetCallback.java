/*
 * Callback that writes the confirmed gift count into the manager's `gift_number` text view.
 */
package com.quavovik.aiqiu.player.utils;

class GiftNumberSetCallback implements GiftNumberManager.GiftNumberCallBack {
    final GiftManager manager;

    GiftNumberSetCallback(GiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void GiftNumber(int number) {
        this.manager.gift_number.setText(String.valueOf(number));
    }
}
