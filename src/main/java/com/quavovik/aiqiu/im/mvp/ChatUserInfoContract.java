/*
 * Contract for a blacklist request on a reported user; on success the view receives a boolean and
 * a message, otherwise a failure text.
 */
package com.quavovik.aiqiu.im.mvp;

public interface ChatUserInfoContract {

    interface IChatUserInfoView {

        void setChatBlacklistSuccess(boolean isAdd, String msg);

        void setChatBlacklistFail(String msg);

    }

    abstract class IChatUserInfoPresenter {

        public abstract void setChatBlacklist(String reportedId, String reportedName);

    }


}
