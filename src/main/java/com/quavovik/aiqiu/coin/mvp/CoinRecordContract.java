/*
 * Pairs the coin-record view, which receives one page of records or null plus a message, with the
 * presenter that loads a page by number.
 */
package com.quavovik.aiqiu.coin.mvp;

import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;

import java.util.List;

public interface CoinRecordContract {
    interface ICoinRecordView {
        void getCoinRecordList(List<CoinRecordResponse.CoinRecordData.CoinRecord> coinRecords, String msg);
    }

    abstract class ICoinRecordPresenter {
        public abstract void getCoinRecordList(int page);
    }
}
