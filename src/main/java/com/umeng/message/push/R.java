package com.umeng.message.push;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int umeng_union_close = 0x7f0801b1;
        public static final int umeng_union_close2 = 0x7f0801b2;
        public static final int umeng_union_floating_admark = 0x7f0801b3;
        public static final int umeng_union_floating_close = 0x7f0801b4;
        public static final int umeng_union_mark = 0x7f0801b5;
        public static final int umeng_union_mark2 = 0x7f0801b6;
    }

    public static final class id {
        private id() {}
        public static final int u_push_notification_banner_image = 0x7f090462;
        public static final int u_push_notification_content = 0x7f090463;
        public static final int u_push_notification_icon = 0x7f090464;
        public static final int u_push_notification_title = 0x7f090465;
        public static final int u_push_notification_top = 0x7f090466;
        public static final int umeng_ad_mark = 0x7f09046a;
        public static final int umeng_ad_img = 0x7f090469;
        public static final int umeng_ad_close = 0x7f090467;
        public static final int umeng_ad_floataction_layout = 0x7f090468;
        public static final int notification_bar_image = 0x7f090271;
    }

    public static final class layout {
        private layout() {}

        public static final int umeng_floataction_layout = 0x7f0c0120;
        public static final int upush_bar_image_notification = 0x7f0c0123;
        public static final int upush_notification_banner = 0x7f0c0125;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0e0058;
    }
}
