/*
 * Holds integer identifiers for named views and other elements, each a public static final int
 * whose value carries the high bits 0x7f06. Many fields are declared without an initializer and
 * get their values in the static block, so reads of them fetch a field at run time, while fields
 * with inline hex literals are compile-time constants. Several names here, such as location,
 * menu_save, directory and file, also appear in Drawables or Layouts with other values.
 */
package app.resources;

public final class Ids {

    public static final int action0 = 0x7f060001;
    public static final int action_container = 0x7f060002;
    public static final int action_divider = 0x7f060003;
    public static final int action_image = 0x7f060004;
    public static final int action_text = 0x7f060005;
    public static final int actions = 0x7f060006;
    public static final int adjust_height = 0x7f060007;
    public static final int adjust_width = 0x7f060008;
    /**
     * amPm is a blank final set to 0x7f06000c in the static block. After adjust_width at
     * 0x7f060008 it is the next value assigned anywhere in the class, so the identifiers leave
     * gaps and cannot be iterated as a dense range.
     */
    public static final int amPm;
    public static final int android_pay = 0x7f06000d;
    public static final int android_pay_dark = 0x7f06000e;
    public static final int android_pay_light = 0x7f06000f;
    public static final int android_pay_light_with_border = 0x7f060010;
    public static final int async = 0x7f060011;
    public static final int audio_controls;
    public static final int audio_recorder = 0x7f060013;
    public static final int audio_text;
    public static final int auto = 0x7f060015;
    public static final int blocking = 0x7f060017;
    public static final int book_now = 0x7f060018;
    public static final int bottom = 0x7f060019;
    /**
     * The five button fields are blank finals with values from 0x7f06001a to 0x7f06001f, skipping
     * 0x7f06001c. Because they are not constant expressions, a switch over view identifiers cannot
     * use them as case labels, though an if chain comparing against them still works.
     */
    public static final int buttonAccept;
    public static final int buttonCancel;
    public static final int buttonPlay;
    public static final int buttonRecord;
    public static final int buttonStop;
    public static final int buyButton = 0x7f060024;
    public static final int buy_now = 0x7f060025;
    public static final int buy_with = 0x7f060026;
    public static final int buy_with_google = 0x7f060027;
    public static final int cancel_action = 0x7f060028;
    public static final int chronometer = 0x7f06002c;
    public static final int classic = 0x7f06002d;
    public static final int collage;
    public static final int collagePopup;
    public static final int collageTemplateView;
    public static final int dark = 0x7f060034;
    public static final int dir_name;
    public static final int dir_picture;
    public static final int dir_size;
    /**
     * This field has the same name as Layouts.directory but a different value (0x7f060039 here
     * versus 0x7f08000f there), so the class qualifier decides which identifier a caller gets.
     */
    public static final int directory;
    public static final int donate_with = 0x7f06003a;
    public static final int donate_with_google = 0x7f06003b;
    public static final int end = 0x7f06003d;
    public static final int end_padder = 0x7f06003e;
    /**
     * Layouts.file shares this name but holds 0x7f080010, while this field gets 0x7f06003f from
     * the static block.
     */
    public static final int file;
    public static final int file_name;
    public static final int file_picture;
    public static final int file_size;
    public static final int forever = 0x7f060046;
    public static final int googleMaterial2 = 0x7f06004c;
    public static final int google_wallet_classic = 0x7f06004d;
    public static final int google_wallet_grayscale = 0x7f06004e;
    public static final int google_wallet_monochrome = 0x7f06004f;
    public static final int grayscale = 0x7f060050;
    /**
     * hour is assigned 0x7f060056, larger than holo_dark and holo_light declared after it, so
     * declaration order here does not follow numeric order.
     */
    public static final int hour;
    public static final int holo_dark = 0x7f060054;
    public static final int holo_light = 0x7f060055;
    public static final int hybrid = 0x7f060057;
    public static final int icon = 0x7f060058;
    public static final int icon_group = 0x7f060059;
    public static final int icon_only = 0x7f06005a;
    public static final int info = 0x7f06005c;
    public static final int italic = 0x7f06005d;
    public static final int left = 0x7f06005e;
    public static final int light = 0x7f06005f;
    public static final int line1 = 0x7f060060;
    public static final int line3 = 0x7f060061;
    /**
     * Ids.location (0x7f060062) and Drawables.location (0x7f050061) are distinct values under the
     * same name.
     */
    public static final int location;
    public static final int log = 0x7f060064;
    public static final int logo_only = 0x7f060065;
    public static final int match_parent = 0x7f060069;
    public static final int material = 0x7f06006a;
    public static final int media_actions = 0x7f06006b;
    /**
     * menu_save and menu_share share names with Drawables fields but hold 0x7f060092 and
     * 0x7f060096 here.
     */
    public static final int menu_save;
    public static final int menu_share;
    public static final int metadata_directory;
    public static final int metadata_view;
    public static final int minute;
    public static final int monochrome = 0x7f06009e;
    public static final int none = 0x7f06009f;
    public static final int normal = 0x7f0600a0;
    public static final int notification_background = 0x7f0600a1;
    public static final int notification_main_column = 0x7f0600a2;
    public static final int notification_main_column_container = 0x7f0600a3;
    public static final int production = 0x7f0600ad;
    public static final int right = 0x7f0600b1;
    public static final int right_icon = 0x7f0600b2;
    public static final int right_side = 0x7f0600b3;
    public static final int sandbox = 0x7f0600b4;
    public static final int satellite = 0x7f0600b5;
    public static final int scrollView = 0x7f0600b6;
    public static final int seconds;
    public static final int selectionDetails = 0x7f0600b9;
    public static final int shuffle;
    public static final int slide = 0x7f0600bd;
    public static final int standard = 0x7f0600be;
    public static final int start = 0x7f0600bf;
    public static final int status_bar_latest_event_content = 0x7f0600c0;
    public static final int strict_sandbox = 0x7f0600c1;
    public static final int tagName;
    public static final int tagValue;
    public static final int tag_transition_group = 0x7f0600c5;
    public static final int tag_unhandled_key_event_manager = 0x7f0600c6;
    public static final int tag_unhandled_key_listeners = 0x7f0600c7;
    public static final int terrain = 0x7f0600c8;
    public static final int test = 0x7f0600c9;
    public static final int text = 0x7f0600ca;
    public static final int text2 = 0x7f0600cb;
    public static final int time = 0x7f0600cd;
    public static final int timePicker = 0x7f0600ce;
    public static final int title = 0x7f0600cf;
    public static final int top = 0x7f0600d0;
    public static final int wide = 0x7f0600d3;
    public static final int wrap_content = 0x7f0600d4;

    static {
        // This block runs once, when the class is first initialized, and each blank final above
        // must be assigned here exactly once or the class will not compile.
        amPm = 0x7f06000c;
        audio_controls = 0x7f060012;
        audio_text = 0x7f060014;
        buttonAccept = 0x7f06001a;
        buttonCancel = 0x7f06001b;
        buttonPlay = 0x7f06001d;
        buttonRecord = 0x7f06001e;
        buttonStop = 0x7f06001f;
        collage = 0x7f060030;
        collagePopup = 0x7f060031;
        collageTemplateView = 0x7f060032;
        dir_name = 0x7f060036;
        dir_picture = 0x7f060037;
        dir_size = 0x7f060038;
        directory = 0x7f060039;
        file = 0x7f06003f;
        file_name = 0x7f060040;
        file_picture = 0x7f060041;
        file_size = 0x7f060042;
        hour = 0x7f060056;
        location = 0x7f060062;
        menu_save = 0x7f060092;
        menu_share = 0x7f060096;
        metadata_directory = 0x7f06009b;
        metadata_view = 0x7f06009c;
        minute = 0x7f06009d;
        seconds = 0x7f0600b8;
        shuffle = 0x7f0600bc;
        tagName = 0x7f0600c3;
        tagValue = 0x7f0600c4;
    }
}
