/*
 * Shows a list of purchase options from BuyGiftResponse, one row each, and highlights the row at
 * selectIndex. When the selected row is a custom-amount option, its fixed-amount view is swapped
 * for an input field and the keyboard opens. Text typed there becomes the fee of the last list
 * item. Row taps go out through OnItemClick with the adapter position, and the caller has to
 * update selectIndex and trigger a rebind, because setSelectIndex does not notify.
 */
package com.quavovik.aiqiu.pay.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.utils.KeyboardUtils;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.util.List;

public class BuyPayAdapter extends RecyclerView.Adapter<BuyPayAdapter.BuyPayHolder> {
    private Context mContext;
    private OnItemClick onItemClick;
    private List<BuyGiftResponse.BuyGift> data;

    /**
     * Position of the highlighted row; it starts at 0, so the first option is selected until
     * setSelectIndex is called.
     */
    private int selectIndex = 0;

    /**
     * Replaces the list reference and redraws every row; passing null makes getItemCount return 0.
     */
    public void setData(List<BuyGiftResponse.BuyGift> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Only stores the index, so rows keep their old look until something like notifyDataSetChanged
     * rebinds them.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public BuyPayAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public BuyPayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_pay_layout, parent, false);
        return new BuyPayHolder(view);
    }

    @Override
    public void onBindViewHolder(final BuyPayHolder buyPayHolder, int position) {
        // A null entry returns early, leaving the recycled row with whatever it was last bound to.
        if (data == null || data.get(position) == null) {
            return;
        }

        Context context = buyPayHolder.itemView.getContext();
        BuyGiftResponse.BuyGift item = data.get(position);

        // An option counts as custom-amount when its title is "其它" or "其它金额" or its showCount
        // parses to zero or less. Only the selected custom row shows the input field; every other
        // row shows the fixed amount and has its field reset to "0".
        if (selectIndex == position) {
            if (TextUtils.equals(item.title, "其它") || TextUtils.equals(item.title, "其它金额") || StringConvertUtil.parseStringToFloat(item.showCount) <= 0) {
                // Focus is requested and the field made visible before the soft keyboard is shown
                // on it, so typing goes straight into the amount.
                buyPayHolder.et_pay_amount.requestFocus();
                buyPayHolder.et_pay_amount.setVisibility(View.VISIBLE);
                buyPayHolder.ll_pay_amount.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(context, buyPayHolder.et_pay_amount);
            } else {
                buyPayHolder.et_pay_amount.setText("0");
                buyPayHolder.et_pay_amount.setVisibility(View.GONE);
                buyPayHolder.ll_pay_amount.setVisibility(View.VISIBLE);
            }

            buyPayHolder.tv_user_virtual_currency.setTextColor(ContextCompat.getColor(context, R.color.text_CD6047));
            buyPayHolder.rl_ali_pay.setBackgroundResource(R.drawable.bg_f9efe9_stroke_5_selector);
        } else {
            buyPayHolder.tv_user_virtual_currency.setTextColor(ContextCompat.getColor(context, R.color.text_080808));
            buyPayHolder.rl_ali_pay.setBackgroundResource(R.drawable.bg_f6f6f6_5_selector);
            buyPayHolder.et_pay_amount.setText("0");
            buyPayHolder.et_pay_amount.setVisibility(View.GONE);
            buyPayHolder.ll_pay_amount.setVisibility(View.VISIBLE);
        }

        // The subtitle label appears only when subTitle has text; otherwise it is removed from the
        // layout.
        if (!TextUtils.isEmpty(item.subTitle)) {
            buyPayHolder.pay_label.setText(item.subTitle);
            buyPayHolder.pay_label.setVisibility(View.VISIBLE);
        } else {
            buyPayHolder.pay_label.setVisibility(View.GONE);
        }

        buyPayHolder.tv_user_virtual_currency.setText(item.showCount);
        buyPayHolder.tv_user_money.setText(item.title);

        buyPayHolder.et_pay_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text skips parsing; in that case a custom-amount last
                // item gets fee "0".
                if (s != null && !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(s.toString().trim())) {
                    String amount = s.toString().trim();
                    // One leading zero is removed and written back, so "05" becomes "5"; writing
                    // it back fires this callback again with the new text.
                    if (amount.startsWith("0")) {
                        amount = amount.substring(1, amount.length());
                        buyPayHolder.et_pay_amount.setText(amount);
                    }
                    // The fee is always written to the last item in the list, not to the bound
                    // row, and only when that last item is a custom-amount option. The amount is
                    // scaled by 100 and truncated to an int, so text parsing to 12.5 gives fee
                    // "1250".
                    if (TextUtils.equals(data.get(data.size() - 1).title, "其它") || TextUtils.equals(data.get(data.size() - 1).title, "其它金额") || StringConvertUtil.parseStringToFloat(data.get(data.size() - 1).showCount) <= 0) {
                        data.get(data.size() - 1).fee = String.valueOf((int) (StringConvertUtil.parseStringToFloat(amount) * 100));
                    }
                } else if (TextUtils.equals(data.get(data.size() - 1).title, "其它") || TextUtils.equals(data.get(data.size() - 1).title, "其它金额") || StringConvertUtil.parseStringToFloat(data.get(data.size() - 1).showCount) <= 0) {
                    data.get(data.size() - 1).fee = "0";
                }
            }
        });

        buyPayHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read at click time, so the reported index follows any shifts
                    // since binding.
                    onItemClick.onItemClick(buyPayHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class BuyPayHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_ali_pay;
        EditText et_pay_amount;
        LinearLayout ll_pay_amount;
        TextView tv_user_virtual_currency, tv_user_money, pay_label;

        public BuyPayHolder(View itemView) {
            super(itemView);
            rl_ali_pay = itemView.findViewById(R.id.rl_ali_pay);
            et_pay_amount = itemView.findViewById(R.id.et_pay_amount);
            ll_pay_amount = itemView.findViewById(R.id.ll_pay_amount);
            tv_user_virtual_currency = itemView.findViewById(R.id.tv_user_virtual_currency);
            tv_user_money = itemView.findViewById(R.id.tv_user_money);
            pay_label = itemView.findViewById(R.id.pay_label);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
