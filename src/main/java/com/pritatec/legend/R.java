package com.pritatec.legend;

public final class R {

    public static final class drawable {
        public static final int btn_com = 2130771968;
        public static final int btn_com_sel = 2130771969;
        public static final int button_com = 2130771970;
        public static final int dialogbg = 2130771971;
        public static final int qk_game_load01 = 2130771972;
        public static final int qk_game_load02 = 2130771973;
        public static final int qk_game_load03 = 2130771974;
        public static final int qk_game_load04 = 2130771975;
        public static final int qk_game_load05 = 2130771976;
        public static final int qk_game_load06 = 2130771977;
        public static final int qk_game_load07 = 2130771978;
        public static final int qk_game_load08 = 2130771979;
        public static final int qk_game_loadbg = 2130771980;
        public static final int qk_game_loading = 2130771981;
        public static final int splash = 2130771982;
        public static final int xml_seat_shape = 2130771983;
    }

    public static final class id {
        public static final int mydialog_btn1 = 2130837504;
        public static final int mydialog_btn2 = 2130837505;
        public static final int mydialog_message = 2130837506;
        public static final int mydialog_title = 2130837507;
        public static final int qk_img_loading = 2130837508;
        public static final int splash = 2130837509;
    }

    public static final class layout {
        public static final int logo_splash = 2130903040;
        public static final int mydialog = 2130903041;
        public static final int qk_game_view_loading = 2130903042;
    }

    public static final class mipmap {
        public static final int icon = 2130968576;
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 2131034112;
        public static final int abc_action_bar_home_description_format = 2131034113;
        public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
        public static final int abc_action_bar_up_description = 2131034115;
        public static final int abc_action_menu_overflow_description = 2131034116;
        public static final int abc_action_mode_done = 2131034117;
        public static final int abc_activity_chooser_view_see_all = 2131034118;
        public static final int abc_activitychooserview_choose_application = 2131034119;
        public static final int abc_capital_off = 2131034120;
        public static final int abc_capital_on = 2131034121;
        public static final int abc_font_family_body_1_material = 2131034122;
        public static final int abc_font_family_body_2_material = 2131034123;
        public static final int abc_font_family_button_material = 2131034124;
        public static final int abc_font_family_caption_material = 2131034125;
        public static final int abc_font_family_display_1_material = 2131034126;
        public static final int abc_font_family_display_2_material = 2131034127;
        public static final int abc_font_family_display_3_material = 2131034128;
        public static final int abc_font_family_display_4_material = 2131034129;
        public static final int abc_font_family_headline_material = 2131034130;
        public static final int abc_font_family_menu_material = 2131034131;
        public static final int abc_font_family_subhead_material = 2131034132;
        public static final int abc_font_family_title_material = 2131034133;
        public static final int abc_search_hint = 2131034134;
        public static final int abc_searchview_description_clear = 2131034135;
        public static final int abc_searchview_description_query = 2131034136;
        public static final int abc_searchview_description_search = 2131034137;
        public static final int abc_searchview_description_submit = 2131034138;
        public static final int abc_searchview_description_voice = 2131034139;
        public static final int abc_shareactionprovider_share_with = 2131034140;
        public static final int abc_shareactionprovider_share_with_application = 2131034141;
        public static final int abc_toolbar_collapse_description = 2131034142;
        public static final int app_name = 2131034143;
        public static final int app_sku = 2131034144;
        public static final int is_init = 2131034145;
        public static final int platform_id = 2131034146;
        public static final int platform_name = 2131034147;
        public static final int platform_tag = 2131034148;
        public static final int search_menu_title = 2131034149;
        public static final int userlogin_url = 2131034150;
    }

    public static final class style {
        public static final int qk_game_style_loading = 2131099648;
    }
}
