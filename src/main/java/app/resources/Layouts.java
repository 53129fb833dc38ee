/*
 * Gives each screen and notification layout an integer identifier with the high bits 0x7f08. Seven
 * fields are blank finals set in the static block, and the rest are inline compile-time constants.
 */
package app.resources;

public final class Layouts {

    public static final int activity_billing_test = 0x7f080000;
    public static final int activity_collage = 0x7f080002;
    public static final int activity_image_metadata;
    public static final int audio_recorder;
    /**
     * directory and file reuse field names from Ids, where they hold 0x7f060039 and 0x7f06003f, so
     * the class name must be written out to select the layout.
     */
    public static final int directory;
    public static final int file;
    public static final int image_metadata;
    public static final int image_metadata_directory;
    public static final int notification_action = 0x7f080014;
    public static final int notification_action_tombstone = 0x7f080015;
    public static final int notification_media_action = 0x7f080016;
    public static final int notification_media_cancel_action = 0x7f080017;
    public static final int notification_template_big_media = 0x7f080018;
    public static final int notification_template_big_media_custom = 0x7f080019;
    public static final int notification_template_big_media_narrow = 0x7f08001a;
    public static final int notification_template_big_media_narrow_custom = 0x7f08001b;
    public static final int notification_template_custom_big = 0x7f08001c;
    public static final int notification_template_icon_group = 0x7f08001d;
    public static final int notification_template_lines_media = 0x7f08001e;
    public static final int notification_template_media = 0x7f08001f;
    public static final int notification_template_media_custom = 0x7f080020;
    public static final int notification_template_part_chronometer = 0x7f080021;
    public static final int notification_template_part_time = 0x7f080022;
    public static final int time_picker_dialog = 0x7f080027;
    public static final int time_picker_widget;
    public static final int wallet_test_layout = 0x7f080029;

    static {
        // These assignments run at class initialization, so the seven layout identifiers are read
        // as fields at run time and cannot serve as switch case labels.
        activity_image_metadata = 0x7f080004;
        audio_recorder = 0x7f08000a;
        directory = 0x7f08000f;
        file = 0x7f080010;
        image_metadata = 0x7f080012;
        image_metadata_directory = 0x7f080013;
        time_picker_widget = 0x7f080028;
    }
}
