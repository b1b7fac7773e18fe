/*
 * Persists app settings and session values in Android SharedPreferences in two ways: static
 * put/get/remove/clear helpers that open a named file from a caller-supplied Context, and cached
 * instances from getInstance that each wrap one SharedPreferences file and offer typed getters and
 * setters for fixed keys. Both ways default to the FILE_NAME file, so a value written through one
 * can be read through the other. Static helpers that write asynchronously go through the nested
 * compat class, which calls Editor.apply reflectively and falls back to a blocking commit. The
 * instance setters call apply or commit directly on a fresh editor.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavovik.aiqiu.SoftApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences存储工具类
 */
public class SharedPreferenceUtils {
    /**
     * Cache of instances keyed by the name exactly as passed to getInstance, before the empty-name
     * substitution, so null, "" and FILE_NAME get three separate entries that all open the same
     * file.
     */
    private static Map<String, SharedPreferenceUtils> sharedPreMap = new HashMap<>();
    /**
     * The one preferences file this instance reads and writes; set once in the constructor and
     * used by every instance getter and setter below.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Shortcut for the default file in private mode; the keyed accessors below read and write this
     * file when reached through this call.
     */
    public static SharedPreferenceUtils getInstance() {
        return getInstance(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtils getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    /**
     * The mode is used only when the first instance for a name is created; a later call with the
     * same name but another mode returns the cached instance unchanged.
     */
    public static SharedPreferenceUtils getInstance(String name, int mode) {
        SharedPreferenceUtils sharedHelper = sharedPreMap.get(name);
        if (sharedHelper == null) {
            sharedHelper = new SharedPreferenceUtils(name, mode);
            sharedPreMap.put(name, sharedHelper);
        }
        return sharedHelper;
    }

    /**
     * Private so that instances are created only through getInstance and its cache.
     */
    private SharedPreferenceUtils(String name, int mode) {
        // A null or empty name falls back to FILE_NAME, so getInstance(null) and getInstance("")
        // still open a real file.
        if (TextUtils.isEmpty(name)) {
            name = FILE_NAME;
        }
        // Reads SoftApplication.mContext here, so it must already be set when the first instance
        // for a name is created.
        sharedPreferences = SoftApplication.mContext.getSharedPreferences(name, mode);
    }

    /**
     * 获取一个SP的Editor使用
     *
     * @return editor对象
     */
    public SharedPreferences.Editor getEditor() {
        // Hands out a raw editor; nothing is saved until the caller calls commit or apply on it.
        return sharedPreferences.edit();
    }

    /**
     * 存储文件名称
     */
    public final static String FILE_NAME = "mf_share_data";

    // ====================================保存数据====================================

    /**
     * 存储任意数据
     */
    public static void put(Context context, String fileName, String key, Object data) {
        // Asynchronous write to a caller-chosen file.
        put(context, false, fileName, key, data);
    }

    /**
     * 存储任意数据
     */
    public static void put(Context context, String key, Object data) {
        // Asynchronous write to the FILE_NAME file.
        put(context, false, FILE_NAME, key, data);
    }

    /**
     * 保存任意数据到本地文件中 (同步)
     *
     * @param context 上下文
     * @param key     键
     * @param data    值
     */
    public static void putSyn(Context context, String key, Object data) {
        // Same as put, but the write blocks the calling thread until it has been committed to
        // disk.
        put(context, true, FILE_NAME, key, data);
    }

    /**
     * 存储任意数据
     *
     * @param context 上下文
     * @param sync    是否同步操作或异步
     * @param key     键
     * @param data    值
     */
    public static void put(Context context, boolean sync, String fileName, String key, Object data) {
        // A null value is ignored rather than removing the key, and a null context turns the whole
        // call into a no-op; use remove to delete a key.
        if (data == null || context == null) {
            return;
        }
        // Opens the file in multi-process mode, unlike remove, clear, contains and getAll, which
        // use private mode.
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The value's runtime type picks the typed editor method, checked in this order; the
        // stored type decides which typed getter can read the key back later.
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            // Any other type is stored as its toString text; for example a Double 1.5 is saved as
            // the String "1.5" and must be read back with a String default.
            editor.putString(key, data.toString());
        }
        // True gives a blocking commit; false goes through the compat apply, which may still fall
        // back to commit.
        if (sync) {
            editor.commit();
        } else {
            SharedPreferencesCompat.apply(editor);
        }
    }

    // =======================取值数据=================================

    /**
     * 获取保存的数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, FILE_NAME, key, defaultValue);
    }

    /**
     * 获取保存的数据
     *
     * @param context      上下文
     * @param fileName     文件名
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        // A null context or an empty file name returns null, not defaultValue, so callers that
        // unbox the result must handle null.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        Object data = null;
        // The runtime type of defaultValue picks the typed getter; if the stored value has a
        // different type, SharedPreferences throws ClassCastException, e.g. reading a key saved as
        // "1.5" with an Integer default.
        if (defaultValue instanceof String) {
            data = sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            data = sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            data = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            data = sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            data = sharedPreferences.getLong(key, (Long) defaultValue);
        }
        // A defaultValue of any other type, or null, matches no branch and always gives null, even
        // when the key exists.
        return data;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context 上下文
     * @param key     键
     */
    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        // Deletes one key from the FILE_NAME file only; removing a key that is not present leaves
        // the file unchanged.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public static void remove(Context context, String fileName, String key) {
        if (context == null) {
            return;
        }
        // Same as the single-file remove, but for the named file; fileName is not checked for null
        // or empty here.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Drops every key in FILE_NAME, including the values written by the instance setters of
        // getInstance(), since they use the same file.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static void clear(Context context, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears the named file; other files are untouched.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // True for a key stored with any type, including a stored empty string.
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns null for a null context; otherwise every key of FILE_NAME mapped to its stored
        // value.
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; null means apply is unavailable and
         * every call below commits instead.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            try {
                // Finds the public no-argument apply on the Editor interface; if it is absent, the
                // exception is swallowed and null is returned.
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply records the change in memory at once and writes to disk in the
                    // background, so the caller is not blocked.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            // Reached when apply was not found or its reflective call threw; commit writes
            // synchronously, so the edit is still saved.
            editor.commit();
        }
    }

    // ========基础配置===start==================================================================

    private static final String DebugStatus = "DebugStatus";

    /**
     * 设置缓存调试状态
     */
    public void setDebugStatus(boolean isDebug) {
        // The instance setters below use the same pattern: a fresh editor, one typed put and an
        // immediate apply, so the getters see the new value at once while the disk write happens
        // later.
        sharedPreferences.edit().putBoolean(DebugStatus, isDebug).apply();
    }

    /**
     * 获取缓存调试状态
     */
    public boolean getDebugStatus() {
        // The boolean getters return false for a key that has never been written, unless a
        // different default is given below.
        return sharedPreferences.getBoolean(DebugStatus, false);
    }

    private static final String LogPrintStatus = "LogPrintStatus";

    /**
     * 设置Log日志打印状态
     */
    public void setLogPrintStatus(boolean printState) {
        sharedPreferences.edit().putBoolean(LogPrintStatus, printState).apply();
    }

    /**
     * 获取Log日志打印状态
     */
    public boolean getLogPrintStatus() {
        return sharedPreferences.getBoolean(LogPrintStatus, false);
    }

    private static final String LocalSettingsStatus = "LocalSettingsStatus";

    /**
     * 设置本地设置状态
     */
    public void setLocalSettingsStatus(boolean Status) {
        sharedPreferences.edit().putBoolean(LocalSettingsStatus, Status).apply();
    }

    /**
     * 获取本地设置状态
     */
    public boolean getLocalSettingsStatus() {
        return sharedPreferences.getBoolean(LocalSettingsStatus, false);
    }

    private static final String TextEnvironmentStatus = "TextEnvironmentStatus";

    /**
     * 设置测试环境状态
     */
    public void setTextEnvironmentStatus(boolean Status) {
        sharedPreferences.edit().putBoolean(TextEnvironmentStatus, Status).apply();
    }

    /**
     * 获取测试环境状态
     */
    public boolean getTextEnvironmentStatus() {
        return sharedPreferences.getBoolean(TextEnvironmentStatus, false);
    }

    private static final String PrepareEnvironmentStatus = "PrepareEnvironmentStatus";

    /**
     * 设置预发布环境状态
     */
    public void setPrepareEnvironmentStatus(boolean Status) {
        sharedPreferences.edit().putBoolean(PrepareEnvironmentStatus, Status).apply();
    }

    /**
     * 获取预发布环境状态
     */
    public boolean getPrepareEnvironmentStatus() {
        return sharedPreferences.getBoolean(PrepareEnvironmentStatus, false);
    }

    private static final String FirstOpenSettingsStatus = "FirstOpenSettingsStatus";

    /**
     * 设置第一次打开设置页面
     */
    public void setFirstOpenSettingsStatus(boolean Status) {
        sharedPreferences.edit().putBoolean(FirstOpenSettingsStatus, Status).apply();
    }

    /**
     * 获取第一次打开设置页面
     */
    public boolean getFirstOpenSettingsStatus() {
        return sharedPreferences.getBoolean(FirstOpenSettingsStatus, false);
    }

    private static final String RequestBaseUrl = "RequestBaseUrl";

    /**
     * 设置请求地址
     */
    public void setRequestBaseUrl(String BaseUrl) {
        sharedPreferences.edit().putString(RequestBaseUrl, BaseUrl).apply();
    }

    /**
     * 获取请求地址
     *
     * @return BaseUrl
     */
    public String getRequestBaseUrl() {
        // The String getters default to "", so an unset value reads as empty rather than null.
        return sharedPreferences.getString(RequestBaseUrl, "");
    }

    private static final String MF_UUID = "MF_UUID";

    /**
     * 记录用户首次登陆的随机ID
     */
    public void setUUID(String mf_uuid) {
        sharedPreferences.edit().putString(MF_UUID, mf_uuid).apply();
    }

    /**
     * 获取用户首次登陆的随机ID
     */
    public String getUUID() {
        return sharedPreferences.getString(MF_UUID, "");
    }

    private static final String MF_USER_AGENT = "MF_USER_AGENT";

    /**
     * 记录Http请求参数User-Agent
     */
    public void setUser_Agent(String UserAgent) {
        sharedPreferences.edit().putString(MF_USER_AGENT, UserAgent).apply();
    }

    /**
     * 获取Http请求参数User-Agent
     */
    public String getUser_Agent() {
        return sharedPreferences.getString(MF_USER_AGENT, "");
    }


    private static final String OnlyWifiSettings = "OnlyWifiSettings";

    /**
     * 开关 --仅WiFi环境下观看设置
     */
    public void setWatchOnlyWifiSettingsStatus(boolean Status) {
        sharedPreferences.edit().putBoolean(OnlyWifiSettings, Status).apply();
    }

    public boolean getWatchOnlyWifiSettingsStatus() {
        return sharedPreferences.getBoolean(OnlyWifiSettings, false);
    }

    private static final String broad_definition = "broad_definition";

    public void setDefinition(int definition) {
        // Stored as an int; the getter takes the caller's default because this key has no fixed
        // one.
        sharedPreferences.edit().putInt(broad_definition, definition).apply();
    }

    public int getDefinition(int defaultDefinition) {
        return sharedPreferences.getInt(broad_definition, defaultDefinition);
    }

    private static final String broad_RtmUrl = "broad_RtmUrl";

    public void setRtmUrl(String url) {
        sharedPreferences.edit().putString(broad_RtmUrl, url).apply();
    }

    public String getRtmUrl() {
        return sharedPreferences.getString(broad_RtmUrl, "");
    }

    private static final String RoomTitle = "RoomTitle";

    public void setRoomTitle(String title) {
        sharedPreferences.edit().putString(RoomTitle, title).apply();
    }

    public String getRoomTitle() {
        return sharedPreferences.getString(RoomTitle, "");
    }

    private static final String Player_RoomId = "Player_RoomId";

    public void setRoomId(String roomId) {
        sharedPreferences.edit().putString(Player_RoomId, roomId).apply();
    }

    public String getRoomId() {
        return sharedPreferences.getString(Player_RoomId, "");
    }

    private static final String PushChannelBroadcasting = "PushChannelBroadcasting";

    public void setPushChannelBroadcasting(boolean pushing) {
        sharedPreferences.edit().putBoolean(PushChannelBroadcasting, pushing).apply();
    }

    public boolean getPushChannelBroadcasting() {
        // Defaults to true, so this reads as on until it is explicitly set to false.
        return sharedPreferences.getBoolean(PushChannelBroadcasting, true);
    }

    private static final String BroadcastTitle = "BroadcastTitle";

    /**
     * 设置直播间标题
     */
    public void setBroadcastTitle(String title) {
        sharedPreferences.edit().putString(BroadcastTitle, title).apply();
    }

    /**
     * 获取直播间标题
     */
    public String getBroadcastTitle() {
        return sharedPreferences.getString(BroadcastTitle, "");
    }


    private static final String MF_Token = "token";

    /**
     * @return token
     */
    public String getToken() {
        return sharedPreferences.getString(MF_Token, "");
    }

    public void setToken(String token) {
        sharedPreferences.edit().putString(MF_Token, token).apply();
    }

    private static final String MF_Uid = "uid";

    public String getUserUid() {
        return sharedPreferences.getString(MF_Uid, "");
    }

    public void setUserUid(String uid) {
        sharedPreferences.edit().putString(MF_Uid, uid).apply();
    }

    private static final String MF_Cnname = "uname";

    /**
     * @return 用户昵称
     */
    public String getCnname() {
        return sharedPreferences.getString(MF_Cnname, "");
    }

    public void setCnname(String cnname) {
        sharedPreferences.edit().putString(MF_Cnname, cnname).apply();
    }

    private static final String MF_Head = "head";

    public void setHeadUrl(String headurl) {
        sharedPreferences.edit().putString(MF_Head, headurl).apply();
    }

    /**
     * @return 头像地址
     */
    public String getHeadUrl() {
        return sharedPreferences.getString(MF_Head, "");
    }


    private static final String PrivacyProtocol = "PrivacyProtocol";

    /**
     * 设置隐私协议弹出状态
     *
     * @param Status true:已经同意隐私协议 false:没有同意隐私协议
     */
    public void setPrivacyProtocolState(boolean Status) {
        sharedPreferences.edit().putBoolean(PrivacyProtocol, Status).apply();
    }

    /**
     * 获取隐私协议弹出状态
     */
    public boolean getPrivacyProtocolState() {
        return sharedPreferences.getBoolean(PrivacyProtocol, false);
    }

    private static final String TheNoviceGift = "TheNoviceGift";

    /**
     * 新手礼包是否显示
     * true：已经显示 false：没有显示
     */
    public void setTheNoviceGiftShowState(boolean State) {
        sharedPreferences.edit().putBoolean(TheNoviceGift, State).apply();
    }

    public boolean getTheNoviceGiftShowState() {
        return sharedPreferences.getBoolean(TheNoviceGift, false);
    }

    /**
     * 新手礼包购买状态
     * true：已经购买了后不再显示 false：没有购买则显示
     */
    public void setTheNoviceGiftState(boolean State) {
        // The key gets the current day appended, e.g. "TheNoviceGift:" plus the day string, so a
        // new day gives a new key that reads false until it is set again; unlike the undated
        // "TheNoviceGift" key used by setTheNoviceGiftShowState.
        sharedPreferences.edit().putBoolean(TheNoviceGift + ":" + TimeUtils.getCurrentDay(), State).apply();
    }

    public boolean getTheNoviceGiftState() {
        // Builds the same dated key as the setter; if the day value changes between the set and
        // the get, the stored flag is not found.
        return sharedPreferences.getBoolean(TheNoviceGift + ":" + TimeUtils.getCurrentDay(), false);
    }

    /**
     * 记录未登录用户新手礼包是否拉取
     */
    public void setUnLoginNoviceGiftShow(String android_id, boolean State) {
        // The id and the day are joined with no separator, e.g. android_id "abc" and day string D
        // give "UnLoginNoviceGiftShow:abcD", so there is one flag per device id per day.
        sharedPreferences.edit().putBoolean("UnLoginNoviceGiftShow:" + android_id + TimeUtils.getCurrentDay(), State).apply();
    }

    public boolean getUnLoginNoviceGiftShow(String android_id) {
        // A null android_id is joined as the text "null", matching a setter that was also called
        // with null.
        return sharedPreferences.getBoolean("UnLoginNoviceGiftShow:" + android_id + TimeUtils.getCurrentDay(), false);
    }

    /**
     * true：已经购买了后不再显示 false：没有购买则显示
     */
    public void setUnLoginNoviceGiftState(boolean State) {
        // Undated key, so this flag persists across days, unlike the dated variants above.
        sharedPreferences.edit().putBoolean("UnLoginNoviceGift", State).apply();
    }

    public boolean getUnLoginNoviceGiftState() {
        return sharedPreferences.getBoolean("UnLoginNoviceGift", false);
    }

    /**
     * 新手礼包播放状态
     * true：已经显示 false：没有显示
     */
    public void setOpenNoviceGiftState(boolean State) {
        // Plain fixed key with no day suffix.
        sharedPreferences.edit().putBoolean("OpenNoviceGift", State).apply();
    }

    public boolean getOpenNoviceGiftState() {
        return sharedPreferences.getBoolean("OpenNoviceGift", false);
    }

    private static final String PortCleanGuideStatus = "PortCleanGuideStatus";

    /**
     * 竖屏模式下的整屏观看引导
     */
    public void setPortCleanGuideStatus(boolean guideStatus) {
        sharedPreferences.edit().putBoolean(PortCleanGuideStatus, guideStatus).apply();
    }

    public boolean getPortCleanGuideStatus() {
        return sharedPreferences.getBoolean(PortCleanGuideStatus, false);
    }

    private static final String PortNeedGesture = "PortNeedGesture";

    /**
     * 竖屏模式下是否需要手势
     */
    public void setPortNeedGesture(boolean isNeed) {
        sharedPreferences.edit().putBoolean(PortNeedGesture, isNeed).apply();
    }

    public boolean getPortNeedGesture() {
        // Defaults to true, so gestures count as needed until explicitly disabled.
        return sharedPreferences.getBoolean(PortNeedGesture, true);
    }

    private static final String TeenagerOpenStatus = "TeenagerOpenStatus";

    /**
     * 打开青少年模式
     */
    public void setTeenagerOpenStatus(boolean isOpen) {
        sharedPreferences.edit().putBoolean(TeenagerOpenStatus, isOpen).apply();
    }

    public boolean getTeenagerOpenStatus() {
        return sharedPreferences.getBoolean(TeenagerOpenStatus, false);
    }

    private static final String TeenagerPwd = "TeenagerPwd";

    /**
     * 青少年模式输入的解锁密码
     */
    public void setTeenagerPwd(String pwd) {
        sharedPreferences.edit().putString(TeenagerPwd, pwd).apply();
    }

    public String getTeenagerPwd() {
        return sharedPreferences.getString(TeenagerPwd, "");
    }

    private static final String TeenagerOpenTime = "TeenagerOpenTime";


    public void setTeenagerOpenTime(long time) {
        // Saves a caller-provided timestamp; the unit is whatever the caller passes in.
        sharedPreferences.edit().putLong(TeenagerOpenTime, time).apply();
    }

    /**
     * 打开青少年模式的时间
     *
     * @return 时间戳
     */
    public Long getTeenagerOpenTime() {
        // Returns -1 when no time has been saved, as a boxed Long.
        return sharedPreferences.getLong(TeenagerOpenTime, -1L);
    }

    private static final String TeenagerTodayOnce = "TeenagerTodayOnce";

    /**
     * 青少年模式今日是否已经提醒过
     */
    public void setTeenagerTodayOnce(String dayDate) {
        // Saves the day string as passed; any check against the current day is left to the caller.
        sharedPreferences.edit().putString(TeenagerTodayOnce, dayDate).apply();
    }

    public String getTeenagerTodayOnce() {
        return sharedPreferences.getString(TeenagerTodayOnce, "");
    }

    private static final String WatchTheTime = "WatchTheTime";

    /**
     * 上次观看记录
     */
    public void setWatchTime(String time) {
        sharedPreferences.edit().putString(WatchTheTime, time).apply();
    }

    public String getWatchTime() {
        return sharedPreferences.getString(WatchTheTime, "");
    }


    private static final String HomeTitles = "HomeTitles";

    /**
     * 首页TAB标题
     *
     * @param titles 标签们
     */
    public void setHomeTabTitles(String titles) {
        sharedPreferences.edit().putString(HomeTitles, titles).apply();
    }

    public String getHomeTitles() {
        return sharedPreferences.getString(HomeTitles, "");
    }


    private static final String HomeTypes = "HomeTypes";

    /**
     * 首页TAB类型
     *
     * @param type 类型
     */
    public void setHomeTabTypes(String type) {
        sharedPreferences.edit().putString(HomeTypes, type).apply();
    }

    public String getHomeTypes() {
        return sharedPreferences.getString(HomeTypes, "");
    }

    private static final String GameTitles = "GameTitles";

    /**
     * 游戏TAB标题
     *
     * @param titles 标签们
     */
    public void setGameTabTitles(String titles) {
        sharedPreferences.edit().putString(GameTitles, titles).apply();
    }

    public String getGameTitles() {
        return sharedPreferences.getString(GameTitles, "");
    }


    private static final String GameTypes = "GameTypes";

    /**
     * 游戏TAB类型
     *
     * @param type 类型
     */
    public void setGameTabTypes(String type) {
        sharedPreferences.edit().putString(GameTypes, type).apply();
    }

    public String getGameTypes() {
        return sharedPreferences.getString(GameTypes, "");
    }

    /**
     * 游戏TAB的数据链接
     */
    private static final String GameDataUrl = "GameDataUrl";

    public void setGameTabDataUrl(String url) {
        sharedPreferences.edit().putString(GameDataUrl, url).apply();
    }

    public String getGameDataUrl() {
        return sharedPreferences.getString(GameDataUrl, "");
    }


    private static final String RankingTitles = "RankingTitles";

    /**
     * 排行榜TAB标题
     *
     * @param titles 标签们
     */
    public void setRankingTabTitles(String titles) {
        sharedPreferences.edit().putString(RankingTitles, titles).apply();
    }

    public String getRankingTitles() {
        return sharedPreferences.getString(RankingTitles, "");
    }

    private static final String coinShopUrl = "coinShopUrl";

    public void setCoinShopUrl(String coinShopUrlStr) {
        sharedPreferences.edit().putString(coinShopUrl, coinShopUrlStr).apply();
    }

    public String getCoinShopUrl() {
        return sharedPreferences.getString(coinShopUrl, "");
    }

    private static final String coinShopContent = "coinShopContent";

    public void setCoinShopContent(String content) {
        sharedPreferences.edit().putString(coinShopContent, content).apply();
    }

    public String getCoinShopContent() {
        return sharedPreferences.getString(coinShopContent, "");
    }


    private static final String inviteUrl = "inviteUrl";

    public void setInviteUrl(String inviteUrlStr) {
        sharedPreferences.edit().putString(inviteUrl, inviteUrlStr).apply();
    }

    public String getInviteUrl() {
        return sharedPreferences.getString(inviteUrl, "");
    }

    private static final String inviteContent = "inviteContent";

    public void setInviteContent(String content) {
        sharedPreferences.edit().putString(inviteContent, content).apply();
    }

    public String getInviteContent() {
        return sharedPreferences.getString(inviteContent, "");
    }

    private static final String SPLASH_AD = "splash_ad";

    public void setSplashAd(String splashAd) {
        // commit blocks until the value is on disk, unlike the apply used by most setters; its
        // boolean result is ignored.
        sharedPreferences.edit().putString(SPLASH_AD, splashAd).commit();
    }

    public String getSplashAd() {
        return sharedPreferences.getString(SPLASH_AD, "");
    }


    private static final String DdSportToken = "DdSportToken";

    /**
     * 记录DD体育的token
     */
    public void setDdSportToken(String token) {
        // Written with a blocking commit, like the splash value above.
        sharedPreferences.edit().putString(DdSportToken, token).commit();
    }

    public String getDdSportToken() {
        return sharedPreferences.getString(DdSportToken, "");
    }


    private static final String ShieldingGiftMsg = "ShieldingGiftMsg";

    public void setShieldingGiftMsg(boolean shielding) {
        // Blocking commit; the getter defaults to false, so nothing is blocked until this is set.
        sharedPreferences.edit().putBoolean(ShieldingGiftMsg, shielding).commit();
    }

    public boolean getShieldingGiftMsg() {
        return sharedPreferences.getBoolean(ShieldingGiftMsg, false);
    }


    private static final String ShieldingApproachMsg = "ShieldingApproachMsg";

    public void setShieldingApproachMsg(boolean shielding) {
        // Blocking commit, as for the gift-message switch.
        sharedPreferences.edit().putBoolean(ShieldingApproachMsg, shielding).commit();
    }

    public boolean getShieldingApproachMsg() {
        return sharedPreferences.getBoolean(ShieldingApproachMsg, false);
    }

    private static final String isFirstEnterMainPage = "isFirstEnterMainPage";

    public void setFirstEnterMainPage(boolean isFirstEnterMainPage) {
        sharedPreferences.edit().putBoolean(SharedPreferenceUtils.isFirstEnterMainPage, isFirstEnterMainPage).apply();
    }

    public boolean getFirstEnterMainPage() {
        // Defaults to true, so the first read on a fresh install reports a first entry until false
        // is stored.
        return sharedPreferences.getBoolean(SharedPreferenceUtils.isFirstEnterMainPage, true);
    }

    private static final String hasShowPermissionDialog = "hasShowPermissionDialog";

    public void setShowPermissionDialog(boolean isFirstShow) {
        // Stores the argument unchanged under this key; the getter defaults to false when it was
        // never set.
        sharedPreferences.edit().putBoolean(SharedPreferenceUtils.hasShowPermissionDialog, isFirstShow).apply();
    }

    public boolean getShowPermissionDialog() {
        return sharedPreferences.getBoolean(SharedPreferenceUtils.hasShowPermissionDialog, false);
    }

    private static final String umDeviceToken = "umDeviceToken";

    public void setUMDeviceToken(String token) {
        sharedPreferences.edit().putString(SharedPreferenceUtils.umDeviceToken, token).apply();
    }

    public String getUMDeviceToken() {
        return sharedPreferences.getString(SharedPreferenceUtils.umDeviceToken, "");
    }

    private static final String pushSwitch = "pushSwitch";

    public void setPushSwitchOpen(boolean isOpen) {
        // Blocking commit; the getter defaults to true, so push counts as on until turned off.
        sharedPreferences.edit().putBoolean(SharedPreferenceUtils.pushSwitch, isOpen).commit();
    }

    public boolean isPushSwitchOpen() {
        return sharedPreferences.getBoolean(SharedPreferenceUtils.pushSwitch, true);
    }

    private static final String msgPushSwitch = "msgPushSwitch";

    public void setMsgPushSwitchOpen(boolean isOpen) {
        // Same commit and default-true pattern as the general push switch, under its own key.
        sharedPreferences.edit().putBoolean(SharedPreferenceUtils.msgPushSwitch, isOpen).commit();
    }

    public boolean isMsgPushSwitchOpen() {
        return sharedPreferences.getBoolean(SharedPreferenceUtils.msgPushSwitch, true);
    }


    // ========基础配置=END===================================================================================================
}
