/*
 * Registers itself with a host activity implementing BackHandledInterface each time it starts, so
 * the most recently started instance becomes the selected fragment.
 */
package com.quavovik.aiqiu.base;

import android.support.v4.app.Fragment;

/**
 * 需要处理返回键的 Fragment：显示时告诉实现了 BackHandledInterface 的 Activity 自己是当前 Fragment
 */
public class BaseHandBackFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
