package com.pritezo.software.xsdk.view.keywordsflow;

public final class R {
	public static final class string {
	
		public static final int about = 0x7f050006;
		
	
		public static final int back = 0x7f050015;
	
		public static final int cancel = 0x7f050014;
	
		public static final int input_empty = 0x7f050000;
	
		public static final int input_error = 0x7f05000e;
	
		public static final int loading = 0x7f050004;

		public static final int network_disabled = 0x7f05000b;

		public static final int network_error = 0x7f05000a;
	
		public static final int no = 0x7f050012;
	
		public static final int not_install_app = 0x7f050003;
	
		public static final int ok = 0x7f050013;

		public static final int option = 0x7f050010;

		public static final int prompt = 0x7f050009;
	
		public static final int prompt_api_low = 0x7f05000f;

		public static final int prompt_os_version_low = 0x7f05000c;

		public static final int retry = 0x7f050001;

		public static final int score = 0x7f050008;

		public static final int share = 0x7f050007;
	
		public static final int unknown = 0x7f050002;

		public static final int unknown_error = 0x7f05000d;

		public static final int waiting = 0x7f050005;

		public static final int yes = 0x7f050011;

		public static final int other = 0x7f050016;

		public static final int send= 0x7f050017;
	}
}
