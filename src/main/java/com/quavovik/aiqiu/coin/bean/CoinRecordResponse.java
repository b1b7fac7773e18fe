/*
 * Holds one page of coin change records together with paging counts, all kept as strings.
 */
package com.quavovik.aiqiu.coin.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CoinRecordResponse extends BaseResponse{

    /**
     * The page wrapper; its list feeds CoinRecordAdapter one record per row.
     */
    public CoinRecordData data;


    public class CoinRecordData implements Serializable{

        public String currPage;

        public String pageSize;

        public String totalPage;

        public String totalCount;

        public List<CoinRecord> list;

        public class CoinRecord implements Serializable{

            public String uid;

            public String action;

            public String createTime;

            /**
             * CoinRecordAdapter shows a plus sign only for the exact value INC and a minus for
             * anything else.
             */
            public String changeType;

            /**
             * Kept as a string and shown unchanged after the sign.
             */
            public String value;

            @Override
            public String toString() {
                return "CoinRecord{" +
                        "uid='" + uid + '\'' +
                        ", action='" + action + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", changeType='" + changeType + '\'' +
                        ", value='" + value + '\'' +
                        '}';
            }
        }
    }

    /**
     * data is printed with the default Object representation, since CoinRecordData has no toString
     * of its own, so the records are not listed here.
     */
    @Override
    public String toString() {
        return "CoinRecordResponse{" +
                "data=" + data +
                '}';
    }
}
