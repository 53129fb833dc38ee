/*
 * Defines integer identifiers for named colours as public static final int fields of a final
 * class, and other code picks a colour by reading the matching field. Every value shares the high
 * bits 0x7f03 and differs only in its low bits. All fields but one get inline literals, and
 * transparent_action_bar is assigned in the static block.
 */
package app.resources;

public final class Colors {

    public static final int blue = 0x7f030000;
    public static final int common_google_signin_btn_text_dark = 0x7f030001;
    public static final int common_google_signin_btn_text_dark_default = 0x7f030002;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f030003;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f030004;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f030005;
    public static final int common_google_signin_btn_text_light = 0x7f030006;
    public static final int common_google_signin_btn_text_light_default = 0x7f030007;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f030008;
    public static final int common_google_signin_btn_text_light_focused = 0x7f030009;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f03000a;
    public static final int common_google_signin_btn_tint = 0x7f03000b;
    public static final int green = 0x7f03000c;
    public static final int notification_action_color_filter = 0x7f03000d;
    public static final int notification_icon_bg_color = 0x7f03000e;
    public static final int notification_material_background_media_default_color = 0x7f03000f;
    /**
     * The values jump from 0x7f03000f to 0x7f030016 here, so the identifiers are not a contiguous
     * range and code must not derive one from another by adding an offset.
     */
    public static final int primary_text_default_material_dark = 0x7f030016;
    public static final int red = 0x7f030017;
    public static final int ripple_material_light = 0x7f030018;
    public static final int secondary_text_default_material_dark = 0x7f030019;
    public static final int secondary_text_default_material_light = 0x7f03001a;
    /**
     * This field has no initializer, so it is a blank final that the static block must assign
     * exactly once. Unlike its inline neighbours it is not a compile-time constant, so it cannot
     * appear as a switch case label.
     */
    public static final int transparent_action_bar;
    public static final int wallet_bright_foreground_disabled_holo_light = 0x7f03001c;
    public static final int wallet_bright_foreground_holo_dark = 0x7f03001d;
    public static final int wallet_bright_foreground_holo_light = 0x7f03001e;
    public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f03001f;
    public static final int wallet_dim_foreground_holo_dark = 0x7f030020;
    public static final int wallet_highlighted_text_holo_dark = 0x7f030021;
    public static final int wallet_highlighted_text_holo_light = 0x7f030022;
    public static final int wallet_hint_foreground_holo_dark = 0x7f030023;
    public static final int wallet_hint_foreground_holo_light = 0x7f030024;
    public static final int wallet_holo_blue_light = 0x7f030025;
    public static final int wallet_link_text_light = 0x7f030026;
    public static final int wallet_primary_text_holo_light = 0x7f030027;
    public static final int wallet_secondary_text_holo_dark = 0x7f030028;
    public static final int white = 0x7f030029;

    static {
        // Other classes reading transparent_action_bar read the field at run time, which triggers
        // this initializer, instead of having the value inlined at compile time.
        transparent_action_bar = 0x7f03001b;
    }
}
