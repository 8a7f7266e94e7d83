/*
 * Maps string-resource names to fixed int identifiers, so other code can name a text entry instead
 * of writing its number. Nothing here runs. Each field is a compile-time constant that the Java
 * compiler copies into every class that reads it, so a changed value reaches a caller only after
 * that caller is recompiled. The 350 values run from 2131755008 to 2131755395 and rise in the
 * ASCII order of their names. A block of fields placed out of order at the end fills holes left in
 * the main sequence.
 */
package app.resources2;

/**
 * Being final, the table cannot be subclassed. No constructor is declared, so Java still supplies
 * a public no-argument one, but an instance would add nothing because every member is static. The
 * fields are constant expressions, so they may serve as case labels in a switch. There, two fields
 * with the same value would stop the switch from compiling, so a new entry needs a number no other
 * field here already holds.
 */
public final class StringResources {
    /**
     * The main sequence starts at 2131755029 and steps by one per name in sorted order, so the
     * next field, abc_action_bar_up_description, is 2131755030. The 21 values just below this,
     * 2131755008 to 2131755028, belong to the upper-case block near the end of the class.
     */
    public static final int abc_action_bar_home_description = 2131755029;
    public static final int abc_action_bar_up_description = 2131755030;
    public static final int abc_action_menu_overflow_description = 2131755031;
    public static final int abc_action_mode_done = 2131755032;
    public static final int abc_activity_chooser_view_see_all = 2131755033;
    /**
     * The order is by character code, not dictionary order. abc_activity_chooser_view_see_all
     * (2131755033) sorts before abc_activitychooserview_choose_application (2131755034) because
     * '_' (95) is lower than 'c' (99).
     */
    public static final int abc_activitychooserview_choose_application = 2131755034;
    public static final int abc_capital_off = 2131755035;
    public static final int abc_capital_on = 2131755036;
    public static final int abc_menu_alt_shortcut_label = 2131755037;
    public static final int abc_menu_ctrl_shortcut_label = 2131755038;
    public static final int abc_menu_delete_shortcut_label = 2131755039;
    public static final int abc_menu_enter_shortcut_label = 2131755040;
    public static final int abc_menu_function_shortcut_label = 2131755041;
    public static final int abc_menu_meta_shortcut_label = 2131755042;
    public static final int abc_menu_shift_shortcut_label = 2131755043;
    public static final int abc_menu_space_shortcut_label = 2131755044;
    public static final int abc_menu_sym_shortcut_label = 2131755045;
    public static final int abc_prepend_shortcut_label = 2131755046;
    public static final int abc_search_hint = 2131755047;
    public static final int abc_searchview_description_clear = 2131755048;
    public static final int abc_searchview_description_query = 2131755049;
    public static final int abc_searchview_description_search = 2131755050;
    public static final int abc_searchview_description_submit = 2131755051;
    public static final int abc_searchview_description_voice = 2131755052;
    public static final int abc_shareactionprovider_share_with = 2131755053;
    public static final int abc_shareactionprovider_share_with_application = 2131755054;
    public static final int abc_toolbar_collapse_description = 2131755055;
    /**
     * accept follows the last abc_ entry (2131755055) at 2131755056, so the run carries on with no
     * break from one name prefix to the next.
     */
    public static final int accept = 2131755056;
    public static final int accept_photos = 2131755057;
    public static final int action_settings = 2131755058;
    public static final int add_documentation = 2131755059;
    public static final int add_documents_title = 2131755060;
    public static final int add_documents_upload_list_text = 2131755061;
    public static final int add_expense = 2131755062;
    /**
     * Here the sequence skips a value: add_expense is 2131755062 and add_notes is 2131755064. The
     * missing 2131755063 is held by add_expenses_title further down, and it sits between these two
     * in sort order.
     */
    public static final int add_notes = 2131755064;
    public static final int add_or_view_notes = 2131755065;
    public static final int additional_note = 2131755066;
    public static final int alert_description = 2131755067;
    /**
     * 2131755068 is not missing between alert_description (2131755067) and this field;
     * alert_message_delete_document holds it further down.
     */
    public static final int alert_message_expense_submit_success = 2131755069;
    /**
     * From 2131755069 to 2131755075 the values 2131755073 and 2131755074 are filled by the
     * trailing alert_message_photo_limit_add_document and alert_title_delete_document. 2131755070
     * to 2131755072 stay unassigned, so reading them through this class finds no name.
     */
    public static final int alert_title_expense_submit_success = 2131755075;
    /**
     * 2131755076 to 2131755078 have no field, and 2131755079 belongs to
     * alert_title_photo_limit_add_document. So app_name at 2131755080 is not one more than the
     * alert title before it.
     */
    public static final int app_name = 2131755080;
    public static final int appbar_scrolling_view_behavior = 2131755081;
    public static final int applying_filter = 2131755082;
    public static final int arial_bold = 2131755083;
    public static final int back_arrow = 2131755084;
    public static final int bottom_sheet_behavior = 2131755085;
    public static final int bottomsheet_action_expand_halfway = 2131755086;
    /**
     * bottomsheet_action_expand_halfway is 2131755086 and this field is 2131755088. No field
     * anywhere in the class holds 2131755087.
     */
    public static final int button_description = 2131755088;
    public static final int camera_error = 2131755089;
    public static final int camera_stopped_message = 2131755090;
    public static final int camera_stopped_retry = 2131755091;
    public static final int camera_stopped_title = 2131755092;
    public static final int cancel = 2131755093;
    /**
     * cantCrop (2131755094) comes before cant_play_video (2131755095) because the upper-case 'C'
     * (67) sorts ahead of '_' (95). Mixed-case names do not break the numbering.
     */
    public static final int cantCrop = 2131755094;
    public static final int cant_play_video = 2131755095;
    public static final int capture_photo_title = 2131755096;
    public static final int car_inspection_customer_aprroval = 2131755097;
    public static final int car_inspection_picture = 2131755098;
    public static final int car_inspection_title = 2131755099;
    public static final int car_post_inspection_title = 2131755100;
    public static final int car_pre_inspection_title = 2131755101;
    /**
     * The catalyst_ fields form one run from 2131755102 to 2131755130 with no holes. Adding a name
     * inside it would shift nothing here, since each value is written out by hand.
     */
    public static final int catalyst_change_bundle_location = 2131755102;
    public static final int catalyst_copy_button = 2131755103;
    public static final int catalyst_debug = 2131755104;
    public static final int catalyst_debug_chrome = 2131755105;
    public static final int catalyst_debug_chrome_stop = 2131755106;
    public static final int catalyst_debug_connecting = 2131755107;
    public static final int catalyst_debug_error = 2131755108;
    public static final int catalyst_debug_open = 2131755109;
    public static final int catalyst_debug_stop = 2131755110;
    public static final int catalyst_devtools_open = 2131755111;
    public static final int catalyst_dismiss_button = 2131755112;
    public static final int catalyst_heap_capture = 2131755113;
    public static final int catalyst_hot_reloading = 2131755114;
    public static final int catalyst_hot_reloading_auto_disable = 2131755115;
    public static final int catalyst_hot_reloading_auto_enable = 2131755116;
    public static final int catalyst_hot_reloading_stop = 2131755117;
    public static final int catalyst_inspector = 2131755118;
    public static final int catalyst_loading_from_url = 2131755119;
    public static final int catalyst_open_flipper_error = 2131755120;
    public static final int catalyst_perf_monitor = 2131755121;
    public static final int catalyst_perf_monitor_stop = 2131755122;
    public static final int catalyst_reload = 2131755123;
    public static final int catalyst_reload_button = 2131755124;
    public static final int catalyst_reload_error = 2131755125;
    public static final int catalyst_report_button = 2131755126;
    public static final int catalyst_sample_profiler_disable = 2131755127;
    public static final int catalyst_sample_profiler_enable = 2131755128;
    public static final int catalyst_settings = 2131755129;
    public static final int catalyst_settings_title = 2131755130;
    public static final int character_counter_content_description = 2131755131;
    public static final int character_counter_overflowed_content_description = 2131755132;
    public static final int character_counter_pattern = 2131755133;
    public static final int chip_text = 2131755134;
    public static final int clear = 2131755135;
    public static final int clear_text_end_icon_content_description = 2131755136;
    public static final int close = 2131755137;
    /**
     * The value just above close (2131755137), 2131755138, has no field, so this one is
     * 2131755139.
     */
    public static final int combobox_description = 2131755139;
    /**
     * 2131755140 to 2131755157 are unassigned, the widest hole in the table at 18 values.
     * customer_approval_title therefore starts at 2131755158 and not straight after
     * combobox_description.
     */
    public static final int customer_approval_title = 2131755158;
    public static final int customer_approval_toolbar_text = 2131755159;
    public static final int customer_approval_unavailable = 2131755160;
    public static final int customer_approvals_checkbox_text = 2131755161;
    public static final int customer_aprroval_continue = 2131755162;
    public static final int customer_signature_drop_off_title = 2131755163;
    public static final int customer_signature_pick_up_title = 2131755164;
    public static final int customer_signature_title = 2131755165;
    /**
     * 2131755166 has no field between customer_signature_title (2131755165) and delete_title.
     */
    public static final int delete_title = 2131755167;
    public static final int documents_title = 2131755168;
    public static final int done = 2131755169;
    public static final int edit_documents_header_text = 2131755170;
    public static final int edit_documents_single_header_text = 2131755171;
    public static final int edit_documents_title = 2131755172;
    /**
     * 2131755173, between edit_documents_title and edit_text, belongs to edit_expenses_title at
     * the end of the class. "edit_e" sorts between "edit_d" and "edit_t".
     */
    public static final int edit_text = 2131755174;
    public static final int error_icon_content_description = 2131755175;
    public static final int error_signature_save_message = 2131755176;
    public static final int error_title = 2131755177;
    public static final int evp_click_error = 2131755178;
    public static final int evp_error = 2131755179;
    public static final int evp_network_error = 2131755180;
    public static final int evp_retry = 2131755181;
    public static final int evp_submit = 2131755182;
    public static final int exposed_dropdown_menu_content_description = 2131755183;
    public static final int fab_transformation_scrim_behavior = 2131755184;
    public static final int fab_transformation_sheet_behavior = 2131755185;
    /**
     * 2131755186 and 2131755187 are unassigned, so first_fragment_label is two beyond
     * fab_transformation_sheet_behavior plus one.
     */
    public static final int first_fragment_label = 2131755188;
    public static final int flavored_app_name = 2131755189;
    public static final int fontname = 2131755190;
    public static final int fullscreen = 2131755191;
    /**
     * 2131755192 to 2131755197 have no field between fullscreen (2131755191) and
     * header_description.
     */
    public static final int header_description = 2131755198;
    public static final int hello_blank_fragment = 2131755199;
    public static final int hello_first_fragment = 2131755200;
    public static final int hello_second_fragment = 2131755201;
    public static final int hello_world = 2131755202;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755203;
    public static final int hint_amount = 2131755204;
    public static final int hint_select = 2131755205;
    public static final int icon_content_description = 2131755206;
    public static final int icon_ionicon_var_close = 2131755207;
    public static final int icon_ionicon_var_flash = 2131755208;
    public static final int icon_ionicon_var_flash_off = 2131755209;
    public static final int image_description = 2131755210;
    public static final int imagebutton_description = 2131755211;
    public static final int inspection_approved = 2131755212;
    public static final int inspection_condition = 2131755213;
    public static final int inspection_customer_approval = 2131755214;
    public static final int inspection_customer_unavailable = 2131755215;
    public static final int inspection_driver_approval = 2131755216;
    public static final int inspection_picture = 2131755217;
    public static final int ion_android_checkbox_outline = 2131755218;
    public static final int ion_android_checkbox_outline_blank = 2131755219;
    public static final int ionic = 2131755220;
    public static final int item_view_role_description = 2131755221;
    public static final int items_with_vehicle = 2131755222;
    public static final int link_description = 2131755223;
    public static final int loading = 2131755224;
    public static final int location_prominent_allow = 2131755225;
    public static final int location_prominent_cancel = 2131755226;
    public static final int low_memory = 2131755227;
    public static final int low_memory_message = 2131755228;
    /**
     * The material_ fields run without a hole from 2131755229 through the material_timepicker_
     * entries to 2131755243, and the max_ and mcam_ entries carry on from 2131755244.
     */
    public static final int material_clock_display_divider = 2131755229;
    public static final int material_clock_toggle_content_description = 2131755230;
    public static final int material_hour_selection = 2131755231;
    public static final int material_hour_suffix = 2131755232;
    public static final int material_minute_selection = 2131755233;
    public static final int material_minute_suffix = 2131755234;
    public static final int material_slider_range_end = 2131755235;
    public static final int material_slider_range_start = 2131755236;
    public static final int material_timepicker_am = 2131755237;
    public static final int material_timepicker_clock_mode_description = 2131755238;
    public static final int material_timepicker_hour = 2131755239;
    public static final int material_timepicker_minute = 2131755240;
    public static final int material_timepicker_pm = 2131755241;
    public static final int material_timepicker_select_time = 2131755242;
    public static final int material_timepicker_text_input_mode_description = 2131755243;
    public static final int max_photos_limit_message = 2131755244;
    public static final int max_photos_limit_message_add_document = 2131755245;
    public static final int max_photos_limit_title = 2131755246;
    /**
     * mcam_defaultDuration takes 2131755247 as the first mcam_ name, because "mcam_d" sorts before
     * "mcam_e". The camelCase part is compared after that first differing character.
     */
    public static final int mcam_defaultDuration = 2131755247;
    public static final int mcam_error = 2131755248;
    public static final int mcam_file_size_limit_reached = 2131755249;
    public static final int mcam_image_preview_error_message = 2131755250;
    public static final int mcam_image_preview_error_title = 2131755251;
    public static final int mcam_no_audio_access = 2131755252;
    public static final int mcam_permissions_needed = 2131755253;
    public static final int mcam_portrait = 2131755254;
    public static final int mcam_portrait_warning = 2131755255;
    public static final int mcam_retry = 2131755256;
    public static final int mcam_use_stillshot = 2131755257;
    public static final int mcam_use_video = 2131755258;
    public static final int mcam_video_capture_unsupported = 2131755259;
    public static final int mcam_video_perm_warning = 2131755260;
    public static final int mcam_yes = 2131755261;
    public static final int menu_description = 2131755262;
    public static final int menubar_description = 2131755263;
    public static final int menuitem_description = 2131755264;
    public static final int message_key = 2131755265;
    public static final int mini = 2131755266;
    public static final int minimum_photo_alert_message = 2131755267;
    public static final int msg_expense_not_payable = 2131755268;
    /**
     * The mtrl_ fields hold 2131755269 to 2131755303 in one unbroken run. The mtrl_picker_
     * subgroup alone spans 31 of those values.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755269;
    public static final int mtrl_chip_close_icon_content_description = 2131755270;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755271;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755272;
    public static final int mtrl_picker_a11y_next_month = 2131755273;
    public static final int mtrl_picker_a11y_prev_month = 2131755274;
    public static final int mtrl_picker_announce_current_selection = 2131755275;
    public static final int mtrl_picker_cancel = 2131755276;
    public static final int mtrl_picker_confirm = 2131755277;
    public static final int mtrl_picker_date_header_selected = 2131755278;
    public static final int mtrl_picker_date_header_title = 2131755279;
    public static final int mtrl_picker_date_header_unselected = 2131755280;
    public static final int mtrl_picker_day_of_week_column_header = 2131755281;
    public static final int mtrl_picker_invalid_format = 2131755282;
    public static final int mtrl_picker_invalid_format_example = 2131755283;
    public static final int mtrl_picker_invalid_format_use = 2131755284;
    public static final int mtrl_picker_invalid_range = 2131755285;
    public static final int mtrl_picker_navigate_to_year_description = 2131755286;
    public static final int mtrl_picker_out_of_range = 2131755287;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755288;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755289;
    public static final int mtrl_picker_range_header_selected = 2131755290;
    public static final int mtrl_picker_range_header_title = 2131755291;
    public static final int mtrl_picker_range_header_unselected = 2131755292;
    public static final int mtrl_picker_save = 2131755293;
    public static final int mtrl_picker_text_input_date_hint = 2131755294;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755295;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755296;
    public static final int mtrl_picker_text_input_day_abbr = 2131755297;
    public static final int mtrl_picker_text_input_month_abbr = 2131755298;
    public static final int mtrl_picker_text_input_year_abbr = 2131755299;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755300;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755301;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755302;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755303;
    public static final int name = 2131755304;
    public static final int new_post_inspection_title = 2131755305;
    public static final int new_pre_inspection_title = 2131755306;
    public static final int next = 2131755307;
    public static final int no = 2131755308;
    public static final int no_customer = 2131755309;
    public static final int no_customer_activity_title = 2131755310;
    public static final int no_internet_connection_message = 2131755311;
    /**
     * 2131755312 and 2131755313 are unassigned, so ok is 2131755314 rather than one more than
     * no_internet_connection_message (2131755311).
     */
    public static final int ok = 2131755314;
    public static final int ok_button_text = 2131755315;
    public static final int password_toggle_content_description = 2131755316;
    public static final int path_password_eye = 2131755317;
    public static final int path_password_eye_mask_strike_through = 2131755318;
    public static final int path_password_eye_mask_visible = 2131755319;
    public static final int path_password_strike_through = 2131755320;
    /**
     * 2131755321, between path_password_strike_through and this field, belongs to photos further
     * down. "ph" sorts between "pa" and "po".
     */
    public static final int post_inspection_title = 2131755322;
    public static final int post_inspetion_alert_dialog_title = 2131755323;
    public static final int post_instruction = 2131755324;
    public static final int pre_inspection_title = 2131755325;
    public static final int pre_instruction = 2131755326;
    public static final int pre_post_photo_warning = 2131755327;
    public static final int pre_post_warning = 2131755328;
    public static final int previous = 2131755329;
    public static final int progressbar_description = 2131755330;
    /**
     * 2131755331 has no field between progressbar_description (2131755330) and
     * prominent_location_alert_message.
     */
    public static final int prominent_location_alert_message = 2131755332;
    public static final int prominent_location_alert_title = 2131755333;
    public static final int radiogroup_description = 2131755334;
    public static final int refferal_docket_form_title = 2131755335;
    public static final int refferal_docket_incident_number = 2131755336;
    public static final int refferal_docket_understand_and_acknowledge = 2131755337;
    public static final int representative_name = 2131755338;
    public static final int request_permission = 2131755339;
    public static final int rn_tab_description = 2131755340;
    public static final int save = 2131755341;
    public static final int scan = 2131755342;
    public static final int scanning = 2131755343;
    public static final int scrollbar_description = 2131755344;
    public static final int search_description = 2131755345;
    public static final int search_menu_title = 2131755346;
    public static final int second_fragment_label = 2131755347;
    public static final int signature_drop_off_title = 2131755348;
    /**
     * Both the plain and the _old variants of the signature titles hold separate values next to
     * each other. Each one is a distinct identifier, not an alias of the other.
     */
    public static final int signature_drop_off_title_old = 2131755349;
    public static final int signature_instruction = 2131755350;
    public static final int signature_not_available = 2131755351;
    public static final int signature_pick_up_title = 2131755352;
    public static final int signature_pick_up_title_old = 2131755353;
    public static final int skip = 2131755354;
    public static final int skip_add_document_msg = 2131755355;
    public static final int skip_dialog_title = 2131755356;
    public static final int skip_inspection = 2131755357;
    public static final int skip_inspection_message = 2131755358;
    public static final int skip_photo_inspection_message = 2131755359;
    public static final int source_sans_pro_bold = 2131755360;
    public static final int source_sans_pro_regular = 2131755361;
    public static final int source_sans_pro_semi_bold = 2131755362;
    /**
     * sources_sans_pro_light (2131755363) sorts after source_sans_pro_semi_bold (2131755362)
     * because "sources" is longer than "source_" only from its seventh character on, where 's'
     * (115) beats '_' (95).
     */
    public static final int sources_sans_pro_light = 2131755363;
    public static final int spinbutton_description = 2131755364;
    public static final int start_docket_form = 2131755365;
    public static final int start_indemnity = 2131755366;
    public static final int start_photo = 2131755367;
    public static final int start_video = 2131755368;
    public static final int state_busy_description = 2131755369;
    public static final int state_collapsed_description = 2131755370;
    public static final int state_expanded_description = 2131755371;
    public static final int state_mixed_description = 2131755372;
    public static final int state_off_description = 2131755373;
    public static final int state_on_description = 2131755374;
    public static final int status_bar_notification_info_overflow = 2131755375;
    public static final int str_amount = 2131755376;
    public static final int str_choose_photo = 2131755377;
    public static final int str_description = 2131755378;
    public static final int str_take_photo = 2131755379;
    public static final int str_type = 2131755380;
    public static final int submit = 2131755381;
    public static final int summary_description = 2131755382;
    public static final int tablist_description = 2131755383;
    public static final int tag_api_fail_error_message = 2131755384;
    public static final int timer_description = 2131755385;
    public static final int title_activity_add_expense = 2131755386;
    public static final int title_photo = 2131755387;
    public static final int toolbar_description = 2131755388;
    /**
     * The main sequence closes with view_photo_and_notes at 2131755394 and yes_skip at 2131755395,
     * the highest value in the class. The single hole before them, 2131755393, is filled by
     * view_expenses_title below.
     */
    public static final int upload_list_done = 2131755389;
    public static final int vehicle_condition_report_title = 2131755390;
    public static final int verification_signature_photo = 2131755391;
    public static final int verification_signature_video = 2131755392;
    public static final int view_photo_and_notes = 2131755394;
    public static final int yes_skip = 2131755395;
    /**
     * From here the declaration order no longer follows the numbers. These fields drop back into
     * gaps of the main sequence: this one takes 2131755074, between
     * alert_message_photo_limit_add_document and alert_title_expense_submit_success in name order.
     */
    public static final int alert_title_delete_document = 2131755074;
    public static final int alert_message_delete_document = 2131755068;
    public static final int alert_title_photo_limit_add_document = 2131755079;
    public static final int alert_message_photo_limit_add_document = 2131755073;
    /**
     * This field and the two after it fill the single-value holes at 2131755063, 2131755173 and
     * 2131755393. All three sort next to neighbours whose values are one lower and one higher.
     */
    public static final int add_expenses_title = 2131755063;
    public static final int edit_expenses_title = 2131755173;
    public static final int view_expenses_title = 2131755393;
    /**
     * photos fills 2131755321, the last hole of the main sequence that this trailing block
     * supplies.
     */
    public static final int photos = 2131755321;
    /**
     * The upper-case and mixed-case names from here to the end hold the 21 values 2131755008 to
     * 2131755028, below every lower-case name. Upper-case letters sort before lower-case ones by
     * character code, which is why ACCESS_TOKEN, at 2131755008, has the smallest value in the
     * class.
     */
    public static final int IS_INSPECTION_SKIP_REQUIRED = 2131755020;
    public static final int IS_PRE_INSPECTION_TAKKEN = 2131755022;
    /**
     * IS_POST_INSPECTION_TAKKEN (2131755021) is one below IS_PRE_INSPECTION_TAKKEN (2131755022)
     * even though it is declared after it, because "POST" sorts before "PRE".
     */
    public static final int IS_POST_INSPECTION_TAKKEN = 2131755021;
    public static final int DRIVER_PHONE = 2131755014;
    public static final int BASE_ADDRESS = 2131755011;
    public static final int ACCESS_TOKEN = 2131755008;
    public static final int MAX_PHOTO_COUNT = 2131755027;
    /**
     * Avenier_Bold (2131755009) precedes Avenier_medium (2131755010) because 'B' (66) is lower
     * than 'm' (109). Both also come before BASE_ADDRESS (2131755011), since "Av" sorts before "B"
     * only on the first letter, 'A' against 'B'.
     */
    public static final int Avenier_Bold = 2131755009;
    public static final int Avenier_medium = 2131755010;
    public static final int Lato_Black = 2131755025;
    public static final int Lato_Regular = 2131755026;
    public static final int ENTITY_ID = 2131755015;
    public static final int ENTITY_TYPE = 2131755016;
    public static final int JOB_TYPE = 2131755024;
    /**
     * COMPANY_NUMBER holds 2131755012, between BASE_ADDRESS and DRIVER_FILE_LOGGING_STATUS. Each
     * upper-case field here is just an identifier number, and its name carries no value at run
     * time.
     */
    public static final int COMPANY_NUMBER = 2131755012;
    public static final int IS_FROM_RETRY = 2131755019;
    public static final int DRIVER_FILE_LOGGING_STATUS = 2131755013;
    public static final int TAKE_VIDEO_ACCEPTED = 2131755028;
    public static final int FILE_NAME = 2131755017;
    public static final int IS_TRACKING = 2131755023;
    /**
     * FLASH_STATE (2131755018) closes the declarations but not the numbering. TAKE_VIDEO_ACCEPTED
     * at 2131755028 is the top of this block and sits one below the first abc_ value, 2131755029.
     */
    public static final int FLASH_STATE = 2131755018;
}
