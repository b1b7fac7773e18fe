/*
 * Models a paged live-record response: data holds a total duration and a Records page with counts,
 * page size, current page and LiveRecordChannel entries. Every paging number is a string and must
 * be parsed before any arithmetic. The nested toString methods chain down, so printing the
 * response prints the whole page.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LiveRecordResponse extends BaseResponse {
    public LiveData data;

    public class LiveData implements Serializable {

        public String totalDuration;

        /**
         * Records is declared inside the inner class LiveData, so each page object is tied to an
         * enclosing LiveData instance.
         */
        public class Records implements Serializable {
            public String totalCount;
            public String pageSize;
            public String totalPage;
            public String currPage;
            public List<LiveRecordChannel> list;

            @Override
            public String toString() {
                return "Records{" +
                        "totalCount='" + totalCount + '\'' +
                        ", pageSize='" + pageSize + '\'' +
                        ", totalPage='" + totalPage + '\'' +
                        ", currPage='" + currPage + '\'' +
                        ", list=" + list +
                        '}';
            }

        }

        /**
         * This field has no initializer and stays null unless filled; toString then prints
         * records=null.
         */
        public Records records;

        @Override
        public String toString() {
            return "LiveData{" +
                    "totalDuration='" + totalDuration + '\'' +
                    ", records=" + records +
                    '}';
        }

    }

    @Override
    public String toString() {
        return "LiveRecordResponse{" +
                "data=" + data +
                '}';
    }

}
