package com.pro.debug;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int background_color = 2131099675;
        public static final int background_color2 = 2131099676;
        public static final int basics_color = 2131099681;
        public static final int black = 2131099686;
        public static final int blue = 2131099687;
        public static final int divide_color = 2131099853;
        public static final int edit_hint_text_gray = 2131099854;
        public static final int gray = 2131099859;
        public static final int red = 2131099941;
        public static final int stroke_color = 2131099954;
        public static final int text_color2 = 2131099984;
        public static final int text_color_666 = 2131099985;
        public static final int top_barcolor = 2131099989;
        public static final int transparent = 2131099990;
        public static final int white = 2131099991;

        private color() {
        }
    }

    public static final class dimen {
        public static final int large_size = 2131165341;
        public static final int little_size = 2131165342;
        public static final int margin_with10 = 2131165344;
        public static final int margin_with12 = 2131165347;
        public static final int margin_with15 = 2131165349;
        public static final int margin_with18 = 2131165352;
        public static final int middle_size = 2131165377;
        public static final int normal_size = 2131165427;
        public static final int smaller_size = 2131165457;
        public static final int title_bar_height = 2131165463;
        public static final int title_size = 2131165464;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bill_detail_hint_n = 2131230893;
        public static final int btn_buy_seletor = 2131230901;
        public static final int cb_switch_selector = 2131230915;
        public static final int icon_return_n = 2131230992;
        public static final int off = 2131231065;
        public static final int on = 2131231066;
        public static final int right_arrow = 2131231096;
        public static final int text_cursor = 2131231134;
        public static final int my_but_selector = 2131231049;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_go_back = 2131296399;
        public static final int btn_save = 2131296403;
        public static final int debug_btn_commit = 2131296465;
        public static final int debug_scroll = 2131296466;
        public static final int debug_scrollView = 2131296467;
        public static final int ed_debug_set_base_url = 2131296496;
        public static final int ed_debug_set_token = 2131296497;
        public static final int ed_debug_set_userid = 2131296498;
        public static final int ed_debug_set_userid51 = 2131296499;
        public static final int ed_intent_tag = 2131296501;
        public static final int ed_request_intent_params = 2131296503;
        public static final int et_h5_url = 2131296518;
        public static final int img_go_back = 2131296636;
        public static final int img_save = 2131296652;
        public static final int item_list_request_log_code = 2131296674;
        public static final int item_list_request_log_url = 2131296675;
        public static final int ll_submit = 2131296805;
        public static final int lv_request_log = 2131296833;
        public static final int rl_app_channel = 2131297026;
        public static final int rl_debug_h5_top = 2131297028;
        public static final int rl_h5_input_url = 2131297029;
        public static final int rl_input_weex = 2131297030;
        public static final int rl_intent_market = 2131297031;
        public static final int rl_intent_personal = 2131297032;
        public static final int rl_params_setting = 2131297035;
        public static final int rl_request_intent = 2131297040;
        public static final int rl_request_intent_params = 2131297041;
        public static final int rl_request_log = 2131297042;
        public static final int rl_title = 2131297047;
        public static final int tv_app_channel_name = 2131297231;
        public static final int tv_debug_log_detail_code = 2131297277;
        public static final int tv_debug_log_detail_headers = 2131297278;
        public static final int tv_debug_log_detail_params = 2131297279;
        public static final int tv_debug_log_detail_response = 2131297280;
        public static final int tv_debug_log_detail_url = 2131297281;
        public static final int tv_debug_set_base_url = 2131297282;
        public static final int tv_debug_set_hybrid_boolen = 2131297283;
        public static final int tv_debug_set_log_boolen = 2131297284;
        public static final int tv_debug_set_prepare_environment = 2131297285;
        public static final int tv_debug_set_settings_boolen = 2131297286;
        public static final int tv_debug_set_test_environment = 2131297287;
        public static final int tv_debug_set_userid = 2131297288;
        public static final int tv_intent_tag_submit = 2131297306;
        public static final int tv_submit = 2131297354;
        public static final int tv_title = 2131297360;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_my_debug_h5 = 2131492929;
        public static final int activity_my_debug_intent_list = 2131492930;
        public static final int activity_my_debug_list = 2131492931;
        public static final int activity_my_debug_log_detail = 2131492932;
        public static final int activity_my_debug_request_log = 2131492933;
        public static final int activity_my_debug_settings = 2131492934;
        public static final int item_list_request_log = 2131493024;
        public static final int title = 2131493151;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624024;

        private string() {
        }
    }

    public static final class style {
        public static final int EditTextStyle = 2131689678;

        private style() {
        }
    }
}
