/*
 * Holds a flat table of named int identifiers for text entries, one public static final constant
 * per entry, with no methods and no instance state. Every value shares the upper half 0x7f10 and
 * differs only in the low 16 bits. The values rise strictly in declaration order, and that order
 * follows the ASCII order of the names. Each field is a compile-time constant, so a class that
 * reads one gets the number copied into its own class file when it is compiled, and a change to a
 * value here reaches it only after it is recompiled. Because the values rise strictly, no two
 * constants share a value, so any of them can serve as distinct case labels in one switch.
 */
package com.bytedance.pangrowth.reward.sdk;

/**
 * Declared final with only static members, so it cannot be subclassed and holds no per-object
 * data; no constructor is written, so the compiler's default public one exists, though nothing in
 * the class uses an instance.
 */
public final class R$string {

    /**
     * The twelve uppercase REQUEST_PERMISSION_DESCRIPT_ names come first and fill 0x7f100000
     * through 0x7f10000b with no gap, since in ASCII every uppercase letter sorts before every
     * lowercase one, so these precede abc_ and all later lowercase names.
     */
    public static final int REQUEST_PERMISSION_DESCRIPT_CALENDAR = 0x7f100000;
    public static final int REQUEST_PERMISSION_DESCRIPT_CALENDAR_WRITE = 0x7f100001;
    public static final int REQUEST_PERMISSION_DESCRIPT_CALL_PHONE = 0x7f100002;
    public static final int REQUEST_PERMISSION_DESCRIPT_CAMERA = 0x7f100003;
    public static final int REQUEST_PERMISSION_DESCRIPT_CONTACT = 0x7f100004;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE = 0x7f100005;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE_SPACE = 0x7f100006;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION = 0x7f100007;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION_INFO = 0x7f100008;
    public static final int REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE = 0x7f100009;
    public static final int REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO = 0x7f10000a;
    public static final int REQUEST_PERMISSION_DESCRIPT_SMS = 0x7f10000b;
    /**
     * The abc_ entries carry on the count directly: the last uppercase entry ends at 0x0b (11), so
     * this one takes 0x0c (12), and the run stays unbroken for 27 entries up to 0x26 (38) at
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 0x7f10000c;
    public static final int abc_action_bar_up_description = 0x7f10000d;
    public static final int abc_action_menu_overflow_description = 0x7f10000e;
    public static final int abc_action_mode_done = 0x7f10000f;
    public static final int abc_activity_chooser_view_see_all = 0x7f100010;
    public static final int abc_activitychooserview_choose_application = 0x7f100011;
    public static final int abc_capital_off = 0x7f100012;
    public static final int abc_capital_on = 0x7f100013;
    /**
     * The nine menu shortcut labels from alt to sym take 0x14 through 0x1c in alphabetical order
     * of their middle word, and abc_prepend_shortcut_label follows at 0x1d because "prepend" sorts
     * after "menu".
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f100014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f100015;
    public static final int abc_menu_delete_shortcut_label = 0x7f100016;
    public static final int abc_menu_enter_shortcut_label = 0x7f100017;
    public static final int abc_menu_function_shortcut_label = 0x7f100018;
    public static final int abc_menu_meta_shortcut_label = 0x7f100019;
    public static final int abc_menu_shift_shortcut_label = 0x7f10001a;
    public static final int abc_menu_space_shortcut_label = 0x7f10001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f10001c;
    public static final int abc_prepend_shortcut_label = 0x7f10001d;
    public static final int abc_search_hint = 0x7f10001e;
    public static final int abc_searchview_description_clear = 0x7f10001f;
    public static final int abc_searchview_description_query = 0x7f100020;
    public static final int abc_searchview_description_search = 0x7f100021;
    public static final int abc_searchview_description_submit = 0x7f100022;
    public static final int abc_searchview_description_voice = 0x7f100023;
    public static final int abc_shareactionprovider_share_with = 0x7f100024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f100025;
    public static final int abc_toolbar_collapse_description = 0x7f100026;
    /**
     * From here on the low 16 bits no longer advance by one per line: app_name sits at 0xbf (191)
     * right after 0x26 (38), so a value here cannot be worked out as a neighbour's value plus one
     * and has to be read from its own line.
     */
    public static final int app_name = 0x7f1000bf;
    /**
     * This name and bottom_sheet_behavior, the two fab_transformation_ entries and
     * hide_bottom_view_on_scroll_behavior all end in _behavior, but they are plain int constants
     * like the rest; this class gives the suffix no meaning.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f1000c8;
    public static final int bottom_sheet_behavior = 0x7f1000cb;
    /**
     * The two character_counter_ names sit next to each other at 0xd4 and 0xd5, because
     * "content_description" sorts before "pattern".
     */
    public static final int character_counter_content_description = 0x7f1000d4;
    public static final int character_counter_pattern = 0x7f1000d5;
    public static final int fab_transformation_scrim_behavior = 0x7f1000e3;
    public static final int fab_transformation_sheet_behavior = 0x7f1000e4;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000ea;
    /**
     * hours_ago, just_now and minutes_ago are spread apart at 0xed, 0x102 and 0x134, because the
     * table is ordered by name, not by topic.
     */
    public static final int hours_ago = 0x7f1000ed;
    public static final int just_now = 0x7f100102;
    public static final int minutes_ago = 0x7f100134;
    public static final int mtrl_chip_close_icon_content_description = 0x7f100136;
    /**
     * password_toggle_content_description at 0x152 comes right before the four path_password_
     * entries at 0x153 to 0x156, because "pas" sorts before "pat".
     */
    public static final int password_toggle_content_description = 0x7f100152;
    public static final int path_password_eye = 0x7f100153;
    public static final int path_password_eye_mask_strike_through = 0x7f100154;
    public static final int path_password_eye_mask_visible = 0x7f100155;
    public static final int path_password_strike_through = 0x7f100156;
    /**
     * The four permission_ entries take 0x157 through 0x15a in a row after the path_ group, since
     * "pe" follows "pa". They are separate constants from the REQUEST_PERMISSION_DESCRIPT_ block
     * at the top, which sorts elsewhere because of its uppercase letters.
     */
    public static final int permission_cancel = 0x7f100157;
    public static final int permission_go_to_settings = 0x7f100158;
    public static final int permission_multi_tip = 0x7f100159;
    public static final int permission_request = 0x7f10015a;
    /**
     * The three reward_alvenix_ entries take 0x7f1001b0 to 0x7f1001b2 in a row, and
     * search_menu_title then skips ahead to 0x7f1001b5.
     */
    public static final int reward_alvenix_award_coin = 0x7f1001b0;
    public static final int reward_alvenix_award_toast_content = 0x7f1001b1;
    public static final int reward_alvenix_award_toast_string = 0x7f1001b2;
    public static final int search_menu_title = 0x7f1001b5;
    /**
     * status_bar_notification_info_overflow is the only constant between search_menu_title and the
     * ttdp_ block, at 0x1df (479).
     */
    public static final int status_bar_notification_info_overflow = 0x7f1001df;
    /**
     * The ttdp_ block is the longest unbroken run: 156 constants from 0x242 to 0x2dd, each exactly
     * one above the line before it. For example, ttdp_str_author_page_error at 0x2b0 is 0x2b0
     * minus 0x242, or 110, places past the start, which makes it the 111th entry of the block.
     */
    public static final int ttdp_author_desc_more = 0x7f100242;
    public static final int ttdp_author_loadmore_no = 0x7f100243;
    public static final int ttdp_author_loadmore_yes = 0x7f100244;
    public static final int ttdp_author_works_count = 0x7f100245;
    public static final int ttdp_back_tip = 0x7f100246;
    public static final int ttdp_block_author = 0x7f100247;
    public static final int ttdp_block_author_dialog_hint = 0x7f100248;
    /**
     * hint1, hint2 and hint3 come after the bare ttdp_block_author_dialog_hint, because a name
     * that is a prefix of another sorts first; they take 0x249 to 0x24b in digit order.
     */
    public static final int ttdp_block_author_dialog_hint1 = 0x7f100249;
    public static final int ttdp_block_author_dialog_hint2 = 0x7f10024a;
    public static final int ttdp_block_author_dialog_hint3 = 0x7f10024b;
    public static final int ttdp_block_author_failed = 0x7f10024c;
    public static final int ttdp_block_author_hint1 = 0x7f10024d;
    public static final int ttdp_block_author_hint2 = 0x7f10024e;
    public static final int ttdp_block_author_success = 0x7f10024f;
    /**
     * The eight ttdp_comment_ constants fill 0x250 through 0x257. ttdp_comment_delete_v2 comes
     * last because "v2" sorts after "success" and "fail".
     */
    public static final int ttdp_comment_add_fail = 0x7f100250;
    public static final int ttdp_comment_base_msg = 0x7f100251;
    public static final int ttdp_comment_base_msg2 = 0x7f100252;
    public static final int ttdp_comment_cancel = 0x7f100253;
    public static final int ttdp_comment_delete = 0x7f100254;
    public static final int ttdp_comment_delete_fail = 0x7f100255;
    public static final int ttdp_comment_delete_success = 0x7f100256;
    public static final int ttdp_comment_delete_v2 = 0x7f100257;
    public static final int ttdp_complete = 0x7f100258;
    public static final int ttdp_contract_text = 0x7f100259;
    public static final int ttdp_dislike_index_dislike_hint = 0x7f10025a;
    public static final int ttdp_dislike_index_dislike_text = 0x7f10025b;
    public static final int ttdp_dislike_toast = 0x7f10025c;
    public static final int ttdp_dislike_video = 0x7f10025d;
    public static final int ttdp_double_lick_to_like = 0x7f10025e;
    /**
     * The three draw_ad_coupon names are ordered click_txt, tips, title by their last word and
     * take 0x25f to 0x261.
     */
    public static final int ttdp_draw_ad_coupon_click_txt = 0x7f10025f;
    public static final int ttdp_draw_ad_coupon_tips = 0x7f100260;
    public static final int ttdp_draw_ad_coupon_title = 0x7f100261;
    public static final int ttdp_draw_follow_no_body = 0x7f100262;
    public static final int ttdp_draw_follow_no_body_btn = 0x7f100263;
    public static final int ttdp_draw_follow_succ = 0x7f100264;
    /**
     * The four draw_item_native_ad_ entries take 0x265 through 0x268, and "enter_live_room" comes
     * before "enter_live_tv" by their final word.
     */
    public static final int ttdp_draw_item_native_ad_avatar_pendent = 0x7f100265;
    public static final int ttdp_draw_item_native_ad_click_retry_text = 0x7f100266;
    public static final int ttdp_draw_item_native_ad_enter_live_room = 0x7f100267;
    public static final int ttdp_draw_item_native_ad_enter_live_tv = 0x7f100268;
    public static final int ttdp_dynamic_skip = 0x7f100269;
    public static final int ttdp_empty_favorite_video_hint1 = 0x7f10026a;
    public static final int ttdp_empty_favorite_video_hint2 = 0x7f10026b;
    public static final int ttdp_empty_focus_hint1 = 0x7f10026c;
    public static final int ttdp_empty_focus_hint2 = 0x7f10026d;
    public static final int ttdp_expand_text = 0x7f10026e;
    public static final int ttdp_follow_blocked_author_hint = 0x7f10026f;
    public static final int ttdp_follow_failed_tips = 0x7f100270;
    public static final int ttdp_follow_hint = 0x7f100271;
    public static final int ttdp_follow_hint_title = 0x7f100272;
    public static final int ttdp_follow_part = 0x7f100273;
    public static final int ttdp_follow_part_hint = 0x7f100274;
    public static final int ttdp_follow_when_author_blocked = 0x7f100275;
    public static final int ttdp_go_to_watch_video = 0x7f100276;
    public static final int ttdp_got_it = 0x7f100277;
    public static final int ttdp_guest = 0x7f100278;
    public static final int ttdp_guide_for_follow_step1_content_1 = 0x7f100279;
    public static final int ttdp_guide_for_follow_step1_content_2 = 0x7f10027a;
    public static final int ttdp_guide_for_follow_step1_title = 0x7f10027b;
    public static final int ttdp_home_page_focus_text = 0x7f10027c;
    public static final int ttdp_home_page_focused_text = 0x7f10027d;
    public static final int ttdp_home_page_my_favorite_video_count = 0x7f10027e;
    public static final int ttdp_home_page_my_focus_count = 0x7f10027f;
    public static final int ttdp_invalid_video_hint = 0x7f100280;
    public static final int ttdp_network_error_hint = 0x7f100281;
    /**
     * The fifteen ttdp_news_ entries run from 0x282 to 0x290, and
     * ttdp_news_update_toast_text_for_recommendation follows at 0x291 because the shorter name
     * that is its prefix sorts first.
     */
    public static final int ttdp_news_draw_video_text = 0x7f100282;
    public static final int ttdp_news_error_toast_text = 0x7f100283;
    public static final int ttdp_news_favor_cancel_text = 0x7f100284;
    public static final int ttdp_news_favor_success_text = 0x7f100285;
    public static final int ttdp_news_favor_text = 0x7f100286;
    public static final int ttdp_news_has_favor_text = 0x7f100287;
    public static final int ttdp_news_has_like_text = 0x7f100288;
    public static final int ttdp_news_like_text = 0x7f100289;
    public static final int ttdp_news_loading_text = 0x7f10028a;
    public static final int ttdp_news_no_data = 0x7f10028b;
    public static final int ttdp_news_no_network_tip = 0x7f10028c;
    public static final int ttdp_news_no_update_toast_text = 0x7f10028d;
    public static final int ttdp_news_share_text = 0x7f10028e;
    public static final int ttdp_news_stick_text = 0x7f10028f;
    public static final int ttdp_news_update_toast_text = 0x7f100290;
    public static final int ttdp_news_update_toast_text_for_recommendation = 0x7f100291;
    public static final int ttdp_next_step = 0x7f100292;
    public static final int ttdp_no_more_data_tip = 0x7f100293;
    public static final int ttdp_no_more_follow_hint1 = 0x7f100294;
    public static final int ttdp_no_more_follow_hint2 = 0x7f100295;
    public static final int ttdp_no_more_mix_data_tip = 0x7f100296;
    public static final int ttdp_no_more_video_hint1 = 0x7f100297;
    public static final int ttdp_no_more_video_hint2 = 0x7f100298;
    public static final int ttdp_open_live_from_micro_video_failed_hint = 0x7f100299;
    public static final int ttdp_privacy_desc = 0x7f10029a;
    public static final int ttdp_product_sales = 0x7f10029b;
    public static final int ttdp_red_first_tip = 0x7f10029c;
    /**
     * The fifteen ttdp_report_ entries fill 0x29d through 0x2ab with no gap, so report_commit is
     * the lowest value in the group and report_success_tip the highest.
     */
    public static final int ttdp_report_commit = 0x7f10029d;
    public static final int ttdp_report_fail_tip = 0x7f10029e;
    public static final int ttdp_report_item_select_tip = 0x7f10029f;
    public static final int ttdp_report_link_guide_known = 0x7f1002a0;
    public static final int ttdp_report_link_guide_tip = 0x7f1002a1;
    public static final int ttdp_report_link_guide_title = 0x7f1002a2;
    public static final int ttdp_report_mail = 0x7f1002a3;
    public static final int ttdp_report_no_network_tip = 0x7f1002a4;
    public static final int ttdp_report_original_correct_link_tip = 0x7f1002a5;
    public static final int ttdp_report_original_link_tip = 0x7f1002a6;
    public static final int ttdp_report_phone = 0x7f1002a7;
    public static final int ttdp_report_please_input = 0x7f1002a8;
    public static final int ttdp_report_real_name = 0x7f1002a9;
    public static final int ttdp_report_reporter_profile = 0x7f1002aa;
    public static final int ttdp_report_success_tip = 0x7f1002ab;
    public static final int ttdp_request_fail_tip = 0x7f1002ac;
    public static final int ttdp_search_related = 0x7f1002ad;
    public static final int ttdp_skip = 0x7f1002ae;
    public static final int ttdp_small_video = 0x7f1002af;
    /**
     * The ttdp_str_ group is 38 constants from 0x2b0 to 0x2d5 (0x26 plus one), all in one unbroken
     * run inside the larger ttdp_ block.
     */
    public static final int ttdp_str_author_page_error = 0x7f1002b0;
    public static final int ttdp_str_back = 0x7f1002b1;
    public static final int ttdp_str_cancel = 0x7f1002b2;
    public static final int ttdp_str_choose = 0x7f1002b3;
    public static final int ttdp_str_clear = 0x7f1002b4;
    /**
     * ttdp_str_comment_count and ttdp_str_comment_count2 are separate values, 0x2b5 and 0x2b6; the
     * form without the digit sorts first because it is a prefix of the other.
     */
    public static final int ttdp_str_comment_count = 0x7f1002b5;
    public static final int ttdp_str_comment_count2 = 0x7f1002b6;
    public static final int ttdp_str_comment_tag1 = 0x7f1002b7;
    public static final int ttdp_str_comment_tag2 = 0x7f1002b8;
    public static final int ttdp_str_copy_success = 0x7f1002b9;
    public static final int ttdp_str_copylink = 0x7f1002ba;
    public static final int ttdp_str_draw_comment_error = 0x7f1002bb;
    public static final int ttdp_str_draw_guide = 0x7f1002bc;
    public static final int ttdp_str_draw_more = 0x7f1002bd;
    public static final int ttdp_str_draw_ringtone = 0x7f1002be;
    public static final int ttdp_str_error_tip1 = 0x7f1002bf;
    public static final int ttdp_str_fav_invalid_clear_msg = 0x7f1002c0;
    public static final int ttdp_str_fav_invalid_clear_title = 0x7f1002c1;
    public static final int ttdp_str_follow = 0x7f1002c2;
    public static final int ttdp_str_follow_no = 0x7f1002c3;
    public static final int ttdp_str_live_error = 0x7f1002c4;
    public static final int ttdp_str_look_more = 0x7f1002c5;
    public static final int ttdp_str_mine = 0x7f1002c6;
    /**
     * network_error and network_error_retry sit next to each other at 0x2c7 and 0x2c8, and
     * no_comment_tip, no_network_tip and no_wifi_tip follow at 0x2c9 to 0x2cb.
     */
    public static final int ttdp_str_network_error = 0x7f1002c7;
    public static final int ttdp_str_network_error_retry = 0x7f1002c8;
    public static final int ttdp_str_no_comment_tip = 0x7f1002c9;
    public static final int ttdp_str_no_network_tip = 0x7f1002ca;
    public static final int ttdp_str_no_wifi_tip = 0x7f1002cb;
    public static final int ttdp_str_privacy_setting = 0x7f1002cc;
    public static final int ttdp_str_product_error = 0x7f1002cd;
    public static final int ttdp_str_refresh_error_retry = 0x7f1002ce;
    public static final int ttdp_str_report = 0x7f1002cf;
    public static final int ttdp_str_retry = 0x7f1002d0;
    public static final int ttdp_str_seek_net_tip = 0x7f1002d1;
    public static final int ttdp_str_settle = 0x7f1002d2;
    public static final int ttdp_str_share_tag1 = 0x7f1002d3;
    public static final int ttdp_str_video_error = 0x7f1002d4;
    public static final int ttdp_str_video_replay = 0x7f1002d5;
    public static final int ttdp_title_personalized_recommendation = 0x7f1002d6;
    public static final int ttdp_today_hot = 0x7f1002d7;
    /**
     * The three ttdp_unblock_author names take 0x2d8 to 0x2da, with failed before success, the
     * same order as the block_author pair near the top of this block.
     */
    public static final int ttdp_unblock_author = 0x7f1002d8;
    public static final int ttdp_unblock_author_failed = 0x7f1002d9;
    public static final int ttdp_unblock_author_success = 0x7f1002da;
    public static final int ttdp_video_card_load_text = 0x7f1002db;
    public static final int ttdp_video_card_refresh_text = 0x7f1002dc;
    /**
     * ttdp_video_card_text holds 0x7f1002dd, the largest value in the class and the end of the
     * ttdp_ run.
     */
    public static final int ttdp_video_card_text = 0x7f1002dd;
}
