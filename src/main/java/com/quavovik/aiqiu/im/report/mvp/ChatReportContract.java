/*
 * Pairs the report screen's result callbacks with the presenter operation that submits a report.
 */
package com.quavovik.aiqiu.im.report.mvp;

public interface ChatReportContract {

    interface IChatReportView {
        void setChatReportSuccess(String info);
        void setChatReportFail(String info);
    }

    abstract class IChatReportPresenter {
        public abstract void setChatReport(String reportedId,String reportedName,String reportReason,String reportDesc);
    }

}
