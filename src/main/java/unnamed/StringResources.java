/*
 * Names int string resource IDs as static final compile-time constants, so each read is inlined as
 * the literal value into the reading class; changing a value here reaches other classes only once
 * they are recompiled. Entries are grouped as a search menu title, appcompat labels, call
 * notification texts and permission-related texts.
 */
package unnamed;

/**
 * 字符串资源 ID 常量。
 */
public final class StringResources {
    /**
     * Stands apart from the groups below; its value is outside both the appcompat and call
     * notification runs.
     */
    public static final int search_menu_title = 2131821985;

    // appcompat 等组件使用的字符串资源
    public static final int abc_action_bar_home_description = 2131820548;
    /**
     * The appcompat values rise by exactly one per line from home_description to
     * toolbar_collapse_description; each value is a literal, so inserting a new name does not
     * shift the others.
     */
    public static final int abc_action_bar_up_description = 2131820549;
    public static final int abc_action_menu_overflow_description = 2131820550;
    public static final int abc_action_mode_done = 2131820551;
    public static final int abc_activity_chooser_view_see_all = 2131820552;
    public static final int abc_activitychooserview_choose_application = 2131820553;
    public static final int abc_capital_off = 2131820554;
    public static final int abc_capital_on = 2131820555;
    public static final int abc_menu_alt_shortcut_label = 2131820556;
    public static final int abc_menu_ctrl_shortcut_label = 2131820557;
    public static final int abc_menu_delete_shortcut_label = 2131820558;
    public static final int abc_menu_enter_shortcut_label = 2131820559;
    public static final int abc_menu_function_shortcut_label = 2131820560;
    public static final int abc_menu_meta_shortcut_label = 2131820561;
    public static final int abc_menu_shift_shortcut_label = 2131820562;
    public static final int abc_menu_space_shortcut_label = 2131820563;
    public static final int abc_menu_sym_shortcut_label = 2131820564;
    public static final int abc_prepend_shortcut_label = 2131820565;
    public static final int abc_search_hint = 2131820566;
    public static final int abc_searchview_description_clear = 2131820567;
    public static final int abc_searchview_description_query = 2131820568;
    public static final int abc_searchview_description_search = 2131820569;
    public static final int abc_searchview_description_submit = 2131820570;
    public static final int abc_searchview_description_voice = 2131820571;
    public static final int abc_shareactionprovider_share_with = 2131820572;
    public static final int abc_shareactionprovider_share_with_application = 2131820573;
    public static final int abc_toolbar_collapse_description = 2131820574;
    /**
     * Another run of consecutive values, one per line, from answer_action to screening_text.
     */
    public static final int call_notification_answer_action = 2131820653;
    public static final int call_notification_answer_video_action = 2131820654;
    public static final int call_notification_decline_action = 2131820655;
    public static final int call_notification_hang_up_action = 2131820656;
    public static final int call_notification_incoming_text = 2131820657;
    public static final int call_notification_ongoing_text = 2131820658;
    public static final int call_notification_screening_text = 2131820659;
    /**
     * From here on declaration order does not follow numeric order, e.g.
     * permission_name_audio_record is declared between two hints yet is larger than the hint after
     * it; look entries up by name, never by position.
     */
    public static final int permission_hint_camera = 2131821684;
    public static final int permission_name_audio_record = 2131821690;
    public static final int permission_hint_external_storage = 2131821685;
    public static final int permission_hint_location = 2131821686;
    public static final int permission_hint_record_audio = 2131821689;
    public static final int permission_name_camera = 2131821692;
    public static final int permission_hint_notification = 2131821687;
    public static final int permission_name_phone = 2131821696;
    public static final int permission_name_storage = 2131821699;
    public static final int permission_hint_read_phone = 2131821688;
    /**
     * Declared among the permission entries though its name is not a permission one, and its value
     * is far above the rest of the block.
     */
    public static final int status_bar_notification_info_overflow = 2131822190;
    public static final int permission_name_calendar = 2131821691;
    public static final int permission_name_contacts = 2131821693;
    public static final int permission_name_location = 2131821694;
    public static final int permission_name_microphone = 2131821695;
    public static final int permission_name_sensors = 2131821697;
    public static final int permission_name_sms = 2131821698;
    /**
     * These four are also out of numeric order: permission_close holds the smallest value of the
     * permission entries and permission_setting the largest.
     */
    public static final int permission_denied_msg_default = 2131821683;
    public static final int permission_setting = 2131821701;
    public static final int permission_ok = 2131821700;
    public static final int permission_close = 2131821681;
}
