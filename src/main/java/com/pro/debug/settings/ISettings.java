package com.pro.debug.settings;

/**
 * 设置监听
 */
public interface ISettings {

    /** 设置 UserId */
    void onSetUserIdListener(String userId);
    /** 设置 Token */
    void onSetTokenListener(String token);
    /** 设置 BaseUrl */
    void onInputEnvironmentListener(String inputEnvironment);
    /** 设置 切换环境 */
    void onSetEnvironmentChangeListener(int evmFlag);
    /** 本地切换环境 */
    void onLocalSettingsStatusChangeListener(boolean isLocalSettings);
    /** 设置 Log打印 */
    void onLogPrintStatusChangeListener(boolean isLogPrint);

}
