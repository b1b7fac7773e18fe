/*
 * Converts an HTML string to Spanned text, treating null as empty and using legacy mode on Android
 * N and later, the one-argument form before.
 */
package com.quavovik.aiqiu.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlLabelUtil {

    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
