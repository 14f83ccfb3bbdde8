package com.pritezo.software.xsdk.baseview;

public final class R {

	public final static class dimen {
		public static final int button_rounded_corner_radius = 2131230720;
		public static final int popmenu_width = 2131230721;
		public static final int popmenu_yoff = 2131230722;
	}

	public final static class layout {
		public static final int custom_dialog_layout = 2130903067;

		public static final int custom_dialog_list_item = 2130903068;

		public static final int popup_menu_prompt_layout = 2130903090;

		public static final int custom_dialog_list_item_single_choice = 2130903069;

		public static final int toast = 2130903099;

		public static final int custom_edittext = 2130903070;

		public static final int load_layout = 2130903080;
		public static final int popmenu = 2130903086;
		public static final int popmenu_black = 2130903087;
		public static final int popmenu_black_item = 2130903088;
		public static final int popmenu_item = 2130903089;
	}

	public final static class color {
		public static final int color_default_bg = 2131165184;
		public static final int handwriting_menu_background = 2131165219;
		public static final int base_title_bar_background = 2131165218;
		public static final int text_color_base = 2131165216;
		public static final int text_color_title = 2131165217;
		public static final int text_color_blue = 2131165212;
		public static final int toast_background_blue = 2131165213;
		public static final int border_color = 2131165215;
		public static final int xlistview_text_color_black = 2131165214;
		public static final int black = 2131165205;
		public static final int navigation_drawer_activated_background_color_grey_blue = 2131165238;
		public static final int setting_menu_pressed_color_grey_blue = 2131165237;
		public static final int systembar_grey_blue = 2131165235;
		public static final int theme_grey_blue = 2131165234;
		public static final int theme_pressed_grey_blue = 2131165236;
		public static final int toast_background_grey_blue = 2131165239;
		public static final int navigation_drawer_activated_background_color_blue = 2131165233;
		public static final int setting_menu_pressed_color_blue = 2131165232;
		public static final int systembar_blue = 2131165230;
		public static final int theme_blue = 2131165229;
		public static final int theme_pressed_blue = 2131165231;
		public static final int toast_background_cyan = 2131165263;
		public static final int navigation_drawer_activated_background_color_cyan = 2131165262;
		public static final int setting_menu_pressed_color_cyan = 2131165261;
		public static final int systembar_cyan = 2131165259;
		public static final int theme_cyan = 2131165258;
		public static final int theme_pressed_cyan = 2131165260;

		public static final int toast_background_red = 2131165257;
		public static final int navigation_drawer_activated_background_color_red = 2131165256;
		public static final int setting_menu_pressed_color_red = 2131165255;
		public static final int systembar_red = 2131165253;
		public static final int theme_red = 2131165252;
		public static final int theme_pressed_red = 2131165254;

		public static final int toast_background_brown = 2131165245;
		public static final int navigation_drawer_activated_background_color_brown = 2131165244;
		public static final int setting_menu_pressed_color_brown = 2131165243;
		public static final int systembar_brown = 2131165241;
		public static final int theme_brown = 2131165240;
		public static final int theme_pressed_brown = 2131165242;

		public static final int toast_background_green = 2131165269;
		public static final int navigation_drawer_activated_background_color_green = 2131165268;
		public static final int setting_menu_pressed_color_green = 2131165267;
		public static final int systembar_green = 2131165265;
		public static final int theme_green = 2131165264;
		public static final int theme_pressed_green = 2131165266;

		public static final int toast_background_purple = 2131165275;
		public static final int navigation_drawer_activated_background_color_purple = 2131165274;
		public static final int setting_menu_pressed_color_purple = 2131165273;
		public static final int systembar_purple = 2131165271;
		public static final int theme_purple = 2131165270;
		public static final int theme_pressed_purple = 2131165272;

		public static final int toast_background_orange = 2131165251;
		public static final int navigation_drawer_activated_background_color_orange = 2131165250;
		public static final int setting_menu_pressed_color_orange = 2131165249;
		public static final int systembar_orange = 2131165247;
		public static final int theme_orange = 2131165246;
		public static final int theme_pressed_orange = 2131165248;
		public static final int white = 2131165204;

		public static final int note_edittext_cursor_color = 2131165224;
		public static final int note_edittext_line_color = 2131165225;
		public static final int note_edittext_line_number_color = 2131165226;
		public static final int note_edittext_line_number_rect_color = 2131165227;
		public static final int navigation_drawer_text_color_nomal = 2131165228;

		public static final int bg_white = 2131165185;

		public static final int bbutton_danger = 2131165186;
		public static final int bbutton_danger_edge = 2131165187;
		public static final int bbutton_danger_pressed = 2131165188;
		public static final int bbutton_danger_pressed_edge = 2131165189;
		public static final int bbutton_danger_disabled = 2131165190;
		public static final int bbutton_danger_disabled_edge = 2131165191;
		public static final int bbutton_info = 2131165192;
		public static final int bbutton_info_edge = 2131165193;
		public static final int bbutton_info_pressed = 2131165194;
		public static final int bbutton_info_pressed_edge = 2131165195;
		public static final int bbutton_info_disabled = 2131165196;
		public static final int bbutton_info_disabled_edge = 2131165197;
		public static final int bbutton_extra = 2131165198;
		public static final int bbutton_extra_edge = 2131165199;
		public static final int bbutton_extra_pressed = 2131165200;
		public static final int bbutton_extra_pressed_edge = 2131165201;
		public static final int bbutton_extra_disabled = 2131165202;
		public static final int bbutton_extra_disabled_edge = 2131165203;

		public static final int half_transparent = 2131165209;
		public static final int transparent = 2131165208;

		public static final int lightgrey = 2131165207;
		public static final int grey = 2131165206;

		public static final int button_bg_pressed = 2131165210;

		public static final int black_semi_transparent = 2131165211;

		public static final int custom_edittext_hint = 2131165220;
		public static final int custom_edittext_normal = 2131165221;
		public static final int custom_edittext_light_gray_hint = 2131165222;
		public static final int custom_textview_policy_url_color = 2131165223;

		public static final int popup_menu_text = 2131165288;

	}

	public final static class attr {
		public static final int fab_layout_height = 2130771968;
		public static final int fab_drawable = 2130771969;
		public static final int fab_drawablePadding = 2130771970;
		public static final int fab_isPassword = 2130771971;
		public static final int fab_hint = 2130771972;
		public static final int fab_imeAction = 2130771973;
		public static final int fab_onTop = 2130771974;
	}

	public final static class string {
		public static final int ok = 2131034131;
		public static final int cancel = 2131034132;

		public static final int prompt = 2131034121;
		public static final int not_install_app = 2131034115;
		public static final int loading = 2131034116;
		public static final int waiting = 2131034117;
		public static final int network_error = 2131034122;
		public static final int network_disabled = 2131034123;
		public static final int prompt_os_version_low = 2131034124;
		public static final int unknown_error = 2131034125;
		public static final int input_error = 2131034126;
		public static final int option = 2131034128;
		public static final int yes = 2131034129;
		public static final int no = 2131034130;
		public static final int retry = 2131034113;
		public static final int input_empty = 2131034112;
		public static final int unknown = 2131034114;
		public static final int prompt_api_low = 2131034127;
		public static final int help_set_theme = 2131034136;
		public static final int back = 2131034133;
		public static final int other = 2131034134;
		public static final int help_set_prompt_theme_refresh = 2131034137;
		public static final int about = 2131034118;
		public static final int send = 2131034135;
		public static final int score = 2131034120;
		public static final int share = 2131034119;
	}

	public final static class array {
		public static final int themes = 2131099648;
	}

	public final static class id {
		public static final int content = 2131492939;
		public static final int message = 2131492940;
		public static final int title = 2131492910;
		public static final int select_list = 2131492941;
		public static final int positiveButton = 2131492942;
		public static final int negativeButton = 2131492943;
		public static final int extraButton = 2131492944;
		public static final int icon = 2131492909;
		public static final int toast_layout = 2131493005;
		public static final int popup_view_cont = 2131492989;
		public static final int loadAnimation = 2131492953;
		public static final int popmenu_layout = 2131492990;
		public static final int popmenu_listView = 2131492991;
		public static final int popmenu_textView = 2131492992;
		public static final int text = 2131492945;
		public static final int edittext = 2131492946;
		public static final int iv_error_tip = 2131492948;
		public static final int prompt_layout = 2131492977;
		public static final int switch_eye = 2131492947;
		public static final int imeActionDefault = 2131492870;
		public static final int imeActionGo = 2131492871;
		public static final int imeActionNext = 2131492872;

		public static final int tv_prompt = 2131492978;

		public static final int bt_retry = 2131492979;
		public static final int popup_window_content = 2131492993;
	}

	public final static class style {
		public static final int CustomDialog = 2131296258;
		public static final int CustomActivityDialog = 2131296259;
		public static final int AnimationActivity = 2131296256;
		public static final int AnimationFadeActivity = 2131296257;

		public static final int linearlayout_base = 2131296261;
		public static final int linearlayout_bottom = 2131296264;
		public static final int linearlayout_mid = 2131296263;
		public static final int linearlayout_out = 2131296260;
		public static final int linearlayout_single = 2131296265;
		public static final int linearlayout_top = 2131296262;
		public static final int textview_base = 2131296266;
		public static final int textview_full = 2131296267;
		public static final int textview_title = 2131296268;
		public static final int imageview_arrow = 2131296269;
		public static final int checkbox_base = 2131296271;
		public static final int bg_line = 2131296270;

		public static final int CustomEditText = 2131296272;
		public static final int CustomEditText_Password = 2131296273;
	}

	public final static class drawable {
		public static final int bg_white = 2130837595;

		public static final int setting_arrow = 2130837704;
		public static final int checkbox_blue = 2130837600;
		public static final int checkbox_cyan = 2130837602;
		public static final int checkbox_red = 2130837607;
		public static final int checkbox_green = 2130837603;
		public static final int checkbox_orange = 2130837605;
		public static final int checkbox_grey_blue = 2130837604;
		public static final int checkbox_purple = 2130837606;
		public static final int checkbox_brown = 2130837601;
		public static final int switch_off = 2130837706;
		public static final int switch_on_blue = 2130837707;
		public static final int switch_on_red = 2130837714;
		public static final int switch_on_green = 2130837710;
		public static final int switch_on_cyan = 2130837709;
		public static final int switch_on_brown = 2130837708;
		public static final int switch_on_grey_blue = 2130837711;
		public static final int switch_on_orange = 2130837712;
		public static final int switch_on_purple = 2130837713;

		public static final int loading_gif = 2130837674;
		public static final int popmenu_item_bg = 2130837696;
		public static final int popmenu_item_bg_pressed = 2130837697;
		public static final int icon_cry = 2130837648;

		public static final int custom_dialog_ic_expand = 2130837613;
		public static final int custom_dialog_bg_bottom = 2130837609;
		public static final int custom_dialog_bg_middle = 2130837610;
		public static final int custom_dialog_bg_title = 2130837611;
		public static final int custom_dialog_positive_button = 2130837615;
		public static final int custom_dialog_negative_button = 2130837614;
		public static final int custom_dialog_extra_button = 2130837612;

		public static final int linearlayout_bottom_select = 2130837663;
		public static final int linearlayout_bottom_unselect = 2130837665;
		public static final int linearlayout_mid_selector = 2130837666;
		public static final int linearlayout_single_select = 2130837667;
		public static final int linearlayout_single_selector = 2130837668;
		public static final int linearlayout_single_unselect = 2130837669;
		public static final int linearlayout_top_select = 2130837670;
		public static final int linearlayout_top_selector = 2130837671;
		public static final int linearlayout_top_unselect = 2130837672;
		public static final int toast_bg_blue = 2130837724;
		public static final int toast_bg_red = 2130837731;
		public static final int toast_bg_cyan = 2130837726;
		public static final int toast_bg_green = 2130837727;
		public static final int toast_bg_brown = 2130837725;
		public static final int toast_bg_grey_blue = 2130837728;
		public static final int toast_bg_orange = 2130837729;
		public static final int toast_bg_purple = 2130837730;
		public static final int popmenu_black_bg = 2130837692;
		public static final int popmenu_black_item_bg = 2130837693;
		public static final int popmenu_black_item_bg_pressed = 2130837694;
		public static final int popmenu_divider_vertical_holo_dark = 2130837695;
		public static final int linearlayout_bottom_selector = 2130837664;

		public static final int menu_bg_blue = 2130837677;
		public static final int find_button_bg = 2130837627;

		public static final int list_divider_holo_light = 2130837673;
		public static final int shape_ellipse = 2130837705;
		public static final int search_view_bg_sprd = 2130837703;

		public static final int custom_edittext_background = 2130837616;
		public static final int custom_edittext_bg = 2130837617;
		public static final int custom_edittext_bg_normal = 2130837620;
		public static final int custom_edittext_bg_focused = 2130837619;
		public static final int custom_edittext_bg_error = 2130837618;
		public static final int tip_top_bg = 2130837717;
		public static final int tip_bottom_bg = 2130837716;
		public static final int note_login_hide_password = 2130837686;
		public static final int note_login_show_password = 2130837688;
		public static final int note_login_register_eye = 2130837687;

		public static final int btn_close_normal_incognito = 2130837599;
		public static final int btn_close = 2130837597;
		public static final int btn_close_normal = 2130837598;

		public static final int custom_edittext_error_tip = 2130837621;
		public static final int custom_edittext_switch_back_on_selector = 2130837623;
		public static final int custom_edittext_login_selector = 2130837622;

	}

	public static final class styleable {

		public static final int CustomEditText_fab_layout_height = 0;
		public static final int CustomEditText_fab_drawable = 1;
		public static final int CustomEditText_fab_drawablePadding = 2;
		public static final int CustomEditText_fab_isPassword = 3;
		public static final int CustomEditText_fab_hint = 4;
		public static final int CustomEditText_fab_imeAction = 5;
		public static final int CustomEditText_fab_onTop = 6;

		public static final int[] CustomEditText = { R.attr.fab_layout_height, R.attr.fab_drawable,
				R.attr.fab_drawablePadding, R.attr.fab_isPassword, R.attr.fab_hint, R.attr.fab_imeAction,
				R.attr.fab_onTop };

	}

	public static final class anim {
		public static final int right_in = 2130968585;
		public static final int right_out = 2130968586;

		public static final int left_in = 2130968583;
		public static final int left_out = 2130968584;

		public static final int rotate = 2130968587;
	}

}
