package com.pritezo.software.xsdk.download;

public final class R {

    public static final class anim {
        public static final int left_in=0x7f040007;
        public static final int left_out=0x7f040008;
        public static final int right_in=0x7f040009;
        public static final int right_out=0x7f04000a;
        public static final int rotate=0x7f04000b;
    }
    public static final class array {
        public static final int themes=0x7f060000;
    }
    public static final class attr {
        public static final int fab_layout_height=0x7f010000;
        public static final int fab_drawable=0x7f010001;
        public static final int fab_drawablePadding=0x7f010002;
        public static final int fab_isPassword=0x7f010003;
        public static final int fab_hint=0x7f010004;
        public static final int fab_imeAction=0x7f010005;
        public static final int fab_onTop=0x7f010006;
    }
    public static final class color {
        public static final int bg_white=0x7f070001;
        public static final int color_default_bg=0x7f070000;
        public static final int bbutton_danger=0x7f070002;
        public static final int bbutton_danger_edge=0x7f070003;
        public static final int bbutton_danger_pressed=0x7f070004;
        public static final int bbutton_danger_pressed_edge=0x7f070005;
        public static final int bbutton_danger_disabled=0x7f070006;
        public static final int bbutton_danger_disabled_edge=0x7f070007;
        public static final int bbutton_info=0x7f070008;
        public static final int bbutton_info_edge=0x7f070009;
        public static final int bbutton_info_pressed=0x7f07000a;
        public static final int bbutton_info_pressed_edge=0x7f07000b;
        public static final int bbutton_info_disabled=0x7f07000c;
        public static final int bbutton_info_disabled_edge=0x7f07000d;
        public static final int bbutton_extra=0x7f07000e;
        public static final int bbutton_extra_edge=0x7f07000f;
        public static final int bbutton_extra_pressed=0x7f070010;
        public static final int bbutton_extra_pressed_edge=0x7f070011;
        public static final int bbutton_extra_disabled=0x7f070012;
        public static final int bbutton_extra_disabled_edge=0x7f070013;
        public static final int white=0x7f070014;
        public static final int black=0x7f070015;
        public static final int grey=0x7f070016;
        public static final int lightgrey=0x7f070017;
        public static final int transparent=0x7f070018;
        public static final int half_transparent=0x7f070019;
        public static final int button_bg_pressed=0x7f07001a;
        public static final int black_semi_transparent=0x7f07001b;
        public static final int text_color_blue=0x7f07001c;
        public static final int toast_background_blue=0x7f07001d;
        public static final int border_color=0x7f07001f;
        public static final int xlistview_text_color_black=0x7f07001e;
        public static final int text_color_base=0x7f070020;
        public static final int base_title_bar_background=0x7f070022;
        public static final int text_color_title=0x7f070021;
        public static final int handwriting_menu_background=0x7f070023;
        public static final int custom_edittext_hint=0x7f070024;
        public static final int custom_edittext_normal=0x7f070025;
        public static final int custom_edittext_light_gray_hint=0x7f070026;
        public static final int custom_textview_policy_url_color=0x7f070027;
        public static final int note_edittext_cursor_color=0x7f070028;
        public static final int note_edittext_line_color=0x7f070029;
        public static final int note_edittext_line_number_color=0x7f07002a;
        public static final int note_edittext_line_number_rect_color=0x7f07002b;
        public static final int navigation_drawer_text_color_nomal=0x7f07002c;
        public static final int navigation_drawer_activated_background_color_blue=0x7f070031;
        public static final int setting_menu_pressed_color_blue=0x7f070030;
        public static final int theme_blue=0x7f07002d;
        public static final int theme_pressed_blue=0x7f07002f;
        public static final int systembar_blue=0x7f07002e;
        public static final int navigation_drawer_activated_background_color_grey_blue=0x7f070036;
        public static final int setting_menu_pressed_color_grey_blue=0x7f070035;
        public static final int theme_grey_blue=0x7f070032;
        public static final int theme_pressed_grey_blue=0x7f070034;
        public static final int systembar_grey_blue=0x7f070033;
        public static final int toast_background_grey_blue=0x7f070037;
        public static final int navigation_drawer_activated_background_color_brown=0x7f07003c;
        public static final int setting_menu_pressed_color_brown=0x7f07003b;
        public static final int theme_brown=0x7f070038;
        public static final int theme_pressed_brown=0x7f07003a;
        public static final int systembar_brown=0x7f070039;
        public static final int toast_background_brown=0x7f07003d;
        public static final int navigation_drawer_activated_background_color_orange=0x7f070042;
        public static final int setting_menu_pressed_color_orange=0x7f070041;
        public static final int theme_orange=0x7f07003e;
        public static final int theme_pressed_orange=0x7f070040;
        public static final int systembar_orange=0x7f07003f;
        public static final int toast_background_orange=0x7f070043;
        public static final int navigation_drawer_activated_background_color_red=0x7f070048;
        public static final int setting_menu_pressed_color_red=0x7f070047;
        public static final int theme_red=0x7f070044;
        public static final int theme_pressed_red=0x7f070046;
        public static final int systembar_red=0x7f070045;
        public static final int toast_background_red=0x7f070049;
        public static final int navigation_drawer_activated_background_color_cyan=0x7f07004e;
        public static final int setting_menu_pressed_color_cyan=0x7f07004d;
        public static final int theme_cyan=0x7f07004a;
        public static final int theme_pressed_cyan=0x7f07004c;
        public static final int systembar_cyan=0x7f07004b;
        public static final int toast_background_cyan=0x7f07004f;
        public static final int navigation_drawer_activated_background_color_green=0x7f070054;
        public static final int setting_menu_pressed_color_green=0x7f070053;
        public static final int theme_green=0x7f070050;
        public static final int theme_pressed_green=0x7f070052;
        public static final int systembar_green=0x7f070051;
        public static final int toast_background_green=0x7f070055;
        public static final int navigation_drawer_activated_background_color_purple=0x7f07005a;
        public static final int setting_menu_pressed_color_purple=0x7f070059;
        public static final int theme_purple=0x7f070056;
        public static final int theme_pressed_purple=0x7f070058;
        public static final int systembar_purple=0x7f070057;
        public static final int toast_background_purple=0x7f07005b;
        public static final int popup_menu_text=0x7f070068;
    }
    public static final class dimen {
        public static final int button_rounded_corner_radius=0x7f080000;
        public static final int popmenu_width=0x7f080001;
        public static final int popmenu_yoff=0x7f080002;
    }
    public static final class drawable {
        public static final int popmenu_item_bg=0x7f0200c0;
        public static final int list_divider_holo_light=0x7f0200a9;
        public static final int popmenu_divider_vertical_holo_dark=0x7f0200bf;
        public static final int search_view_bg_sprd=0x7f0200c7;
        public static final int title_more_button_pressed=0x7f0200db;
        public static final int custom_edittext_bg_normal=0x7f020074;
        public static final int custom_dialog_negative_button=0x7f02006e;
        public static final int custom_edittext_switch_back_on_selector=0x7f020077;
        public static final int custom_edittext_background=0x7f020070;
        public static final int custom_edittext_bg_focused=0x7f020073;
        public static final int custom_edittext_bg_error=0x7f020072;
        public static final int custom_edittext_bg=0x7f020071;
        public static final int custom_edittext_error_tip=0x7f020075;
        public static final int custom_dialog_bg_middle=0x7f02006a;
        public static final int title_more=0x7f0200d9;
        public static final int setting_arrow=0x7f0200c8;
        public static final int switch_on_red=0x7f0200d2;
        public static final int linearlayout_mid_selector=0x7f0200a2;
        public static final int switch_on_green=0x7f0200ce;
        public static final int custom_dialog_extra_button=0x7f02006c;
        public static final int title_back=0x7f0200d6;
        public static final int title_back_icon_normal=0x7f0200d7;
        public static final int notify_line=0x7f0200ba;
        public static final int switch_on_grey_blue=0x7f0200cf;
        public static final int linearlayout_top_unselect=0x7f0200a8;
        public static final int icon_cry=0x7f020090;
        public static final int checkbox_cyan=0x7f020062;
        public static final int tip_top_bg=0x7f0200d5;
        public static final int switch_on_orange=0x7f0200d0;
        public static final int bg_white=0x7f02005b;
        public static final int custom_dialog_positive_button=0x7f02006f;
        public static final int popmenu_item_bg_pressed=0x7f0200c1;
        public static final int switch_on_brown=0x7f0200cc;
        public static final int linearlayout_top_selector=0x7f0200a7;
        public static final int notify_bg=0x7f0200b9;
        public static final int linearlayout_single_selector=0x7f0200a4;
        public static final int tip_bottom_bg=0x7f0200d4;
        public static final int checkbox_red=0x7f020067;
        public static final int popmenu_black_bg=0x7f0200bc;
        public static final int linearlayout_bottom_unselect=0x7f0200a1;
        public static final int loading_gif=0x7f0200aa;
        public static final int menu_bg_blue=0x7f0200ad;
        public static final int shape_ellipse=0x7f0200c9;
        public static final int toast_bg_grey_blue=0x7f0200e0;
        public static final int linearlayout_bottom_selector=0x7f0200a0;
        public static final int switch_on_blue=0x7f0200cb;
        public static final int switch_on_purple=0x7f0200d1;
        public static final int switch_on_cyan=0x7f0200cd;
        public static final int popmenu_black_item_bg_pressed=0x7f0200be;
        public static final int custom_dialog_bg_title=0x7f02006b;
        public static final int toast_bg_green=0x7f0200df;
        public static final int toast_bg_orange=0x7f0200e1;
        public static final int checkbox_green=0x7f020063;
        public static final int checkbox_purple=0x7f020066;
        public static final int toast_bg_purple=0x7f0200e2;
        public static final int switch_off=0x7f0200ca;
        public static final int checkbox_grey_blue=0x7f020064;
        public static final int title_more_button_normal=0x7f0200da;
        public static final int toast_bg_blue=0x7f0200dc;
        public static final int linearlayout_top_select=0x7f0200a6;
        public static final int find_button_bg=0x7f02007b;
        public static final int toast_bg_red=0x7f0200e3;
        public static final int custom_dialog_ic_expand=0x7f02006d;
        public static final int popmenu_black_item_bg=0x7f0200bd;
        public static final int download_icon;
        public static final int toast_bg_cyan=0x7f0200de;
        public static final int linearlayout_single_select=0x7f0200a3;
        public static final int custom_dialog_bg_bottom=0x7f020069;
        public static final int checkbox_orange=0x7f020065;
        public static final int title_back_icon_pressed=0x7f0200d8;
        public static final int checkbox_blue=0x7f020060;
        public static final int custom_edittext_login_selector=0x7f020076;
        public static final int btn_close_normal=0x7f02005e;
        public static final int btn_close_normal_incognito=0x7f02005f;
        public static final int btn_close=0x7f02005d;
        public static final int checkbox_brown=0x7f020061;
        public static final int linearlayout_bottom_select=0x7f02009f;
        public static final int linearlayout_single_unselect=0x7f0200a5;
        public static final int note_login_hide_password=0x7f0200b6;
        public static final int note_login_register_eye=0x7f0200b7;
        public static final int note_login_show_password=0x7f0200b8;
        public static final int toast_bg_brown=0x7f0200dd;

        // Assigned here rather than inline, so these are not compile-time constants
        static {
            download_icon=0x7f020078;
        }
    }
    public static final class id {
        public static final int titlebar=0x7f0c0046;
        public static final int message=0x7f0c004c;
        public static final int imeActionGo=0x7f0c0007;
        public static final int imeActionNext=0x7f0c0008;
        public static final int btn_title_back=0x7f0c0049;
        public static final int iv_error_tip=0x7f0c0054;
        public static final int icon=0x7f0c002d;
        public static final int positiveButton;
        public static final int select_list=0x7f0c004d;
        public static final int edittext=0x7f0c0052;
        public static final int content=0x7f0c004b;
        public static final int tv_prompt=0x7f0c0072;
        public static final int popmenu_layout=0x7f0c007e;
        public static final int content_view_image=0x7f0c0061;
        public static final int title;
        public static final int download_bar;
        public static final int popmenu_textView=0x7f0c0080;
        public static final int extraButton=0x7f0c0050;
        public static final int content_layout=0x7f0c0047;
        public static final int text=0x7f0c0051;
        public static final int imeActionDefault=0x7f0c0006;
        public static final int negativeButton;
        public static final int base_title_bar_layout=0x7f0c0048;
        public static final int bt_retry=0x7f0c0073;
        public static final int btn_title_more=0x7f0c004a;
        public static final int download_tv;
        public static final int loadAnimation=0x7f0c0059;
        public static final int popmenu_listView=0x7f0c007f;
        public static final int popup_view_cont=0x7f0c007d;
        public static final int popup_window_content=0x7f0c0081;
        public static final int prompt_layout=0x7f0c0071;
        public static final int switch_eye=0x7f0c0053;
        public static final int toast_layout=0x7f0c008d;

        // Assigned here rather than inline, so these are not compile-time constants
        static {
            download_bar=0x7f0c0060;
            download_tv=0x7f0c005f;
            negativeButton=0x7f0c004f;
            positiveButton=0x7f0c004e;
            title=0x7f0c002e;
        }
    }
    public static final class layout {
        public static final int popmenu_black_item=0x7f030030;
        public static final int custom_dialog_layout=0x7f03001b;
        public static final int toast=0x7f03003b;
        public static final int popmenu_item=0x7f030031;
        public static final int popup_menu_prompt_layout=0x7f030032;
        public static final int popmenu_black=0x7f03002f;
        public static final int base_layout=0x7f030019;
        public static final int base_titlebar=0x7f03001a;
        public static final int custom_dialog_list_item=0x7f03001c;
        public static final int custom_dialog_list_item_single_choice=0x7f03001d;
        public static final int custom_edittext=0x7f03001e;
        public static final int download_dialog;
        public static final int download_notification_view;
        public static final int load_layout=0x7f030028;
        public static final int popmenu=0x7f03002e;

        // Assigned here rather than inline, so these are not compile-time constants
        static {
            download_dialog=0x7f030022;
            download_notification_view=0x7f030023;
        }
    }
    public static final class string {
        public static final int share=0x7f050007;
        public static final int download_loading=0x7f05001a;
        public static final int cancel=0x7f050014;
        public static final int download_progress;
        public static final int about=0x7f050006;
        public static final int download_complete;
        public static final int ok=0x7f050013;
        public static final int back=0x7f050015;
        public static final int download_backstage=0x7f05001e;
        public static final int download_stop=0x7f05001f;
        public static final int downloading;
        public static final int help_set_prompt_theme_refresh=0x7f050019;
        public static final int help_set_theme=0x7f050018;
        public static final int input_empty=0x7f050000;
        public static final int input_error=0x7f05000e;
        public static final int loading=0x7f050004;
        public static final int network_disabled;
        public static final int network_error=0x7f05000a;
        public static final int no=0x7f050012;
        public static final int not_install_app=0x7f050003;
        public static final int option=0x7f050010;
        public static final int other=0x7f050016;
        public static final int prompt=0x7f050009;
        public static final int prompt_api_low=0x7f05000f;
        public static final int prompt_os_version_low=0x7f05000c;
        public static final int retry=0x7f050001;
        public static final int score=0x7f050008;
        public static final int send=0x7f050017;
        public static final int unknown=0x7f050002;
        public static final int unknown_error=0x7f05000d;
        public static final int waiting=0x7f050005;
        public static final int yes=0x7f050011;

        // Assigned here rather than inline, so these are not compile-time constants
        static {
            download_complete=0x7f05001d;
            download_progress=0x7f05001c;
            downloading=0x7f05001b;
            network_disabled=0x7f05000b;
        }
    }
    public static final class style {
        public static final int AnimationActivity=0x7f090000;
        public static final int AnimationFadeActivity=0x7f090001;
        public static final int CustomActivityDialog=0x7f090003;
        public static final int CustomDialog=0x7f090002;
        public static final int CustomEditText=0x7f090010;
        public static final int CustomEditText_Password=0x7f090011;
        public static final int bg_line=0x7f09000e;
        public static final int checkbox_base=0x7f09000f;
        public static final int imageview_arrow=0x7f09000d;
        public static final int linearlayout_base=0x7f090005;
        public static final int linearlayout_bottom=0x7f090008;
        public static final int linearlayout_mid=0x7f090007;
        public static final int linearlayout_out=0x7f090004;
        public static final int linearlayout_single=0x7f090009;
        public static final int linearlayout_top=0x7f090006;
        public static final int textview_base=0x7f09000a;
        public static final int textview_full=0x7f09000b;
        public static final int textview_title=0x7f09000c;
    }
    public static final class styleable {
        public static final int CustomEditText[] = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int CustomEditText_fab_layout_height = 0;
        public static final int CustomEditText_fab_drawable = 1;
        public static final int CustomEditText_fab_drawablePadding = 2;
        public static final int CustomEditText_fab_isPassword = 3;
        public static final int CustomEditText_fab_hint = 4;
        public static final int CustomEditText_fab_imeAction = 5;
        public static final int CustomEditText_fab_onTop = 6;
    }
}
