/*
 * Maps string names to int identifiers as static final constants, so other code can refer to a
 * string by a checked field name instead of a literal number. Every field is a compile-time
 * constant, so the Java compiler copies its value into each class that reads it, and a change here
 * reaches callers only after they are recompiled. The values form one unbroken run from 2131755008
 * to 2131755268, 261 in all, with no value used twice. None of them overlaps the 2131951616 to
 * 2131951623 run in R$xml. There is no state and no call order to respect; the class is only read.
 */
package com.telsalor.app;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated, and
 * every member is reached statically, as in R$string.app_name. Because the fields are compile-time
 * constants, they can also serve as case labels in a switch over an int, which a field computed at
 * run time could not.
 */
public final class R$string {
    /**
     * First of 223 named constants, which end with v7_preference_on. Each entry's value is one
     * more than the entry above, so a value can be worked out from its position: app_name sits 29
     * entries below this one and holds 2131755046 + 29 = 2131755075.
     */
    public static final int abc_action_bar_home_description = 2131755046;
    public static final int abc_action_bar_up_description = 2131755047;
    public static final int abc_action_menu_overflow_description = 2131755048;
    public static final int abc_action_mode_done = 2131755049;
    public static final int abc_activity_chooser_view_see_all = 2131755050;
    public static final int abc_activitychooserview_choose_application = 2131755051;
    /**
     * The abc_ entries fill 2131755046 to 2131755072, 27 values in all; abc_capital_off takes
     * 2131755052 and abc_capital_on the next one, 2131755053.
     */
    public static final int abc_capital_off = 2131755052;
    public static final int abc_capital_on = 2131755053;
    /**
     * Nine shortcut label constants, alt through sym, hold the unbroken run 2131755054 to
     * 2131755062, and abc_prepend_shortcut_label follows directly at 2131755063.
     */
    public static final int abc_menu_alt_shortcut_label = 2131755054;
    public static final int abc_menu_ctrl_shortcut_label = 2131755055;
    public static final int abc_menu_delete_shortcut_label = 2131755056;
    public static final int abc_menu_enter_shortcut_label = 2131755057;
    public static final int abc_menu_function_shortcut_label = 2131755058;
    public static final int abc_menu_meta_shortcut_label = 2131755059;
    public static final int abc_menu_shift_shortcut_label = 2131755060;
    public static final int abc_menu_space_shortcut_label = 2131755061;
    public static final int abc_menu_sym_shortcut_label = 2131755062;
    public static final int abc_prepend_shortcut_label = 2131755063;
    public static final int abc_search_hint = 2131755064;
    public static final int abc_searchview_description_clear = 2131755065;
    public static final int abc_searchview_description_query = 2131755066;
    public static final int abc_searchview_description_search = 2131755067;
    public static final int abc_searchview_description_submit = 2131755068;
    public static final int abc_searchview_description_voice = 2131755069;
    public static final int abc_shareactionprovider_share_with = 2131755070;
    public static final int abc_shareactionprovider_share_with_application = 2131755071;
    public static final int abc_toolbar_collapse_description = 2131755072;
    /**
     * Between the abc_ and brvah_ groups sit six single entries, 2131755073 to 2131755078;
     * app_name among them is an ordinary member of the run with no value set apart.
     */
    public static final int android_animations_lib_name = 2131755073;
    public static final int androidx_startup = 2131755074;
    public static final int app_name = 2131755075;
    public static final int appbar_scrolling_view_behavior = 2131755076;
    public static final int bottom_sheet_behavior = 2131755077;
    public static final int bottomsheet_action_expand_halfway = 2131755078;
    /**
     * The four brvah_ constants take 2131755079 to 2131755082, with no gap to the entries before
     * or after them.
     */
    public static final int brvah_load_complete = 2131755079;
    public static final int brvah_load_end = 2131755080;
    public static final int brvah_load_failed = 2131755081;
    public static final int brvah_loading = 2131755082;
    public static final int character_counter_content_description = 2131755083;
    public static final int character_counter_overflowed_content_description = 2131755084;
    public static final int character_counter_pattern = 2131755085;
    public static final int chip_text = 2131755086;
    /**
     * classic_designer holds 2131755087, far from overlay_designer and parallax_designer at
     * 2131755229 and 2131755230, because values follow each entry's position and not any shared
     * suffix.
     */
    public static final int classic_designer = 2131755087;
    public static final int clear_text_end_icon_content_description = 2131755088;
    /**
     * The collection_ block is the largest named group: 44 constants from 2131755089 to
     * 2131755132. Within it, collection_hashcode_1_text gets 2131755112 and
     * collection_hashcode_text gets 2131755113, since the _1 form comes first.
     */
    public static final int collection_alreadybought_text = 2131755089;
    public static final int collection_available_after_purchase_text = 2131755090;
    public static final int collection_avatar_title_text = 2131755091;
    public static final int collection_buyitnow_text = 2131755092;
    public static final int collection_certificate_text = 2131755093;
    public static final int collection_collection_tag_3d_text = 2131755094;
    public static final int collection_collection_tag_style_text = 2131755095;
    public static final int collection_collector_name_text = 2131755096;
    public static final int collection_comingsoon_text = 2131755097;
    public static final int collection_create_name_text = 2131755098;
    public static final int collection_create_time_text = 2131755099;
    public static final int collection_donated_text = 2131755100;
    public static final int collection_donated_time_text = 2131755101;
    public static final int collection_download_avatar_text = 2131755102;
    public static final int collection_download_save_text = 2131755103;
    public static final int collection_generate_avatar_text = 2131755104;
    public static final int collection_giveaway_addhint_text = 2131755105;
    public static final int collection_giveaway_editcode_text = 2131755106;
    public static final int collection_giveaway_getcode_text = 2131755107;
    public static final int collection_giveaway_hint_text = 2131755108;
    public static final int collection_giveaway_sure_text = 2131755109;
    public static final int collection_giveaway_text = 2131755110;
    public static final int collection_grouppay_text = 2131755111;
    public static final int collection_hashcode_1_text = 2131755112;
    public static final int collection_hashcode_text = 2131755113;
    public static final int collection_offline_text = 2131755114;
    public static final int collection_owned_time_text = 2131755115;
    public static final int collection_product_details_text = 2131755116;
    public static final int collection_product_issuer_text = 2131755117;
    public static final int collection_product_username_text = 2131755118;
    public static final int collection_product_workstory_text = 2131755119;
    public static final int collection_purchase_notes_illustrate_text = 2131755120;
    public static final int collection_purchase_notes_text = 2131755121;
    public static final int collection_recipient_name_text = 2131755122;
    public static final int collection_send_name_text = 2131755123;
    public static final int collection_singlepay_text = 2131755124;
    public static final int collection_soldout_text = 2131755125;
    public static final int collection_stop_text = 2131755126;
    public static final int collection_subscribe_exist_text = 2131755127;
    public static final int collection_subscribe_suc_text = 2131755128;
    public static final int collection_support_huawei_text = 2131755129;
    public static final int collection_support_technology_text = 2131755130;
    public static final int collection_use_text = 2131755131;
    public static final int collection_user_area_address_text = 2131755132;
    /**
     * copy, at 2131755133, follows the last collection_ value, 2131755132, with no gap.
     */
    public static final int copy = 2131755133;
    /**
     * The two default_filedownloader_ constants hold 2131755134 and 2131755135, with the content
     * entry one below the title entry.
     */
    public static final int default_filedownloader_notification_content = 2131755134;
    public static final int default_filedownloader_notification_title = 2131755135;
    /**
     * The three dialog_ constants run 2131755136 to 2131755138, and dialog_error and
     * dialog_error_reload are neighbours at 2131755137 and 2131755138.
     */
    public static final int dialog_empty_data = 2131755136;
    public static final int dialog_error = 2131755137;
    public static final int dialog_error_reload = 2131755138;
    public static final int error_icon_content_description = 2131755139;
    public static final int expand_button_title = 2131755140;
    public static final int exposed_dropdown_menu_content_description = 2131755141;
    public static final int fab_transformation_scrim_behavior = 2131755142;
    public static final int fab_transformation_sheet_behavior = 2131755143;
    public static final int get_message_code = 2131755144;
    public static final int give_away_detail_text = 2131755145;
    public static final int give_away_tip = 2131755146;
    public static final int got_it = 2131755147;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755148;
    /**
     * The home_ block spans 20 constants, 2131755149 to 2131755168; home_me_donated_text and
     * home_me_owned_text are the adjacent values 2131755160 and 2131755161.
     */
    public static final int home_certification_verify_text = 2131755149;
    public static final int home_collection_amount_text = 2131755150;
    public static final int home_collection_finish_text = 2131755151;
    public static final int home_collection_limited_text = 2131755152;
    public static final int home_collection_saletime_text = 2131755153;
    public static final int home_collection_share_text = 2131755154;
    public static final int home_collection_sub_text = 2131755155;
    public static final int home_collection_subed_text = 2131755156;
    public static final int home_give_away_text = 2131755157;
    public static final int home_login_infinity_text = 2131755158;
    public static final int home_login_text = 2131755159;
    public static final int home_me_donated_text = 2131755160;
    public static final int home_me_owned_text = 2131755161;
    public static final int home_saledata_plan_text = 2131755162;
    public static final int home_saledate_more_text = 2131755163;
    public static final int home_subscribe_alerts_text = 2131755164;
    public static final int home_subscribed_text = 2131755165;
    public static final int home_tab_collection_text = 2131755166;
    public static final int home_tab_saledate_text = 2131755167;
    public static final int home_to_verify_text = 2131755168;
    public static final int icon_content_description = 2131755169;
    public static final int item_view_role_description = 2131755170;
    /**
     * The material_ constants run 2131755171 to 2131755190, 20 values, and the mtrl_ block below
     * continues straight on from 2131755191.
     */
    public static final int material_clock_display_divider = 2131755171;
    public static final int material_clock_toggle_content_description = 2131755172;
    public static final int material_hour_selection = 2131755173;
    public static final int material_hour_suffix = 2131755174;
    public static final int material_minute_selection = 2131755175;
    public static final int material_minute_suffix = 2131755176;
    public static final int material_motion_easing_accelerated = 2131755177;
    public static final int material_motion_easing_decelerated = 2131755178;
    public static final int material_motion_easing_emphasized = 2131755179;
    public static final int material_motion_easing_linear = 2131755180;
    public static final int material_motion_easing_standard = 2131755181;
    public static final int material_slider_range_end = 2131755182;
    public static final int material_slider_range_start = 2131755183;
    public static final int material_timepicker_am = 2131755184;
    public static final int material_timepicker_clock_mode_description = 2131755185;
    public static final int material_timepicker_hour = 2131755186;
    public static final int material_timepicker_minute = 2131755187;
    public static final int material_timepicker_pm = 2131755188;
    public static final int material_timepicker_select_time = 2131755189;
    public static final int material_timepicker_text_input_mode_description = 2131755190;
    /**
     * mtrl_ holds 35 constants, 2131755191 to 2131755225, ending with
     * mtrl_picker_toggle_to_year_selection.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755191;
    public static final int mtrl_chip_close_icon_content_description = 2131755192;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755193;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755194;
    public static final int mtrl_picker_a11y_next_month = 2131755195;
    public static final int mtrl_picker_a11y_prev_month = 2131755196;
    public static final int mtrl_picker_announce_current_selection = 2131755197;
    public static final int mtrl_picker_cancel = 2131755198;
    public static final int mtrl_picker_confirm = 2131755199;
    public static final int mtrl_picker_date_header_selected = 2131755200;
    public static final int mtrl_picker_date_header_title = 2131755201;
    public static final int mtrl_picker_date_header_unselected = 2131755202;
    public static final int mtrl_picker_day_of_week_column_header = 2131755203;
    public static final int mtrl_picker_invalid_format = 2131755204;
    public static final int mtrl_picker_invalid_format_example = 2131755205;
    public static final int mtrl_picker_invalid_format_use = 2131755206;
    public static final int mtrl_picker_invalid_range = 2131755207;
    public static final int mtrl_picker_navigate_to_year_description = 2131755208;
    public static final int mtrl_picker_out_of_range = 2131755209;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755210;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755211;
    public static final int mtrl_picker_range_header_selected = 2131755212;
    public static final int mtrl_picker_range_header_title = 2131755213;
    public static final int mtrl_picker_range_header_unselected = 2131755214;
    public static final int mtrl_picker_save = 2131755215;
    public static final int mtrl_picker_text_input_date_hint = 2131755216;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755217;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755218;
    public static final int mtrl_picker_text_input_day_abbr = 2131755219;
    public static final int mtrl_picker_text_input_month_abbr = 2131755220;
    public static final int mtrl_picker_text_input_year_abbr = 2131755221;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755222;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755223;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755224;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755225;
    public static final int nav_app_bar_navigate_up_description = 2131755226;
    public static final int nav_app_bar_open_drawer_description = 2131755227;
    public static final int not_set = 2131755228;
    public static final int overlay_designer = 2131755229;
    public static final int parallax_designer = 2131755230;
    public static final int password_toggle_content_description = 2131755231;
    /**
     * The four path_password_ constants take 2131755232 to 2131755235.
     */
    public static final int path_password_eye = 2131755232;
    public static final int path_password_eye_mask_strike_through = 2131755233;
    public static final int path_password_eye_mask_visible = 2131755234;
    public static final int path_password_strike_through = 2131755235;
    /**
     * Eleven permission_name_ constants cover 2131755236 to 2131755246, and permission_requesting
     * follows at 2131755247 under its own name, outside that prefix.
     */
    public static final int permission_name_activity_recognition = 2131755236;
    public static final int permission_name_calendar = 2131755237;
    public static final int permission_name_call_log = 2131755238;
    public static final int permission_name_camera = 2131755239;
    public static final int permission_name_contacts = 2131755240;
    public static final int permission_name_location = 2131755241;
    public static final int permission_name_microphone = 2131755242;
    public static final int permission_name_phone = 2131755243;
    public static final int permission_name_sensors = 2131755244;
    public static final int permission_name_sms = 2131755245;
    public static final int permission_name_storage = 2131755246;
    public static final int permission_requesting = 2131755247;
    public static final int preference_copied = 2131755248;
    public static final int qmui_tool_fixellipsize = 2131755249;
    public static final int search_menu_title = 2131755250;
    /**
     * share_content_h5 and share_content_native are the adjacent values 2131755251 and 2131755252.
     */
    public static final int share_content_h5 = 2131755251;
    public static final int share_content_native = 2131755252;
    public static final int status_bar_notification_info_overflow = 2131755253;
    public static final int summary_collapsed_preference_list = 2131755254;
    /**
     * The four title_ constants hold 2131755255 to 2131755258.
     */
    public static final int title_activity_home = 2131755255;
    public static final int title_home = 2131755256;
    public static final int title_mine = 2131755257;
    public static final int title_sale_date = 2131755258;
    /**
     * The tll_ group holds eight constants, 2131755259 to 2131755266.
     */
    public static final int tll_collection_sale_remind_text = 2131755259;
    public static final int tll_empty_list_text = 2131755260;
    public static final int tll_join_group_text = 2131755261;
    public static final int tll_network_available_text = 2131755262;
    public static final int tll_network_error_text = 2131755263;
    public static final int tll_network_unavailable_text = 2131755264;
    public static final int tll_user_noauth_text = 2131755265;
    public static final int tll_user_nologin_text = 2131755266;
    /**
     * v7_preference_off and v7_preference_on close the named run at 2131755267 and 2131755268, the
     * highest value in the class and well below the int limit of 2147483647.
     */
    public static final int v7_preference_off = 2131755267;
    public static final int v7_preference_on = 2131755268;
    /**
     * Thirty-eight constants follow, each named string_res_id_ plus its own value, running from
     * 2131755008 to 2131755045. They are lower than every named value even though they come later,
     * because order in the source has no effect on the numbers. This run ends exactly one below
     * 2131755046, where the named run begins. Keeping each name equal to its value lets a reader
     * find the constant from the number alone.
     */
    public static final int string_res_id_2131755008 = 2131755008;
    public static final int string_res_id_2131755009 = 2131755009;
    public static final int string_res_id_2131755010 = 2131755010;
    public static final int string_res_id_2131755011 = 2131755011;
    public static final int string_res_id_2131755012 = 2131755012;
    public static final int string_res_id_2131755013 = 2131755013;
    public static final int string_res_id_2131755014 = 2131755014;
    public static final int string_res_id_2131755015 = 2131755015;
    public static final int string_res_id_2131755016 = 2131755016;
    public static final int string_res_id_2131755017 = 2131755017;
    public static final int string_res_id_2131755018 = 2131755018;
    public static final int string_res_id_2131755019 = 2131755019;
    public static final int string_res_id_2131755020 = 2131755020;
    public static final int string_res_id_2131755021 = 2131755021;
    public static final int string_res_id_2131755022 = 2131755022;
    public static final int string_res_id_2131755023 = 2131755023;
    public static final int string_res_id_2131755024 = 2131755024;
    public static final int string_res_id_2131755025 = 2131755025;
    public static final int string_res_id_2131755026 = 2131755026;
    public static final int string_res_id_2131755027 = 2131755027;
    public static final int string_res_id_2131755028 = 2131755028;
    public static final int string_res_id_2131755029 = 2131755029;
    public static final int string_res_id_2131755030 = 2131755030;
    public static final int string_res_id_2131755031 = 2131755031;
    public static final int string_res_id_2131755032 = 2131755032;
    public static final int string_res_id_2131755033 = 2131755033;
    public static final int string_res_id_2131755034 = 2131755034;
    public static final int string_res_id_2131755035 = 2131755035;
    public static final int string_res_id_2131755036 = 2131755036;
    public static final int string_res_id_2131755037 = 2131755037;
    public static final int string_res_id_2131755038 = 2131755038;
    public static final int string_res_id_2131755039 = 2131755039;
    public static final int string_res_id_2131755040 = 2131755040;
    public static final int string_res_id_2131755041 = 2131755041;
    public static final int string_res_id_2131755042 = 2131755042;
    public static final int string_res_id_2131755043 = 2131755043;
    public static final int string_res_id_2131755044 = 2131755044;
    /**
     * Last numbered constant, 2131755045; the next integer, 2131755046, belongs to
     * abc_action_bar_home_description.
     */
    public static final int string_res_id_2131755045 = 2131755045;

    /**
     * Private and empty so that no code outside the class can create an instance; with the class
     * final, the static fields are the only way to use it.
     */
    private R$string() {
    }
}
