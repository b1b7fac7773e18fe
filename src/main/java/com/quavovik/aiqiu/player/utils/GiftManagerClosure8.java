package com.quavovik.aiqiu.player.utils;

class GiftManagerClosure8 implements GiftNumberManager.GiftNumberCallBack {
    final GiftManager manager;

    GiftManagerClosure8(GiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void GiftNumber(int number) {
        this.manager.gift_number.setText(String.valueOf(number));
    }
}
