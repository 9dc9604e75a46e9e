/*
 * Holds integer identifiers for named strings as static constants, in a class that cannot be
 * instantiated because its only constructor is private. Each field is a compile-time constant, so
 * the Java compiler copies its value into every class that reads it. Changing a value here
 * therefore takes effect in those classes only after they are recompiled. No field is computed
 * from another, so constants can be added or removed independently.
 */
package app.strings;

public final class StringIds {

    public static final int abc_action_bar_home_description = 2131820553;

    public static final int abc_action_bar_up_description = 2131820554;

    public static final int abc_action_menu_overflow_description = 2131820555;

    public static final int abc_action_mode_done = 2131820556;

    public static final int abc_activity_chooser_view_see_all = 2131820557;

    public static final int abc_activitychooserview_choose_application = 2131820558;

    public static final int abc_capital_off = 2131820559;

    public static final int abc_capital_on = 2131820560;

    public static final int abc_search_hint = 2131820571;

    public static final int abc_searchview_description_clear = 2131820572;

    public static final int abc_searchview_description_query = 2131820573;

    public static final int abc_searchview_description_search = 2131820574;

    public static final int abc_searchview_description_submit = 2131820575;

    public static final int abc_searchview_description_voice = 2131820576;

    public static final int abc_shareactionprovider_share_with = 2131820577;

    public static final int abc_shareactionprovider_share_with_application = 2131820578;

    public static final int abc_toolbar_collapse_description = 2131820579;

    public static final int rta_dialog_cancel = 2131820833;

    public static final int rta_dialog_message = 2131820834;

    public static final int rta_dialog_no = 2131820835;

    public static final int rta_dialog_ok = 2131820836;

    public static final int rta_dialog_title = 2131820837;

    public static final int search_menu_title = 2131820854;

    public static final int status_bar_notification_info_overflow = 2131820880;

    private StringIds() { }
}
