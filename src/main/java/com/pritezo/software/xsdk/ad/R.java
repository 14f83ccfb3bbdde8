package com.pritezo.software.xsdk.ad;

public final class R {
    public static final class drawable {
        public static final int logo = 2130837675;
    }
    public static final class id {
        public static final int bottomIcon = 2131493003;
        public static final int bottomRl = 2131493002;
        public static final int bottonText = 2131493004;
        public static final int splash_container = 2131493001;
    }
    public static final class layout {
        public static final int splash_activity = 2130903097;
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
        public static final int yes = 2131034129;
    }
}
