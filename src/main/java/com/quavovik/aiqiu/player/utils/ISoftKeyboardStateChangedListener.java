package com.quavovik.aiqiu.player.utils;

/**
 * Callback fired when the soft keyboard opens or closes, with its height.
 */
public interface ISoftKeyboardStateChangedListener {
    /**
     * 虚拟键盘状态开启,关闭
     *
     * @param isKeyboardShow 键盘是否开启
     * @param keyboardSize   键盘尺寸(高度)
     */
    void OnSoftKeyboardStateChangedListener(boolean isKeyboardShow, int keyboardSize);
}
