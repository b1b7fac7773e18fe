/*
 * Fragment base that gives subclasses one loading dialog, shown on the current top activity and
 * replaced on each show call.
 */
package com.quavovik.aiqiu.base;

import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavovik.aiqiu.weight.CustomProgressDialog;

/**
 * Fragment Fragment基类
 */
public class BaseFragment extends Fragment {

    private CustomProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.StopAnimation();
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The dialog is built on the top activity from ActivityUtils rather than this fragment's
        // host, so it appears on whichever screen is in front.
        progressDialog = new CustomProgressDialog(ActivityUtils.getTopActivity(), "加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        // Only a showing dialog is stopped and dismissed; the field keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.StopAnimation();
            progressDialog.dismiss();
        }
    }
}
