/*
 * Share options, each carrying the string key that ShareManager and UMShareUtils compare when
 * mapping an option to a platform and back.
 */
package com.quavovik.aiqiu.share;

public enum ShareDefinition {
    OPT_WECHATMOMENTS("WechatMoments"),
    OPT_WECHAT("Wechat"),
    OPT_QQ("QQ"),
    OPT_QZONE("QZone"),
    OPT_SINAWEIBO("SinaWeibo"),
    OPT_MESSAGE("Message"),
    OPT_COPYSHARE("copyShare"),
    OPT_SAVEIMGE("saveImage");

    private String opt;
    ShareDefinition(String opt) {
        this.opt = opt;
    }

    public String getOpt() {
        return opt;
    }
}
