// Stand-in for XBanner's com.stx.xhb.xbanner.entity.SimpleBannerInfo: one banner item, its image given by getXBannerUrl().
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
