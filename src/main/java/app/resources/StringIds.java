/*
 * Maps each entry name to a distinct int identifier through public static final int fields. Most
 * fields are initialized in their own declarations, so they are compile-time constants that javac
 * copies as literals into every class that reads them. Seventeen are blank finals filled in by the
 * static block at the end, so reads of those go through the field and depend on class
 * initialization. Together the 402 values cover every integer from 2131361792 to 2131362197 except
 * four, each used once, rising in declaration order.
 */
package app.resources;

/**
 * Declares no instance fields or methods, so every use is a static field read such as
 * StringIds.title_save. Being final, it cannot be subclassed, which keeps the set of fields fixed
 * to those declared here.
 */
public final class StringIds {
    /**
     * Lowest value in the table. The next integer, 2131361793, belongs to no field, so the run
     * restarts at 2131361794 on the following line. Nothing in the class checks for duplicates, so
     * a new entry must avoid every value already in use.
     */
    public static final int abbr_no_answer = 2131361792;
    /**
     * From here the common_ entries climb by one per line: 2131361794 plus 17 declarations gives
     * 2131361811 at common_signin_button_text_long.
     */
    public static final int common_google_play_services_enable_button = 2131361794;
    public static final int common_google_play_services_enable_text = 2131361795;
    public static final int common_google_play_services_enable_title = 2131361796;
    public static final int common_google_play_services_install_button = 2131361797;
    public static final int common_google_play_services_install_text = 2131361798;
    public static final int common_google_play_services_install_title = 2131361799;
    public static final int common_google_play_services_notification_channel_name = 2131361800;
    public static final int common_google_play_services_notification_ticker = 2131361801;
    public static final int common_google_play_services_unknown_issue = 2131361802;
    public static final int common_google_play_services_unsupported_text = 2131361803;
    public static final int common_google_play_services_update_button = 2131361804;
    public static final int common_google_play_services_update_text = 2131361805;
    public static final int common_google_play_services_update_title = 2131361806;
    public static final int common_google_play_services_updating_text = 2131361807;
    public static final int common_google_play_services_wear_update_text = 2131361808;
    public static final int common_open_on_phone = 2131361809;
    public static final int common_signin_button_text = 2131361810;
    public static final int common_signin_button_text_long = 2131361811;
    /**
     * The message_ entries continue the same run, from 2131361812 here to 2131361868 at
     * message_touch_here_to_access_google_drive. Four of them are blank finals whose numbers are
     * supplied by the static block.
     */
    public static final int message_access_dropbox = 2131361812;
    public static final int message_access_google_drive = 2131361813;
    public static final int message_access_microsoft_onedrive = 2131361814;
    public static final int message_backup_created = 2131361815;
    public static final int message_camera_incompatible = 2131361816;
    public static final int message_caption = 2131361817;
    /**
     * Blank final that gets 2131361818 in the static block, the value between message_caption
     * (2131361817) and message_color_theme_restart_required (2131361819). It is not a constant
     * variable, so other classes read it at run time instead of embedding the number. A change to
     * its value therefore takes effect without recompiling those readers, unlike the initialized
     * fields.
     */
    public static final int message_collage_saved;
    public static final int message_color_theme_restart_required = 2131361819;
    public static final int message_creating_backup = 2131361820;
    public static final int message_delete_empty_folder = 2131361821;
    public static final int message_delete_file = 2131361822;
    public static final int message_delete_files = 2131361823;
    public static final int message_delete_objects = 2131361824;
    public static final int message_delete_trip = 2131361825;
    public static final int message_exporting = 2131361826;
    /**
     * Set to 2131361827 in the static block, filling the slot between message_exporting and
     * message_folder_name. It cannot serve as a case label in a switch, because case labels need
     * constant expressions.
     */
    public static final int message_feedback;
    public static final int message_folder_name = 2131361828;
    public static final int message_ftp_servers = 2131361829;
    public static final int message_geo_logging_option = 2131361830;
    /**
     * Receives 2131361831 from the static block. The declaration keeps its place in the sequence
     * while the number lives below, so renumbering has to edit both places together.
     */
    public static final int message_geo_photo_collage;
    public static final int message_import_gpx_file = 2131361832;
    public static final int message_import_kml_file = 2131361833;
    public static final int message_importing = 2131361834;
    public static final int message_location_name_not_yet_requested = 2131361835;
    public static final int message_mapcam_descr = 2131361836;
    public static final int message_mapcam_livelock = 2131361837;
    public static final int message_media_directories = 2131361838;
    public static final int message_media_providers = 2131361839;
    public static final int message_missing_camera = 2131361840;
    public static final int message_network_drives = 2131361841;
    public static final int message_new_collage_function = 2131361842;
    public static final int message_night_mode = 2131361843;
    public static final int message_no_date = 2131361844;
    public static final int message_not_used = 2131361845;
    public static final int message_not_yet_requested = 2131361846;
    public static final int message_off_active_location_updates = 2131361847;
    public static final int message_on_active_location_updates = 2131361848;
    public static final int message_on_location_updates_gps = 2131361849;
    public static final int message_on_location_updates_network = 2131361850;
    public static final int message_out_of_scope = 2131361851;
    public static final int message_photo_saved = 2131361852;
    public static final int message_photomap_descr = 2131361853;
    public static final int message_please_have_a_look = 2131361854;
    public static final int message_please_select_an_item = 2131361855;
    /**
     * Set to 2131361856 in the static block, between message_please_select_an_item (2131361855)
     * and message_remove_positions (2131361857).
     */
    public static final int message_recording;
    public static final int message_remove_positions = 2131361857;
    public static final int message_rescan = 2131361858;
    public static final int message_save_position = 2131361859;
    public static final int message_scan_completed = 2131361860;
    public static final int message_scan_notifications_can_help = 2131361861;
    public static final int message_scanning = 2131361862;
    public static final int message_starting_camera = 2131361863;
    public static final int message_store_location_details_in_user_comment = 2131361864;
    public static final int message_summarize_your_day = 2131361865;
    public static final int message_summarize_your_day_in_a_beautiful_way = 2131361866;
    public static final int message_sunshine_compass_descr = 2131361867;
    public static final int message_touch_here_to_access_google_drive = 2131361868;
    /**
     * The part_ entries run from 2131361869 here up to 2131361893 at part_very_rare_30_minutes.
     * part_seconds is the only one of them left blank in its declaration.
     */
    public static final int part_away = 2131361869;
    public static final int part_by_distance = 2131361870;
    public static final int part_by_name = 2131361871;
    public static final int part_by_time_modified = 2131361872;
    public static final int part_by_time_seen = 2131361873;
    public static final int part_by_time_taken = 2131361874;
    public static final int part_extremely_often_30_seconds = 2131361875;
    public static final int part_file = 2131361876;
    public static final int part_files = 2131361877;
    public static final int part_geo_positions = 2131361878;
    public static final int part_means_5_minutes = 2131361879;
    public static final int part_meters = 2131361880;
    public static final int part_never = 2131361881;
    public static final int part_object = 2131361882;
    public static final int part_objects = 2131361883;
    public static final int part_often = 2131361884;
    public static final int part_often_2_minutes = 2131361885;
    public static final int part_passive = 2131361886;
    public static final int part_photo = 2131361887;
    public static final int part_photos = 2131361888;
    public static final int part_positions = 2131361889;
    public static final int part_rare_10_minutes = 2131361890;
    /**
     * Blank final that holds 2131361891 once the class is initialized. A read made before the
     * static block has run, for example from a circular static initialization, sees the default 0.
     */
    public static final int part_seconds;
    public static final int part_very_often_1_minute = 2131361892;
    public static final int part_very_rare_30_minutes = 2131361893;
    /**
     * The sequence jumps here: part_very_rare_30_minutes ends at 2131361893 and this field starts
     * at 2131361896. As a result, 2131361894 and 2131361895 are used by no field in the class.
     */
    public static final int pref_accuracy_at_least = 2131361896;
    public static final int pref_and_store_caption = 2131361897;
    public static final int pref_choose_camera = 2131361898;
    public static final int pref_color_scheme = 2131361899;
    public static final int pref_default_camera = 2131361900;
    public static final int pref_diary_recovery = 2131361901;
    public static final int pref_geolog_recovery = 2131361902;
    public static final int pref_ignore_network_off = 2131361903;
    public static final int pref_ignore_network_on = 2131361904;
    public static final int pref_in_headline = 2131361905;
    public static final int pref_miles = 2131361906;
    public static final int pref_my_other_apps = 2131361907;
    public static final int pref_positions_too_inaccurate_from = 2131361908;
    public static final int pref_right_after_taking_it = 2131361909;
    public static final int pref_set_camera = 2131361910;
    public static final int pref_show_edit_photo = 2131361911;
    public static final int pref_show_map_at_least = 2131361912;
    public static final int pref_signal_details = 2131361913;
    public static final int pref_signal_not_older = 2131361914;
    public static final int pref_signals_accurate = 2131361915;
    public static final int pref_signals_outdated = 2131361916;
    public static final int pref_start_automatically = 2131361917;
    public static final int pref_store_folder_name_headline = 2131361918;
    public static final int pref_system_default_camera = 2131361919;
    public static final int pref_trips_recovery = 2131361920;
    public static final int status_bar_notification_info_overflow = 2131361921;
    /**
     * The title_ entries form the largest run, from 2131361922 here to 2131362193 at title_years.
     * Twelve of them are blank finals assigned in the static block.
     */
    public static final int title_about = 2131361922;
    public static final int title_accuracy = 2131361923;
    public static final int title_active = 2131361924;
    public static final int title_active_location_updates = 2131361925;
    public static final int title_active_logging = 2131361926;
    public static final int title_add = 2131361927;
    public static final int title_add_as_friend = 2131361928;
    public static final int title_add_caption = 2131361929;
    public static final int title_add_position = 2131361930;
    public static final int title_add_to_favorites = 2131361931;
    public static final int title_all = 2131361932;
    public static final int title_all_inclusive = 2131361933;
    public static final int title_altitude = 2131361934;
    public static final int title_annual = 2131361935;
    public static final int title_any_date = 2131361936;
    public static final int title_audio = 2131361937;
    /**
     * Blank final given 2131361938 in the static block. Unlike title_audio just above, it compiles
     * to a getstatic of this field rather than an inlined literal.
     */
    public static final int title_audio_recorder;
    public static final int title_augmented_reality = 2131361939;
    public static final int title_automatic_starting = 2131361940;
    public static final int title_backup_restore = 2131361941;
    public static final int title_bearing = 2131361942;
    public static final int title_blue = 2131361943;
    public static final int title_buy_app = 2131361944;
    public static final int title_calendar = 2131361945;
    public static final int title_camera = 2131361946;
    public static final int title_chat = 2131361947;
    public static final int title_choose_camera = 2131361948;
    public static final int title_choose_folder = 2131361949;
    public static final int title_clear_cache = 2131361950;
    /**
     * Assigned 2131361951 below, the value between title_clear_cache (2131361950) and
     * title_continue (2131361952).
     */
    public static final int title_collages;
    public static final int title_continue = 2131361952;
    public static final int title_copy = 2131361953;
    public static final int title_copy_files = 2131361954;
    public static final int title_copy_to_new_folder = 2131361955;
    public static final int title_copy_whole_file_first = 2131361956;
    public static final int title_countries = 2131361957;
    public static final int title_country_and_place_names = 2131361958;
    public static final int title_country_name = 2131361959;
    public static final int title_cover_photos = 2131361960;
    public static final int title_create_backup = 2131361961;
    public static final int title_create_collage = 2131361962;
    public static final int title_daily_reminder = 2131361963;
    public static final int title_dark = 2131361964;
    public static final int title_date = 2131361965;
    public static final int title_date_and_map = 2131361966;
    public static final int title_days = 2131361967;
    public static final int title_delete = 2131361968;
    public static final int title_delete_empty_folder = 2131361969;
    public static final int title_delete_file = 2131361970;
    public static final int title_delete_files = 2131361971;
    public static final int title_delete_objects = 2131361972;
    public static final int title_detailed_description = 2131361973;
    public static final int title_details = 2131361974;
    public static final int title_device_identifier = 2131361975;
    public static final int title_diary = 2131361976;
    public static final int title_directory_path = 2131361977;
    /**
     * Last gap in the sequence: title_directory_path has 2131361977 and this field has 2131361979,
     * leaving 2131361978 unassigned. With the gaps after abbr_no_answer and
     * part_very_rare_30_minutes, this accounts for all four missing integers. The range holds 406
     * values, and 406 minus 4 equals the 402 fields.
     */
    public static final int title_duration_of_stay = 2131361979;
    public static final int title_edit = 2131361980;
    public static final int title_edit_caption = 2131361981;
    public static final int title_edit_positions = 2131361982;
    public static final int title_email_address = 2131361983;
    public static final int title_export_as_gpx_file = 2131361984;
    public static final int title_export_as_kml_file = 2131361985;
    public static final int title_export_as_txt_file = 2131361986;
    public static final int title_favorites = 2131361987;
    public static final int title_file = 2131361988;
    public static final int title_file_operations = 2131361989;
    public static final int title_filter = 2131361990;
    public static final int title_finish = 2131361991;
    public static final int title_folder = 2131361992;
    public static final int title_folders = 2131361993;
    public static final int title_ftp_server = 2131361994;
    public static final int title_ftp_servers = 2131361995;
    public static final int title_gallery = 2131361996;
    public static final int title_geo_logging = 2131361997;
    /**
     * Takes 2131361998 from the static block. It and message_geo_photo_collage hold different
     * values, 2131361998 against 2131361831, so comparing the two never finds them equal.
     */
    public static final int title_geo_photo_collage;
    public static final int title_geo_photos_only = 2131361999;
    public static final int title_geo_position = 2131362000;
    public static final int title_geotagging_mode = 2131362001;
    public static final int title_headline = 2131362002;
    public static final int title_headline_and_map = 2131362003;
    public static final int title_i_agree = 2131362004;
    public static final int title_i_disagree = 2131362005;
    public static final int title_ignore = 2131362006;
    public static final int title_ignore_network = 2131362007;
    public static final int title_import = 2131362008;
    public static final int title_import_and_export = 2131362009;
    public static final int title_import_gpx_file = 2131362010;
    public static final int title_import_kml_file = 2131362011;
    public static final int title_important_information = 2131362012;
    public static final int title_info = 2131362013;
    public static final int title_install = 2131362014;
    public static final int title_last = 2131362015;
    public static final int title_last_24_hours = 2131362016;
    public static final int title_last_2_months = 2131362017;
    public static final int title_last_30_days = 2131362018;
    public static final int title_last_3_months = 2131362019;
    public static final int title_last_48_hours = 2131362020;
    public static final int title_last_6_months = 2131362021;
    public static final int title_last_7_days = 2131362022;
    public static final int title_last_year = 2131362023;
    /**
     * Assigned 2131362024 in the static block, right after title_last_year at 2131362023.
     */
    public static final int title_later;
    public static final int title_latitude = 2131362025;
    public static final int title_light = 2131362026;
    public static final int title_links = 2131362027;
    public static final int title_list = 2131362028;
    public static final int title_location_details = 2131362029;
    public static final int title_location_updates = 2131362030;
    public static final int title_location_updates_interval = 2131362031;
    public static final int title_log_geo_positions = 2131362032;
    public static final int title_logging_intervall = 2131362033;
    public static final int title_login = 2131362034;
    public static final int title_longitude = 2131362035;
    public static final int title_look_back = 2131362036;
    /**
     * Assigned 2131362037 in the static block, between title_look_back (2131362036) and
     * title_low_energy_consumption (2131362038).
     */
    public static final int title_look_now;
    public static final int title_low_energy_consumption = 2131362038;
    public static final int title_map = 2131362039;
    public static final int title_map_hybrid = 2131362040;
    public static final int title_map_mode = 2131362041;
    public static final int title_map_none = 2131362042;
    public static final int title_map_normal = 2131362043;
    public static final int title_map_or_tiles = 2131362044;
    public static final int title_map_satellite = 2131362045;
    public static final int title_map_terrain = 2131362046;
    public static final int title_map_type = 2131362047;
    public static final int title_map_visible = 2131362048;
    public static final int title_max_cache_size = 2131362049;
    public static final int title_media_directories = 2131362050;
    public static final int title_media_files = 2131362051;
    public static final int title_media_providers = 2131362052;
    public static final int title_medium_map = 2131362053;
    public static final int title_microphone = 2131362054;
    public static final int title_miscellaneous = 2131362055;
    public static final int title_mock_locations_only = 2131362056;
    public static final int title_months = 2131362057;
    public static final int title_move = 2131362058;
    public static final int title_move_files = 2131362059;
    public static final int title_move_to_new_folder = 2131362060;
    public static final int title_names = 2131362061;
    public static final int title_network_drive = 2131362062;
    public static final int title_network_drives = 2131362063;
    public static final int title_new_collage_function = 2131362064;
    public static final int title_new_folder = 2131362065;
    public static final int title_night_mode = 2131362066;
    public static final int title_no_map = 2131362067;
    public static final int title_no_position = 2131362068;
    /**
     * title_no_thanks and title_now, two lines apart, are both blank finals. Their values,
     * 2131362069 and 2131362071, bracket title_notification_time at 2131362070.
     */
    public static final int title_no_thanks;
    public static final int title_notification_time = 2131362070;
    /**
     * Set to 2131362071 by the static block, so like the other blank finals it reads as 0 until
     * class initialization reaches that assignment.
     */
    public static final int title_now;
    public static final int title_other = 2131362072;
    public static final int title_others = 2131362073;
    public static final int title_overview = 2131362074;
    public static final int title_passive = 2131362075;
    public static final int title_password = 2131362076;
    public static final int title_paste = 2131362077;
    public static final int title_pause = 2131362078;
    public static final int title_permanent = 2131362079;
    public static final int title_photo = 2131362080;
    public static final int title_photo_metadata = 2131362081;
    public static final int title_photos = 2131362082;
    public static final int title_pick_audio = 2131362083;
    public static final int title_pick_photo = 2131362084;
    public static final int title_pick_video = 2131362085;
    public static final int title_pink = 2131362086;
    public static final int title_place_name = 2131362087;
    public static final int title_places = 2131362088;
    public static final int title_position_signal = 2131362089;
    public static final int title_privacy_policy = 2131362090;
    public static final int title_pro_features = 2131362091;
    public static final int title_provider = 2131362092;
    public static final int title_purchase = 2131362093;
    public static final int title_rate_app = 2131362094;
    /**
     * Blank final that receives 2131362095. title_recommendation, two lines down, gets 2131362097,
     * and title_recommend between them keeps its inline 2131362096.
     */
    public static final int title_ready;
    public static final int title_recommend = 2131362096;
    public static final int title_recommendation;
    public static final int title_recover_backup = 2131362098;
    public static final int title_red = 2131362099;
    public static final int title_refresh = 2131362100;
    public static final int title_remove_ads = 2131362101;
    public static final int title_remove_position = 2131362102;
    /**
     * title_rename and title_report_a_problem get 2131362103 and 2131362105 from the static block.
     * They interleave with title_rename_folder, which is fixed inline at 2131362104.
     */
    public static final int title_rename;
    public static final int title_rename_folder = 2131362104;
    public static final int title_report_a_problem;
    public static final int title_rescan = 2131362106;
    public static final int title_reset = 2131362107;
    public static final int title_rotate = 2131362108;
    public static final int title_save = 2131362109;
    public static final int title_save_energy = 2131362110;
    public static final int title_save_geo_position = 2131362111;
    public static final int title_save_photos_here = 2131362112;
    public static final int title_scan = 2131362113;
    public static final int title_scan_notifications = 2131362114;
    public static final int title_search = 2131362115;
    public static final int title_sections = 2131362116;
    public static final int title_select = 2131362117;
    public static final int title_select_all = 2131362118;
    public static final int title_select_cover_photo = 2131362119;
    public static final int title_select_destination_folder = 2131362120;
    public static final int title_select_files = 2131362121;
    public static final int title_select_objects = 2131362122;
    public static final int title_select_photos = 2131362123;
    public static final int title_send = 2131362124;
    public static final int title_send_to = 2131362125;
    public static final int title_set = 2131362126;
    public static final int title_set_as_wallpaper = 2131362127;
    public static final int title_settings = 2131362128;
    /**
     * Set to 2131362129 in the static block. It is the last blank final, and every field after it
     * through wallet_buy_button_place_holder is a compile-time constant.
     */
    public static final int title_share;
    public static final int title_share_via_link = 2131362130;
    public static final int title_show_caption = 2131362131;
    public static final int title_show_estimated_geo_position = 2131362132;
    public static final int title_show_geo_logging = 2131362133;
    public static final int title_show_in = 2131362134;
    public static final int title_show_path = 2131362135;
    public static final int title_show_position_via = 2131362136;
    public static final int title_show_sorting_criterion = 2131362137;
    public static final int title_signal_age = 2131362138;
    public static final int title_silver = 2131362139;
    public static final int title_slideshow = 2131362140;
    public static final int title_slideshow_delay = 2131362141;
    public static final int title_slideshow_stop = 2131362142;
    public static final int title_small_map = 2131362143;
    public static final int title_small_tiles = 2131362144;
    public static final int title_sort = 2131362145;
    public static final int title_sort_by_date_newest_first = 2131362146;
    public static final int title_sort_by_date_oldest_first = 2131362147;
    public static final int title_sort_by_distance_longest_first = 2131362148;
    public static final int title_sort_by_distance_shortest_first = 2131362149;
    public static final int title_sort_by_name_a_z = 2131362150;
    public static final int title_sort_by_name_z_a = 2131362151;
    public static final int title_special_offer = 2131362152;
    public static final int title_speed = 2131362153;
    public static final int title_sponsored = 2131362154;
    public static final int title_stages = 2131362155;
    public static final int title_standard = 2131362156;
    public static final int title_start_navigation = 2131362157;
    public static final int title_start_time = 2131362158;
    public static final int title_stays = 2131362159;
    public static final int title_stop = 2131362160;
    public static final int title_stop_time = 2131362161;
    public static final int title_store_location_details_in_user_comment = 2131362162;
    public static final int title_structure = 2131362163;
    public static final int title_summary = 2131362164;
    public static final int title_surroundings = 2131362165;
    public static final int title_system = 2131362166;
    public static final int title_take_photo = 2131362167;
    public static final int title_tiles = 2131362168;
    public static final int title_time_zone = 2131362169;
    public static final int title_time_zones = 2131362170;
    public static final int title_tips_and_feedback = 2131362171;
    public static final int title_title = 2131362172;
    public static final int title_today = 2131362173;
    public static final int title_track = 2131362174;
    public static final int title_transfer_files = 2131362175;
    public static final int title_translate = 2131362176;
    public static final int title_translation_localization = 2131362177;
    public static final int title_trip = 2131362178;
    public static final int title_trips = 2131362179;
    public static final int title_unknown = 2131362180;
    public static final int title_update = 2131362181;
    public static final int title_updates = 2131362182;
    public static final int title_user_interface = 2131362183;
    public static final int title_username = 2131362184;
    public static final int title_video = 2131362185;
    public static final int title_videos = 2131362186;
    public static final int title_view_in_google_maps = 2131362187;
    public static final int title_view_in_street_view = 2131362188;
    public static final int title_view_mode = 2131362189;
    public static final int title_visit_us_on_facebook = 2131362190;
    public static final int title_warning = 2131362191;
    public static final int title_weeks = 2131362192;
    public static final int title_years = 2131362193;
    /**
     * The url_ entries hold int identifiers like every other field here, not the text of any
     * address.
     */
    public static final int url_mapcam = 2131362194;
    public static final int url_photomap = 2131362195;
    public static final int url_sunco = 2131362196;
    /**
     * Highest value, 2131362197. Appending a field with the next integer extends the run without
     * touching existing numbers. That matters because the initialized constants are already copied
     * into compiled readers, which keep the old literal until they are recompiled.
     */
    public static final int wallet_buy_button_place_holder = 2131362197;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each blank final above must be assigned exactly once in this block; leaving one out or
        // assigning it twice is a compile error. Until these statements run during class
        // initialization, those fields read as 0, whereas the initialized constants hold their
        // values from the start. The assignments follow declaration order, although Java does not
        // require that here.
        message_collage_saved = 2131361818;
        message_feedback = 2131361827;
        message_geo_photo_collage = 2131361831;
        message_recording = 2131361856;
        part_seconds = 2131361891;
        title_audio_recorder = 2131361938;
        title_collages = 2131361951;
        title_geo_photo_collage = 2131361998;
        title_later = 2131362024;
        title_look_now = 2131362037;
        title_no_thanks = 2131362069;
        title_now = 2131362071;
        title_ready = 2131362095;
        title_recommendation = 2131362097;
        title_rename = 2131362103;
        title_report_a_problem = 2131362105;
        // Last assignment. Once it completes, class initialization finishes and all 402 fields
        // hold their final values.
        title_share = 2131362129;
    }
}
