package com.calrovia.widget;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int animPlayDuration = 0x7f040032;
        /**
         * 底部显示区域
         */
        public static final int bottomDrawable = 0x7f04006a;
        /**
         * 高度
         */
        public static final int drawableHeight = 0x7f0400ef;
        /**
         * 宽度
         */
        public static final int drawableWidth = 0x7f0400f1;
        public static final int font = 0x7f04011c;
        public static final int fontProviderAuthority = 0x7f04011f;
        public static final int fontProviderCerts = 0x7f040120;
        public static final int fontProviderFetchStrategy = 0x7f040121;
        public static final int fontProviderFetchTimeout = 0x7f040122;
        public static final int fontProviderPackage = 0x7f040123;
        public static final int fontProviderQuery = 0x7f040124;
        public static final int fontStyle = 0x7f040125;
        public static final int fontWeight = 0x7f040127;
        /**
         * 左侧显示区域
         */
        public static final int leftDrawable = 0x7f0401cc;
        /**
         * 下拉可移动的距离
         */
        public static final int pullMaxHeight = 0x7f040237;
        public static final int pullMinViewHeight = 0x7f040238;
        /**
         * 顶部显示区域
         */
        public static final int pullView = 0x7f040239;
        public static final int pullViewHeight = 0x7f04023a;
        public static final int refreshHeight = 0x7f04025b;
        /**
         * 右侧显示区域
         */
        public static final int rightDrawable = 0x7f04025e;
        /**
         * 顶部显示区域
         */
        public static final int topDrawable = 0x7f04034b;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 0x7f0601a6;
        public static final int notification_icon_bg_color = 0x7f0601a7;
        public static final int notification_material_background_media_default_color = 0x7f0601a8;
        public static final int primary_text_default_material_dark = 0x7f0601b5;
        public static final int ripple_material_light = 0x7f0601c2;
        public static final int secondary_text_default_material_dark = 0x7f0601c3;
        public static final int secondary_text_default_material_light = 0x7f0601c4;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f070060;
        public static final int compat_button_inset_vertical_material = 0x7f070061;
        public static final int compat_button_padding_horizontal_material = 0x7f070062;
        public static final int compat_button_padding_vertical_material = 0x7f070063;
        public static final int compat_control_corner_material = 0x7f070064;
        public static final int notification_action_icon_size = 0x7f070142;
        public static final int notification_action_text_size = 0x7f070143;
        public static final int notification_big_circle_margin = 0x7f070144;
        public static final int notification_content_margin_start = 0x7f070145;
        public static final int notification_large_icon_height = 0x7f070146;
        public static final int notification_large_icon_width = 0x7f070147;
        public static final int notification_main_column_padding_top = 0x7f070148;
        public static final int notification_media_narrow_margin = 0x7f070149;
        public static final int notification_right_icon_size = 0x7f07014a;
        public static final int notification_right_side_padding_top = 0x7f07014b;
        public static final int notification_small_icon_background_padding = 0x7f07014c;
        public static final int notification_small_icon_size_as_large = 0x7f07014d;
        public static final int notification_subtext_size = 0x7f07014e;
        public static final int notification_top_pad = 0x7f07014f;
        public static final int notification_top_pad_large_text = 0x7f070150;
    }

    public static final class drawable {
        private drawable() {
        }

        /**
         * 刷新指示箭头
         */
        public static final int ic_refresh_arrow = 0x7f08011a;
        /**
         * 刷新loading
         */
        public static final int ic_refresh_loading = 0x7f08011b;
        public static final int ic_refresh_loading01 = 0x7f08011c;
        public static final int ic_refresh_loading02 = 0x7f08011d;
        public static final int ic_refresh_loading03 = 0x7f08011e;
        public static final int ic_refresh_loading04 = 0x7f08011f;
        public static final int ic_refresh_loading05 = 0x7f080120;
        public static final int ic_refresh_loading06 = 0x7f080121;
        public static final int ic_refresh_loading07 = 0x7f080122;
        public static final int ic_refresh_loading08 = 0x7f080123;
        public static final int ic_refresh_loading09 = 0x7f080124;
        public static final int ic_refresh_loading10 = 0x7f080125;
        public static final int ic_refresh_loading11 = 0x7f080126;
        public static final int ic_refresh_loading12 = 0x7f080127;
        public static final int notification_action_background = 0x7f0801e2;
        public static final int notification_bg = 0x7f0801e3;
        public static final int notification_bg_low = 0x7f0801e4;
        public static final int notification_bg_low_normal = 0x7f0801e5;
        public static final int notification_bg_low_pressed = 0x7f0801e6;
        public static final int notification_bg_normal = 0x7f0801e7;
        public static final int notification_bg_normal_pressed = 0x7f0801e8;
        public static final int notification_icon_background = 0x7f0801e9;
        public static final int notification_template_icon_bg = 0x7f0801ea;
        public static final int notification_template_icon_low_bg = 0x7f0801eb;
        public static final int notification_tile_bg = 0x7f0801ec;
        public static final int notify_panel_notification_icon_bg = 0x7f0801ed;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 0x7f09003d;
        public static final int action_container = 0x7f090045;
        public static final int action_divider = 0x7f090047;
        public static final int action_image = 0x7f090048;
        public static final int action_text = 0x7f09004e;
        public static final int actions = 0x7f090050;
        public static final int async = 0x7f0900b2;
        public static final int blocking = 0x7f0900d8;
        public static final int cancel_action = 0x7f090160;
        public static final int chronometer = 0x7f0901b6;
        public static final int end_padder = 0x7f0902b4;
        public static final int forever = 0x7f090342;
        public static final int icon = 0x7f0903b2;
        public static final int icon_group = 0x7f0903b3;
        public static final int info = 0x7f0903f8;
        public static final int italic = 0x7f0903fd;
        public static final int line1 = 0x7f0905ac;
        public static final int line3 = 0x7f0905ad;
        public static final int media_actions = 0x7f090758;
        public static final int normal = 0x7f0907b7;
        public static final int notification_background = 0x7f0907b8;
        public static final int notification_main_column = 0x7f0907b9;
        public static final int notification_main_column_container = 0x7f0907ba;
        public static final int right_icon = 0x7f090864;
        public static final int right_side = 0x7f090865;
        public static final int status_bar_latest_event_content = 0x7f0909a9;
        public static final int text = 0x7f0909e6;
        public static final int text2 = 0x7f0909e7;
        public static final int time = 0x7f0909f6;
        public static final int title = 0x7f090a09;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 0x7f0a0007;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0016;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f0c02ea;
        public static final int notification_action_tombstone = 0x7f0c02eb;
        public static final int notification_media_action = 0x7f0c02ed;
        public static final int notification_media_cancel_action = 0x7f0c02ee;
        public static final int notification_template_big_media = 0x7f0c02ef;
        public static final int notification_template_big_media_custom = 0x7f0c02f0;
        public static final int notification_template_big_media_narrow = 0x7f0c02f1;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c02f2;
        public static final int notification_template_custom_big = 0x7f0c02f3;
        public static final int notification_template_icon_group = 0x7f0c02f4;
        public static final int notification_template_lines_media = 0x7f0c02f5;
        public static final int notification_template_media = 0x7f0c02f6;
        public static final int notification_template_media_custom = 0x7f0c02f7;
        public static final int notification_template_part_chronometer = 0x7f0c02f8;
        public static final int notification_template_part_time = 0x7f0c02f9;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f10011b;
        public static final int pulling = 0x7f1007e9;
        public static final int pulling_refresh = 0x7f1007ea;
        public static final int pulling_refresh_finish = 0x7f1007eb;
        public static final int pulling_refreshing = 0x7f1007ec;
        public static final int status_bar_notification_info_overflow = 0x7f1009bf;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f110137;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f110138;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f110139;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f11013a;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f11013b;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f11013c;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f11013d;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f11013e;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f11013f;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f110140;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101ec;
        public static final int Widget_Compat_NotificationActionText = 0x7f1101ed;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DrawableTextView = {0x7f04006a, 0x7f0400ef, 0x7f0400f1, 0x7f0401cc, 0x7f04025e, 0x7f04034b};
        public static final int DrawableTextView_bottomDrawable = 0;
        public static final int DrawableTextView_drawableHeight = 1;
        public static final int DrawableTextView_drawableWidth = 2;
        public static final int DrawableTextView_leftDrawable = 3;
        public static final int DrawableTextView_rightDrawable = 4;
        public static final int DrawableTextView_topDrawable = 5;
        public static final int[] FontFamily = {0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040122, 0x7f040123, 0x7f040124};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0x7f04011c, 0x7f040125, 0x7f040126, 0x7f040127, 0x7f040350};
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
        public static final int[] NestedRefreshLayout = {0x7f040032, 0x7f040237, 0x7f040238, 0x7f040239, 0x7f04023a, 0x7f04025b};
        public static final int NestedRefreshLayout_animPlayDuration = 0;
        public static final int NestedRefreshLayout_pullMaxHeight = 1;
        public static final int NestedRefreshLayout_pullMinViewHeight = 2;
        public static final int NestedRefreshLayout_pullView = 3;
        public static final int NestedRefreshLayout_pullViewHeight = 4;
        public static final int NestedRefreshLayout_refreshHeight = 5;
    }
}
