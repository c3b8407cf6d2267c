/*
 * Holds integer identifiers for animation resources, one public static final int per resource, so
 * that code can name an animation by a field instead of a raw number. Each value follows the
 * Android resource ID layout: the top byte 0x7f is the app package, the next byte 0x01 is the
 * resource type shared by every entry here, and the low 16 bits are the entry index. There are no
 * methods and no mutable state. Callers read a field and pass it to the framework, which resolves
 * the matching resource at runtime.
 */
package com.dorbero.base;

/**
 * The class is final and has only static fields, so there is nothing to subclass or extend and no
 * instance is ever needed.
 */
public final class R$anim {
    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * Changing a number here therefore has no effect on already compiled callers until they are
     * rebuilt as well. For example, abc_fade_in is 0x7f010000, which is package 0x7f, type 0x01,
     * entry 0.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The values jump from 0x7f01000b to 0x7f010010, so entry indexes are not contiguous. Code
     * must use the named field and must not derive one ID from another by adding an offset.
     */
    public static final int anim_marquee_in = 0x7f010010;
    public static final int anim_marquee_out = 0x7f010011;
    /**
     * Indexes 0x14 through 0x1f hold twelve consecutive entries, six checkbox and six radio. Each
     * is a separate resource, so code should not loop over them on the assumption that they stay
     * adjacent after the table is regenerated.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010017;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010019;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001a;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001d;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001f;
    public static final int bullet_bottom_dialog_enter = 0x7f010020;
    public static final int bullet_bottom_dialog_exit = 0x7f010021;
    public static final int cj_pay_activity_add_in_animation = 0x7f010022;
    public static final int cj_pay_activity_fade_in_animation = 0x7f010023;
    public static final int cj_pay_activity_fade_out_animation = 0x7f010024;
    public static final int cj_pay_activity_remove_out_animation = 0x7f010025;
    /**
     * An ID only locates an entry within the anim type. It does not encode what kind of object the
     * resource inflates into, so that comes from the resource content and not from this number.
     */
    public static final int cj_pay_expo_easeout_interpolator = 0x7f010026;
    public static final int cj_pay_fragment_down_out_animation = 0x7f010027;
    public static final int cj_pay_fragment_up_in_animation = 0x7f010028;
    public static final int cj_pay_quadratic_easein_interpolator = 0x7f010029;
    public static final int cj_pay_slide_in_from_bottom_with_bezier = 0x7f01002a;
    public static final int cj_pay_slide_out_to_bottom_with_bezier = 0x7f01002b;
    public static final int cj_pay_slide_right_in = 0x7f01002c;
    public static final int design_bottom_sheet_slide_in = 0x7f010030;
    public static final int design_bottom_sheet_slide_out = 0x7f010031;
    public static final int design_snackbar_in = 0x7f010032;
    public static final int design_snackbar_out = 0x7f010033;
    public static final int down_out = 0x7f010034;
    public static final int ec_alpha_in = 0x7f010037;
    public static final int ec_alpha_out = 0x7f010038;
    public static final int ec_base_enter = 0x7f010039;
    public static final int ec_base_exit = 0x7f01003a;
    public static final int ec_bottom_in = 0x7f01003b;
    public static final int ec_bottom_out = 0x7f01003c;
    public static final int ec_commerce_activity_in = 0x7f01003d;
    public static final int ec_commerce_activity_out = 0x7f01003e;
    public static final int ec_commerce_pre_out = 0x7f01003f;
    public static final int ec_pop_bottom_in = 0x7f010040;
    public static final int ec_pop_bottom_out = 0x7f010041;
    public static final int ec_pop_slide_in = 0x7f010042;
    public static final int ec_pop_slide_out = 0x7f010043;
    public static final int ec_slide_in = 0x7f010044;
    public static final int ec_slide_out = 0x7f010045;
    public static final int ec_zoom_in = 0x7f010046;
    public static final int ec_zoom_out = 0x7f010047;
    public static final int ecommerce_activity_in = 0x7f010048;
    public static final int ecommerce_activity_out = 0x7f010049;
    public static final int ecommerce_pre_out = 0x7f01004a;
    /**
     * As a worked value, 0x7f01004e splits into package 0x7f, type 0x01 and entry 0x004e, which is
     * 78 in decimal.
     */
    public static final int fragment_fast_out_extra_slow_in = 0x7f01004e;
    public static final int h_fragment_enter = 0x7f01004f;
    public static final int h_fragment_exit = 0x7f010050;
    public static final int h_fragment_pop_enter = 0x7f010051;
    public static final int h_fragment_pop_exit = 0x7f010052;
    /**
     * Values rise strictly from top to bottom, so no two fields share an ID. Comparing an int
     * against these constants therefore matches at most one entry.
     */
    public static final int no_anim = 0x7f010057;
    public static final int picture_anim_album_dismiss = 0x7f010060;
    public static final int picture_anim_album_show = 0x7f010061;
    public static final int picture_anim_anticipate_interpolator = 0x7f010062;
    public static final int picture_anim_down_out = 0x7f010063;
    public static final int picture_anim_enter = 0x7f010064;
    public static final int picture_anim_exit = 0x7f010065;
    public static final int picture_anim_fade_in = 0x7f010066;
    public static final int picture_anim_fade_out = 0x7f010067;
    public static final int picture_anim_modal_in = 0x7f010068;
    public static final int picture_anim_modal_out = 0x7f010069;
    public static final int picture_anim_overshoot_interpolator = 0x7f01006a;
    public static final int picture_anim_up_in = 0x7f01006b;
    public static final int pop_exit_no_anim = 0x7f01006e;
    public static final int push_down_out = 0x7f01006f;
    public static final int push_up_in = 0x7f010070;
    public static final int shopping_popup_fade_in = 0x7f010079;
    public static final int shopping_popup_fade_out = 0x7f01007a;
    public static final int slide_right_in = 0x7f01008c;
    public static final int slide_up = 0x7f01008d;
    /**
     * Every value here is nonzero because of its 0x7f top byte, so a stored 0 can never be
     * mistaken for any of these entries.
     */
    public static final int translate_anim = 0x7f01008e;
    public static final int ttlive_alpha_in = 0x7f010098;
    public static final int ttlive_alpha_out = 0x7f010099;
    public static final int ttlive_dialog_popup_enter = 0x7f01009a;
    public static final int ttlive_dialog_popup_exit = 0x7f01009b;
    public static final int ttlive_popup_enter = 0x7f01009c;
    public static final int ttlive_popup_exit = 0x7f01009d;
    public static final int ttlive_slide_in_bottom = 0x7f01009e;
    public static final int ttlive_slide_in_bottom_fast = 0x7f01009f;
    public static final int ttlive_slide_in_bottom_normal = 0x7f0100a0;
    public static final int ttlive_slide_in_left = 0x7f0100a1;
    public static final int ttlive_slide_in_right = 0x7f0100a2;
    public static final int ttlive_slide_in_top = 0x7f0100a3;
    public static final int ttlive_slide_out_bottom = 0x7f0100a4;
    public static final int ttlive_slide_out_bottom_fast = 0x7f0100a5;
    public static final int ttlive_slide_out_bottom_normal = 0x7f0100a6;
    public static final int ttlive_slide_out_left = 0x7f0100a7;
    public static final int ttlive_slide_out_right = 0x7f0100a8;
    public static final int ttlive_slide_out_top = 0x7f0100a9;
    /**
     * The entries end at 0x7f0100b4, which is index 180. Every index fits well inside the 16-bit
     * entry field, whose largest value is 65535.
     */
    public static final int ucrop_anim_fade_in = 0x7f0100aa;
    public static final int ucrop_close = 0x7f0100ab;
    public static final int ucrop_item_animation_fall_down = 0x7f0100ac;
    public static final int ucrop_layout_animation_fall_down = 0x7f0100ad;
    public static final int ucrop_loader_circle_path = 0x7f0100ae;
    public static final int ucrop_loader_circle_scale = 0x7f0100af;
    public static final int up_in = 0x7f0100b0;
    /**
     * The four entries from here to the end follow the same enter, exit, pop enter and pop exit
     * naming as the h_ group above, at indexes 0xb1 to 0xb4.
     */
    public static final int v_fragment_enter = 0x7f0100b1;
    public static final int v_fragment_exit = 0x7f0100b2;
    public static final int v_fragment_pop_enter = 0x7f0100b3;
    public static final int v_fragment_pop_exit = 0x7f0100b4;
}
