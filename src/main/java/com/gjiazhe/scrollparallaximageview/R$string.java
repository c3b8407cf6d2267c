/*
 * Holds int constants that name string resources, one field per string, so code can refer to a
 * string by a fixed integer instead of by its text. The class has no state beyond these static
 * finals and no logic, so callers only read the fields. Because they are compile-time constants, a
 * class that reads one may inline its value, and changing a value here without recompiling its
 * readers leaves them with the old number.
 */
package com.gjiazhe.scrollparallaximageview;

/**
 * Each field holds a distinct value: the first 27 run consecutively from 2131755020 to 2131755046,
 * and the last three jump to 2131755199, 2131755445 and 2131755487.
 */
public final class R$string {
    public static final int abc_action_bar_home_description = 2131755020;
    public static final int abc_action_bar_up_description = 2131755021;
    public static final int abc_action_menu_overflow_description = 2131755022;
    public static final int abc_action_mode_done = 2131755023;
    public static final int abc_activity_chooser_view_see_all = 2131755024;
    public static final int abc_activitychooserview_choose_application = 2131755025;
    public static final int abc_capital_off = 2131755026;
    public static final int abc_capital_on = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    public static final int app_name = 2131755199;
    public static final int search_menu_title = 2131755445;
    public static final int status_bar_notification_info_overflow = 2131755487;

    /**
     * Every member is static, so an instance is never needed to read the constants.
     */
    public R$string() {
    }
}
