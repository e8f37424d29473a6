package com.calrovia.businesslogic;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968860;
        public static final int fontProviderAuthority = 2130968863;
        public static final int fontProviderCerts = 2130968864;
        public static final int fontProviderFetchStrategy = 2130968865;
        public static final int fontProviderFetchTimeout = 2130968866;
        public static final int fontProviderPackage = 2130968867;
        public static final int fontProviderQuery = 2130968868;
        public static final int fontStyle = 2130968869;
        public static final int fontWeight = 2130968871;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131100070;
        public static final int notification_icon_bg_color = 2131100071;
        public static final int notification_material_background_media_default_color = 2131100072;
        public static final int primary_text_default_material_dark = 2131100085;
        public static final int ripple_material_light = 2131100098;
        public static final int secondary_text_default_material_dark = 2131100099;
        public static final int secondary_text_default_material_light = 2131100100;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int notification_action_icon_size = 2131165506;
        public static final int notification_action_text_size = 2131165507;
        public static final int notification_big_circle_margin = 2131165508;
        public static final int notification_content_margin_start = 2131165509;
        public static final int notification_large_icon_height = 2131165510;
        public static final int notification_large_icon_width = 2131165511;
        public static final int notification_main_column_padding_top = 2131165512;
        public static final int notification_media_narrow_margin = 2131165513;
        public static final int notification_right_icon_size = 2131165514;
        public static final int notification_right_side_padding_top = 2131165515;
        public static final int notification_small_icon_background_padding = 2131165516;
        public static final int notification_small_icon_size_as_large = 2131165517;
        public static final int notification_subtext_size = 2131165518;
        public static final int notification_top_pad = 2131165519;
        public static final int notification_top_pad_large_text = 2131165520;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231202;
        public static final int notification_bg = 2131231203;
        public static final int notification_bg_low = 2131231204;
        public static final int notification_bg_low_normal = 2131231205;
        public static final int notification_bg_low_pressed = 2131231206;
        public static final int notification_bg_normal = 2131231207;
        public static final int notification_bg_normal_pressed = 2131231208;
        public static final int notification_icon_background = 2131231209;
        public static final int notification_template_icon_bg = 2131231210;
        public static final int notification_template_icon_low_bg = 2131231211;
        public static final int notification_tile_bg = 2131231212;
        public static final int notify_panel_notification_icon_bg = 2131231213;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296317;
        public static final int action_container = 2131296325;
        public static final int action_divider = 2131296327;
        public static final int action_image = 2131296328;
        public static final int action_text = 2131296334;
        public static final int actions = 2131296336;
        public static final int async = 2131296434;
        public static final int blocking = 2131296472;
        public static final int cancel_action = 2131296608;
        public static final int chronometer = 2131296694;
        public static final int end_padder = 2131296948;
        public static final int forever = 2131297090;
        public static final int icon = 2131297202;
        public static final int icon_group = 2131297203;
        public static final int info = 2131297272;
        public static final int italic = 2131297277;
        public static final int line1 = 2131297708;
        public static final int line3 = 2131297709;
        public static final int media_actions = 2131298136;
        public static final int normal = 2131298231;
        public static final int notification_background = 2131298232;
        public static final int notification_main_column = 2131298233;
        public static final int notification_main_column_container = 2131298234;
        public static final int right_icon = 2131298404;
        public static final int right_side = 2131298405;
        public static final int status_bar_latest_event_content = 2131298729;
        public static final int text = 2131298790;
        public static final int text2 = 2131298791;
        public static final int time = 2131298806;
        public static final int title = 2131298825;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361814;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493610;
        public static final int notification_action_tombstone = 2131493611;
        public static final int notification_media_action = 2131493613;
        public static final int notification_media_cancel_action = 2131493614;
        public static final int notification_template_big_media = 2131493615;
        public static final int notification_template_big_media_custom = 2131493616;
        public static final int notification_template_big_media_narrow = 2131493617;
        public static final int notification_template_big_media_narrow_custom = 2131493618;
        public static final int notification_template_custom_big = 2131493619;
        public static final int notification_template_icon_group = 2131493620;
        public static final int notification_template_lines_media = 2131493621;
        public static final int notification_template_media = 2131493622;
        public static final int notification_template_media_custom = 2131493623;
        public static final int notification_template_part_chronometer = 2131493624;
        public static final int notification_template_part_time = 2131493625;
    }

    public static final class string {
        private string() {
        }

        public static final int auth_failure_error = 2131755305;
        public static final int lsframework_app_name = 2131756631;
        public static final int net_connection_timed_out = 2131756859;
        public static final int net_link_out = 2131756862;
        public static final int protocol_parse_error = 2131757028;
        public static final int server_error = 2131757208;
        public static final int status_bar_notification_info_overflow = 2131757503;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820855;
        public static final int TextAppearance_Compat_Notification_Info = 2131820856;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820857;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820858;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820859;
        public static final int TextAppearance_Compat_Notification_Media = 2131820860;
        public static final int TextAppearance_Compat_Notification_Time = 2131820861;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820862;
        public static final int TextAppearance_Compat_Notification_Title = 2131820863;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820864;
        public static final int Widget_Compat_NotificationActionContainer = 2131821036;
        public static final int Widget_Compat_NotificationActionText = 2131821037;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968860, 2130968869, 2130968870, 2130968871, 2130969424};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }

    public static final class array {
        private array() {
        }

        public static final int language_list = 2130903043;
    }
}
