/*
 * Nickname editing screen. initView fills the field with the stored nickname, and clicking the
 * titleRight view saves it through EditorialMaterialsActivity.updateUser. Only after the server
 * accepts the change is the name stored in AccountManager and the screen closed.
 */
package com.quavovik.aiqiu.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;

/**
 * 修改昵称
 */
public class EditorialDetailsActivity extends BaseActivity {
    EditText etUname;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_editorial_details);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("修改昵称");
        setRightText("保存");
    }

    @Override
    public void initView() {
        etUname = findViewById(R.id.et_uname);
        String uname = AccountManager.getInstance().getUname();
        // With no stored nickname, the field is left empty.
        if (uname != null) {
            etUname.setText(uname);
            // Puts the cursor after the existing text, so typing continues the name.
            etUname.setSelection(etUname.getText().length());
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.titleRight) {
            // Trimming means a name of only spaces counts as empty and is rejected with a toast,
            // without sending any request.
            final String uname = etUname.getText().toString().trim();
            if (TextUtils.isEmpty(uname)) {
                showToast("请输入昵称");
                return;
            }
            // On failure updateUser only shows a message, so the screen stays open with the typed
            // text.
            EditorialMaterialsActivity.updateUser(this, "uname", uname, () -> {
                AccountManager.getInstance().setUname(uname);
                finish();
            });
        }
    }
}
