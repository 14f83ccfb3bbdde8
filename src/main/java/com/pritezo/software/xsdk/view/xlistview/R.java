package com.pritezo.software.xsdk.view.xlistview;

public final class R {
    public static final class drawable {
        public static final int xlistview_arrow;

        static {
            xlistview_arrow = 2130837735;
        }
    }

    public static final class layout {
        public static final int xlistview_footer;
        public static final int xlistview_header;

        static {
            xlistview_header = 2130903103;
            xlistview_footer = 2130903102;
        }
    }

    public static final class string {
        public static final int about = 2131034118;
        public static final int back = 2131034133;
        public static final int cancel = 2131034132;
        public static final int input_empty = 2131034112;
        public static final int input_error = 2131034126;
        public static final int loading = 2131034116;
        public static final int network_disabled = 2131034123;
        public static final int network_error = 2131034122;
        public static final int no = 2131034130;
        public static final int not_install_app = 2131034115;
        public static final int ok = 2131034131;
        public static final int option = 2131034128;
        public static final int other = 2131034134;
        public static final int prompt = 2131034121;
        public static final int prompt_api_low = 2131034127;
        public static final int prompt_os_version_low = 2131034124;
        public static final int retry = 2131034113;
        public static final int score = 2131034120;
        public static final int send = 2131034135;
        public static final int share = 2131034119;
        public static final int unknown = 2131034114;
        public static final int unknown_error = 2131034125;
        public static final int waiting = 2131034117;
        public static final int xlistview_footer_hint_normal;
        public static final int xlistview_footer_hint_ready;
        public static final int xlistview_header_hint_loading;
        public static final int xlistview_header_hint_normal;
        public static final int xlistview_header_hint_ready;
        public static final int xlistview_header_last_time = 2131034153;
        public static final int yes = 2131034129;

        static {
            xlistview_header_hint_normal = 2131034150;
            xlistview_header_hint_ready = 2131034151;
            xlistview_header_hint_loading = 2131034152;
            xlistview_footer_hint_normal = 2131034154;
            xlistview_footer_hint_ready = 2131034155;
        }
    }

    public static final class color {
        public static final int xlistview_text_color_black;

        static {
            xlistview_text_color_black = 2131165214;
        }
    }

    public static final class id {
        public static final int xlistview_footer_content;
        public static final int xlistview_footer_hint_textview;
        public static final int xlistview_footer_progressbar;
        public static final int xlistview_header_arrow;
        public static final int xlistview_header_content;
        public static final int xlistview_header_hint_textview;
        public static final int xlistview_header_progressbar;
        public static final int xlistview_header_text;
        public static final int xlistview_header_time;

        static {
            xlistview_header_content = 2131493010;
            xlistview_header_text = 2131493011;
            xlistview_header_time = 2131493013;
            xlistview_header_arrow = 2131493014;
            xlistview_header_hint_textview = 2131493012;
            xlistview_header_progressbar = 2131493015;
            xlistview_footer_content = 2131493007;
            xlistview_footer_hint_textview = 2131493009;
            xlistview_footer_progressbar = 2131493008;
        }
    }
}
