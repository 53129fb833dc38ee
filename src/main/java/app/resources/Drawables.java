/*
 * Maps drawable names to integer identifiers, one public static final int per image, for code that
 * selects an image by field. Every value carries the high bits 0x7f05. Two fields, dir and
 * no_preview, are blank finals filled in by the static block, so those two are read at run time
 * while the rest are compile-time constants.
 */
package app.resources;

public final class Drawables {
    public static final int button_accept = 0x7f05002a;
    public static final int button_camera = 0x7f05002b;
    public static final int button_cancel = 0x7f05002c;
    public static final int button_movie = 0x7f05002d;
    public static final int button_music = 0x7f05002e;
    public static final int button_picture = 0x7f05002f;
    public static final int button_play = 0x7f050030;
    public static final int button_record = 0x7f050031;
    public static final int button_stop = 0x7f050032;
    public static final int button_up = 0x7f050033;
    /**
     * The low bits skip from 0x33 to 0x3c between button_up and this field, so the identifiers
     * cannot be walked as a dense sequence.
     */
    public static final int common_full_open_on_phone = 0x7f05003c;
    public static final int common_google_signin_btn_icon_dark = 0x7f05003d;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f05003e;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f05003f;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f050040;
    public static final int common_google_signin_btn_icon_disabled = 0x7f050041;
    public static final int common_google_signin_btn_icon_light = 0x7f050042;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f050043;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f050044;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f050045;
    public static final int common_google_signin_btn_text_dark = 0x7f050046;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f050047;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f050048;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f050049;
    public static final int common_google_signin_btn_text_disabled = 0x7f05004a;
    public static final int common_google_signin_btn_text_light = 0x7f05004b;
    public static final int common_google_signin_btn_text_light_focused = 0x7f05004c;
    public static final int common_google_signin_btn_text_light_normal = 0x7f05004d;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f05004e;
    /**
     * This blank final is assigned 0x7f05004f in the static block. That value lies between its
     * neighbours' values, so declaration order still follows numeric order here.
     */
    public static final int dir;
    public static final int dropbox = 0x7f050050;
    public static final int googleg_disabled_color_18 = 0x7f050051;
    public static final int googleg_standard_color_18 = 0x7f050052;
    public static final int ic_menu_white_36dp = 0x7f050054;
    public static final int ic_shuffle_white_36dp = 0x7f050057;
    /**
     * Ids also has a field named location, with a different value, so callers must qualify the
     * name with this class to get the drawable.
     */
    public static final int location = 0x7f050061;
    public static final int menu_delete = 0x7f050067;
    public static final int menu_dropbox = 0x7f050068;
    public static final int menu_map = 0x7f05006f;
    public static final int menu_save = 0x7f05007a;
    public static final int menu_share = 0x7f05007d;
    public static final int nas = 0x7f050081;
    /**
     * Like dir, this field has no inline constant, so it is not a constant expression and a switch
     * over drawable identifiers cannot use it as a case label.
     */
    public static final int no_preview;
    public static final int notification_action_background = 0x7f050083;
    public static final int notification_bg = 0x7f050084;
    public static final int notification_bg_low = 0x7f050085;
    public static final int notification_bg_low_normal = 0x7f050086;
    public static final int notification_bg_low_pressed = 0x7f050087;
    public static final int notification_bg_normal = 0x7f050088;
    public static final int notification_bg_normal_pressed = 0x7f050089;
    public static final int notification_icon_background = 0x7f05008a;
    public static final int notification_template_icon_bg = 0x7f05008b;
    public static final int notification_template_icon_low_bg = 0x7f05008c;
    public static final int notification_tile_bg = 0x7f05008d;
    public static final int notify_panel_notification_icon_bg = 0x7f05008e;
    public static final int rounded_corner = 0x7f0500a4;
    public static final int saf = 0x7f0500a5;

    static {
        // Each blank final in this class must be assigned here exactly once; leaving one out, or
        // assigning it twice, stops compilation.
        dir = 0x7f05004f;
        no_preview = 0x7f050082;
    }
}
