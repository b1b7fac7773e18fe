/*
 * Shows a bottom dialog with an on-screen number pad for choosing how many gifts to send. A
 * logged-out user gets a login prompt instead. Each digit key carries its digit as a tag and
 * appends it to `gift_number`, capped at five digits, while `currentSelectedNum` tracks the text.
 * Confirm passes a count above zero to the caller's callback. The view fields hold the most
 * recently shown dialog's views, which the shared key listener reads.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.ToastUtil;

public class GiftNumberManager {

    private static GiftNumberManager mInstance;

    public static GiftNumberManager getInstance() {
        if (mInstance == null)
            mInstance = new GiftNumberManager();
        return mInstance;

    }

    private CircleImageView gift_number_head;
    private TextView gift_number, gift_number_determine, p_num_1, p_num_2, p_num_3,p_num_4,p_num_5,p_num_6,
            p_num_7,p_num_8,p_num_9,p_num_0,p_num_cancel,p_num_delete;
    /**
     * Kept in step with the `gift_number` text on every key, delete and dialog open; confirm reads
     * this rather than the text.
     */
    private int currentSelectedNum = 1;

    public void GiftNumberShow(Context mActivity, String headUrl, GiftNumberCallBack giftNumberCallBack) {
        // Shows the prompt on the current top activity and returns, so no number dialog opens;
        // only the positive button acts, by starting `LoginActivity`.
        if (!AccountManager.getInstance().isLogin()) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), mActivity.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });

            return;
        }
        View view = View.inflate(mActivity, R.layout.gift_number_et_layout, null);
        Dialog mDialog = new Dialog(mActivity, R.style.BottomDialogStyle);
        mDialog.setContentView(view);
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // Makes the bottom-anchored dialog as wide as the default display.
        attributes.width = mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        attributes.windowAnimations = R.style.dialog_animation;
        mDialog.getWindow().setAttributes(attributes);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        gift_number_head = view.findViewById(R.id.gift_number_head);
        gift_number = view.findViewById(R.id.gift_number);
        // The starting count comes from whatever text the layout gives `gift_number`.
        currentSelectedNum = StringConvertUtil.parseStringToInteger(gift_number.getText().toString().trim());
        gift_number_determine = view.findViewById(R.id.gift_number_determine);

        p_num_1 = view.findViewById(R.id.p_num_1);
        p_num_2 = view.findViewById(R.id.p_num_2);
        p_num_3 = view.findViewById(R.id.p_num_3);
        p_num_4 = view.findViewById(R.id.p_num_4);
        p_num_5 = view.findViewById(R.id.p_num_5);
        p_num_6 = view.findViewById(R.id.p_num_6);
        p_num_7 = view.findViewById(R.id.p_num_7);
        p_num_8 = view.findViewById(R.id.p_num_8);
        p_num_9 = view.findViewById(R.id.p_num_9);
        p_num_0 = view.findViewById(R.id.p_num_0);

        p_num_cancel = view.findViewById(R.id.p_num_cancel);
        p_num_delete = view.findViewById(R.id.p_num_delete);

        setImgHead(headUrl);
        // A new listener is created for each dialog, but it acts through the `gift_number` field,
        // so it always edits the latest dialog.
        keyBoardClickListener=new P_KeyBoardClickListener();

        p_num_1.setTag("1");
        p_num_1.setOnClickListener(keyBoardClickListener);
        p_num_2.setTag("2");
        p_num_2.setOnClickListener(keyBoardClickListener);
        p_num_3.setTag("3");
        p_num_3.setOnClickListener(keyBoardClickListener);
        p_num_4.setTag("4");
        p_num_4.setOnClickListener(keyBoardClickListener);
        p_num_5.setTag("5");
        p_num_5.setOnClickListener(keyBoardClickListener);
        p_num_6.setTag("6");
        p_num_6.setOnClickListener(keyBoardClickListener);
        p_num_7.setTag("7");
        p_num_7.setOnClickListener(keyBoardClickListener);
        p_num_8.setTag("8");
        p_num_8.setOnClickListener(keyBoardClickListener);
        p_num_9.setTag("9");
        p_num_9.setOnClickListener(keyBoardClickListener);
        p_num_0.setTag("0");
        p_num_0.setOnClickListener(keyBoardClickListener);

        //关闭面板
        p_num_cancel.setOnClickListener(view1 -> mDialog.dismiss());
        //删除字符
        p_num_delete.setOnClickListener(view1 -> {
            // Removes the last digit: for example, "120" becomes "12" and the count becomes 12. A
            // single digit or empty text clears the field, shows the hint and sets the count to 0,
            // which confirm refuses.
            String num=gift_number.getText().toString();

            if(num.length()>1) {
                StringBuilder sb = new StringBuilder(num.subSequence(0, num.length() - 1));
                gift_number.setText(sb.toString());
                currentSelectedNum=Integer.valueOf(gift_number.getText().toString());
            }else {
                gift_number.setText("");
                gift_number.setHint("请输入礼物数量");
                currentSelectedNum=0;
            }
        });
        //确定面板
        gift_number_determine.setOnClickListener(view1 -> {
            // A count of zero or less shows a toast and leaves the dialog open.
            if (currentSelectedNum<=0){
                showToast("请输入礼物个数");
                return;
            }
            if(null!=mDialog&&mDialog.isShowing())
                mDialog.dismiss();
            if (null!=giftNumberCallBack)
                giftNumberCallBack.GiftNumber(currentSelectedNum);
        });

    }
    private P_KeyBoardClickListener keyBoardClickListener;

    private void setImgHead(String headUrl) {

        ImageLoader.loadNetImage(SoftApplication.mContext, headUrl, gift_number_head);

    }




     /**
      * Once the text already has five characters, the pressed digit is dropped and the value is
      * clamped to 99999. Otherwise, the digit is appended: for example, "12" plus "3" gives "123".
      */
     class P_KeyBoardClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            String tag= (String) view.getTag();
            if(gift_number.getText().toString().length()>=5){
                showToast("送礼数量最多为99999哦...");
                gift_number.setText("99999");
                currentSelectedNum=99999;
            }else {
                String number=gift_number.getText().toString().trim();
                gift_number.setText(number+tag);
                currentSelectedNum=StringConvertUtil.parseStringToInteger(gift_number.getText().toString().trim());
            }
        }
    }

    /**
     * The toast is skipped when the top activity is finishing.
     */
    private void showToast(String msg) {
        if (!ActivityUtils.getTopActivity().isFinishing()) {
            ToastUtil.show(ActivityUtils.getTopActivity(), msg, Toast.LENGTH_LONG);
        }
    }


    /**
     * Receives the confirmed count, which is always greater than zero.
     */
    public interface GiftNumberCallBack{

        void GiftNumber(int number);

    }

}
