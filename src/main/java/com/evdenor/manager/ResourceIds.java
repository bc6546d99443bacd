/*
 * Holds fixed integer ids for drawable resources, grouped in one nested class so callers can refer
 * to them by name instead of by raw number. All members are public static final ints, and all but
 * one are given their value inline.
 */
package com.evdenor.manager;

/**
 * Final, so it cannot be subclassed; it has no fields of its own, and every value lives in the
 * nested class below.
 */
public final class ResourceIds {


    /**
     * Each value is used as a plain int drawable id. A value that does not match a drawable in the
     * running app's resources makes a lookup with it fail.
     */
    public static final class DrawableRes {
        public static final int common_full_open_on_phone = 0x7f0800b5;
        public static final int common_google_signin_btn_icon_dark = 0x7f0800b6;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800b7;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800b8;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800b9;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0800ba;
        public static final int common_google_signin_btn_icon_light = 0x7f0800bb;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800bc;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800bd;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800be;
        public static final int common_google_signin_btn_text_dark = 0x7f0800bf;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800c0;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800c1;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800c2;
        public static final int common_google_signin_btn_text_disabled = 0x7f0800c3;
        public static final int common_google_signin_btn_text_light = 0x7f0800c4;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800c5;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800c6;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800c7;
        public static final int googleg_disabled_color_18 = 0x7f0800e6;
        public static final int googleg_standard_color_18 = 0x7f0800e7;
        public static final int notification_action_background = 0x7f08013f;
        public static final int notification_bg = 0x7f080140;
        public static final int notification_bg_low = 0x7f080141;
        public static final int notification_bg_low_normal = 0x7f080142;
        public static final int notification_bg_low_pressed = 0x7f080143;
        public static final int notification_bg_normal = 0x7f080144;
        public static final int notification_bg_normal_pressed = 0x7f080145;
        public static final int notification_icon_background = 0x7f080146;
        public static final int notification_template_icon_bg = 0x7f080147;
        public static final int notification_template_icon_low_bg = 0x7f080148;
        public static final int notification_tile_bg = 0x7f080149;
        public static final int notify_panel_notification_icon_bg = 0x7f08014a;
        /**
         * Declared blank and set in the static block below, so unlike the constants above it is
         * not a compile-time constant. Other classes read it at run time instead of copying the
         * number in, and it cannot serve as a switch case label.
         */
        public static final int evdenor_ic_close;

        static {
            // Runs once when the nested class is initialised, so the field holds this value before
            // any read of it completes.
            evdenor_ic_close = 0x7f08017b;
        }
    }
}
