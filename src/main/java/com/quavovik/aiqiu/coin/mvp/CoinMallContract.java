/*
 * Declares the two sides of the coin-mall screen. The presenter loads the task list and claims a
 * task reward, and it reports each result back through the matching view method.
 */
package com.quavovik.aiqiu.coin.mvp;

import com.quavovik.aiqiu.coin.bean.CoinMallResponse;

import java.util.List;

public interface CoinMallContract {

    interface ICoinMallView {

        void getCoinMallList(List<CoinMallResponse.CoinMall.Everyday> everyday,
                             List<CoinMallResponse.CoinMall.Guide> guide,
                             List<String> drawList, String imgUrl, String msg);

        void setReceive(int code, String msg);
    }

    abstract class ICoinMallPresenter {
        public abstract void getCoinMallList();

        public abstract void setReceive(String taskKey);
    }
}
