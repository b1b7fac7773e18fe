/*
 * Collects the server address pieces and the endpoint strings used for network calls. Most
 * constants are relative paths starting with a slash, and getUrl joins BASE_OFFICIAL_URL,
 * BASE_OFFICIAL_API and such a path by plain string concatenation, reading the two base fields at
 * call time. A few constants are full web addresses instead and are complete on their own. The
 * class holds no instance state: every field and the one method are static.
 */
package com.quavovik.aiqiu.base;

public class RequestApi {

    /**
     * Host used by getUrl. It is public and not final, so any code may reassign it, and every
     * address built by getUrl after that uses the new host.
     */
    public  static  String BASE_OFFICIAL_URL="https://api.livesports.example";
    /**
     * Prefix placed between host and path. It has a leading slash and no trailing one, and each
     * path starts with a slash, so every join has exactly one slash at each seam.
     */
    public  static  String BASE_OFFICIAL_API="/sg-api";
    /**
     * Holds the same value as BASE_OFFICIAL_URL, but getUrl reads only BASE_OFFICIAL_URL, so
     * changing this field has no effect on addresses from getUrl.
     */
    public  static  String BASE_URL="https://api.livesports.example";
    /**
     * Joins host, prefix and url with no checks: getUrl(ENTER_ROOM) gives the host, then /sg-api,
     * then /v1/live/room/enter. A null url is appended as the text null, and a full address passed
     * in gets a second host put in front of it.
     */
    public   static String getUrl(String url){
        return BASE_OFFICIAL_URL+BASE_OFFICIAL_API+url;
    }

    /**
     * Each constant from here that starts with a slash is a relative path for getUrl, which puts
     * the host and /sg-api in front of it.
     */
    public static final String FORBID_BY_UID = "/v1/chat/forbid/user";
    public static final String FORBID_LIST = "/v1/chat/forbid/list";
    public static final String MANAGER_LIST = "/v1/live/room/managers";
    /**
     * Same path string as MANAGER_LIST, so both names yield the same address from getUrl.
     */
    public static final String SET_MANAGER = "/v1/live/room/managers";
    public static final String SEARCH_FANS = "/v1/live/follow/searchfans";
    public static final String SET_WATCH = "/v1/live/room/watch";
    /**
     * Same path string as SEND_GIFT further down.
     */
    public static final String SEND_HEART_GIFT = "/v1/live/gift/sendGift";
    public static final String UPDATE_CHANNEL = "/v1/live/channels/updateChannel";
    public static final String CHANNEL_ONLINE_USER = "/v1/live/room/onlineUsers";
    public static final String UPDATE_FILE = "/v1/app/upload/image";
    public static final String UPDATE_USER = "/v1/user/updateUser";
    public static final String GET_CHANNEL_STREAM = "/v1/live/channels/getLiveStream";
    public static final String GET_CHANNEL_INFO = "/v1/live/channels/info";
    public static final String GET_USER_BAG_ITEMS = "/v1/user/bag/getUserBagItems";
    public static final String SEND_USER_BAG = "/v1/user/bag/useItem";
    public static final String ENTER_ROOM = "/v1/live/room/enter";


    /**
     * Full address rather than a path; passing it to getUrl would put the host and prefix in front
     * of its scheme.
     */
    public static final String BUY_PAY_AGREEMENT = "https://static.paydocs.example/docs/ServiceAgreement.html";

    public static final String PRIVACY_AGREEMENT = "https://doc.livesports.example/archives/yinsixieyi";

    public static final String SERVICE_AGREEMENT = "https://www.livesports.example/docs/UserAgreement.html";


    public static final String GET_MENULIST = "/v1/app/menu/list";
    //获取会员等级
    public static final String LEVEL_INFO_LIST = "/v1/user/level/list";
    //经验任务列表
    public static final String LEVEL_TASK_RECEIVE = "/v1/user/task/getExpTaskList";

    //任务列表
    public static final String BUY_COIN_MALL_TASK= "/v1/user/task/list";
    public static final String BUY_COIN_MALL_TASK_RECEIVE ="/v1/user/task/draw";

    // 金币记录
    public static final String BUY_COIN_RECORD= "/v1/user/coin/list";

    // 会员充值
    public static final String BUY_GIFT_PAY = "/v1/pay/order";

    public static final String BUY_GIFT_LIST = "/v1/pay/moneys/tabs";
    //举报
    public static final String BUY_REPORT = "/v1/live/report";

    /* 关注主播 */
    public static final String CANCEL_ANCHOR = "/v1/live/follow/undo";

    public static final String Add_ANCHOR = "/v1/live/follow/add";
    /*送礼 */
    public static final String SEND_GIFT = "/v1/live/gift/sendGift";
    //礼物列表
    public static final String GIF_LIST = "/v1/live/gift/getGiftList";
    //版本更新
    public static final String VERSION_UPDATE = "/v1/app/download/upgrade";
    // 搜索
    public static final String SEARCH_ANCHOR = "/v1/live/channels/recommend/hot";

    // 房间左上角的信息
    public static final String CHANNEL_ACCOUNT = "/v1/live/channels/account";
    //发送短信验证码
    public static final String LOGIN_SMS = "/v1/login/sms";
    // 登录
    public static final String LOGIN_PWD = "/v1/login/password";
    // 一键登录
    public static final String LOGIN_CODE_ENCRYPT = "/v1/login/code";
    // 房间列表
    public static final String GET_HOME_BANNER = "/v1/app/banners/getTopBannerList";
    public static final String GET_HOME_LIVE_ALL = "/v1/live/channels/live/all";
    public static final String GET_MENU_RANKING = "/v1/live/ranking/getRankingConfig";
    public static final String GET_HOME_RECOMMEND = "/v1/live/channels/hotAnchor";
    // 按分类获取房间
    public static final String TAB_TYPE = "/v1/live/channels/type/";
    //用户信息
    public static final String USER_INFO = "/v1/user/login/info";

    //自动登录
    public static final String USER_AUTO_LOGIN = "/v1/login/auto";
    //交易记录
    public static final String LIVE_RECORD = "/v1/live/records";
    //即时赛事
    public static final String HOME_MATCH_TYPE = "/v1/matches/instant";
    //赛事预约
    public static final String HOME_MATCH_FOLLOW = "/v1/matches/follow";
    //已经预约赛事列表
    public static final String HOME_MATCH_FOLLOW_LIST = "/v1/matches/followed";
    //取消预约赛事
    public static final String HOME_MATCH_UNFOLLOW = "/v1/matches/unfollow";

    /**
     * Same path string as HOME_MATCH_FOLLOW_LIST, so both names give one address.
     */
    public static final String HOME_MATCH_MINE = "/v1/matches/followed";

    //绑定手机号发验证码
    public static final String MOBILE_CODE = "/v1/live/channels/apply/bindCode";
    //一键登录 绑定手机号
    public static final String LOGIN_BIND_MOBILE = "/v1/user/bind/mobile";
    //三方登录
    public static final String LOGIN_THIRDPARTY = "/v1/login/wx";
    //绑定三方
    public static final String LOGIN_BIND_THIRDPARTY = "/v1/user/bind/wx";
    //修改密码
    public static final String LOGIN_SET_PWD = "/v1/user/changePassword";
    //忘记密码
    public static final String LOGIN_SET_FORGOT = "/v1/login/getBackPassword";
    //注销
    public static final String LOGOUT = "/v1/user/logoff/apply";
    //退出登录
    public static final String LOGOUT_OUT = "/v1/user/logout/out";
    //帮助与反馈
    public static final String FEEDBACK = "/v1/live/feedback";

    /*记录平台分享*/
    public static final String SHARE_CHANNEL = "/v1/app/share/channel";

    //浮动广告
    public static final String LIVE_ADVERT = "/v1/app/banners/getFloatBannerList";
    //欢迎页面
    public static final String GET_WELCOM_BANNER = "/v1/app/launch/";
    //直播间排行榜配置
    public static final String LIVE_RANK_CONFIG = "/v1/live/ranking/queryChannelRankType";
    //直播间排行榜
    public static final String HOME_RANK = "/v1/live/ranking/query";

    public static final String RANK_CONFIG = "/live/ranking/getRankingConfig";

    //搜索频道
    public static final String SEARCH_ROOM = "/v1/live/channels/search";

    // 播主禁言
    public static final String FORBID_USER = "/v1/user/forbid/user";

    //关注的频道
    public static final String FOLLOW_ANCHORS = "/v1/live/follow/channels";

    //主播申请
    public static final String CHECK_CODE = "/v1/live/channels/apply/bindMobile";
    /**
     * These application steps share the /v1/live/channels/apply/ prefix with MOBILE_CODE and
     * CHECK_CODE.
     */
    public static final String CHECK_SECOND = "/v1/live/channels/apply/checkSecond";
    public static final String CHECK_STATUS = "/v1/live/channels/apply/status";
    public static final String CHECK_THIRD = "/v1/live/channels/apply/checkThird";

    //绑定支付宝
    public static final String OPT_ACCOUNT_ALIPAY_BIND = "/v1/live/channels/account/alipay/bind";
    //主播任务
    public static final String OPT_ANCHOR_TASK_INFO = "/v1/live/task/info";
    public static final String OPT_ANCHOR_TASK_LIST = "/v1/live/task/list";

    //私信
    public static final String OPT_CHAT_BLACKLIST = "/v1/CHAT/report";
    public static final String OPT_CHAT_MESSAGE_LIST = "/v1/CHAT/report";
    public static final String OPT_CHAT_MESSAGE_LIST_DELETE = "/v1/CHAT/report";
    public static final String OPT_CHAT_MESSAGE_LIST_READ = "/v1/CHAT/report";
    public static final String OPT_CHAT_MESSAGE_SINGLE_DELETE = "/v1/CHAT/report";
    public static final String OPT_CHAT_MESSAGE_SINGLE_READ = "/v1/CHAT/report";
    public static final String OPT_CHAT_MSG_LIST = "/v1/live/task/list";
    public static final String OPT_CHAT_MSG_SEND = "/v1/live/task/list";
    public static final String OPT_CHAT_REPORT = "/v1/CHAT/report";

    //网页
    public static final String OPT_COIN_SHOP = "https://m.livesports.example/mi";
    /**
     * Full addresses like the agreement pages, not paths for getUrl.
     */
    public static final String OPT_HOME = "https://www.livesports.example";
    public static final String OPT_INVITATION_FRIENDS = "https://m.livesports.example/invite";

    //红包
    public static final String OPT_CONFIG_RED_PACKET = "/v1/live/redpacket/config";
    public static final String OPT_LIST_RED_PACKET = "/v1/live/redpacket/list";
    public static final String OPT_RED_PACKET_GRAB = "/v1/live/redpacket/grab";
    public static final String OPT_RED_PACKET_RESULT = "/v1/live/redpacket/result";
    public static final String OPT_SEND_RED_PACKET = "/v1/live/redpacket/send";

}
