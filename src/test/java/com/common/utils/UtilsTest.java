/*
 * Robolectric tests for shared helpers: JSON conversion with JsonUtil, typed reads from Gson maps
 * with MapUtil, string and list checks, date labels, click throttling and network availability.
 * Each test builds its input inline and checks exact results. The click test advances the paused
 * main looper clock, which is what moves SystemClock forward under Robolectric.
 */
package com.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    /** Same shape as RankingTabResponse / AdvertResponse: a list of non-static inner beans. */
    public static class TabResponse {
        public int code;
        public List<Channel> data;

        /**
         * Non-static, so each Channel has an enclosing TabResponse; the test parses both the list
         * inside a response and a lone Channel.
         */
        public class Channel {
            public String typeCode;
            public String name;
        }
    }

    public static class CallBack {
        public int code = 1;
        public JSONObject content;
    }

    public static class Gift {
        public String id;
        public int number;
        public boolean showGif;
    }

    @Test
    public void jsonRoundTripsBeansListsAndInnerClasses() {
        String json = "{\"code\":0,\"data\":[{\"typeCode\":\"ANCHOR\",\"name\":\"主播榜\"},{\"typeCode\":\"RICH\",\"name\":\"富豪榜\"}]}";
        TabResponse response = JsonUtil.parseObject(json, TabResponse.class);
        assertEquals(2, response.data.size());
        assertEquals("RICH", response.data.get(1).typeCode);

        // cached titles / fragment argument: whole response and a single inner channel go through a string
        TabResponse again = JsonUtil.parseObject(JsonUtil.toJsonStr(response), TabResponse.class);
        assertEquals("主播榜", again.data.get(0).name);
        // A single inner Channel is parsed on its own, with no TabResponse around it.
        TabResponse.Channel channel = JsonUtil.parseObject(JsonUtil.toJsonStr(response.data.get(0)), TabResponse.Channel.class);
        assertEquals("ANCHOR", channel.typeCode);

        // Malformed input yields null from parseBean rather than an exception.
        assertNull(JsonUtil.parseBean("not json", TabResponse.class));

        // JS bridge callbacks carry a fastjson JSONObject and URLs
        CallBack callBack = new CallBack();
        callBack.content = JSONObject.parseObject("{\"k\":\"a=b&c\"}");
        // The expected text keeps field order and leaves the & unescaped, so the serializer must
        // not HTML-escape.
        assertEquals("{\"code\":1,\"content\":{\"k\":\"a=b&c\"}}", JsonUtil.toJsonStr(callBack));
    }

    @Test
    public void mapValuesParsedByGsonComeBackInTheCallersType() {
        // A raw Gson Map gives every JSON number as a Double, so getOrDefault has to convert each
        // value to the type of its default.
        Map<String, Object> data = new Gson().fromJson(
                "{\"type\":2,\"end\":1700000000000,\"id\":\"g1\",\"score\":1234,\"showGif\":true,\"number\":3}", Map.class);
        int type = MapUtil.getOrDefault(data, "type", 0);
        long end = MapUtil.getOrDefault(data, "end", 0L);
        assertEquals(2, type);
        assertEquals(1700000000000L, end);
        // 1234 arrives as the Double 1234.0 and must come back as a Long; otherwise String.valueOf
        // would give 1234.0.
        assertEquals("1234", String.valueOf(MapUtil.getOrDefault(data, "score", 0L)));
        assertTrue(MapUtil.getOrDefault(data, "showGif", false));
        assertEquals("", MapUtil.getOrDefault(data, "text", ""));
        // The string g1 under an int default is not converted; the default 0 comes back.
        assertEquals(0, (int) MapUtil.getOrDefault(data, "id", 0));

        // convertToBean must map the Double 3.0 onto the int field number.
        Gift gift = MapUtil.convertToBean(data, Gift.class);
        assertEquals("g1", gift.id);
        assertEquals(3, gift.number);
        assertTrue(gift.showGif);
    }

    @Test
    public void stringChecksAndConversions() {
        assertTrue(StringUtil.isNullOrEmpty(null));
        assertTrue(StringUtil.isNullOrEmpty("  "));
        assertFalse(StringUtil.isNotNull(" "));
        assertTrue(StringUtil.isNotNull("a"));
        assertEquals(1234, StringUtil.valueOfInt("1234"));
        assertEquals(0, StringUtil.valueOfInt(null));
        // Null and unparsable input both give 0 instead of throwing.
        assertEquals(0, StringUtil.valueOfInt("abc"));

        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 18, 30, 15);
        // The pattern is yyyy-MM-dd HH:mm:ss in the default time zone, the same zone Calendar used
        // to build the stamp.
        assertEquals("2024-03-05 18:30:15", StringUtil.stampToDate(c.getTimeInMillis()));
        // Equality is by content, not list class, so Arrays.asList and ArrayList match.
        assertTrue(ListUtil.equals(Arrays.asList("a", "b"), new ArrayList<>(Arrays.asList("a", "b"))));
        assertFalse(ListUtil.equals(Arrays.asList("a", "b"), Arrays.asList("a")));
    }

    @Test
    public void datesForMatchHeadersAndChat() {
        Calendar c = Calendar.getInstance();
        // Only hour and minute are fixed, so the day labels are relative to today.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        assertEquals("今天", DateUtils.getDayString(c.getTime()));
        // A time from today is shown as HH:mm alone.
        assertEquals("09:05", DateUtils.getDateFormatFromIM(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("明天", DateUtils.getDayString(c.getTime()));
        // From tomorrow, -2 days lands on yesterday, shown with its time.
        c.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals("昨天 09:05", DateUtils.getDateFormatFromIM(c.getTimeInMillis()));
        // Five more days back puts it six days before today, which getDayString leaves unlabeled.
        c.add(Calendar.DAY_OF_MONTH, -5);
        assertEquals("", DateUtils.getDayString(c.getTime()));

        c.set(2024, Calendar.MARCH, 4, 12, 0);
        // 4 March 2024 is a Monday.
        assertEquals("星期一", DateUtils.getWeekOfDate(c.getTime()));
        c.set(2020, Calendar.JANUARY, 2, 8, 0);
        // A date far outside the recent range gets the full yyyy-MM-dd HH:mm form.
        assertEquals("2020-01-02 08:00", DateUtils.getDateFormatFromIM(c.getTimeInMillis()));
    }

    @Test
    public void secondClickWithinIntervalIsIgnored() {
        final int[] clicks = {0};
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // Idling the main looper for 2 s moves elapsed realtime past the 1 s interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        listener.onClick(view);
        assertEquals(2, clicks[0]);

        // RepeatedClickHandler keeps its state per id: a repeat on id 1 is caught, while the first
        // click on id 2 is not.
        assertFalse(RepeatedClickHandler.isDoubleClick(1));
        assertTrue(RepeatedClickHandler.isDoubleClick(1));
        assertFalse(RepeatedClickHandler.isDoubleClick(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 s id 2 is allowed again, so its interval is at most 1 s.
        assertFalse(RepeatedClickHandler.isDoubleClick(2));
    }

    @Test
    public void networkStateFollowsConnectivityManager() {
        Context context = RuntimeEnvironment.getApplication();
        // The default Robolectric ConnectivityManager reports an active network; clearing it must
        // make the check false.
        assertTrue(NetWorkUtil.isNetDeviceAvailable(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetWorkUtil.isNetDeviceAvailable(context));
    }
}
