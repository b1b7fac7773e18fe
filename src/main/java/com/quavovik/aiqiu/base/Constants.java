/*
 * Gathers shared literal values in one place: request and response key names, task keys, user
 * identity codes, share, search and report type strings, report reason ids, storage key names, and
 * a few numeric settings. Every member is a static final constant except userHasAgreePolicy, which
 * is a mutable static flag that any code reading this class sees.
 */
package com.quavovik.aiqiu.base;

public class Constants {

    /** 接口Key */
    public static final String KEY_CHANNEL_ID = "channelId";
    /**
     * Each key's string is the exact name used on the interface. Renaming a constant only touches
     * Java code, but editing its string changes the name that is sent or matched.
     */
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_STEP = "step";
    public static final String KEY_MID = "mid";
    public static final String KEY_PACKET_ID = "packetId";
    public static final String KEY_SEND_FROM_TYPE = "sendFromType";
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_MONEY_ID = "moneyId";
    public static final String KEY_FEE = "fee";
    public static final String KEY_FROM = "from";
    public static final String KEY_CODE = "code";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_NAME = "name";
    public static final String KEY_LINK = "link";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DESC = "desc";
    public static final String KEY_VF = "vf";
    public static final String KEY_ID_NUMBER = "idNumber";
    public static final String KEY_REAL_NAME = "realName";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_P = "p";
    public static final String KEY_TP_CODE = "tpCode";
    public static final String KEY_UID = "uid";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_RANDOM = "random";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_MAC = "mac";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_UNION_ID = "unionId";
    public static final String KEY_SESSION_ID = "sessionId";
    /**
     * Unlike most keys here, this value and the grant_type value are snake_case, and the appid
     * value is all lower case, so they cannot be derived from the constant names.
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_CID = "cid";
    public static final String KEY_PAGE = "page";
    public static final String KEY_STREAM = "stream";
    public static final String KEY_TYPE_CODE = "typeCode";
    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_TIME_TYPE_LIST = "timeTypeList";
    public static final String KEY_SIZE = "size";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_AVATAR_URL = "avatarUrl";
    public static final String KEY_REASON = "reason";
    public static final String KEY_ASSET_TYPE = "assetType";
    public static final String KEY_TYPE_NAME = "typeName";
    public static final String KEY_PAY_SOURCE = "paySource";
    public static final String KEY_UNAME = "uname";
    /**
     * The head image key is spelled "headImgUrl", while the front, back and hand image keys spell
     * out "Image" in their strings.
     */
    public static final String KEY_HEAD_IMAGE_URL = "headImgUrl";
    public static final String KEY_FRONT_IMAGE_URL = "frontImageUrl";
    public static final String KEY_BACK_IMAGE_URL = "backImageUrl";
    public static final String KEY_HAND_IMAGE_URL = "handImageUrl";
    public static final String KEY_SCREEN_SHOT_URL = "screenShotUrl";
    public static final String KEY_UPLOAD_TYPE = "uploadType";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SCREEN_MODE = "screenMode";
    public static final String KEY_TO = "to";
    public static final String KEY_SECRET = "secret";
    public static final String KEY_ACCOUNT = "account";
    /**
     * The string is spelled "alipay" as one word, even though the constant names split it as
     * ALI_PAY.
     */
    public static final String KEY_ALI_PAY_ACCOUNT = "alipayAccount";
    public static final String KEY_ALI_PAY_REAL_NAME = "alipayRealName";
    public static final String KEY_BE_FORBID_UID = "beForbidUid";
    public static final String KEY_FORBID_TYPE = "forbidType";
    public static final String KEY_GRANT_TYPE = "grant_type";
    public static final String KEY_OPERATE_UID = "operateUid";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PAY_CHANNEL = "payChannel";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_PUSH = "push";
    public static final String KEY_RECEIVE_UID = "receiveUid";
    public static final String KEY_TARGET_UID = "targetUid";
    public static final String KEY_TITLE = "title";

    /** 举报接口 Key*/
    public static final String KEY_REPORT_ID = "reportedId";
    public static final String KEY_REPORT_NAME = "reportedName";
    public static final String KEY_REPORT_REASON = "reportReason";
    public static final String KEY_REPORT_TYPE = "reportType";
    public static final String KEY_REPORT_DESC = "reportDesc";


    /** 分享类型 */
    public static final String SHARE_TYPE_VERTICAL = "vertical";
    /**
     * The horizontal share type is the short string "hor", not a full word.
     */
    public static final String SHARE_TYPE_HOR = "hor";

    /** 任务 key */
    public static final String KEY_TASK_KEY = "taskKey";
    /**
     * Task key strings are snake_case and do not always match their constant names. For example,
     * TASK_WATCH holds "watch_30_minutes".
     */
    public static final String TASK_REGISTER = "register";
    public static final String TASK_LOGIN = "login";
    public static final String TASK_WATCH = "watch_30_minutes";
    public static final String TASK_FOLLOW_CHANNEL = "follow_channel";
    public static final String TASK_SEND_DIAMOND_GIFT_EVERYTIME = "send_diamond_gift_everytime";
    public static final String TASK_BIND_MOBILE = "bind_mobile";
    public static final String TASK_BIND_WECHAT = "bind_wechat";
    public static final String TASK_CHANGE_UNAME = "change_uname";
    public static final String TASK_CHANGE_AVATAR = "change_avatar";
    public static final String TASK_MESSAGE = "message";
    public static final String TASK_FIRST_PAY_EVERYDAY = "first_pay_everyday";
    public static final String TASK_FIRST_SEND_DIAMOND_GIFT = "first_send_diamond_gift";
    public static final String TASK_FIRST_PAY = "first_pay";
    public static final String TASK_SHARE = "share";
    public static final String TASK_FIRST_SEND_DIAMOND_GIFT_EVERYDAY = "first_send_diamond_gift_everyday";
    /**
     * This one task key is in mixed case, "AssignInvitor", unlike the snake_case task keys above
     * it.
     */
    public static final String TASK_ASSIGN_INVITOR = "AssignInvitor";

    /** 用户身份 */
    public static final String TYPE_CODE_HOT_ANCHOR = "hotanchor";
    public static final String TYPE_CODE_STAR_ANCHOR = "staranchor";
    public static final String TYPE_CODE_GIFT_USER = "giftuser";

    /** DeviceToken */
    public static final String KEY_UMENG_DEVICE_TOKEN = "umengDeviceToken";
    /**
     * These storage key names have no KEY_ prefix and use snake_case, like the policy key below.
     */
    public static final String DEVICE_UUID = "device_uuid";
    public static final String USER_AGENT = "user_agent";

    /** 用户是否已同意隐私政策 */
    public static final String USER_HAS_AGREE_POLICY = "user_has_agree_policy";
    /**
     * Not final, so any caller may change it at run time. It starts false each time the class is
     * loaded.
     */
    public static boolean userHasAgreePolicy = false;

    /** 首页推荐页请求网络的默认页面大小 */
    public static final int HOME_RECOMMEND_DEFAULT_PAGE_SIZE = 100;

    /** 购买页 礼包标题*/
    public static final String BUY_PAY_GIFT_TITLE_OTHER = "其它";
    public static final String BUY_PAY_GIFT_TITLE_OTHER_AMOUNT = "其它金额";

    /** 定时任务 时间 */
    public static final long TIMER_PERIOD_TIME = 1000 * 60 * 15;
    /**
     * Holds the same 15-minute value as the period, but as a separate constant so either can
     * change alone.
     */
    public static final long TIMER_SCHEDULE_TIME = 1000 * 60 * 15;

    /** 搜索房间 item type */
    public static final String SEARCH_ROOM_DATA_ITEM_TYPE_BASKETBALL = "basketball";
    public static final String SEARCH_ROOM_DATA_ITEM_TYPE_FOOTBALL = "football";
    public static final String SEARCH_ROOM_DATA_ITEM_TYPE_OTHER = "other";

    /**
     * Report type strings are upper case and equal their constant suffix, "USER" and "CHANNEL".
     */
    public static final String REPORT_TYPE_USER = "USER";
    public static final String REPORT_TYPE_CHANNEL = "CHANNEL";
    /**
     * Each report reason id string equals the part of its constant name after REPORT_ID_. For
     * example, REPORT_ID_QI_ZHA holds "QI_ZHA".
     */
    public static final String REPORT_ID_DAO_BO = "DAO_BO";
    /** 色情低俗 */
    public static final String REPORT_ID_SE_QIN_DI_SHU = "SE_QIN_DI_SHU";
    /** 其它 */
    public static final String REPORT_ID_OTHER = "OTHER";
    /** 谩骂攻击 */
    public static final String REPORT_ID_MAN_MA = "MAN_MA";
    /** 欺诈 */
    public static final String REPORT_ID_QI_ZHA = "QI_ZHA";
    /** 涉嫌侵权  */
    public static final String REPORT_ID_QIN_QUAN = "QIN_QUAN";

    /** code 成功  */
    public static final int CODE_OK = 0;
    public static final String ANDROID = "Android";

    /** 安卓 10 版本 API */
    public static final int ANDROID_BUILD_VERSION_CODE_Q = 29;
}
