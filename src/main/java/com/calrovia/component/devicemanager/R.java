package com.calrovia.component.devicemanager;

public final class R {

    private R() {}

    public static final class string {
        public static final  int lsframework_app_name = 0x7F100657;

        public static final int wechat_label = 0x7F100AFF;
        public static final int wechat_description = 0x7F100AFE;

        public static final int protocol_parse_error = 0x7F1007E4;
        public static final int net_connection_timed_out = 0x7F10073B;
        public static final int auth_failure_error = 0x7F100129;
        public static final int server_error = 0x7F100898;
        public static final int net_link_out = 0x7F10073E;
        public static final int status_bar_notification_info_overflow = 0x7F1009BF;
        public static final int device_invalid_qrcode = 0x7F1002F8;

        public static final int app_name = 0x7F10011B;

        private string() {}
    }


    public static final class drawable {
        public static final int notification_action_background = 0x7F0801E2;
        public static final int notification_tile_bg = 0x7F0801EC;
        public static final int notify_panel_notification_icon_bg = 0x7F0801ED;
        public static final int notification_template_icon_low_bg = 0x7F0801EB;
        public static final int notification_template_icon_bg = 0x7F0801EA;
        public static final int notification_bg = 0x7F0801E3;
        public static final int notification_bg_low = 0x7F0801E4;
        public static final int notification_bg_low_normal = 0x7F0801E5;
        public static final int notification_bg_low_pressed = 0x7F0801E6;
        public static final int notification_bg_normal = 0x7F0801E7;
        public static final int notification_bg_normal_pressed = 0x7F0801E8;
        public static final int notification_icon_background = 0x7F0801E9;

        private drawable() {}
    }

    public static final class xml {
        public static final int accessibility_service_config = 0x7F130000;

        private xml() {}
    }



    public static final class id {
        public static final int notification_background = 0x7F0907B8;
        public static final int action_divider = 0x7F090047;
        public static final int action_image = 0x7F090048;
        public static final int end_padder = 0x7F0902B4;
        public static final int action_text = 0x7F09004E;
        public static final int notification_main_column = 0x7F0907B9;
        public static final int notification_main_column_container = 0x7F0907BA;
        public static final int icon = 0x7F0903B2;
        public static final int media_actions = 0x7F090758;
        public static final int chronometer = 0x7F0901B6;
        public static final int right_side = 0x7F090865;
        public static final int time = 0x7F0909F6;
        public static final int text = 0x7F0909E6;
        public static final int text2 = 0x7F0909E7;
        public static final int action0 = 0x7F09003D;
        public static final int title = 0x7F090A09;
        public static final int action_container = 0x7F090045;
        public static final int info = 0x7F0903F8;
        public static final int right_icon = 0x7F090864;
        public static final int icon_group = 0x7F0903B3;
        public static final int cancel_action = 0x7F090160;
        public static final int line3 = 0x7F0905AD;
        public static final int line1 = 0x7F0905AC;
        public static final int actions = 0x7F090050;
        public static final int status_bar_latest_event_content = 0x7F0909A9;
        public static final int async = 0x7F0900B2;
        public static final int blocking = 0x7F0900D8;
        public static final int forever = 0x7F090342;
        public static final int italic = 0x7F0903FD;
        public static final int normal = 0x7F0907B7;

        private id() {}
    }



    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7F0A0007;
        public static final int status_bar_notification_info_maxnum = 0x7F0A0016;

        private integer() {}
    }


    public static final class layout {
        public static final int notification_action = 0x7F0C02EA;
        public static final int notification_action_tombstone = 0x7F0C02EB;
        public static final int notification_media_cancel_action = 0x7F0C02EE;


        public static final int notification_media_action = 0x7F0C02ED;
        public static final int notification_template_lines_media = 0x7F0C02F5;
        public static final int notification_template_media = 0x7F0C02F6;
        public static final int notification_template_media_custom = 0x7F0C02F7;
        public static final int notification_template_big_media = 0x7F0C02EF;
        public static final int notification_template_big_media_narrow = 0x7F0C02F1;
        public static final int notification_template_part_chronometer = 0x7F0C02F8;
        public static final int notification_template_part_time = 0x7F0C02F9;
        public static final int notification_template_custom_big = 0x7F0C02F3;
        public static final int notification_template_big_media_custom = 0x7F0C02F0;
        public static final int notification_template_big_media_narrow_custom = 0x7F0C02F2;
        public static final int notification_template_icon_group = 0x7F0C02F4;

        private layout() {}
    }



    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7F050000;

        private bool() {}
    }

    public static final class color {
        public static final int primary_text_default_material_dark = 0x7F0601B5;
        public static final int secondary_text_default_material_dark = 0x7F0601C3;
        public static final int secondary_text_default_material_light = 0x7F0601C4;

        public static final int ripple_material_light = 0x7F0601C2;
        public static final int notification_material_background_media_default_color = 0x7F0601A8;

        public static final int notification_action_color_filter =0x7F0601A6;
        public static final int notification_icon_bg_color =0x7F0601A7;

        private color() {}
    }


    public static final class style {
        public static final int Widget_Compat_NotificationActionContainer = 0x7F1101EC;
        public static final int Widget_Compat_NotificationActionText = 0x7F1101ED;
        public static final int KeepAliveActivityStyle = 0x7F1100DA;

        public static final int TextAppearance_Compat_Notification_Time = 0x7F11013D;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7F11013A;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7F110139;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7F11013B;
        public static final int TextAppearance_Compat_Notification_Media = 0x7F11013C;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7F11013E;
        public static final int TextAppearance_Compat_Notification_Title = 0x7F11013F;
        public static final int TextAppearance_Compat_Notification_Info = 0x7F110138;
        public static final int TextAppearance_Compat_Notification = 0x7F110137;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7F110140;


        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                0x7F04011F, 0x7F040120, 0x7F040121, 0x7F040122, 0x7F040123, 0x7F040124
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
                0x7F04011C, 0x7F040125, 0x7F040126, 0x7F040127, 0x7F040350
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        private styleable() {}
    }

    public static final class dimen {
        public static final int notification_large_icon_width = 0x7F070147;
        public static final int notification_small_icon_background_padding = 0x7F07014C;
        public static final int notification_right_icon_size = 0x7F07014A;
        public static final int notification_small_icon_size_as_large = 0x7F07014D;
        public static final int notification_action_icon_size = 0x7F070142;
        public static final int notification_top_pad = 0x7F07014F;
        public static final int notification_right_side_padding_top = 0x7F07014B;
        public static final int notification_big_circle_margin = 0x7F070144;
        public static final int notification_action_text_size = 0x7F070143;
        public static final int notification_media_narrow_margin = 0x7F070149;
        public static final int notification_large_icon_height = 0x7F070146;
        public static final int notification_top_pad_large_text = 0x7F070150;
        public static final int notification_main_column_padding_top = 0x7F070148;
        public static final int notification_content_margin_start = 0x7F070145;
        public static final int compat_button_inset_horizontal_material = 0x7F070060;
        public static final int compat_button_inset_vertical_material = 0x7F070061;
        public static final int compat_button_padding_horizontal_material = 0x7F070062;
        public static final int compat_button_padding_vertical_material = 0x7F070063;
        public static final int compat_control_corner_material = 0x7F070064;
        public static final int notification_subtext_size = 0x7F07014E;

        private dimen() {}
    }



    public static final class array {
        public static final int language_list = 0x7F030003;

        private array() {}
    }

    public static final class attr {
        public static final int font = 0x7F04011C;
        public static final int fontProviderAuthority = 0x7F04011F;
        public static final int fontProviderCerts = 0x7F040120;
        public static final int fontProviderFetchStrategy = 0x7F040121;
        public static final int fontProviderFetchTimeout = 0x7F040122;
        public static final int fontProviderPackage = 0x7F040123;
        public static final int fontProviderQuery = 0x7F040124;
        public static final int fontStyle = 0x7F040125;
        public static final int fontWeight = 0x7F040127;

        private attr() {}
    }
}
