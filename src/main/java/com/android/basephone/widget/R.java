package com.android.basephone.widget;

public final class R {
	public static final class anim {
		public static final int abs__guide_enter_anim = 2130968576;
		public static final int abs__guide_exit_anim = 2130968577;
		public static final int basepopup_fade_in = 2130968578;
		public static final int basepopup_fade_out = 2130968579;
		public static final int kds_from_right_to_left = 2130968582;
		public static final int kds_refresh_rotate_loading_anim = 2130968585;
		public static final int progress_round = 2130968586;
		public static final int push_left_in = 2130968587;
		public static final int push_left_out = 2130968588;
		public static final int slide_from_bottom = 2130968591;
		public static final int slide_in_from_bottom = 2130968592;
		public static final int slide_in_from_top = 2130968593;
		public static final int slide_out_bottom = 2130968594;
		public static final int slide_out_to_bottom = 2130968595;
		public static final int slide_out_to_top = 2130968596;
	}

	public static final class array {
		public static final int hq_fszh_protocol_bitmap = 2131558474;
		public static final int hq_hangqing_list_protocol_bitmap = 2131558476;
		public static final int hq_hsdp_protocol_bitmap = 2131558477;
		public static final int hq_hushen_more_list_protocol_bitmap = 2131558478;
		public static final int hq_stocklist_other_protocol_bitmap = 2131558485;
		public static final int hq_stocklist_protocol_bitmap = 2131558486;
		public static final int hq_stocklist_zdf_protocol_bitmap = 2131558487;
		public static final int hq_tougug_data_protocol_bitmap = 2131558488;
	}

	public static final class attr {
		public static final int KDSactionBarDivider = 2130772142;
		public static final int KDSactionBarItemBackground = 2130772143;
		public static final int KDSactionBarSize = 2130772141;
		public static final int KDSactionBarSplitStyle = 2130772139;
		public static final int KDSactionBarStyle = 2130772138;
		public static final int KDSactionBarTabBarStyle = 2130772135;
		public static final int KDSactionBarTabStyle = 2130772134;
		public static final int KDSactionBarTabTextStyle = 2130772136;
		public static final int KDSactionBarWidgetTheme = 2130772140;
		/**
		 * 按钮样式
		 */
		public static final int KDSactionButtonStyle = 2130772186;
		public static final int KDSactionDropDownStyle = 2130772185;
		public static final int KDSactionMenuTextAppearance = 2130772144;
		public static final int KDSactionMenuTextColor = 2130772145;
		public static final int KDSactionModeBackground = 2130772148;
		public static final int KDSactionModeCloseButtonStyle = 2130772147;
		public static final int KDSactionModeCloseDrawable = 2130772150;
		public static final int KDSactionModePopupWindowStyle = 2130772152;
		public static final int KDSactionModeShareDrawable = 2130772151;
		public static final int KDSactionModeSplitBackground = 2130772149;
		public static final int KDSactionModeStyle = 2130772146;
		public static final int KDSactionOverflowButtonStyle = 2130772137;
		public static final int KDSactivityChooserViewStyle = 2130772198;
		public static final int KDSbackground = 2130771974;
		public static final int KDSbackgroundSplit = 2130771975;
		public static final int KDSbackgroundStacked = 2130772106;
		public static final int KDSbuttonStyleSmall = 2130772153;
		public static final int KDScustomNavigationLayout = 2130772107;
		public static final int KDSdisplayOptions = 2130772101;
		public static final int KDSdivider = 2130771976;
		public static final int KDSdividerVertical = 2130772184;
		public static final int KDSdropDownListViewStyle = 2130772188;
		public static final int KDSdropdownListPreferredItemHeight = 2130772190;
		public static final int KDSexpandActivityOverflowButtonDrawable = 2130772117;
		public static final int KDSheight = 2130771977;
		public static final int KDShomeAsUpIndicator = 2130772187;
		public static final int KDShomeLayout = 2130772108;
		public static final int KDSicon = 2130772104;
		/**
		 * SearchView
		 */
		public static final int KDSiconifiedByDefault = 2130772132;
		public static final int KDSindeterminateProgressStyle = 2130772113;
		public static final int KDSinitialActivityCount = 2130772116;
		public static final int KDSitemPadding = 2130772115;
		public static final int KDSlistPopupWindowStyle = 2130772197;
		/**
		 * 最小高度
		 */
		public static final int KDSlistPreferredItemHeightSmall = 2130772178;
		/**
		 * 左右边距
		 */
		public static final int KDSlistPreferredItemPaddingLeft = 2130772179;
		public static final int KDSlistPreferredItemPaddingRight = 2130772180;
		public static final int KDSlogo = 2130772105;
		public static final int KDSnavigationMode = 2130772100;
		public static final int KDSpopupMenuStyle = 2130772189;
		public static final int KDSpreserveIconSpacing = 2130772125;
		public static final int KDSprogressBarPadding = 2130772114;
		public static final int KDSprogressBarStyle = 2130772112;
		public static final int KDSqueryHint = 2130772133;
		public static final int KDSselectableItemBackground = 2130772154;
		public static final int KDSspinnerDropDownItemStyle = 2130772163;
		public static final int KDSsubtitle = 2130772103;
		public static final int KDSsubtitleTextStyle = 2130771978;
		public static final int KDStextAppearanceLargePopupMenu = 2130772156;
		public static final int KDStextAppearanceListItemSmall = 2130772181;
		public static final int KDStextAppearanceSearchResultSubtitle = 2130772177;
		public static final int KDStextAppearanceSearchResultTitle = 2130772176;
		public static final int KDStextAppearanceSmallPopupMenu = 2130772157;
		/**
		 * SearchView
		 */
		public static final int KDStextColorSearchUrl = 2130772174;
		public static final int KDStitle = 2130772102;
		public static final int KDStitleLayout = 2130772109;
		public static final int KDStitleTextStyle = 2130771979;
		public static final int KDSwindowActionBar = 2130772193;
		public static final int KDSwindowActionBarOverlay = 2130772194;
		public static final int KDSwindowActionModeOverlay = 2130772195;
		public static final int KDSwindowMinWidthMajor = 2130772182;
		public static final int KDSwindowMinWidthMinor = 2130772183;
		public static final int KDSwindowNoTitle = 2130772192;
		public static final int actionSpinnerItemStyle = 2130772191;
		public static final int activatedBackgroundIndicator = 2130772199;
		public static final int animate = 2130771973;
		public static final int backgroundColor = 2130772023;
		public static final int borderWidth = 2130771968;
		public static final int border_color = 2130771988;
		public static final int border_overlay = 2130771991;
		public static final int border_width = 2130771990;
		public static final int bottomBarBackground = 2130772111;
		public static final int bottomBarLayout = 2130772110;
		public static final int cellHeight = 2130772030;
		public static final int cellWidth = 2130772029;
		public static final int click_remove_id = 2130772008;
		public static final int codes = 2130772025;
		public static final int collapsed_height = 2130771992;
		public static final int contentView = 2130772096;
		public static final int drag_enabled = 2130772002;
		public static final int drag_handle_id = 2130772006;
		public static final int drag_scroll_start = 2130771993;
		public static final int drag_start_mode = 2130772005;
		public static final int dropDownHintAppearance = 2130772200;
		public static final int drop_animation_duration = 2130772001;
		public static final int emptyBackgroundColor = 2130772211;
		public static final int emptyContentTextColor = 2130772210;
		public static final int emptyContentTextSize = 2130772208;
		public static final int emptyImageHeight = 2130772206;
		public static final int emptyImageWidth = 2130772205;
		public static final int emptyTitleTextColor = 2130772209;
		public static final int emptyTitleTextSize = 2130772207;
		public static final int errorBackgroundColor = 2130772219;
		public static final int errorButtonTextColor = 2130772218;
		public static final int errorContentTextColor = 2130772217;
		public static final int errorContentTextSize = 2130772215;
		public static final int errorImageHeight = 2130772213;
		public static final int errorImageWidth = 2130772212;
		public static final int errorTitleTextColor = 2130772216;
		public static final int errorTitleTextSize = 2130772214;
		public static final int fill_color = 2130771989;
		public static final int fling_handle_id = 2130772007;
		public static final int float_alpha = 2130771998;
		public static final int float_background_color = 2130771995;
		public static final int fontPath = 2130771980;
		public static final int headerBackground = 2130772121;
		public static final int headerView = 2130772095;
		public static final int horizontalDivider = 2130772119;
		public static final int iconLeft = 2130772128;
		public static final int iconLeftVisible = 2130772129;
		public static final int isHeaderParallax = 2130772098;
		public static final int itemBackground = 2130772122;
		public static final int itemIconDisabledAlpha = 2130772124;
		public static final int itemTextAppearance = 2130772118;
		public static final int keyCellHeight = 2130772022;
		public static final int keyCellWidth = 2130772021;
		public static final int keyIcon = 2130772027;
		public static final int keyIconSelected = 2130772028;
		public static final int keyLabel = 2130772026;
		public static final int keyTextBold = 2130772038;
		public static final int keyTextColor = 2130772036;
		public static final int keyTextSize = 2130772037;
		public static final int keyboardBgColor = 2130772018;
		public static final int keyboardHeight = 2130772019;
		public static final int keyroundEnable = 2130772020;
		public static final int layoutType = 2130772131;
		public static final int layout_auto_baseheight = 2130771983;
		public static final int layout_auto_basewidth = 2130771982;
		public static final int loadingBackgroundColor = 2130772204;
		public static final int loadingProgressBarHeight = 2130772203;
		public static final int loadingProgressBarWidth = 2130772202;
		public static final int matProg_barColor = 2130772065;
		public static final int matProg_barSpinCycleTime = 2130772069;
		public static final int matProg_barWidth = 2130772072;
		public static final int matProg_circleRadius = 2130772070;
		public static final int matProg_fillRadius = 2130772071;
		public static final int matProg_linearProgress = 2130772073;
		public static final int matProg_progressIndeterminate = 2130772064;
		public static final int matProg_rimColor = 2130772066;
		public static final int matProg_rimWidth = 2130772067;
		public static final int matProg_spinSpeed = 2130772068;
		public static final int maxHeightDimen = 2130772016;
		public static final int maxHeightRatio = 2130772015;
		public static final int max_drag_scroll_speed = 2130771994;
		public static final int metro_divider = 2130772039;
		public static final int mode = 2130772201;
		public static final int offBorderColor = 2130771969;
		public static final int offColor = 2130771970;
		public static final int onColor = 2130771971;
		public static final int padding = 2130772031;
		public static final int paddingBottom = 2130772035;
		public static final int paddingLeft = 2130772032;
		public static final int paddingRight = 2130772034;
		public static final int paddingTop = 2130772033;
		public static final int potVisible = 2130772130;
		public static final int pstsDividerColor = 2130772044;
		public static final int pstsDividerPadding = 2130772046;
		public static final int pstsDividerWidth = 2130772045;
		public static final int pstsIndicatorColor = 2130772040;
		public static final int pstsIndicatorHeight = 2130772041;
		public static final int pstsPaddingMiddle = 2130772049;
		public static final int pstsScrollOffset = 2130772047;
		public static final int pstsShouldExpand = 2130772048;
		public static final int pstsTabBackground = 2130772051;
		public static final int pstsTabPaddingLeftRight = 2130772050;
		public static final int pstsTabTextAllCaps = 2130772055;
		public static final int pstsTabTextAlpha = 2130772056;
		public static final int pstsTabTextColor = 2130772053;
		/**
		 * PSTS 属性
		 */
		public static final int pstsTabTextFontFamily = 2130772057;
		public static final int pstsTabTextSize = 2130772052;
		public static final int pstsTabTextStyle = 2130772054;
		public static final int pstsUnderlineColor = 2130772042;
		public static final int pstsUnderlineHeight = 2130772043;
		public static final int remove_animation_duration = 2130772000;
		public static final int remove_enabled = 2130772004;
		public static final int remove_mode = 2130771996;
		public static final int right_width = 2130772220;
		public static final int searchAutoCompleteTextView = 2130772164;
		public static final int searchDropdownBackground = 2130772165;
		public static final int searchResultListItemHeight = 2130772175;
		public static final int searchViewCloseIcon = 2130772166;
		public static final int searchViewEditQuery = 2130772170;
		public static final int searchViewEditQueryBackground = 2130772171;
		public static final int searchViewGoIcon = 2130772167;
		public static final int searchViewSearchIcon = 2130772168;
		public static final int searchViewTextField = 2130772172;
		public static final int searchViewTextFieldRight = 2130772173;
		public static final int searchViewVoiceIcon = 2130772169;
		public static final int shortcut_layoutType = 2130772017;
		public static final int slide_shuffle_speed = 2130771999;
		public static final int sort_enabled = 2130772003;
		public static final int spinnerItemStyle = 2130772162;
		public static final int spotColor = 2130771972;
		public static final int statePressed = 2130772024;
		public static final int summaryText = 2130772127;
		public static final int textAppearanceSmall = 2130772158;
		public static final int textColorPrimary = 2130772159;
		public static final int textColorPrimaryDisableOnly = 2130772160;
		public static final int textColorPrimaryInverse = 2130772161;
		public static final int titleText = 2130772126;
		public static final int track_drag_sort = 2130771997;
		public static final int use_default_controller = 2130772009;
		public static final int verticalDivider = 2130772120;
		public static final int windowAnimationStyle = 2130772123;
		public static final int windowContentOverlay = 2130772155;
		public static final int windowSplitActionBar = 2130772196;
		public static final int zoomView = 2130772097;
	}

	public static final class bool {
		public static final int abs__action_bar_embed_tabs = 2131492865;
		public static final int abs__action_bar_expanded_action_views_exclusive = 2131492864;
		public static final int abs__config_actionMenuItemAllCaps = 2131492872;
		public static final int abs__config_allowActionMenuItemTextWithIcon = 2131492866;
		public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131492873;
		public static final int abs__split_action_bar_is_narrow = 2131492867;
		/**
		 * Indicator
		 */
		public static final int default_circle_indicator_centered = 2131492885;
		public static final int default_circle_indicator_snap = 2131492886;
		public static final int default_title_indicator_selected_bold = 2131492887;
		public static final int hq_zixuan_is_show_guoyuan_dapan = 2131492932;
		/**
		 * 是否使用图片显示股票状态
		 */
		public static final int is_kds_stock_mark_use_img = 2131492941;
		public static final int is_show_bottomBar_select_background = 2131492946;
		public static final int kconfigs_isUseAutoLayout = 2131493021;
		public static final int kconfigs_isUseCalligraphy = 2131493022;
		public static final int kds_libs_default_circle_indicator_centered = 2131493041;
		public static final int kds_libs_default_circle_indicator_snap = 2131493042;
	}

	public static final class color {
		public static final int abs__action_bar_background_color = 2131165242;
		public static final int abs__action_bar_background_color2 = 2131165243;
		public static final int abs__action_bar_background_color3 = 2131165244;
		public static final int abs__action_bar_background_landscape_color1 = 2131165245;
		public static final int abs__action_bar_background_landscape_color2 = 2131165246;
		public static final int abs__background_green_fall = 2131165247;
		public static final int abs__background_holo_dark = 2131165248;
		public static final int abs__background_holo_light = 2131165249;
		public static final int abs__background_red_normal = 2131165250;
		public static final int abs__background_red_rise = 2131165251;

		public static final int abs__background_white = 2131165252;

		public static final int abs__background_white2 = 2131165253;
		public static final int abs__bright_foreground_disabled_holo_dark = 2131165254;
		public static final int abs__bright_foreground_disabled_holo_light = 2131165255;

		public static final int abs__bright_foreground_holo_dark = 2131165256;

		public static final int abs__bright_foreground_holo_light = 2131165257;
		public static final int abs__divider_color = 2131165258;
		public static final int abs__divider_color1 = 2131165259;
		public static final int abs__divider_color2 = 2131165260;
		public static final int abs__divider_color3 = 2131165261;
		public static final int abs__font_color0 = 2131165262;
		public static final int abs__font_color00 = 2131165263;
		public static final int abs__font_color1 = 2131165264;
		public static final int abs__font_color11 = 2131165265;
		public static final int abs__font_color2 = 2131165266;
		public static final int abs__font_color22 = 2131165267;
		public static final int abs__font_color3 = 2131165268;
		public static final int abs__font_msg_textcolor = 2131165269;
		public static final int abs__font_table_textcolor1 = 2131165270;
		public static final int abs__font_table_textcolor2 = 2131165271;
		public static final int abs__font_table_textcolor3 = 2131165272;
		public static final int abs__indicator_selected_color = 2131165273;
		public static final int abs__keyboard_divider_color = 2131165274;
		/**
		 * 键盘
		 */
		public static final int abs__keyboard_font_color = 2131165275;

		public static final int abs__list_title_background = 2131165276;
		public static final int abs__primary_text_disable_only_holo_dark = 2131165547;
		public static final int abs__primary_text_disable_only_holo_light = 2131165548;

		public static final int abs__primary_text_holo_dark = 2131165549;
		public static final int abs__primary_text_holo_light = 2131165550;
		public static final int abs__topTabBarText_normal_color = 2131165277;
		public static final int abs__top_divider_color = 2131165278;
		/**
		 * white_black
		 */
		public static final int abs__white_black_color = 2131165279;

		public static final int abs__white_color = 2131165280;
		public static final int abs__white_gray_color = 2131165281;
		public static final int activity_bg_color = 2131165283;
		public static final int ball_red = 2131165286;
		public static final int biz_audio_progress_bg = 2131165294;
		public static final int biz_audio_progress_first = 2131165295;
		public static final int biz_audio_progress_second = 2131165296;
		/**
		 * 黑色a10
		 */
		public static final int black_a10_color = 2131165298;

		public static final int btn_common_text = 2131165551;
		/**
		 * 默认背景色
		 */
		public static final int default_bg = 2131165308;
		public static final int default_circle_indicator_fill_color = 2131165309;
		public static final int default_circle_indicator_stroke_color = 2131165310;
		public static final int default_title_indicator_footer_color = 2131165314;

		public static final int default_title_indicator_selected_color = 2131165315;
		public static final int default_title_indicator_text_color = 2131165316;
		public static final int detail_title_text_color = 2131165317;
		/**
		 * 图片背景
		 */
		public static final int image_loading_bg = 2131165368;
		public static final int image_loading_bg_night = 2131165369;
		public static final int item_local = 2131165372;
		public static final int item_local_night = 2131165373;
		/**
		 * item title
		 */
		public static final int item_title = 2131165552;
		public static final int item_title_disabled = 2131165374;
		public static final int item_title_normal = 2131165375;
		public static final int kds__keyboard_divider_color = 2131165379;
		public static final int kds__keyboard_font_color = 2131165380;

		public static final int kds_libs_default_circle_indicator_fill_color = 2131165382;
		public static final int kds_libs_default_circle_indicator_stroke_color = 2131165383;
		public static final int listitem_black = 2131165410;
		public static final int listitem_blue = 2131165411;
		public static final int listitem_gray = 2131165412;
		public static final int listitem_green = 2131165413;
		public static final int listitem_greenyellow = 2131165414;
		public static final int listitem_transparent = 2131165415;
		public static final int listitem_white = 2131165416;
		public static final int listitem_yellow = 2131165417;
		/**
		 * 红色main
		 */
		public static final int main_red = 2131165424;
		public static final int psts_background_tab_pressed = 2131165444;
		public static final int psts_background_tab_pressed_ripple = 2131165445;
		public static final int shadow_end = 2131165452;
		public static final int shadow_start = 2131165453;
		public static final int ss_comment_from = 2131165462;

		/**
		 * title color
		 */
		public static final int title_text_color = 2131165505;

		public static final int top_category_scroll_text_color_day = 2131165566;
		public static final int transparent = 2131165511;

		/**
		 * 白色
		 */
		public static final int white = 2131165521;
		public static final int white_fafaf8 = 2131165522;
		public static final int zxjt_transparent = 2131165545;
	}

	public static final class dimen {
		/**
		 * default action bar height
		 */
		public static final int abs__action_bar_default_height = 2131230836;
		public static final int abs__action_bar_icon_vertical_padding = 2131230994;
		public static final int abs__action_bar_subtitle_bottom_margin = 2131230995;
		public static final int abs__action_bar_subtitle_text_size = 2131230996;
		public static final int abs__action_bar_subtitle_top_margin = 2131230997;
		public static final int abs__action_bar_title_text_size = 2131230998;
		public static final int abs__action_button_min_width = 2131230999;
		public static final int abs__bottom_action_bar_default_height = 2131230837;

		public static final int abs__config_prefDialogWidth = 2131231091;
		public static final int abs__dialog_height = 2131231092;

		public static final int abs__dialog_min_width_major = 2131231089;

		public static final int abs__dialog_min_width_minor = 2131231090;
		public static final int abs__divider_size = 2131231093;
		public static final int abs__divider_size_wider = 2131231094;
		public static final int abs__dropdownitem_icon_width = 2131231095;
		public static final int abs__dropdownitem_text_padding_left = 2131231096;
		public static final int abs__dropdownitem_text_padding_right = 2131231097;
		public static final int abs__font_size0 = 2131231068;
		public static final int abs__font_size00 = 2131231069;
		public static final int abs__font_size000 = 2131231070;
		public static final int abs__font_size1 = 2131231071;
		public static final int abs__font_size11 = 2131231072;
		public static final int abs__font_size12 = 2131231073;
		public static final int abs__font_size2 = 2131231074;
		public static final int abs__font_size22 = 2131231075;
		public static final int abs__font_size3 = 2131231076;
		public static final int abs__font_size31 = 2131231077;
		public static final int abs__font_size4 = 2131231078;
		public static final int abs__font_size_initadv = 2131231079;
		public static final int abs__header_footer_left_right_padding = 2131231098;
		public static final int abs__header_footer_top_bottom_padding = 2131231099;
		public static final int abs__indicator_corner_radius = 2131231100;
		public static final int abs__indicator_internal_line_height = 2131231101;
		public static final int abs__indicator_internal_line_padding = 2131231102;
		public static final int abs__indicator_internal_padding = 2131231103;
		public static final int abs__indicator_right_padding = 2131231104;

		public static final int abs__init_adv_button_height = 2131231080;

		public static final int abs__item_text_summary_size = 2131230838;
		public static final int abs__item_text_summary_size1 = 2131230839;
		public static final int abs__item_text_title_size = 2131230840;
		public static final int abs__search_view_preferred_width = 2131231105;
		public static final int abs__search_view_text_min_width = 2131231106;
		public static final int abs__shortcut_svg_size = 2131230901;
		public static final int abs__switch_tow_title_width = 2131230841;
		public static final int abs__top_bar_view_title_size = 2131231081;
		public static final int abs__top_left_svg_size = 2131230902;
		public static final int abs__top_right_svg_size = 2131230903;
		public static final int actionbar_icon_view_padding_left = 2131231107;
		/**
		 * 图标大小
		 */
		public static final int actionbar_icon_view_side = 2131231082;
		public static final int actionbar_icon_view_spacing = 2131231109;
		public static final int bottomBarView_divider_height = 2131231110;
		public static final int bottomBarView_divider_width = 2131231111;
		public static final int bottom_bar_line = 2131230842;
		public static final int bottom_bar_you_wen = 2131230843;
		public static final int bottom_list_item_minheight = 2131231084;
		public static final int default_circle_indicator_radius = 2131231117;
		/**
		 * Indicator
		 */
		public static final int default_circle_indicator_stroke_width = 2131231118;

		public static final int default_title_indicator_clip_padding = 2131231119;

		public static final int default_title_indicator_footer_indicator_height = 2131231120;
		public static final int default_title_indicator_footer_indicator_underline_padding = 2131231121;
		public static final int default_title_indicator_footer_line_height = 2131231122;
		public static final int default_title_indicator_footer_padding = 2131231123;
		public static final int default_title_indicator_text_size = 2131231124;
		public static final int default_title_indicator_title_padding = 2131231125;
		public static final int default_title_indicator_top_padding = 2131231126;
		public static final int home_preference_layout_height = 2131231139;
		public static final int hq_navigation_arrows_height = 2131231192;
		public static final int hq_navigation_arrows_width = 2131231193;
		public static final int info_center_svg_size = 2131230946;
		/**
		 * keyboard cellheight
		 */
		public static final int kds_commons_key_min_height = 2131231236;
		public static final int kds_commons_key_min_height2 = 2131231237;
		public static final int kds_commons_key_verticalgap = 2131231238;
		public static final int kds_commons_switch_tow_frame_textSize = 2131231241;
		public static final int kds_commons_switch_tow_frame_thickness = 2131231242;
		public static final int kds_dialog_only_content_font_size = 2131231243;
		public static final int kds_keyboard_head_height = 2131231006;
		public static final int kds_keyboard_hide_icon_padding = 2131231007;
		public static final int kds_lib_backbtn_height = 2131230855;
		public static final int kds_lib_backbtn_width = 2131230856;
		public static final int kds_libs_default_circle_indicator_radius = 2131231250;
		public static final int kds_libs_default_circle_indicator_stroke_width = 2131231251;
		/**
		 * 键盘 字体大小
		 */
		public static final int kds_stocksearch_key_font_size = 2131231254;
		/**
		 * 键盘cell height
		 */
		public static final int kds_stocksearch_key_min_height = 2131231255;
		public static final int kds_stocksearch_list_item_minheight = 2131231008;
		public static final int list_item_minheight = 2131231086;
		public static final int list_item_minheight2 = 2131231087;
		public static final int list_title_minheight = 2131230970;
		public static final int preference_layout_height = 2131231276;
		public static final int preference_title_textsize = 2131231277;
		public static final int setting_item_minheight = 2131231088;
		public static final int shadow_size = 2131231287;
		public static final int table_height = 2131231292;
		public static final int table_width = 2131231293;
		public static final int windowMarginLeft = 2131231333;
		public static final int windowMarginRight = 2131231334;
		public static final int you_wen_line = 2131230844;
	}

	public static final class drawable {
		/**
		 * default action bar background
		 */
		public static final int abs__ab_bottom_solid_dark_holo = 2130837507;
		public static final int abs__ab_bottom_solid_inverse_holo = 2130837508;
		public static final int abs__ab_bottom_solid_light_holo = 2130837509;
		public static final int abs__ab_bottom_transparent_dark_holo = 2130837510;
		public static final int abs__ab_bottom_transparent_light_holo = 2130837511;
		public static final int abs__ab_share_pack_holo_dark = 2130837512;
		public static final int abs__ab_share_pack_holo_light = 2130837513;
		public static final int abs__ab_solid_dark_holo = 2130837514;
		public static final int abs__ab_solid_light_holo = 2130837515;

		public static final int abs__ab_solid_shadow_holo = 2130837516;
		public static final int abs__ab_stacked_solid_dark_holo = 2130837517;
		public static final int abs__ab_stacked_solid_light_holo = 2130837518;
		public static final int abs__ab_stacked_transparent_dark_holo = 2130837519;
		public static final int abs__ab_stacked_transparent_light_holo = 2130837520;

		public static final int abs__ab_transparent_dark_holo = 2130837521;
		public static final int abs__ab_transparent_light_holo = 2130837522;
		public static final int abs__activated_background_holo_dark = 2130837523;
		public static final int abs__activated_background_holo_light = 2130837524;

		public static final int abs__bg_list_focused = 2130837525;

		public static final int abs__bg_list_item = 2130837526;
		public static final int abs__bg_list_normal = 2130837527;
		public static final int abs__bg_list_pressed = 2130837528;
		public static final int abs__bg_preference_title = 2130837529;

		public static final int abs__btn_button_blue = 2130837530;
		public static final int abs__btn_button_blue_normal = 2130837531;
		public static final int abs__btn_button_blue_pressed = 2130837532;
		public static final int abs__btn_button_red = 2130837533;
		public static final int abs__btn_button_red_normal = 2130837534;
		public static final int abs__btn_button_red_pressed = 2130837535;
		public static final int abs__btn_cab_done_default_holo_dark = 2130837536;
		public static final int abs__btn_cab_done_default_holo_light = 2130837537;

		public static final int abs__btn_cab_done_focused_holo_dark = 2130837538;
		public static final int abs__btn_cab_done_focused_holo_light = 2130837539;
		public static final int abs__btn_cab_done_holo_dark = 2130837540;
		public static final int abs__btn_cab_done_holo_light = 2130837541;

		public static final int abs__btn_cab_done_pressed_holo_dark = 2130837542;
		public static final int abs__btn_cab_done_pressed_holo_light = 2130837543;
		public static final int abs__btn_shap_gainsboro = 2130837545;
		public static final int abs__btn_shap_red = 2130837546;
		public static final int abs__btn_shap_red_wo = 2130837547;
		public static final int abs__btn_shap_yellow_wo = 2130837548;
		public static final int abs__cab_background_bottom_holo_dark = 2130837549;
		public static final int abs__cab_background_bottom_holo_light = 2130837550;
		public static final int abs__cab_background_top_holo_dark = 2130837551;
		public static final int abs__cab_background_top_holo_light = 2130837552;

		public static final int abs__content_discard = 2130837553;

		public static final int abs__edit_input_btn_bottom_normal = 2130837554;
		public static final int abs__edit_input_btn_center_normal = 2130837555;
		public static final int abs__edit_input_btn_top_normal = 2130837556;
		public static final int abs__edit_input_single_line_normal = 2130837557;
		/**
		 * action bar title back 图标
		 */
		public static final int abs__ic_ab_back_holo_dark = 2130837558;
		public static final int abs__ic_ab_back_holo_light = 2130837559;
		/**
		 * Done Button
		 */
		public static final int abs__ic_cab_done_holo_dark = 2130837560;
		public static final int abs__ic_cab_done_holo_light = 2130837561;
		/**
		 * Search View
		 */
		public static final int abs__ic_clear = 2130837562;
		public static final int abs__ic_clear_disabled = 2130837563;
		public static final int abs__ic_clear_holo_light = 2130837564;
		public static final int abs__ic_clear_normal = 2130837565;
		public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837566;

		public static final int abs__ic_clear_search_api_holo_light = 2130837567;
		public static final int abs__ic_commit_search_api_holo_dark = 2130837568;
		public static final int abs__ic_commit_search_api_holo_light = 2130837569;
		public static final int abs__ic_go = 2130837570;

		public static final int abs__ic_go_search_api_holo_light = 2130837571;
		public static final int abs__ic_list_back = 2130837572;
		public static final int abs__ic_list_go = 2130837573;
		public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837574;
		public static final int abs__ic_menu_moreoverflow_holo_light = 2130837575;

		public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837576;
		public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837577;
		public static final int abs__ic_menu_share_holo_dark = 2130837578;
		public static final int abs__ic_menu_share_holo_light = 2130837579;

		public static final int abs__ic_search = 2130837580;
		public static final int abs__ic_search_api_holo_light = 2130837581;
		public static final int abs__ic_voice_search = 2130837582;
		public static final int abs__ic_voice_search_api_holo_light = 2130837583;
		public static final int abs__item_background_holo_dark = 2130837584;
		public static final int abs__item_background_holo_light = 2130837585;
		/**
		 * ListViewSelector
		 */
		public static final int abs__kds__list_selector_holo_light = 2130837586;
		public static final int abs__kds_btn_dialog = 2130837587;
		public static final int abs__kds_edit_bg = 2130837588;
		public static final int abs__kds_icon_arrow_right = 2130837589;

		public static final int abs__keyboard_hide_bt = 2130837590;
		public static final int abs__list_activated_holo = 2130837591;

		public static final int abs__list_divider_holo_dark = 2130837592;
		public static final int abs__list_divider_holo_light = 2130837593;
		public static final int abs__list_focused_holo = 2130837594;

		public static final int abs__list_longpressed_holo = 2130837595;

		public static final int abs__list_pressed_holo_dark = 2130837596;
		public static final int abs__list_pressed_holo_light = 2130837597;
		public static final int abs__list_selector_background_transition_holo_dark = 2130837598;

		public static final int abs__list_selector_background_transition_holo_light = 2130837599;
		public static final int abs__list_selector_disabled_holo_dark = 2130837600;
		public static final int abs__list_selector_disabled_holo_light = 2130837601;

		public static final int abs__list_selector_holo_dark = 2130837602;
		public static final int abs__list_selector_holo_light = 2130837603;
		public static final int abs__menu_dropdown_panel_holo_dark = 2130837604;
		public static final int abs__menu_dropdown_panel_holo_light = 2130837605;
		public static final int abs__nav_right_refresh = 2130837606;
		public static final int abs__nav_right_search = 2130837607;
		public static final int abs__navigation_back = 2130837608;

		public static final int abs__preference_item_color = 2130837609;
		public static final int abs__progress_bg_holo_dark = 2130837610;
		public static final int abs__progress_bg_holo_light = 2130837611;
		/**
		 * progress
		 */
		public static final int abs__progress_dialog_bg = 2130837612;
		public static final int abs__progress_horizontal_holo_dark = 2130837613;
		public static final int abs__progress_horizontal_holo_light = 2130837614;
		public static final int abs__progress_medium_holo = 2130837615;

		public static final int abs__progress_primary_holo_dark = 2130837616;
		public static final int abs__progress_primary_holo_light = 2130837617;
		public static final int abs__progress_secondary_holo_dark = 2130837618;
		public static final int abs__progress_secondary_holo_light = 2130837619;
		public static final int abs__progress_small = 2130837620;
		public static final int abs__search_dropdown_dark = 2130837621;
		public static final int abs__search_dropdown_light = 2130837622;
		public static final int abs__spinner_48_inner_holo = 2130837623;
		public static final int abs__spinner_48_outer_holo = 2130837624;

		public static final int abs__spinner_ab_default_holo_dark = 2130837625;
		public static final int abs__spinner_ab_default_holo_light = 2130837626;
		public static final int abs__spinner_ab_disabled_holo_dark = 2130837627;
		public static final int abs__spinner_ab_disabled_holo_light = 2130837628;
		public static final int abs__spinner_ab_focused_holo_dark = 2130837629;
		public static final int abs__spinner_ab_focused_holo_light = 2130837630;
		public static final int abs__spinner_ab_holo_dark = 2130837631;
		public static final int abs__spinner_ab_holo_light = 2130837632;
		public static final int abs__spinner_ab_pressed_holo_dark = 2130837633;
		public static final int abs__spinner_ab_pressed_holo_light = 2130837634;
		/**
		 * Tab
		 */
		public static final int abs__tab_indicator_ab_holo = 2130837635;
		public static final int abs__tab_selected_focused_holo = 2130837636;
		public static final int abs__tab_selected_holo = 2130837637;
		public static final int abs__tab_selected_pressed_holo = 2130837638;
		public static final int abs__tab_unselected_pressed_holo = 2130837639;

		public static final int abs__textfield_search_default_holo_dark = 2130837640;
		public static final int abs__textfield_search_default_holo_light = 2130837641;
		public static final int abs__textfield_search_right_default_holo_dark = 2130837642;
		public static final int abs__textfield_search_right_default_holo_light = 2130837643;

		public static final int abs__textfield_search_right_selected_holo_dark = 2130837644;
		public static final int abs__textfield_search_right_selected_holo_light = 2130837645;
		public static final int abs__textfield_search_selected_holo_dark = 2130837646;
		public static final int abs__textfield_search_selected_holo_light = 2130837647;
		public static final int abs__textfield_searchview_holo_dark = 2130837648;
		public static final int abs__textfield_searchview_holo_light = 2130837649;
		public static final int abs__textfield_searchview_right_holo_dark = 2130837650;
		public static final int abs__textfield_searchview_right_holo_light = 2130837651;
		public static final int abs__toast_frame = 2130837652;

		public static final int abs__toast_view_bg = 2130837653;
		public static final int bg_list_focused = 2130837659;

		public static final int bg_list_normal = 2130837660;
		public static final int bg_list_pressed = 2130837661;
		public static final int bg_titlebar = 2130837662;

		public static final int bgnull = 2130837664;
		public static final int biz_video_expand = 2130837665;

		public static final int btn_back = 2130837671;
		public static final int btn_back_detail = 2130837672;
		public static final int btn_back_detail_normal = 2130837673;
		public static final int btn_back_detail_pressed = 2130837674;
		public static final int btn_back_normal = 2130837676;
		public static final int btn_back_pressed = 2130837677;
		/**
		 * common_button
		 */
		public static final int btn_common = 2130837679;
		public static final int btn_common_disabled = 2130837680;
		public static final int btn_common_normal = 2130837681;
		public static final int btn_common_pressed = 2130837682;
		public static final int click_video_pause_selector = 2130837708;
		public static final int click_video_play_selector = 2130837709;
		/**
		 * 刷新
		 */
		public static final int default_ptr_flip = 2130837719;
		public static final int default_ptr_rotate = 2130837720;
		/**
		 * 标题栏背景
		 */
		public static final int detail_bg_titlebar = 2130837723;
		/**
		 * Video
		 */
		public static final int enlarge_video = 2130837733;
		public static final int hq_header_navigation_arrows_left = 2130837745;
		public static final int hq_header_navigation_arrows_right = 2130837746;
		public static final int ic_back_white = 2130837761;
		public static final int indicator_arrow = 2130837789;
		public static final int indicator_bg_bottom = 2130837790;
		public static final int indicator_bg_top = 2130837791;
		public static final int initshape = 2130837794;
		public static final int kds_base_uicenter_normal_empty = 2130837805;
		/**
		 * baseui center
		 */
		public static final int kds_base_uicenter_normal_net_error = 2130837806;

		public static final int kds_btn_check_off_normal = 2130837810;
		public static final int kds_btn_check_on_normal = 2130837811;
		public static final int kds_common_refresh_btn = 2130837816;
		public static final int kds_common_refresh_progress_btn = 2130837817;
		public static final int kds_common_search_btn = 2130837818;

		public static final int kds_edit_bg_bottom_line = 2130837826;
		/**
		 * Edit Bottom
		 */
		public static final int kds_edit_bg_bottom_null_line = 2130837827;
		public static final int kds_keyboard_add_userstock_btn = 2130837944;
		public static final int kds_keyboard_del_userstock_btn = 2130837945;

		public static final int kds_keyboard_delete = 2130837946;
		public static final int kds_keyboard_hide = 2130837947;
		public static final int kds_keyboard_hide_bt = 2130837948;
		public static final int kds_keyboard_hide_bt1 = 2130837949;
		/**
		 * keyboard_background
		 */
		public static final int kds_keyboard_key_background = 2130837950;
		public static final int kds_keyboard_key_bg = 2130837951;
		public static final int kds_keyboard_key_bg_gray = 2130837952;
		public static final int kds_keyboard_key_bg_normal = 2130837953;
		public static final int kds_keyboard_key_bg_pressed = 2130837954;
		public static final int kds_keyboard_key_bg_selected = 2130837955;
		public static final int kds_keyboard_key_delete_icon = 2130837956;

		public static final int kds_keyboard_key_round_bg = 2130837957;
		public static final int kds_keyboard_key_round_bg_normal = 2130837958;
		public static final int kds_keyboard_key_round_bg_pressed = 2130837959;
		public static final int kds_keyboard_key_round_bg_selected = 2130837960;
		public static final int kds_keyboard_key_shift_icon = 2130837961;
		public static final int kds_keyboard_shift = 2130837962;
		public static final int kds_keyboard_shift_normal = 2130837963;
		public static final int kds_keyboard_shift_selected = 2130837964;
		public static final int kds_libs_btn_shap_gainsboro = 2130837967;
		public static final int kds_libs_shap_red = 2130837968;
		public static final int kds_news_small_image_holder_listpage = 2130838018;
		public static final int kds_news_small_image_holder_listpage_failed = 2130838019;
		public static final int kds_news_small_image_holder_listpage_loading = 2130838020;
		public static final int kds_news_small_loadpic_empty1 = 2130838021;

		public static final int kds_news_small_loadpic_empty_listpage = 2130838022;
		public static final int kds_radiobutton_bg = 2130838031;
		public static final int kds_search_corner_bg = 2130838042;
		public static final int kds_share_qq = 2130838050;
		public static final int kds_share_qzone = 2130838051;
		public static final int kds_share_sinaweibo = 2130838052;
		public static final int kds_share_wechat = 2130838054;
		public static final int kds_share_wechat_moments = 2130838055;
		public static final int kds_shuzi_to_zimu = 2130838057;

		/**
		 * 股票属性标识
		 */
		public static final int kds_stock_mark_hgt = 2130838065;
		public static final int kds_stock_mark_hk = 2130838066;
		public static final int kds_stock_mark_r = 2130838067;
		public static final int kds_stock_mark_sgt = 2130838068;
		public static final int kds_stocksearch_icon = 2130838069;

		public static final int kds_svg_adjust_store_buy = 2130838073;
		public static final int kds_svg_adjust_store_sell = 2130838074;
		public static final int kds_tg_red_point_shape = 2130838081;

		public static final int marker = 2130838190;
		public static final int new_pause_video = 2130838200;

		public static final int new_pause_video_press = 2130838201;
		public static final int new_play_video = 2130838202;
		public static final int new_play_video_press = 2130838203;
		/**
		 * loadingbar frame
		 */
		public static final int progress_1 = 2130838213;
		public static final int progress_10 = 2130838214;
		public static final int progress_11 = 2130838215;
		public static final int progress_12 = 2130838216;
		public static final int progress_2 = 2130838217;

		public static final int progress_3 = 2130838218;
		public static final int progress_4 = 2130838219;
		public static final int progress_5 = 2130838220;
		public static final int progress_6 = 2130838221;
		public static final int progress_7 = 2130838222;

		public static final int progress_8 = 2130838223;
		public static final int progress_9 = 2130838224;
		public static final int progressbar_circle_1 = 2130838228;
		public static final int psts_background_tab = 2130838229;
		public static final int seek_progress = 2130838243;
		public static final int seek_thumb = 2130838244;
		public static final int seek_thumb_normal = 2130838245;
		public static final int seek_thumb_press = 2130838246;

		public static final int shadow_bottom = 2130838251;
		public static final int shadow_left = 2130838252;
		public static final int shadow_right = 2130838253;
		public static final int shadow_top = 2130838254;
		public static final int shape_red_dot = 2130838263;
		public static final int shrink_video = 2130838273;
		public static final int sym_keyboard_delete = 2130838282;
		public static final int sym_keyboard_left = 2130838283;
		public static final int sym_keyboard_right = 2130838284;
		public static final int sym_keyboard_shift = 2130838285;
		public static final int sym_keyboard_space = 2130838286;
		public static final int title_gradient_bg = 2130838298;
		/**
		 * 角标
		 */
		public static final int unread_infos = 2130838323;

		/**
		 * VideoPlayer
		 */
		public static final int video_loading = 2130838336;
		public static final int video_loading_icon = 2130838337;
		public static final int video_progress = 2130838341;
		public static final int widget_bgnull = 2130838353;
		public static final int xlistview_arrow = 2130838355;
	}

	public static final class id {

		public static final int CancleButton = 2131624036;

		public static final int HintTextView = 2131624080;

		public static final int ItemParentView = 2131624078;

		public static final int ListItem = 2131625497;

		public static final int RemoveButton = 2131625498;

		public static final int SureButton = 2131624038;

		public static final int SwitchTowView = 2131624049;

		public static final int TextView = 2131624121;
		public static final int abs__action_bar = 2131624089;
		public static final int abs__action_bar_container = 2131624088;
		public static final int abs__action_bar_gpbz_title = 2131624009;
		public static final int abs__action_bar_gpbz_title_img = 2131624010;

		public static final int abs__action_bar_subtitle = 2131624011;
		/**
		 * 标题
		 */
		public static final int abs__action_bar_title = 2131624008;
		public static final int abs__action_context_bar = 2131624090;
		public static final int abs__action_menu_divider = 2131623936;
		public static final int abs__action_menu_presenter = 2131623937;
		public static final int abs__action_mode_bar = 2131624099;
		public static final int abs__action_mode_bar_stub = 2131624098;
		public static final int abs__action_mode_close_button = 2131624014;
		public static final int abs__activity_chooser_view_content = 2131624015;
		public static final int abs__bottom_action_bar = 2131624095;
		public static final int abs__checkbox = 2131624068;
		public static final int abs__content = 2131624092;
		public static final int abs__default_activity_button = 2131624018;
		public static final int abs__expand_activities_button = 2131624016;
		public static final int abs__expandable = 2131623938;
		public static final int abs__expandable_toggle_button = 2131623939;
		public static final int abs__home = 2131623940;
		public static final int abs__home_svgicon = 2131624007;
		public static final int abs__icon = 2131624020;
		public static final int abs__image = 2131624017;
		public static final int abs__imageButton = 2131624012;
		public static final int abs__keyboard_hide = 2131624062;
		public static final int abs__keyboard_input_view = 2131624063;
		public static final int abs__list_item = 2131624019;
		public static final int abs__normal_kdskeyboard_view = 2131624097;
		public static final int abs__pop_view = 2131624096;
		public static final int abs__progress_circular = 2131623941;
		public static final int abs__progress_horizontal = 2131623942;
		public static final int abs__radio = 2131624069;
		public static final int abs__root = 2131624087;
		public static final int abs__root_content = 2131624091;
		public static final int abs__search_badge = 2131624105;

		public static final int abs__search_bar = 2131624104;
		public static final int abs__search_button = 2131624106;
		public static final int abs__search_close_btn = 2131624111;
		public static final int abs__search_edit_frame = 2131624107;

		public static final int abs__search_go_btn = 2131624113;
		public static final int abs__search_mag_icon = 2131624108;
		public static final int abs__search_plate = 2131624109;

		public static final int abs__search_src_text = 2131624110;
		public static final int abs__search_voice_btn = 2131624114;
		public static final int abs__shortcut = 2131624072;
		public static final int abs__split_action_bar = 2131624093;
		public static final int abs__submit_area = 2131624112;

		public static final int abs__textButton = 2131624013;
		public static final int abs__title = 2131624021;

		public static final int abs__top_bottomline = 2131624127;
		public static final int abs__top_indicator_view = 2131624126;
		public static final int abs__up = 2131623943;

		public static final int abs_ll_parent = 2131625204;
		public static final int abs_txt_cancle = 2131625207;
		public static final int abs_txt_choice_from_photo = 2131625205;
		public static final int abs_txt_take_a_photo = 2131625206;
		public static final int action_settings = 2131625649;
		public static final int back = 2131624998;
		public static final int bold = 2131623983;
		public static final int bootomBarLayout = 2131624022;
		public static final int bottom_control = 2131625025;
		public static final int bottom_progressbar = 2131625022;
		public static final int bottom_rootroot = 2131624034;
		public static final int bottom_text = 2131624040;
		public static final int btn_pagecount = 2131625016;
		public static final int clickRemove = 2131623978;
		public static final int content = 2131624345;

		public static final int cover = 2131625023;
		/**
		 * cpi_pager_indicator PagerIndicator
		 */
		public static final int cpi_pager_indicator = 2131624125;
		public static final int current = 2131625026;
		/**
		 * detail_root
		 */
		public static final int detail_root = 2131625014;
		public static final int dialog_center_info = 2131624031;
		public static final int dialog_title = 2131624028;
		public static final int disableHome = 2131623997;
		public static final int divider = 2131624668;
		public static final int divider_bottom = 2131624033;
		public static final int divider_title = 2131624076;
		public static final int divider_top = 2131624030;
		public static final int divider_view = 2131624534;
		public static final int edit_query = 2131624103;

		public static final int edt_center_text = 2131624533;
		public static final int edt_search = 2131625231;
		public static final int emptyStateContentTextView = 2131625005;
		public static final int emptyStateImageView = 2131625003;
		public static final int emptyStateRelativeLayout = 2131625001;
		public static final int emptyStateTitleTextView = 2131625004;
		public static final int emptyViewRelativeLayout = 2131625002;
		public static final int errorStateContentTextView = 2131625010;
		public static final int errorStateImageView = 2131625008;
		public static final int errorStateRelativeLayout = 2131625006;
		public static final int errorStateTitleTextView = 2131625009;
		public static final int errorViewRelativeLayout = 2131625007;
		public static final int fl_keyboard_parent = 2131625203;
		public static final int fl_keyboard_root = 2131624999;
		public static final int fl_title = 2131625000;
		public static final int flingRemove = 2131623979;
		public static final int fullscreen = 2131625029;
		public static final int height = 2131623961;
		public static final int homeAsUp = 2131623998;
		public static final int hq_slv_header_left_move_arrow_img = 2131624487;
		public static final int hq_slv_header_right_move_arrow_img = 2131624488;
		public static final int id_tag_autolayout_margin = 2131623949;
		public static final int id_tag_autolayout_padding = 2131623950;
		public static final int id_tag_autolayout_size = 2131623951;
		public static final int indicator = 2131624527;
		public static final int italic = 2131623984;
		public static final int iv_add_userstock = 2131625278;
		public static final int iv_arrow = 2131624083;
		public static final int iv_arrow_right = 2131624074;
		public static final int iv_left_icon = 2131624077;
		public static final int iv_pot = 2131624081;

		public static final int jcvideoplayer = 2131625017;
		public static final int largedialog_center_info = 2131624064;
		public static final int left_icon = 2131624065;
		public static final int left_text = 2131625291;
		public static final int listMode = 2131623995;
		public static final int listView = 2131625040;
		public static final int ll_advt = 2131624589;
		public static final int ll_parent = 2131624116;
		public static final int ll_parent_layout = 2131624531;
		public static final int ll_preference_parent = 2131624073;
		public static final int ll_sb_create = 2131624060;
		public static final int ll_tab_parent = 2131625290;
		public static final int load_more_pb = 2131624070;
		public static final int load_more_tv = 2131624071;
		public static final int loading = 2131625024;
		public static final int loadingImageView = 2131624023;
		public static final int loadingStateProgressBar = 2131625012;
		public static final int loadingStateRelativeLayout = 2131625011;
		public static final int margin = 2131623962;
		public static final int marginBottom = 2131623963;
		public static final int marginLeft = 2131623964;
		public static final int marginRight = 2131623965;
		public static final int marginTop = 2131623966;
		public static final int maxHeight = 2131623974;
		public static final int maxWidth = 2131623975;
		public static final int message_view = 2131624100;
		public static final int minHeight = 2131623976;
		public static final int minWidth = 2131623977;
		public static final int multiple = 2131624004;
		public static final int normal = 2131623985;
		public static final int onDown = 2131623980;
		public static final int onLongPress = 2131623981;
		public static final int onMove = 2131623982;
		public static final int padding = 2131623967;
		public static final int paddingBottom = 2131623968;
		public static final int paddingLeft = 2131623969;
		public static final int paddingRight = 2131623970;
		public static final int paddingTop = 2131623971;
		public static final int pager = 2131624526;
		public static final int parentview = 2131625020;
		public static final int pb_refresh = 2131624084;
		public static final int progress = 2131625027;
		public static final int psts_tab_title = 2131625013;
		public static final int radio_icon_view = 2131624079;
		public static final int rcv_search_result = 2131625280;
		public static final int right = 2131623960;
		public static final int right_icon = 2131624066;
		public static final int right_item_textview0 = 2131625485;
		public static final int right_item_textview1 = 2131625486;
		public static final int right_item_textview10 = 2131625495;
		public static final int right_item_textview2 = 2131625487;
		public static final int right_item_textview3 = 2131625488;
		public static final int right_item_textview4 = 2131625489;
		public static final int right_item_textview5 = 2131625490;
		public static final int right_item_textview6 = 2131625491;
		public static final int right_item_textview7 = 2131625492;
		public static final int right_item_textview8 = 2131625493;
		public static final int right_item_textview9 = 2131625494;
		public static final int right_text = 2131625292;
		public static final int right_textView = 2131624075;
		public static final int rl_description = 2131624082;
		public static final int rl_keyboard_head = 2131624513;
		public static final int rl_parent = 2131625176;
		public static final int rl_radio_parent = 2131625219;
		/**
		 * refresh
		 */
		public static final int rl_refresh = 2131624051;
		public static final int rl_root = 2131624582;
		public static final int rl_titleParent = 2131624047;
		public static final int root = 2131624025;
		public static final int sb_add = 2131624528;
		public static final int sb_connection = 2131624052;
		public static final int sb_create = 2131624061;
		public static final int sb_progressBar = 2131624054;
		public static final int sb_refresh = 2131624053;
		public static final int sb_search = 2131624050;
		public static final int scrollview = 2131623952;
		public static final int shortcut_divider_view = 2131624115;
		public static final int showCustom = 2131623999;
		public static final int showHome = 2131624000;
		public static final int showTitle = 2131624001;
		public static final int siv_topicon = 2131624117;
		public static final int single = 2131624005;
		public static final int space = 2131624067;
		public static final int start = 2131625033;
		public static final int summary = 2131624046;
		public static final int surfaceView = 2131625021;
		public static final int svg_back_icon = 2131624059;

		public static final int svg_left_img = 2131624532;
		public static final int tabMode = 2131623996;
		public static final int tag_column = 2131623953;
		public static final int tag_row = 2131623954;
		public static final int tag_type_view = 2131623955;
		public static final int textSize = 2131623972;
		public static final int textView = 2131624203;
		public static final int title = 2131624044;
		public static final int title_container = 2131625031;
		public static final int title_text = 2131624029;
		public static final int topTabBar = 2131624123;
		public static final int total = 2131625028;
		public static final int tv_flag = 2131624118;
		public static final int tv_flag_for_tuisong = 2131624119;
		public static final int tv_leftBtn = 2131624048;
		public static final int tv_list_item_row1 = 2131624490;
		public static final int tv_list_item_row2 = 2131624491;
		public static final int tv_list_item_row2_hgt = 2131624492;
		public static final int tv_loadingmsg = 2131624024;
		public static final int tv_pagecount = 2131625015;
		public static final int tv_rightBtn = 2131624128;
		public static final int tv_search_cancel = 2131625279;
		public static final int tv_stockCode = 2131624560;
		public static final int tv_stockMarkId = 2131625277;
		public static final int tv_stockName = 2131624559;
		public static final int tv_sure_message_view = 2131624120;
		public static final int tv_time = 2131624086;

		public static final int tv_title = 2131624085;
		public static final int tv_unread_info_counts = 2131624045;
		public static final int txt_left_text = 2131625220;
		public static final int txt_right_text = 2131624535;
		public static final int txt_toast_view_text = 2131624122;
		public static final int useLogo = 2131624002;
		public static final int v_ser_sel_divider = 2131625221;
		public static final int v_view_space = 2131624037;
		public static final int video_back = 2131625032;
		public static final int video_parent = 2131625018;

		public static final int videoplayer = 2131625019;
		public static final int wcv_pager = 2131624124;
		public static final int width = 2131623973;
		public static final int wrap_content = 2131624003;
	}

	public static final class integer {
		public static final int abs__action_bar_subTitle_stockType_mark_bg_corner = 2131296259;
		public static final int abs__max_action_buttons = 2131296258;
		/**
		 * Indicator
		 */
		public static final int default_circle_indicator_orientation = 2131296265;
		public static final int default_circle_indicator_spacing_ratio = 2131296266;
		public static final int default_title_indicator_footer_indicator_style = 2131296267;
		public static final int kds_indicator_tougu_view_line_padding = 2131296294;
		public static final int kds_indicator_view_line_padding = 2131296295;
		public static final int kds_libs_default_circle_indicator_orientation = 2131296296;
		public static final int optional_ContractMultiplierUnit = 2131296306;
		public static final int optional_ExercisePrice = 2131296307;
		public static final int optional_SurplusDays = 2131296308;
		public static final int optional_TotalLongPosition = 2131296309;
		public static final int optional_blockID = 2131296310;
		public static final int optional_blockName = 2131296311;
		public static final int optional_blockZDF = 2131296312;
		public static final int optional_cangCha = 2131296313;
		public static final int optional_gz_type_group = 2131296314;
		public static final int optional_hgt_cv_data = 2131296315;
		public static final int optional_n5Min = 2131296316;
		public static final int optional_nBjg1 = 2131296317;
		public static final int optional_nBsl1 = 2131296318;
		public static final int optional_nCjje = 2131296319;
		public static final int optional_nCjss = 2131296320;
		public static final int optional_nHsl = 2131296321;
		public static final int optional_nJrkp = 2131296322;
		public static final int optional_nLTP = 2131296323;
		public static final int optional_nLb = 2131296324;
		public static final int optional_nLimDown = 2131296325;
		public static final int optional_nLimUp = 2131296326;
		public static final int optional_nSjg1 = 2131296327;
		public static final int optional_nSsl1 = 2131296328;
		public static final int optional_nSyl = 2131296329;
		public static final int optional_nZSZ = 2131296330;
		public static final int optional_nZd = 2131296331;
		public static final int optional_nZdcj = 2131296332;
		public static final int optional_nZf = 2131296333;
		public static final int optional_nZgcj = 2131296334;
		public static final int optional_nZrsp = 2131296335;
		public static final int optional_option_flag = 2131296336;
		public static final int optional_tradeClassify = 2131296337;
		public static final int optional_wCYDZS = 2131296338;
		public static final int optional_wDjs = 2131296339;
		public static final int optional_wPjs = 2131296340;
		public static final int optional_wStockStatus = 2131296341;
		public static final int optional_wZjs = 2131296342;
	}

	public static final class layout {
		/**
		 * actionbar home in action bar
		 */
		public static final int abs__action_bar_home = 2130903041;
		public static final int abs__action_bar_tab = 2130903042;
		public static final int abs__action_bar_tab_bar_view = 2130903043;
		public static final int abs__action_bar_title_item = 2130903044;
		public static final int abs__action_menu_item_layout = 2130903045;
		public static final int abs__action_menu_layout = 2130903046;
		public static final int abs__action_mode_bar = 2130903047;
		public static final int abs__action_mode_close_item = 2130903048;
		public static final int abs__activity_chooser_view = 2130903049;
		public static final int abs__activity_chooser_view_list_item = 2130903050;
		public static final int abs__bottom_bar_widget = 2130903051;
		public static final int abs__customprogressdialog = 2130903052;
		public static final int abs__dialog_layout = 2130903053;

		public static final int abs__item_text_layout = 2130903055;
		public static final int abs__kds_hq_title_layout = 2130903056;
		public static final int abs__kds_tougu_title_layout = 2130903058;

		/**
		 * keyboard
		 */
		public static final int abs__keyboard_view_layout = 2130903059;
		public static final int abs__large_dialog_layout = 2130903060;
		public static final int abs__list_item_singe_line_layout = 2130903061;
		public static final int abs__list_menu_item_checkbox = 2130903062;
		public static final int abs__list_menu_item_icon = 2130903063;
		public static final int abs__list_menu_item_radio = 2130903064;
		public static final int abs__load_more_footer = 2130903065;
		public static final int abs__popup_menu_item_layout = 2130903066;
		public static final int abs__preference_gray_item_layout = 2130903067;
		public static final int abs__preference_image_item_layout = 2130903068;
		public static final int abs__preference_item_layout = 2130903069;
		public static final int abs__preference_item_radio_layout = 2130903070;
		public static final int abs__preference_item_with_pot_layout = 2130903071;
		public static final int abs__preference_title_layout = 2130903072;
		public static final int abs__pull_to_refresh_header = 2130903073;
		public static final int abs__screen_action_bar = 2130903074;
		public static final int abs__screen_action_bar_overlay = 2130903075;

		public static final int abs__screen_simple = 2130903076;
		public static final int abs__screen_simple_overlay_action_mode = 2130903077;
		public static final int abs__search_dropdown_item_icons_2line = 2130903080;
		public static final int abs__search_view = 2130903081;
		public static final int abs__shortcut_button_layout = 2130903082;
		public static final int abs__shortcut_button_layout2 = 2130903083;
		public static final int abs__simple_dropdown_hint = 2130903084;
		public static final int abs__sure_dialog_layout = 2130903085;
		public static final int abs__text_view = 2130903086;
		public static final int abs__text_view2 = 2130903087;
		/**
		 * TextView3
		 */
		public static final int abs__text_view3 = 2130903088;
		public static final int abs__text_view_flag = 2130903089;
		public static final int abs__title_switch_widget = 2130903090;
		public static final int abs__toast_view = 2130903091;
		public static final int abs__top_switch_bar_widget = 2130903092;
		public static final int abs__top_switch_bar_widget_new = 2130903093;

		public static final int abs__top_tab_bar_layout = 2130903094;
		public static final int abs__top_tab_bar_tougu_layout = 2130903095;
		public static final int abs__tougu_top_switch_bar_widget = 2130903096;
		public static final int abs__tougu_top_switch_bar_widget2 = 2130903097;

		public static final int abs_top_tougu_flag = 2130903100;

		public static final int hq_slv_header_left_move_arrow = 2130903178;
		public static final int hq_slv_header_right_move_arrow = 2130903179;
		// 键盘布局
		public static final int kds__keyboard_view_layout = 2130903190;
		/**
		 * 公共右侧actionbar
		 */
		public static final int kds_common_actionbar_right_layout = 2130903200;
		public static final int kds_edittext_view = 2130903202;
		/**
		 * KDSActivity 布局
		 */
		public static final int kds_libs_base_activity_titlebar = 2130903307;
		public static final int kds_libs_base_ui_float_layout = 2130903308;
		public static final int kds_libs_base_ui_layout = 2130903309;
		public static final int kds_libs_image_view = 2130903310;
		public static final int kds_libs_progress_empty_view = 2130903311;
		public static final int kds_libs_progress_error_view = 2130903312;
		public static final int kds_libs_progress_loading_view = 2130903313;
		public static final int kds_libs_psts_tab = 2130903314;
		public static final int kds_libs_scrollads = 2130903315;
		public static final int kds_libs_space_image_detail = 2130903316;

		public static final int kds_libs_video_activity_fullscreen = 2130903317;
		public static final int kds_libs_video_activity_main = 2130903318;
		public static final int kds_libs_video_control_view = 2130903319;

		public static final int kds_photo_chooser_popup_window = 2130903379;
		public static final int kds_radio_button = 2130903386;

		public static final int kds_stocksearch_adapter_history_last_item = 2130903398;
		public static final int kds_stocksearch_adapter_item = 2130903399;
		public static final int kds_stocksearch_default_ui = 2130903400;
		public static final int kds_switch_tow_layout = 2130903403;
		public static final int listview_left_item = 2130903477;
		public static final int listview_right_item = 2130903478;
		public static final int pomenu_item = 2130903483;
		public static final int pop_window = 2130903484;

		public static final int popmenu = 2130903485;

		public static final int sherlock_spinner_dropdown_item = 2130903488;
		public static final int sherlock_spinner_item = 2130903489;

	}

	public static final class menu {
		public static final int main = 2131689476;

	}

	public static final class raw {
		public static final int pull_event = 2131099651;
		public static final int refreshing_sound = 2131099652;
		public static final int reset_sound = 2131099653;

	}

	public static final class string {
		/**
		 * actionBar
		 */
		public static final int abs__action_bar_home_description = 2131427878;
		public static final int abs__action_bar_up_description = 2131427879;
		public static final int abs__action_menu_overflow_description = 2131427880;
		public static final int abs__action_mode_done = 2131427881;
		public static final int abs__activity_chooser_view_see_all = 2131427882;
		public static final int abs__activitychooserview_choose_application = 2131427883;
		public static final int abs__function_enable_toast = 2131427884;

		public static final int abs__home_function_enable_toast = 2131427368;
		public static final int abs__loading = 2131427885;
		public static final int abs__looking_forwoad_toast = 2131427886;
		public static final int abs__pull_refresh = 2131427887;
		public static final int abs__refreshing = 2131427888;
		public static final int abs__release_to_load = 2131427870;
		public static final int abs__release_to_refresh = 2131427889;
		public static final int abs__removeItem = 2131427871;
		public static final int abs__searchview_description_clear = 2131427890;
		public static final int abs__searchview_description_query = 2131427891;
		public static final int abs__searchview_description_search = 2131427892;
		public static final int abs__searchview_description_submit = 2131427893;
		public static final int abs__searchview_description_voice = 2131427894;
		public static final int abs__shareactionprovider_share_with = 2131427895;
		public static final int abs__shareactionprovider_share_with_application = 2131427896;
		public static final int abs__update_time = 2131427872;
		public static final int abs_cancle = 2131427897;
		public static final int abs_choice_from_photo = 2131427898;
		public static final int abs_take_a_photo = 2131427899;
		public static final int action_settings = 2131427929;
		public static final int app_name = 2131427371;
		public static final int cpid_2_0 = 2131427947;
		public static final int hello_world = 2131427961;

		public static final int kconfig_calligraphy_fontpath = 2131427999;
		public static final int kconfigs_defaultSkin = 2131428001;
		public static final int kds_preference_gray_text_view = 2131428049;
		public static final int kds_preference_image_text_view = 2131428050;

		public static final int kds_preference_only_image_view = 2131428051;

		public static final int kds_shortcut_layoutType = 2131428055;
		public static final int QQ_APPId = 2131427919;

		public static final int qqAndQzoneShare = 2131428157;
		public static final int sinaweiboShare = 2131428214;
		public static final int str_image_local = 2131428229;
		public static final int wechatShare_FriendAndCircle = 2131428333;

		public static final int WEIBO_APPKEY = 2131427923;

	}

	public static final class style {
		/**
		 * base activity and base application theme
		 */
		public static final int AppBaseTheme = 2131361794;
		public static final int Animation_guide = 2131361799;
		public static final int BottomBarStyle = 2131361802;
		public static final int CustomDialog = 2131361806;
		public static final int IMTheme_Basic = 2131361817;
		public static final int IMTheme_Transparent = 2131361818;
		public static final int Init_advButtonStyle = 2131361819;
		public static final int KdsButtonStyle = 2131361822;
		public static final int KdsButtonStyleBlue = 2131361823;
		public static final int KdsButtonStyleRed = 2131361824;
		public static final int KdsButtonStyleShapGains = 2131361825;
		public static final int KdsButtonStyleShapRed = 2131361826;

		public static final int KdsButtonStyleShapRed_wo = 2131361827;
		public static final int KdsButtonStyleShapYellow = 2131361828;
		public static final int KdsEditTextStyle = 2131361830;
		public static final int Sherlock_Theme_Transparent_Light_NoTitleBar = 2131361842;
		public static final int Sherlock_Theme_Transparent_Light_NoTitleBar_windowAnimation = 2131361843;
		public static final int Sherlock___TextAppearance_Small = 2131361844;
		public static final int Sherlock___Theme = 2131361795;
		public static final int Sherlock___Theme_DarkActionBar = 2131361845;
		public static final int Sherlock___Theme_Holo_Light_NoTitleBar = 2131361846;
		public static final int Sherlock___Theme_Light = 2131361796;
		public static final int Sherlock___Widget_ActionBar = 2131361847;
		public static final int Sherlock___Widget_ActionMode = 2131361848;
		public static final int Sherlock___Widget_ActivityChooserView = 2131361849;
		public static final int Sherlock___Widget_Holo_DropDownItem = 2131361850;
		public static final int Sherlock___Widget_Holo_ListView = 2131361851;
		public static final int Sherlock___Widget_Holo_Spinner = 2131361852;
		public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131361853;
		public static final int TextAppearance_Sherlock = 2131361860;
		public static final int TextAppearance_Sherlock_Light_SearchResult = 2131361861;
		public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 2131361862;
		public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 2131361863;
		public static final int TextAppearance_Sherlock_Light_Small = 2131361864;
		public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131361865;
		public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131361866;
		public static final int TextAppearance_Sherlock_SearchResult = 2131361867;
		public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 2131361868;
		public static final int TextAppearance_Sherlock_SearchResult_Title = 2131361869;
		public static final int TextAppearance_Sherlock_Small = 2131361870;
		public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131361871;
		public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131361872;
		public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131361873;
		public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131361874;
		public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131361875;
		public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131361876;

		public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131361877;
		public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131361878;
		public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131361879;
		public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131361880;
		public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131361881;
		public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131361882;
		public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131361883;
		public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131361884;
		public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131361885;

		public static final int Theme_CustomDialog = 2131361892;
		public static final int Theme_Sherlock = 2131361886;
		public static final int Theme_Sherlock_Light = 2131361887;

		public static final int Theme_Sherlock_Light_DarkActionBar = 2131361888;
		public static final int Theme_Sherlock_Light_NoActionBar = 2131361890;
		public static final int Theme_Sherlock_NoActionBar = 2131361891;
		public static final int Theme_progressDialog = 2131361893;
		public static final int TopWindow = 2131361894;
		public static final int Widget = 2131361895;
		public static final int Widget_Sherlock_ActionBar = 2131361896;
		public static final int Widget_Sherlock_ActionBar_Solid = 2131361897;

		public static final int Widget_Sherlock_ActionBar_TabBar = 2131361898;
		public static final int Widget_Sherlock_ActionBar_TabText = 2131361899;

		public static final int Widget_Sherlock_ActionBar_TabView = 2131361900;
		public static final int Widget_Sherlock_ActionButton = 2131361901;
		public static final int Widget_Sherlock_ActionButton_CloseMode = 2131361902;
		public static final int Widget_Sherlock_ActionButton_Overflow = 2131361903;
		public static final int Widget_Sherlock_ActionMode = 2131361904;
		public static final int Widget_Sherlock_ActivityChooserView = 2131361905;
		public static final int Widget_Sherlock_Button_Small = 2131361906;
		public static final int Widget_Sherlock_DropDownItem_Spinner = 2131361907;
		public static final int Widget_Sherlock_Light_ActionBar = 2131361908;
		public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131361909;
		public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131361910;
		public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse_JinGuXin = 2131361911;
		public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131361912;
		public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131361913;
		public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131361914;
		public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131361915;
		public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131361916;
		public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131361917;
		public static final int Widget_Sherlock_Light_ActionButton = 2131361918;
		public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131361919;
		public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131361920;
		public static final int Widget_Sherlock_Light_ActionMode = 2131361921;
		public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131361922;
		public static final int Widget_Sherlock_Light_ActivityChooserView = 2131361923;
		public static final int Widget_Sherlock_Light_Button_Small = 2131361924;
		public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131361925;
		public static final int Widget_Sherlock_Light_ListPopupWindow = 2131361926;
		public static final int Widget_Sherlock_Light_ListView_DropDown = 2131361927;
		public static final int Widget_Sherlock_Light_PopupMenu = 2131361928;
		public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131361929;
		public static final int Widget_Sherlock_Light_ProgressBar = 2131361930;
		public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131361931;
		public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131361932;
		public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131361933;
		public static final int Widget_Sherlock_ListPopupWindow = 2131361934;
		public static final int Widget_Sherlock_ListView_DropDown = 2131361935;
		public static final int Widget_Sherlock_PopupMenu = 2131361936;
		public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131361937;
		public static final int Widget_Sherlock_ProgressBar = 2131361938;
		public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131361939;
		public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131361940;
		public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131361941;
		public static final int Widget_Sherlock_TextView_SpinnerItem = 2131361942;
		public static final int abs__CustomProgressDialog = 2131361947;
		public static final int back_view = 2131361948;
		public static final int common_button = 2131361950;
		public static final int detail_back_view = 2131361951;
		public static final int detail_title_bar_style = 2131361952;
		public static final int kds_HqDigitalStyle = 2131361960;
		public static final int libs_base_title_text_style = 2131361962;
		public static final int mystyle = 2131361964;
		public static final int shareDialogTheme = 2131361965;
		public static final int text_on_button = 2131361973;
		public static final int title_bar_button = 2131361974;
		public static final int title_bar_style = 2131361975;
		public static final int title_text_style = 2131361976;
		public static final int title_view = 2131361977;
	}

	public static final class styleable {
		public static final int AutoLayout_Layout_layout_auto_baseheight = 1;
		public static final int AutoLayout_Layout_layout_auto_basewidth = 0;
		public static final int CircleImageView_border_color = 0;
		public static final int CircleImageView_border_overlay = 3;
		public static final int CircleImageView_border_width = 2;
		public static final int CircleImageView_fill_color = 1;
		public static final int DragSortListView_click_remove_id = 16;
		public static final int DragSortListView_collapsed_height = 0;
		public static final int DragSortListView_drag_enabled = 10;
		public static final int DragSortListView_drag_handle_id = 14;
		public static final int DragSortListView_drag_scroll_start = 1;
		public static final int DragSortListView_drag_start_mode = 13;
		public static final int DragSortListView_drop_animation_duration = 9;
		public static final int DragSortListView_fling_handle_id = 15;
		public static final int DragSortListView_float_alpha = 6;
		public static final int DragSortListView_float_background_color = 3;
		public static final int DragSortListView_max_drag_scroll_speed = 2;
		public static final int DragSortListView_remove_animation_duration = 8;
		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_remove_mode = 4;
		public static final int DragSortListView_slide_shuffle_speed = 7;
		public static final int DragSortListView_sort_enabled = 11;
		public static final int DragSortListView_track_drag_sort = 5;
		public static final int DragSortListView_use_default_controller = 17;
		public static final int KdsMaxHeightView_maxHeightDimen = 1;
		public static final int KdsMaxHeightView_maxHeightRatio = 0;
		public static final int KdsShortcutViewStyle_shortcut_layoutType = 0;
		public static final int Keyboard_Row_Key_backgroundColor = 0;
		public static final int Keyboard_Row_Key_cellHeight = 7;
		public static final int Keyboard_Row_Key_cellWidth = 6;
		public static final int Keyboard_Row_Key_codes = 2;
		public static final int Keyboard_Row_Key_keyIcon = 4;
		public static final int Keyboard_Row_Key_keyIconSelected = 5;
		public static final int Keyboard_Row_Key_keyLabel = 3;
		public static final int Keyboard_Row_Key_keyTextBold = 15;
		public static final int Keyboard_Row_Key_keyTextColor = 13;
		public static final int Keyboard_Row_Key_keyTextSize = 14;
		public static final int Keyboard_Row_Key_padding = 8;
		public static final int Keyboard_Row_Key_paddingBottom = 12;
		public static final int Keyboard_Row_Key_paddingLeft = 9;
		public static final int Keyboard_Row_Key_paddingRight = 11;
		public static final int Keyboard_Row_Key_paddingTop = 10;
		public static final int Keyboard_Row_Key_statePressed = 1;
		public static final int Keyboard_Row_keyCellHeight = 1;
		public static final int Keyboard_Row_keyCellWidth = 0;
		public static final int Keyboard_keyboardBgColor = 0;
		public static final int Keyboard_keyboardHeight = 1;
		public static final int Keyboard_keyroundEnable = 2;
		public static final int MetroLayout_metro_divider = 0;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 4;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;
		public static final int PagerSlidingTabStrip_pstsDividerWidth = 5;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 1;
		public static final int PagerSlidingTabStrip_pstsPaddingMiddle = 9;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 8;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 11;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 10;
		public static final int PagerSlidingTabStrip_pstsTabTextAllCaps = 15;
		public static final int PagerSlidingTabStrip_pstsTabTextAlpha = 16;
		public static final int PagerSlidingTabStrip_pstsTabTextColor = 13;
		public static final int PagerSlidingTabStrip_pstsTabTextFontFamily = 17;
		public static final int PagerSlidingTabStrip_pstsTabTextSize = 12;
		public static final int PagerSlidingTabStrip_pstsTabTextStyle = 14;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 2;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 3;
		public static final int ProgressWheel_matProg_barColor = 1;
		public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
		public static final int ProgressWheel_matProg_barWidth = 8;
		public static final int ProgressWheel_matProg_circleRadius = 6;
		public static final int ProgressWheel_matProg_fillRadius = 7;
		public static final int ProgressWheel_matProg_linearProgress = 9;
		public static final int ProgressWheel_matProg_progressIndeterminate = 0;
		public static final int ProgressWheel_matProg_rimColor = 2;
		public static final int ProgressWheel_matProg_rimWidth = 3;
		public static final int ProgressWheel_matProg_spinSpeed = 4;
		public static final int PullToZoomView_contentView = 1;
		public static final int PullToZoomView_headerView = 0;
		public static final int PullToZoomView_isHeaderParallax = 3;
		public static final int PullToZoomView_zoomView = 2;
		public static final int SherlockActionBar_KDSbackground = 0;
		public static final int SherlockActionBar_KDSbackgroundSplit = 1;
		public static final int SherlockActionBar_KDSbackgroundStacked = 12;
		public static final int SherlockActionBar_KDScustomNavigationLayout = 13;
		public static final int SherlockActionBar_KDSdisplayOptions = 7;
		public static final int SherlockActionBar_KDSdivider = 2;
		public static final int SherlockActionBar_KDSheight = 3;
		public static final int SherlockActionBar_KDShomeLayout = 14;
		public static final int SherlockActionBar_KDSicon = 10;
		public static final int SherlockActionBar_KDSindeterminateProgressStyle = 19;
		public static final int SherlockActionBar_KDSitemPadding = 21;
		public static final int SherlockActionBar_KDSlogo = 11;
		public static final int SherlockActionBar_KDSnavigationMode = 6;
		public static final int SherlockActionBar_KDSprogressBarPadding = 20;
		public static final int SherlockActionBar_KDSprogressBarStyle = 18;
		public static final int SherlockActionBar_KDSsubtitle = 9;
		public static final int SherlockActionBar_KDSsubtitleTextStyle = 4;
		public static final int SherlockActionBar_KDStitle = 8;
		public static final int SherlockActionBar_KDStitleLayout = 15;
		public static final int SherlockActionBar_KDStitleTextStyle = 5;
		public static final int SherlockActionBar_bottomBarBackground = 17;
		public static final int SherlockActionBar_bottomBarLayout = 16;
		public static final int SherlockActionMenuItemView_android_minWidth = 0;
		public static final int SherlockActionMode_KDSbackground = 0;
		public static final int SherlockActionMode_KDSbackgroundSplit = 1;
		public static final int SherlockActionMode_KDSheight = 2;
		public static final int SherlockActionMode_KDSsubtitleTextStyle = 3;
		public static final int SherlockActionMode_KDStitleTextStyle = 4;
		public static final int SherlockActivityChooserView_KDSexpandActivityOverflowButtonDrawable = 2;
		public static final int SherlockActivityChooserView_KDSinitialActivityCount = 1;
		public static final int SherlockActivityChooserView_android_background = 0;
		public static final int SherlockMenuGroup_android_checkableBehavior = 5;
		public static final int SherlockMenuGroup_android_enabled = 0;
		public static final int SherlockMenuGroup_android_id = 1;
		public static final int SherlockMenuGroup_android_menuCategory = 3;
		public static final int SherlockMenuGroup_android_orderInCategory = 4;
		public static final int SherlockMenuGroup_android_visible = 2;
		public static final int SherlockMenuItem_android_actionLayout = 14;
		public static final int SherlockMenuItem_android_actionProviderClass = 16;
		public static final int SherlockMenuItem_android_actionViewClass = 15;
		public static final int SherlockMenuItem_android_alphabeticShortcut = 9;
		public static final int SherlockMenuItem_android_checkable = 11;
		public static final int SherlockMenuItem_android_checked = 3;
		public static final int SherlockMenuItem_android_enabled = 1;
		public static final int SherlockMenuItem_android_icon = 0;
		public static final int SherlockMenuItem_android_id = 2;
		public static final int SherlockMenuItem_android_menuCategory = 5;
		public static final int SherlockMenuItem_android_numericShortcut = 10;
		public static final int SherlockMenuItem_android_onClick = 12;
		public static final int SherlockMenuItem_android_orderInCategory = 6;
		public static final int SherlockMenuItem_android_showAsAction = 13;
		public static final int SherlockMenuItem_android_title = 7;
		public static final int SherlockMenuItem_android_titleCondensed = 8;
		public static final int SherlockMenuItem_android_visible = 4;
		public static final int SherlockMenuView_KDSpreserveIconSpacing = 7;
		public static final int SherlockMenuView_headerBackground = 3;
		public static final int SherlockMenuView_horizontalDivider = 1;
		public static final int SherlockMenuView_itemBackground = 4;
		public static final int SherlockMenuView_itemIconDisabledAlpha = 6;
		public static final int SherlockMenuView_itemTextAppearance = 0;
		public static final int SherlockMenuView_verticalDivider = 2;
		public static final int SherlockMenuView_windowAnimationStyle = 5;
		public static final int SherlockPreferrence_iconLeft = 2;
		public static final int SherlockPreferrence_iconLeftVisible = 3;
		public static final int SherlockPreferrence_layoutType = 5;
		public static final int SherlockPreferrence_potVisible = 4;
		public static final int SherlockPreferrence_summaryText = 1;
		public static final int SherlockPreferrence_titleText = 0;
		public static final int SherlockSearchView_KDSiconifiedByDefault = 3;
		public static final int SherlockSearchView_KDSqueryHint = 4;
		public static final int SherlockSearchView_android_imeOptions = 2;
		public static final int SherlockSearchView_android_inputType = 1;
		public static final int SherlockSearchView_android_maxWidth = 0;
		public static final int SherlockSpinner_android_dropDownHorizontalOffset = 5;
		public static final int SherlockSpinner_android_dropDownSelector = 1;
		public static final int SherlockSpinner_android_dropDownVerticalOffset = 6;
		public static final int SherlockSpinner_android_dropDownWidth = 4;
		public static final int SherlockSpinner_android_gravity = 0;
		public static final int SherlockSpinner_android_popupBackground = 2;
		public static final int SherlockSpinner_android_popupPromptView = 7;
		public static final int SherlockSpinner_android_prompt = 3;
		public static final int SherlockTheme_KDSactionBarDivider = 8;
		public static final int SherlockTheme_KDSactionBarItemBackground = 9;
		public static final int SherlockTheme_KDSactionBarSize = 7;
		public static final int SherlockTheme_KDSactionBarSplitStyle = 5;
		public static final int SherlockTheme_KDSactionBarStyle = 4;
		public static final int SherlockTheme_KDSactionBarTabBarStyle = 1;
		public static final int SherlockTheme_KDSactionBarTabStyle = 0;
		public static final int SherlockTheme_KDSactionBarTabTextStyle = 2;
		public static final int SherlockTheme_KDSactionBarWidgetTheme = 6;
		public static final int SherlockTheme_KDSactionButtonStyle = 52;
		public static final int SherlockTheme_KDSactionDropDownStyle = 51;
		public static final int SherlockTheme_KDSactionMenuTextAppearance = 10;
		public static final int SherlockTheme_KDSactionMenuTextColor = 11;
		public static final int SherlockTheme_KDSactionModeBackground = 14;
		public static final int SherlockTheme_KDSactionModeCloseButtonStyle = 13;
		public static final int SherlockTheme_KDSactionModeCloseDrawable = 16;
		public static final int SherlockTheme_KDSactionModePopupWindowStyle = 18;
		public static final int SherlockTheme_KDSactionModeShareDrawable = 17;
		public static final int SherlockTheme_KDSactionModeSplitBackground = 15;
		public static final int SherlockTheme_KDSactionModeStyle = 12;
		public static final int SherlockTheme_KDSactionOverflowButtonStyle = 3;
		public static final int SherlockTheme_KDSactivityChooserViewStyle = 64;
		public static final int SherlockTheme_KDSbuttonStyleSmall = 19;
		public static final int SherlockTheme_KDSdividerVertical = 50;
		public static final int SherlockTheme_KDSdropDownListViewStyle = 54;
		public static final int SherlockTheme_KDSdropdownListPreferredItemHeight = 56;
		public static final int SherlockTheme_KDShomeAsUpIndicator = 53;
		public static final int SherlockTheme_KDSlistPopupWindowStyle = 63;
		public static final int SherlockTheme_KDSlistPreferredItemHeightSmall = 44;
		public static final int SherlockTheme_KDSlistPreferredItemPaddingLeft = 45;
		public static final int SherlockTheme_KDSlistPreferredItemPaddingRight = 46;
		public static final int SherlockTheme_KDSpopupMenuStyle = 55;
		public static final int SherlockTheme_KDSselectableItemBackground = 20;
		public static final int SherlockTheme_KDSspinnerDropDownItemStyle = 29;
		public static final int SherlockTheme_KDStextAppearanceLargePopupMenu = 22;
		public static final int SherlockTheme_KDStextAppearanceListItemSmall = 47;
		public static final int SherlockTheme_KDStextAppearanceSearchResultSubtitle = 43;
		public static final int SherlockTheme_KDStextAppearanceSearchResultTitle = 42;
		public static final int SherlockTheme_KDStextAppearanceSmallPopupMenu = 23;
		public static final int SherlockTheme_KDStextColorSearchUrl = 40;
		public static final int SherlockTheme_KDSwindowActionBar = 59;
		public static final int SherlockTheme_KDSwindowActionBarOverlay = 60;
		public static final int SherlockTheme_KDSwindowActionModeOverlay = 61;
		public static final int SherlockTheme_KDSwindowMinWidthMajor = 48;
		public static final int SherlockTheme_KDSwindowMinWidthMinor = 49;
		public static final int SherlockTheme_KDSwindowNoTitle = 58;
		public static final int SherlockTheme_actionSpinnerItemStyle = 57;
		public static final int SherlockTheme_activatedBackgroundIndicator = 65;
		public static final int SherlockTheme_dropDownHintAppearance = 66;
		public static final int SherlockTheme_searchAutoCompleteTextView = 30;
		public static final int SherlockTheme_searchDropdownBackground = 31;
		public static final int SherlockTheme_searchResultListItemHeight = 41;
		public static final int SherlockTheme_searchViewCloseIcon = 32;
		public static final int SherlockTheme_searchViewEditQuery = 36;
		public static final int SherlockTheme_searchViewEditQueryBackground = 37;
		public static final int SherlockTheme_searchViewGoIcon = 33;
		public static final int SherlockTheme_searchViewSearchIcon = 34;
		public static final int SherlockTheme_searchViewTextField = 38;
		public static final int SherlockTheme_searchViewTextFieldRight = 39;
		public static final int SherlockTheme_searchViewVoiceIcon = 35;
		public static final int SherlockTheme_spinnerItemStyle = 28;
		public static final int SherlockTheme_textAppearanceSmall = 24;
		public static final int SherlockTheme_textColorPrimary = 25;
		public static final int SherlockTheme_textColorPrimaryDisableOnly = 26;
		public static final int SherlockTheme_textColorPrimaryInverse = 27;
		public static final int SherlockTheme_windowContentOverlay = 21;
		public static final int SherlockTheme_windowSplitActionBar = 62;
		public static final int SherlockView_android_focusable = 0;
		public static final int SlideExpandableListView_mode = 0;
		public static final int ToggleButton_animate = 5;
		public static final int ToggleButton_borderWidth = 0;
		public static final int ToggleButton_offBorderColor = 1;
		public static final int ToggleButton_offColor = 2;
		public static final int ToggleButton_onColor = 3;
		public static final int ToggleButton_spotColor = 4;
		public static final int UICenterProgressLayout_emptyBackgroundColor = 9;
		public static final int UICenterProgressLayout_emptyContentTextColor = 8;
		public static final int UICenterProgressLayout_emptyContentTextSize = 6;
		public static final int UICenterProgressLayout_emptyImageHeight = 4;
		public static final int UICenterProgressLayout_emptyImageWidth = 3;
		public static final int UICenterProgressLayout_emptyTitleTextColor = 7;
		public static final int UICenterProgressLayout_emptyTitleTextSize = 5;
		public static final int UICenterProgressLayout_errorBackgroundColor = 17;
		public static final int UICenterProgressLayout_errorButtonTextColor = 16;
		public static final int UICenterProgressLayout_errorContentTextColor = 15;
		public static final int UICenterProgressLayout_errorContentTextSize = 13;
		public static final int UICenterProgressLayout_errorImageHeight = 11;
		public static final int UICenterProgressLayout_errorImageWidth = 10;
		public static final int UICenterProgressLayout_errorTitleTextColor = 14;
		public static final int UICenterProgressLayout_errorTitleTextSize = 12;
		public static final int UICenterProgressLayout_loadingBackgroundColor = 2;
		public static final int UICenterProgressLayout_loadingProgressBarHeight = 1;
		public static final int UICenterProgressLayout_loadingProgressBarWidth = 0;
		public static final int swipelistviewstyle_right_width = 0;
		public static final int[] AutoLayout_Layout = new int[]{2130771982, 2130771983};
		public static final int[] CircleImageView = new int[]{2130771988, 2130771989, 2130771990, 2130771991};
		public static final int[] DragSortListView = new int[]{2130771992, 2130771993, 2130771994, 2130771995,
				2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
				2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009};
		public static final int[] KdsMaxHeightView = new int[]{2130772015, 2130772016};
		public static final int[] KdsShortcutViewStyle = new int[]{2130772017};
		public static final int[] Keyboard = new int[]{2130772018, 2130772019, 2130772020};
		public static final int[] Keyboard_Row = new int[]{2130772021, 2130772022};
		public static final int[] Keyboard_Row_Key = new int[]{2130772023, 2130772024, 2130772025, 2130772026,
				2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
				2130772035, 2130772036, 2130772037, 2130772038};
		public static final int[] MetroLayout = new int[]{2130772039};
		public static final int[] PagerSlidingTabStrip = new int[]{2130772040, 2130772041, 2130772042, 2130772043,
				2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
				2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057};
		public static final int[] ProgressWheel = new int[]{2130772064, 2130772065, 2130772066, 2130772067,
				2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073};
		public static final int[] PullToZoomView = new int[]{2130772095, 2130772096, 2130772097, 2130772098};
		public static final int[] SherlockActionBar = new int[]{2130771974, 2130771975, 2130771976, 2130771977,
				2130771978, 2130771979, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105,
				2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113,
				2130772114, 2130772115};
		public static final int[] SherlockActionMenuItemView = new int[]{16843071};
		public static final int[] SherlockActionMode = new int[]{2130771974, 2130771975, 2130771977, 2130771978,
				2130771979};
		public static final int[] SherlockActivityChooserView = new int[]{16842964, 2130772116, 2130772117};
		public static final int[] SherlockMenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231,
				16843232};
		public static final int[] SherlockMenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156,
				16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515,
				16843516, 16843657};
		public static final int[] SherlockMenuView = new int[]{2130772118, 2130772119, 2130772120, 2130772121,
				2130772122, 2130772123, 2130772124, 2130772125};
		public static final int[] SherlockPreferrence = new int[]{2130772126, 2130772127, 2130772128, 2130772129,
				2130772130, 2130772131};
		public static final int[] SherlockSearchView = new int[]{16843039, 16843296, 16843364, 2130772132,
				2130772133};
		public static final int[] SherlockSpinner = new int[]{16842927, 16843125, 16843126, 16843131, 16843362,
				16843436, 16843437, 16843793};
		public static final int[] SherlockTheme = new int[]{2130772134, 2130772135, 2130772136, 2130772137,
				2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145,
				2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153,
				2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161,
				2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169,
				2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177,
				2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185,
				2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193,
				2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200};
		public static final int[] SherlockView = new int[]{16842970};
		public static final int[] SlideExpandableListView = new int[]{2130772201};
		public static final int[] ToggleButton = new int[]{2130771968, 2130771969, 2130771970, 2130771971,
				2130771972, 2130771973};
		public static final int[] UICenterProgressLayout = new int[]{2130772202, 2130772203, 2130772204,
				2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212,
				2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219};
		public static final int[] swipelistviewstyle = new int[]{2130772220};
	}

	public static final class xml {
		public static final int kds_stock_keyboard_abc_for_switch_num_symbols = 2131034114;
		public static final int kds_stock_keyboard_abc_for_switch_num_systen = 2131034115;
		public static final int kds_stock_keyboard_number = 2131034116;
		public static final int kds_stock_keyboard_number_for_switch_abc_symbols = 2131034117;
		public static final int kds_stock_keyboard_number_for_switch_abc_system = 2131034118;
		public static final int kds_stock_keyboard_number_for_switch_system = 2131034119;
		public static final int kds_stock_keyboard_number_for_trade_buysell = 2131034120;
		public static final int kds_stock_keyboard_number_point = 2131034121;
		public static final int kds_stock_keyboard_point_symbols = 2131034122;
		public static final int kds_stock_keyboard_qwerty = 2131034123;
		public static final int kds_stock_keyboard_qwerty_old = 2131034124;
		public static final int kds_stock_keyboard_symbols = 2131034125;
		public static final int kds_stock_keyboard_symbols_for_switch_num_abc = 2131034126;
		public static final int kds_stock_keyboard_to_qwerty = 2131034127;
		public static final int kds_stock_keyboart_point_symbols = 2131034128;
		public static final int kds_stock_keyboart_qwerty = 2131034129;
		public static final int kds_stock_keyboart_symbols = 2131034130;
		public static final int kds_stock_keyboart_to_qwerty = 2131034131;
	}
}
