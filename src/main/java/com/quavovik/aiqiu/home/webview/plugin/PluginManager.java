/*
 * Registry that maps each bridge call name to one shared plugin instance. init must run before
 * lookups through getPluginEntryMap, which returns this live table rather than a copy.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import java.util.Hashtable;

public class PluginManager {

    /**
     * Hashtable rejects null keys and synchronizes each single put or get.
     */
    private static Hashtable<String, BasePlugin> pluginEntryMap = new Hashtable<>();

    /**
     * Registers eight plugins under distinct names. Calling init again replaces each entry with a
     * new instance.
     */
    public static void init() {
        pluginEntryMap.put(ConfigPlugin.PLUGIN_NAME, new ConfigPlugin());
        pluginEntryMap.put(ShareSdkPlugin.PLUGIN_NAME, new ShareSdkPlugin());
        pluginEntryMap.put(OpenWebViewPlugin.PLUGIN_NAME, new OpenWebViewPlugin());
        pluginEntryMap.put(BindThirdPlugin.PLUGIN_NAME, new BindThirdPlugin());
        pluginEntryMap.put(SetAppDataPlugin.PLUGIN_NAME, new SetAppDataPlugin());
        pluginEntryMap.put(GetAppDataPlugin.PLUGIN_NAME, new GetAppDataPlugin());
        pluginEntryMap.put(TokenFailurePlugin.PLUGIN_NAME, new TokenFailurePlugin());
        pluginEntryMap.put(WechatBindThirdPlugin.PLUGIN_NAME, new WechatBindThirdPlugin());
    }

    public static Hashtable<String, BasePlugin> getPluginEntryMap() {
        return pluginEntryMap;
    }
}
