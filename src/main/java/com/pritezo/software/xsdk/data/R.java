package com.pritezo.software.xsdk.data;

public final class R {

    public final static class string {
        public final static int input_empty = 2131034112;
        public final static int retry = 2131034113;
        public final static int unknown = 2131034114;
        public final static int not_install_app = 2131034115;
        public final static int loading = 2131034116;
        public final static int waiting = 2131034117;
        public final static int about = 2131034118;
        public final static int share = 2131034119;
        public final static int score = 2131034120;
        public final static int prompt = 2131034121;
        public final static int network_error = 2131034122;
        public final static int network_disabled = 2131034123;
        public final static int prompt_os_version_low = 2131034124;
        public final static int unknown_error = 2131034125;
        public final static int input_error = 2131034126;
        public final static int prompt_api_low = 2131034127;
        public final static int option = 2131034128;
        public final static int yes = 2131034129;
        public final static int no = 2131034130;
        public final static int ok = 2131034131;
        public final static int cancel = 2131034132;
        public final static int back = 2131034133;
        public final static int other = 2131034134;
        public final static int send = 2131034135;
    }

}
