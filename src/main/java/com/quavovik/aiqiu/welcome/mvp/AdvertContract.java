/*
 * Couples the welcome screen and the advert presenter: the presenter fetches and the view
 * receives.
 */
package com.quavovik.aiqiu.welcome.mvp;

import com.quavovik.aiqiu.welcome.bean.AdvertResponse;

public interface AdvertContract {
    interface IAdvertView {
        void getAdvertInfo(AdvertResponse advertResponse);
    }

    public abstract class IAdvertPresenter {
        //请求广告
        public abstract void getAdvert();
    }
}
