/*
 * Models a response whose data is a list of tasks, each with goal, progress, finish, period type
 * and type as strings. The nested toString methods chain through List.toString, so printing the
 * response prints every task.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AnchorTaskInfo extends BaseResponse {

    public List<TaskInfo> data;

    /**
     * TaskInfo is a non-static inner class, so each instance is tied to an enclosing
     * AnchorTaskInfo.
     */
    public class TaskInfo implements Serializable {
        public String finish;
        public String goal;
        public String id;
        public String periodType;
        public String progress;
        public String processDesc;
        public String type;

        @Override
        public String toString() {
            return "TaskInfo{" +
                    "finish='" + finish + '\'' +
                    ", goal='" + goal + '\'' +
                    ", id='" + id + '\'' +
                    ", periodType='" + periodType + '\'' +
                    ", progress='" + progress + '\'' +
                    ", processDesc='" + processDesc + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

    }

    @Override
    public String toString() {

        // List.toString calls TaskInfo.toString for each element, and a null list prints as null.
        return "AnchorTaskInfo{" +
                "data=" + data +
                '}';
    }


}
