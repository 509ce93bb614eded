/*
 * Holds one int constant per drawable name, 256 in all, running from 2131099648 to 2131099903 with
 * each line one more than the line before. Names are sorted in ASCII order, so a name's value is
 * its position in the list added to the first value. Keeping the run unbroken means a name
 * inserted in the middle pushes every later value up by one. The class has no methods or state,
 * and callers only read its fields.
 */
package com.melvaro.dkv;

/**
 * Every field is a static final int with a constant initializer, so Java copies the value into any
 * code that reads it; a changed value takes effect elsewhere only once that code is recompiled.
 * SalesPointsFilter and SalesPointsListFragment reach top_sales through R.drawable, not through
 * this class.
 */
public final class DrawableIds {
    /**
     * Lowest value; app_bg sits three places later, so it is 2131099648 + 3 = 2131099651.
     */
    public static final int above_shadow = 2131099648;
    public static final int amu_bubble_mask = 2131099649;
    public static final int amu_bubble_shadow = 2131099650;
    public static final int app_bg = 2131099651;
    public static final int app_icon = 2131099652;
    public static final int app_update = 2131099653;
    /**
     * Sixteen arrows, four directions by four colours. They are sorted first by direction (down,
     * left, right, up) and then by colour (blue, gray, white, yellow), so value = 2131099654 + 4 ×
     * direction index + colour index; arrow_right_white is 2131099654 + 8 + 2 = 2131099664.
     */
    public static final int arrow_down_blue = 2131099654;
    public static final int arrow_down_gray = 2131099655;
    public static final int arrow_down_white = 2131099656;
    public static final int arrow_down_yellow = 2131099657;
    public static final int arrow_left_blue = 2131099658;
    public static final int arrow_left_gray = 2131099659;
    public static final int arrow_left_white = 2131099660;
    public static final int arrow_left_yellow = 2131099661;
    public static final int arrow_right_blue = 2131099662;
    public static final int arrow_right_gray = 2131099663;
    public static final int arrow_right_white = 2131099664;
    public static final int arrow_right_yellow = 2131099665;
    public static final int arrow_up_blue = 2131099666;
    public static final int arrow_up_gray = 2131099667;
    public static final int arrow_up_white = 2131099668;
    public static final int arrow_up_yellow = 2131099669;
    public static final int background_tiled = 2131099670;
    public static final int below_shadow = 2131099671;
    /**
     * Bottom arrows sort by colour before direction, the reverse of the arrow_ block, because the
     * colour comes first in these names.
     */
    public static final int bottom_arrow_blue_down = 2131099672;
    public static final int bottom_arrow_blue_up = 2131099673;
    public static final int bottom_arrow_yellow_down = 2131099674;
    public static final int bottom_arrow_yellow_up = 2131099675;
    public static final int bottom_offline = 2131099676;
    public static final int bottom_online = 2131099677;
    public static final int bottom_shadow = 2131099678;
    public static final int btn_drop_down = 2131099679;
    public static final int button_selector_blue = 2131099680;
    public static final int button_selector_red = 2131099681;
    public static final int calendar = 2131099682;
    public static final int call_bus = 2131099683;
    /**
     * The suffixes sort by character, which here matches their numeric order: clock_10_20
     * (2131099685) comes before clock_20_30 (2131099686), and clock_60 follows clock_30_60 because
     * '6' sorts after '3'.
     */
    public static final int clock_0_10 = 2131099684;
    public static final int clock_10_20 = 2131099685;
    public static final int clock_20_30 = 2131099686;
    public static final int clock_30_60 = 2131099687;
    public static final int clock_60 = 2131099688;
    public static final int common_full_open_on_phone = 2131099689;
    /**
     * Eighteen sign-in button entries: nine icon variants at 2131099690–2131099698 and nine text
     * variants at 2131099699–2131099707. Within each set, disabled falls between the dark and
     * light variants because of name order.
     */
    public static final int common_google_signin_btn_icon_dark = 2131099690;
    public static final int common_google_signin_btn_icon_dark_focused = 2131099691;
    public static final int common_google_signin_btn_icon_dark_normal = 2131099692;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131099693;
    public static final int common_google_signin_btn_icon_disabled = 2131099694;
    public static final int common_google_signin_btn_icon_light = 2131099695;
    public static final int common_google_signin_btn_icon_light_focused = 2131099696;
    public static final int common_google_signin_btn_icon_light_normal = 2131099697;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131099698;
    public static final int common_google_signin_btn_text_dark = 2131099699;
    public static final int common_google_signin_btn_text_dark_focused = 2131099700;
    public static final int common_google_signin_btn_text_dark_normal = 2131099701;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131099702;
    public static final int common_google_signin_btn_text_disabled = 2131099703;
    public static final int common_google_signin_btn_text_light = 2131099704;
    public static final int common_google_signin_btn_text_light_focused = 2131099705;
    public static final int common_google_signin_btn_text_light_normal = 2131099706;
    public static final int common_google_signin_btn_text_light_normal_background = 2131099707;
    public static final int corner_blue = 2131099708;
    public static final int corner_dark_blue = 2131099709;
    public static final int corner_dark_green = 2131099710;
    public static final int corner_drak_red = 2131099711;
    public static final int corner_fav_gray_2 = 2131099712;
    public static final int corner_fav_gray_3 = 2131099713;
    public static final int corner_gray = 2131099714;
    public static final int corner_yellow = 2131099715;
    public static final int dkvinfo_gray_border = 2131099716;
    /**
     * fav_blue through fav_yellow come before favourite_spinner_* because '_' sorts before 'o'.
     */
    public static final int fav_blue = 2131099717;
    public static final int fav_gray = 2131099718;
    public static final int fav_yellow = 2131099719;
    public static final int favourite_spinner_normal = 2131099720;
    public static final int favourite_spinner_pressed = 2131099721;
    public static final int favourite_spinner_selector = 2131099722;
    public static final int forgalmi_hir_full_close = 2131099723;
    public static final int googleg_disabled_color_18 = 2131099724;
    public static final int googleg_standard_color_18 = 2131099725;
    public static final int gray_bottom_border = 2131099726;
    public static final int hclogo_wide_trans = 2131099727;
    public static final int ic_blue = 2131099728;
    public static final int ic_launcher = 2131099729;
    public static final int ic_main_favorites = 2131099730;
    public static final int ic_main_info = 2131099731;
    public static final int ic_main_navigation = 2131099732;
    public static final int ic_main_near_places = 2131099733;
    public static final int ic_main_qr = 2131099734;
    public static final int ic_main_station = 2131099735;
    public static final int ic_main_ticket_points = 2131099736;
    public static final int ic_main_timetable = 2131099737;
    public static final int ic_main_title = 2131099738;
    public static final int ic_news_open = 2131099739;
    public static final int ic_search = 2131099740;
    public static final int ic_settings = 2131099741;
    public static final int ic_white = 2131099742;
    public static final int logo_linear = 2131099743;
    public static final int logo_transit = 2131099744;
    public static final int map = 2131099745;
    public static final int map_arrow = 2131099746;
    /**
     * Nine map_busz variants at 2131099747–2131099755. Because of name order, map_busz_top
     * (2131099755) lands after the selected set rather than next to map_busz_bottom (2131099748).
     */
    public static final int map_busz = 2131099747;
    public static final int map_busz_bottom = 2131099748;
    public static final int map_busz_inaktiv = 2131099749;
    public static final int map_busz_inaktiv_bottom = 2131099750;
    public static final int map_busz_inaktiv_top = 2131099751;
    public static final int map_busz_selected = 2131099752;
    public static final int map_busz_selected_bottom = 2131099753;
    public static final int map_busz_selected_top = 2131099754;
    public static final int map_busz_top = 2131099755;
    public static final int map_filter = 2131099756;
    public static final int map_inaktiv = 2131099757;
    public static final int map_on_bus = 2131099758;
    public static final int map_on_bus_other = 2131099759;
    public static final int map_on_megallo_busz = 2131099760;
    public static final int map_on_poi_berlet = 2131099761;
    public static final int map_on_poi_dkv = 2131099762;
    public static final int map_on_poi_eu = 2131099763;
    public static final int map_on_poi_jegy = 2131099764;
    public static final int map_on_poi_jegy_es_berlet = 2131099765;
    public static final int map_on_poi_kozintezmeny = 2131099766;
    public static final int map_on_poi_oktatas = 2131099767;
    public static final int map_on_poi_sport = 2131099768;
    public static final int map_on_poi_ticket = 2131099769;
    public static final int map_on_poi_turisztika = 2131099770;
    public static final int map_on_sajat_hely = 2131099771;
    public static final int map_on_ticket_season = 2131099772;
    public static final int map_on_tram = 2131099773;
    public static final int map_on_tram_other = 2131099774;
    public static final int map_on_trolley = 2131099775;
    public static final int map_on_trolley_other = 2131099776;
    public static final int map_on_vehicle_arrow = 2131099777;
    public static final int map_poi_detail_phone = 2131099778;
    public static final int map_slide_group_close = 2131099779;
    public static final int map_slide_group_open = 2131099780;
    public static final int map_slide_left = 2131099781;
    public static final int map_slide_right = 2131099782;
    public static final int map_slide_station_outline = 2131099783;
    public static final int map_slide_ui = 2131099784;
    /**
     * map_troli repeats the same nine suffixes at 2131099785–2131099793, 38 above the map_busz
     * block: map_troli_selected is 2131099752 + 38 = 2131099790.
     */
    public static final int map_troli = 2131099785;
    public static final int map_troli_bottom = 2131099786;
    public static final int map_troli_inaktiv = 2131099787;
    public static final int map_troli_inaktiv_bottom = 2131099788;
    public static final int map_troli_inaktiv_top = 2131099789;
    public static final int map_troli_selected = 2131099790;
    public static final int map_troli_selected_bottom = 2131099791;
    public static final int map_troli_selected_top = 2131099792;
    public static final int map_troli_top = 2131099793;
    /**
     * map_vehicles_arrow (2131099794) sits between the troli and villamos blocks, so map_villamos
     * starts at 2131099795, 10 above map_troli rather than 9; no single stride links the three
     * marker blocks.
     */
    public static final int map_vehicles_arrow = 2131099794;
    public static final int map_villamos = 2131099795;
    public static final int map_villamos_bottom = 2131099796;
    public static final int map_villamos_inaktiv = 2131099797;
    public static final int map_villamos_inaktiv_bottom = 2131099798;
    public static final int map_villamos_inaktiv_top = 2131099799;
    public static final int map_villamos_selected = 2131099800;
    public static final int map_villamos_selected_bottom = 2131099801;
    public static final int map_villamos_selected_top = 2131099802;
    public static final int map_villamos_top = 2131099803;
    public static final int map_zoom_in = 2131099804;
    public static final int map_zoom_out = 2131099805;
    /**
     * Five menetirany_ entries at 2131099806–2131099810; the csak_ pair sorts ahead of korjarat,
     * oda and vissza.
     */
    public static final int menetirany_csak_oda = 2131099806;
    public static final int menetirany_csak_vissza = 2131099807;
    public static final int menetirany_korjarat = 2131099808;
    public static final int menetirany_oda = 2131099809;
    public static final int menetirany_vissza = 2131099810;
    public static final int nav_date_orange = 2131099811;
    public static final int nav_settings_spinner_normal = 2131099812;
    public static final int nav_settings_spinner_pressed = 2131099813;
    public static final int nav_settings_spinner_selector = 2131099814;
    public static final int nav_spinner_normal = 2131099815;
    public static final int nav_spinner_pressed = 2131099816;
    public static final int nav_spinner_selector = 2131099817;
    public static final int nav_time_orange = 2131099818;
    public static final int near_places_map_detail_gray_border = 2131099819;
    public static final int news_border_offline_down = 2131099820;
    public static final int news_border_offline_up = 2131099821;
    public static final int news_border_online_down = 2131099822;
    public static final int news_border_online_up = 2131099823;
    /**
     * Twelve notification entries at 2131099824–2131099835; notify_panel_notification_icon_bg
     * closes the run because the 'y' in notify sorts after the 'c' in notification.
     */
    public static final int notification_action_background = 2131099824;
    public static final int notification_bg = 2131099825;
    public static final int notification_bg_low = 2131099826;
    public static final int notification_bg_low_normal = 2131099827;
    public static final int notification_bg_low_pressed = 2131099828;
    public static final int notification_bg_normal = 2131099829;
    public static final int notification_bg_normal_pressed = 2131099830;
    public static final int notification_icon_background = 2131099831;
    public static final int notification_template_icon_bg = 2131099832;
    public static final int notification_template_icon_low_bg = 2131099833;
    public static final int notification_tile_bg = 2131099834;
    public static final int notify_panel_notification_icon_bg = 2131099835;
    /**
     * Twenty plan_ entries at 2131099836–2131099855; plan_a_gray and plan_b_gray sit right after
     * their plain names, at 2131099837 and 2131099839.
     */
    public static final int plan_a = 2131099836;
    public static final int plan_a_gray = 2131099837;
    public static final int plan_b = 2131099838;
    public static final int plan_b_gray = 2131099839;
    public static final int plan_delete = 2131099840;
    public static final int plan_erintett_megallo = 2131099841;
    public static final int plan_google_poi = 2131099842;
    public static final int plan_res_a = 2131099843;
    public static final int plan_res_b = 2131099844;
    public static final int plan_res_busz = 2131099845;
    public static final int plan_res_station = 2131099846;
    public static final int plan_res_troli = 2131099847;
    public static final int plan_res_villamos = 2131099848;
    public static final int plan_reverse = 2131099849;
    public static final int plan_reverse_down = 2131099850;
    public static final int plan_reverse_up = 2131099851;
    public static final int plan_sajat_hely = 2131099852;
    public static final int plan_sajat_hely_nogps = 2131099853;
    public static final int plan_time = 2131099854;
    public static final int plan_walking = 2131099855;
    public static final int poi_detail_web = 2131099856;
    public static final int splash = 2131099857;
    /**
     * star_utvonaltervezes_inaktiv precedes every start_ name because '_' sorts before 't'.
     */
    public static final int star_utvonaltervezes_inaktiv = 2131099858;
    public static final int start_dkv_info = 2131099859;
    public static final int start_empty_white_circle = 2131099860;
    /**
     * start_header_00 to start_header_08 are consecutive, so start_header_0N is 2131099861 + N;
     * start_header_05 is 2131099866. The zero padding keeps character order equal to numeric
     * order.
     */
    public static final int start_header_00 = 2131099861;
    public static final int start_header_01 = 2131099862;
    public static final int start_header_02 = 2131099863;
    public static final int start_header_03 = 2131099864;
    public static final int start_header_04 = 2131099865;
    public static final int start_header_05 = 2131099866;
    public static final int start_header_06 = 2131099867;
    public static final int start_header_07 = 2131099868;
    public static final int start_header_08 = 2131099869;
    public static final int start_kedvencek = 2131099870;
    public static final int start_map = 2131099871;
    public static final int start_map_fader_white = 2131099872;
    public static final int start_map_inaktiv = 2131099873;
    public static final int start_megallo_lista = 2131099874;
    public static final int start_menetrend = 2131099875;
    public static final int start_qr_kod = 2131099876;
    public static final int start_sales = 2131099877;
    public static final int start_utvonaltervezes = 2131099878;
    public static final int start_utvonaltervezes_inaktiv = 2131099879;
    public static final int start_utvonaltervezes_yellow = 2131099880;
    public static final int time_table_cell_border_active = 2131099881;
    public static final int time_table_cell_border_empty = 2131099882;
    public static final int time_table_cell_border_hour_even = 2131099883;
    public static final int time_table_cell_border_hour_odd = 2131099884;
    public static final int time_table_cell_border_inactive = 2131099885;
    /**
     * timetable_deleted follows the time_table_cell_border_* block because '_' sorts before 't' at
     * the fifth character.
     */
    public static final int timetable_deleted = 2131099886;
    public static final int timetable_detail_blue_border = 2131099887;
    public static final int timetable_stairs = 2131099888;
    /**
     * Thirteen top_ entries at 2131099889–2131099901; top_sales (2131099895) is the seventh.
     */
    public static final int top_app = 2131099889;
    public static final int top_busz = 2131099890;
    public static final int top_info = 2131099891;
    public static final int top_kedvencek = 2131099892;
    public static final int top_plan = 2131099893;
    public static final int top_qr = 2131099894;
    public static final int top_sales = 2131099895;
    public static final int top_search = 2131099896;
    public static final int top_settings = 2131099897;
    public static final int top_station = 2131099898;
    public static final int top_trolibusz = 2131099899;
    public static final int top_utvonaltervezes = 2131099900;
    public static final int top_villamos = 2131099901;
    public static final int vaku_off = 2131099902;
    /**
     * vaku_on ends the run at the highest value, 2131099903 = 2131099648 + 255, the 256th
     * constant.
     */
    public static final int vaku_on = 2131099903;
}
