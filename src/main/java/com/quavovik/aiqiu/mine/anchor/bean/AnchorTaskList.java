/*
 * Models a two-level task response: data groups tasks by period, and each PeriodTypeList holds a
 * description, its period type and a list of ChannelTaskList entries with icon, progress and
 * finish count. Each toString delegates to the level below through List.toString, so the top level
 * renders the whole tree.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AnchorTaskList extends BaseResponse {

    public List<PeriodTypeList> data;

    /**
     * A non-static inner class, so each PeriodTypeList belongs to an AnchorTaskList, and each
     * ChannelTaskList in turn belongs to a PeriodTypeList.
     */
    public class PeriodTypeList implements Serializable {
        public String desc;
        public String periodType;
        public List<ChannelTaskList> taskList;

        public class ChannelTaskList implements Serializable {
            public String des;
            public String finishCount;
            public String periodType;
            public String type;
            public String icon;
            public String progress;
            public String processDesc;

            @Override
            public String toString() {
                return "ChannelTaskList{" +
                        "des='" + des + '\'' +
                        ", finishCount='" + finishCount + '\'' +
                        ", periodType='" + periodType + '\'' +
                        ", type='" + type + '\'' +
                        ", icon='" + icon + '\'' +
                        ", progress='" + progress + '\'' +
                        ", processDesc='" + processDesc + '\'' +
                        '}';
            }

        }

        @Override
        public String toString() {
            // taskList prints through each ChannelTaskList.toString; a null list prints as null.
            return "PeriodTypeList{" +
                    "desc='" + desc + '\'' +
                    ", periodType='" + periodType + '\'' +
                    ", taskList=" + taskList +
                    '}';
        }

    }

    @Override
    public String toString() {
        return "AnchorTaskList{" +
                "data=" + data +
                '}';
    }

}
