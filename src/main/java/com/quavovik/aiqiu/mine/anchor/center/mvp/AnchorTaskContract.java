/*
 * Declares the view callbacks and presenter operations for loading the anchor task list and the
 * task info, with one view callback for each request.
 */
package com.quavovik.aiqiu.mine.anchor.center.mvp;

import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskInfo;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;

/**
 * Description: 主播任务
 */
public interface AnchorTaskContract {

    interface IAnchorTaskView {
        /**
         * Receives the parsed list, or null on any failure, together with a message for the user.
         */
        void getAnchorTaskList(AnchorTaskList anchorTaskList, String message);

        void getAnchorTaskInfo(AnchorTaskInfo anchorTaskInfo, String message);
    }

    abstract class IAnchorTaskPresenter {
        public abstract void getAnchorTaskList();

        public abstract void getAnchorTaskInfo();
    }
}
