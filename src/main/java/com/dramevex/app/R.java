package com.dramevex.app;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int appWidgetInnerRadius = 2130903091;

    public static int appWidgetPadding = 2130903092;

    public static int appWidgetRadius = 2130903093;
  }

  public static final class color {
    private color() {}

    public static int brandGray = 2131034145;

    public static int brandLightGray = 2131034146;

    public static int colorPrimary = 2131034168;

    public static int colorPrimaryDark = 2131034169;

    public static int contrast = 2131034181;

    public static int error = 2131034224;

    public static int iconBackground = 2131034231;

    public static int light_blue_200 = 2131034232;

    public static int light_blue_50 = 2131034233;

    public static int light_blue_600 = 2131034234;

    public static int light_blue_900 = 2131034235;

    public static int radio_button = 2131034729;

    public static int secondary = 2131034733;

    public static int splashscreen_background = 2131034738;

    public static int white = 2131034750;
  }

  public static final class dimen {
    private dimen() {}

    public static int widget_margin = 2131100263;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_widget_background = 2131165269;

    public static int app_widget_inner_view_background = 2131165270;

    public static int assets_images_icons_chart_winddirectionicon = 2131165271;

    public static int assets_images_icons_chart_winddirectionnegativeicon = 2131165272;

    public static int assets_images_icons_cms_cmsnavigationitemchevron = 2131165273;

    public static int assets_images_icons_daydetail_colorful_precipitationprobability = 2131165274;

    public static int assets_images_icons_daydetail_colorful_sunrisesunset = 2131165275;

    public static int assets_images_icons_daydetail_colorful_sunshineduration = 2131165276;

    public static int assets_images_icons_daydetail_colorful_wind = 2131165277;

    public static int assets_images_icons_daydetail_colorfuldark_precipitationprobability = 2131165278;

    public static int assets_images_icons_daydetail_colorfuldark_sunrisesunset = 2131165279;

    public static int assets_images_icons_daydetail_colorfuldark_sunshineduration = 2131165280;

    public static int assets_images_icons_daydetail_colorfuldark_wind = 2131165281;

    public static int assets_images_icons_daydetail_precipitationprobability = 2131165282;

    public static int assets_images_icons_daydetail_sunrisesunset = 2131165283;

    public static int assets_images_icons_daydetail_sunshineduration = 2131165284;

    public static int assets_images_icons_daydetail_wind = 2131165285;

    public static int assets_images_icons_favorites_explainarrow = 2131165286;

    public static int assets_images_icons_favorites_favicon = 2131165287;

    public static int assets_images_icons_header_pageindicatorlocation = 2131165288;

    public static int assets_images_icons_header_pageindicatorlocationactive = 2131165289;

    public static int assets_images_icons_navbar_favorites = 2131165290;

    public static int assets_images_icons_navbar_map = 2131165291;

    public static int assets_images_icons_navbar_dramevex = 2131165292;

    public static int assets_images_icons_navbar_search = 2131165293;

    public static int assets_images_icons_navbar_settings = 2131165294;

    public static int assets_images_icons_symbols_colorful_1 = 2131165295;

    public static int assets_images_icons_symbols_colorful_10 = 2131165296;

    public static int assets_images_icons_symbols_colorful_101 = 2131165297;

    public static int assets_images_icons_symbols_colorful_102 = 2131165298;

    public static int assets_images_icons_symbols_colorful_103 = 2131165299;

    public static int assets_images_icons_symbols_colorful_104 = 2131165300;

    public static int assets_images_icons_symbols_colorful_105 = 2131165301;

    public static int assets_images_icons_symbols_colorful_106 = 2131165302;

    public static int assets_images_icons_symbols_colorful_107 = 2131165303;

    public static int assets_images_icons_symbols_colorful_108 = 2131165304;

    public static int assets_images_icons_symbols_colorful_109 = 2131165305;

    public static int assets_images_icons_symbols_colorful_11 = 2131165306;

    public static int assets_images_icons_symbols_colorful_110 = 2131165307;

    public static int assets_images_icons_symbols_colorful_111 = 2131165308;

    public static int assets_images_icons_symbols_colorful_112 = 2131165309;

    public static int assets_images_icons_symbols_colorful_113 = 2131165310;

    public static int assets_images_icons_symbols_colorful_114 = 2131165311;

    public static int assets_images_icons_symbols_colorful_115 = 2131165312;

    public static int assets_images_icons_symbols_colorful_116 = 2131165313;

    public static int assets_images_icons_symbols_colorful_12 = 2131165314;

    public static int assets_images_icons_symbols_colorful_13 = 2131165315;

    public static int assets_images_icons_symbols_colorful_14 = 2131165316;

    public static int assets_images_icons_symbols_colorful_15 = 2131165317;

    public static int assets_images_icons_symbols_colorful_16 = 2131165318;

    public static int assets_images_icons_symbols_colorful_2 = 2131165319;

    public static int assets_images_icons_symbols_colorful_3 = 2131165320;

    public static int assets_images_icons_symbols_colorful_4 = 2131165321;

    public static int assets_images_icons_symbols_colorful_5 = 2131165322;

    public static int assets_images_icons_symbols_colorful_6 = 2131165323;

    public static int assets_images_icons_symbols_colorful_7 = 2131165324;

    public static int assets_images_icons_symbols_colorful_8 = 2131165325;

    public static int assets_images_icons_symbols_colorful_9 = 2131165326;

    public static int assets_images_icons_symbols_colorful_negative_1 = 2131165327;

    public static int assets_images_icons_symbols_colorful_negative_10 = 2131165328;

    public static int assets_images_icons_symbols_colorful_negative_101 = 2131165329;

    public static int assets_images_icons_symbols_colorful_negative_102 = 2131165330;

    public static int assets_images_icons_symbols_colorful_negative_103 = 2131165331;

    public static int assets_images_icons_symbols_colorful_negative_104 = 2131165332;

    public static int assets_images_icons_symbols_colorful_negative_105 = 2131165333;

    public static int assets_images_icons_symbols_colorful_negative_106 = 2131165334;

    public static int assets_images_icons_symbols_colorful_negative_107 = 2131165335;

    public static int assets_images_icons_symbols_colorful_negative_108 = 2131165336;

    public static int assets_images_icons_symbols_colorful_negative_109 = 2131165337;

    public static int assets_images_icons_symbols_colorful_negative_11 = 2131165338;

    public static int assets_images_icons_symbols_colorful_negative_110 = 2131165339;

    public static int assets_images_icons_symbols_colorful_negative_111 = 2131165340;

    public static int assets_images_icons_symbols_colorful_negative_112 = 2131165341;

    public static int assets_images_icons_symbols_colorful_negative_113 = 2131165342;

    public static int assets_images_icons_symbols_colorful_negative_114 = 2131165343;

    public static int assets_images_icons_symbols_colorful_negative_115 = 2131165344;

    public static int assets_images_icons_symbols_colorful_negative_116 = 2131165345;

    public static int assets_images_icons_symbols_colorful_negative_12 = 2131165346;

    public static int assets_images_icons_symbols_colorful_negative_13 = 2131165347;

    public static int assets_images_icons_symbols_colorful_negative_14 = 2131165348;

    public static int assets_images_icons_symbols_colorful_negative_15 = 2131165349;

    public static int assets_images_icons_symbols_colorful_negative_16 = 2131165350;

    public static int assets_images_icons_symbols_colorful_negative_2 = 2131165351;

    public static int assets_images_icons_symbols_colorful_negative_3 = 2131165352;

    public static int assets_images_icons_symbols_colorful_negative_4 = 2131165353;

    public static int assets_images_icons_symbols_colorful_negative_5 = 2131165354;

    public static int assets_images_icons_symbols_colorful_negative_6 = 2131165355;

    public static int assets_images_icons_symbols_colorful_negative_7 = 2131165356;

    public static int assets_images_icons_symbols_colorful_negative_8 = 2131165357;

    public static int assets_images_icons_symbols_colorful_negative_9 = 2131165358;

    public static int assets_images_icons_symbols_colorful_whitebg_1 = 2131165359;

    public static int assets_images_icons_symbols_colorful_whitebg_10 = 2131165360;

    public static int assets_images_icons_symbols_colorful_whitebg_101 = 2131165361;

    public static int assets_images_icons_symbols_colorful_whitebg_102 = 2131165362;

    public static int assets_images_icons_symbols_colorful_whitebg_103 = 2131165363;

    public static int assets_images_icons_symbols_colorful_whitebg_104 = 2131165364;

    public static int assets_images_icons_symbols_colorful_whitebg_105 = 2131165365;

    public static int assets_images_icons_symbols_colorful_whitebg_106 = 2131165366;

    public static int assets_images_icons_symbols_colorful_whitebg_107 = 2131165367;

    public static int assets_images_icons_symbols_colorful_whitebg_108 = 2131165368;

    public static int assets_images_icons_symbols_colorful_whitebg_109 = 2131165369;

    public static int assets_images_icons_symbols_colorful_whitebg_11 = 2131165370;

    public static int assets_images_icons_symbols_colorful_whitebg_110 = 2131165371;

    public static int assets_images_icons_symbols_colorful_whitebg_111 = 2131165372;

    public static int assets_images_icons_symbols_colorful_whitebg_112 = 2131165373;

    public static int assets_images_icons_symbols_colorful_whitebg_113 = 2131165374;

    public static int assets_images_icons_symbols_colorful_whitebg_114 = 2131165375;

    public static int assets_images_icons_symbols_colorful_whitebg_115 = 2131165376;

    public static int assets_images_icons_symbols_colorful_whitebg_116 = 2131165377;

    public static int assets_images_icons_symbols_colorful_whitebg_12 = 2131165378;

    public static int assets_images_icons_symbols_colorful_whitebg_13 = 2131165379;

    public static int assets_images_icons_symbols_colorful_whitebg_14 = 2131165380;

    public static int assets_images_icons_symbols_colorful_whitebg_15 = 2131165381;

    public static int assets_images_icons_symbols_colorful_whitebg_16 = 2131165382;

    public static int assets_images_icons_symbols_colorful_whitebg_2 = 2131165383;

    public static int assets_images_icons_symbols_colorful_whitebg_3 = 2131165384;

    public static int assets_images_icons_symbols_colorful_whitebg_4 = 2131165385;

    public static int assets_images_icons_symbols_colorful_whitebg_5 = 2131165386;

    public static int assets_images_icons_symbols_colorful_whitebg_6 = 2131165387;

    public static int assets_images_icons_symbols_colorful_whitebg_7 = 2131165388;

    public static int assets_images_icons_symbols_colorful_whitebg_8 = 2131165389;

    public static int assets_images_icons_symbols_colorful_whitebg_9 = 2131165390;

    public static int assets_images_icons_symbols_simple_1 = 2131165391;

    public static int assets_images_icons_symbols_simple_10 = 2131165392;

    public static int assets_images_icons_symbols_simple_101 = 2131165393;

    public static int assets_images_icons_symbols_simple_102 = 2131165394;

    public static int assets_images_icons_symbols_simple_103 = 2131165395;

    public static int assets_images_icons_symbols_simple_104 = 2131165396;

    public static int assets_images_icons_symbols_simple_105 = 2131165397;

    public static int assets_images_icons_symbols_simple_106 = 2131165398;

    public static int assets_images_icons_symbols_simple_107 = 2131165399;

    public static int assets_images_icons_symbols_simple_108 = 2131165400;

    public static int assets_images_icons_symbols_simple_109 = 2131165401;

    public static int assets_images_icons_symbols_simple_11 = 2131165402;

    public static int assets_images_icons_symbols_simple_110 = 2131165403;

    public static int assets_images_icons_symbols_simple_111 = 2131165404;

    public static int assets_images_icons_symbols_simple_112 = 2131165405;

    public static int assets_images_icons_symbols_simple_113 = 2131165406;

    public static int assets_images_icons_symbols_simple_114 = 2131165407;

    public static int assets_images_icons_symbols_simple_115 = 2131165408;

    public static int assets_images_icons_symbols_simple_116 = 2131165409;

    public static int assets_images_icons_symbols_simple_12 = 2131165410;

    public static int assets_images_icons_symbols_simple_13 = 2131165411;

    public static int assets_images_icons_symbols_simple_14 = 2131165412;

    public static int assets_images_icons_symbols_simple_15 = 2131165413;

    public static int assets_images_icons_symbols_simple_16 = 2131165414;

    public static int assets_images_icons_symbols_simple_2 = 2131165415;

    public static int assets_images_icons_symbols_simple_3 = 2131165416;

    public static int assets_images_icons_symbols_simple_4 = 2131165417;

    public static int assets_images_icons_symbols_simple_5 = 2131165418;

    public static int assets_images_icons_symbols_simple_6 = 2131165419;

    public static int assets_images_icons_symbols_simple_7 = 2131165420;

    public static int assets_images_icons_symbols_simple_8 = 2131165421;

    public static int assets_images_icons_symbols_simple_9 = 2131165422;

    public static int assets_images_icons_symbols_simple_negative_1 = 2131165423;

    public static int assets_images_icons_symbols_simple_negative_10 = 2131165424;

    public static int assets_images_icons_symbols_simple_negative_101 = 2131165425;

    public static int assets_images_icons_symbols_simple_negative_102 = 2131165426;

    public static int assets_images_icons_symbols_simple_negative_103 = 2131165427;

    public static int assets_images_icons_symbols_simple_negative_104 = 2131165428;

    public static int assets_images_icons_symbols_simple_negative_105 = 2131165429;

    public static int assets_images_icons_symbols_simple_negative_106 = 2131165430;

    public static int assets_images_icons_symbols_simple_negative_107 = 2131165431;

    public static int assets_images_icons_symbols_simple_negative_108 = 2131165432;

    public static int assets_images_icons_symbols_simple_negative_109 = 2131165433;

    public static int assets_images_icons_symbols_simple_negative_11 = 2131165434;

    public static int assets_images_icons_symbols_simple_negative_110 = 2131165435;

    public static int assets_images_icons_symbols_simple_negative_111 = 2131165436;

    public static int assets_images_icons_symbols_simple_negative_112 = 2131165437;

    public static int assets_images_icons_symbols_simple_negative_113 = 2131165438;

    public static int assets_images_icons_symbols_simple_negative_114 = 2131165439;

    public static int assets_images_icons_symbols_simple_negative_115 = 2131165440;

    public static int assets_images_icons_symbols_simple_negative_116 = 2131165441;

    public static int assets_images_icons_symbols_simple_negative_12 = 2131165442;

    public static int assets_images_icons_symbols_simple_negative_13 = 2131165443;

    public static int assets_images_icons_symbols_simple_negative_14 = 2131165444;

    public static int assets_images_icons_symbols_simple_negative_15 = 2131165445;

    public static int assets_images_icons_symbols_simple_negative_16 = 2131165446;

    public static int assets_images_icons_symbols_simple_negative_2 = 2131165447;

    public static int assets_images_icons_symbols_simple_negative_3 = 2131165448;

    public static int assets_images_icons_symbols_simple_negative_4 = 2131165449;

    public static int assets_images_icons_symbols_simple_negative_5 = 2131165450;

    public static int assets_images_icons_symbols_simple_negative_6 = 2131165451;

    public static int assets_images_icons_symbols_simple_negative_7 = 2131165452;

    public static int assets_images_icons_symbols_simple_negative_8 = 2131165453;

    public static int assets_images_icons_symbols_simple_negative_9 = 2131165454;

    public static int assets_images_icons_ui_check = 2131165455;

    public static int assets_images_icons_ui_currentlocationpin = 2131165456;

    public static int assets_images_icons_ui_favouriteoff = 2131165457;

    public static int assets_images_icons_ui_favouriteon = 2131165458;

    public static int assets_images_icons_ui_searchinputicon = 2131165459;

    public static int assets_images_icons_ui_searchreseticon = 2131165460;

    public static int assets_images_map_controls_mappause = 2131165461;

    public static int assets_images_map_controls_mappausenegative = 2131165462;

    public static int assets_images_map_controls_mapplay = 2131165463;

    public static int assets_images_map_controls_mapplaynegative = 2131165464;

    public static int assets_images_map_controls_minimapcurrentindicator = 2131165465;

    public static int assets_images_map_controls_recentermap = 2131165466;

    public static int assets_images_map_controls_recentermapactive = 2131165467;

    public static int assets_images_map_layers_cloud = 2131165468;

    public static int assets_images_map_layers_cloudactive = 2131165469;

    public static int assets_images_map_layers_legend = 2131165470;

    public static int assets_images_map_layers_legendactive = 2131165471;

    public static int assets_images_map_layers_precip = 2131165472;

    public static int assets_images_map_layers_precipactive = 2131165473;

    public static int assets_images_map_layers_temp = 2131165474;

    public static int assets_images_map_layers_tempactive = 2131165475;

    public static int assets_images_map_layers_wind = 2131165476;

    public static int assets_images_map_layers_windactive = 2131165477;

    public static int assets_images_map_legends_legendprecipinch = 2131165478;

    public static int assets_images_map_legends_legendprecipinchdark = 2131165479;

    public static int assets_images_map_legends_legendprecipmm = 2131165480;

    public static int assets_images_map_legends_legendprecipmmdark = 2131165481;

    public static int assets_images_map_legends_legendtempcelsius = 2131165482;

    public static int assets_images_map_legends_legendtempcelsiusdark = 2131165483;

    public static int assets_images_map_legends_legendtempfahrenheit = 2131165484;

    public static int assets_images_map_legends_legendtempfahrenheitdark = 2131165485;

    public static int assets_images_map_legends_legendwindbft = 2131165486;

    public static int assets_images_map_legends_legendwindbftdark = 2131165487;

    public static int assets_images_map_legends_legendwindkmh = 2131165488;

    public static int assets_images_map_legends_legendwindkmhdark = 2131165489;

    public static int assets_images_map_legends_legendwindkn = 2131165490;

    public static int assets_images_map_legends_legendwindkndark = 2131165491;

    public static int assets_images_map_legends_legendwindmph = 2131165492;

    public static int assets_images_map_legends_legendwindmphdark = 2131165493;

    public static int assets_images_map_legends_legendwindms = 2131165494;

    public static int assets_images_map_legends_legendwindmsdark = 2131165495;

    public static int assets_images_map_maploadingicon = 2131165496;

    public static int assets_images_onboarding_onboardingbg1hires = 2131165497;

    public static int assets_images_onboarding_onboardingbg2 = 2131165498;

    public static int assets_images_onboarding_onboardingbg3 = 2131165499;

    public static int assets_images_settings_madeby = 2131165500;

    public static int map_pin = 2131165561;

    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131165602;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131165603;

    public static int rn_edit_text_material = 2131165623;

    public static int splashscreen = 2131165624;

    public static int splashscreen_image = 2131165625;

    public static int symbol_1 = 2131165626;

    public static int symbol_10 = 2131165627;

    public static int symbol_101 = 2131165628;

    public static int symbol_102 = 2131165629;

    public static int symbol_103 = 2131165630;

    public static int symbol_104 = 2131165631;

    public static int symbol_105 = 2131165632;

    public static int symbol_106 = 2131165633;

    public static int symbol_107 = 2131165634;

    public static int symbol_108 = 2131165635;

    public static int symbol_109 = 2131165636;

    public static int symbol_11 = 2131165637;

    public static int symbol_110 = 2131165638;

    public static int symbol_111 = 2131165639;

    public static int symbol_112 = 2131165640;

    public static int symbol_113 = 2131165641;

    public static int symbol_114 = 2131165642;

    public static int symbol_115 = 2131165643;

    public static int symbol_116 = 2131165644;

    public static int symbol_12 = 2131165645;

    public static int symbol_13 = 2131165646;

    public static int symbol_14 = 2131165647;

    public static int symbol_15 = 2131165648;

    public static int symbol_16 = 2131165649;

    public static int symbol_2 = 2131165650;

    public static int symbol_3 = 2131165651;

    public static int symbol_4 = 2131165652;

    public static int symbol_5 = 2131165653;

    public static int symbol_6 = 2131165654;

    public static int symbol_7 = 2131165655;

    public static int symbol_8 = 2131165656;

    public static int symbol_9 = 2131165657;

    public static int symbol_colorful_1 = 2131165658;

    public static int symbol_colorful_10 = 2131165659;

    public static int symbol_colorful_101 = 2131165660;

    public static int symbol_colorful_102 = 2131165661;

    public static int symbol_colorful_103 = 2131165662;

    public static int symbol_colorful_104 = 2131165663;

    public static int symbol_colorful_105 = 2131165664;

    public static int symbol_colorful_106 = 2131165665;

    public static int symbol_colorful_107 = 2131165666;

    public static int symbol_colorful_108 = 2131165667;

    public static int symbol_colorful_109 = 2131165668;

    public static int symbol_colorful_11 = 2131165669;

    public static int symbol_colorful_110 = 2131165670;

    public static int symbol_colorful_111 = 2131165671;

    public static int symbol_colorful_112 = 2131165672;

    public static int symbol_colorful_113 = 2131165673;

    public static int symbol_colorful_114 = 2131165674;

    public static int symbol_colorful_115 = 2131165675;

    public static int symbol_colorful_116 = 2131165676;

    public static int symbol_colorful_12 = 2131165677;

    public static int symbol_colorful_13 = 2131165678;

    public static int symbol_colorful_14 = 2131165679;

    public static int symbol_colorful_15 = 2131165680;

    public static int symbol_colorful_16 = 2131165681;

    public static int symbol_colorful_2 = 2131165682;

    public static int symbol_colorful_3 = 2131165683;

    public static int symbol_colorful_4 = 2131165684;

    public static int symbol_colorful_5 = 2131165685;

    public static int symbol_colorful_6 = 2131165686;

    public static int symbol_colorful_7 = 2131165687;

    public static int symbol_colorful_8 = 2131165688;

    public static int symbol_colorful_9 = 2131165689;

    public static int symbol_negative_1 = 2131165690;

    public static int symbol_negative_10 = 2131165691;

    public static int symbol_negative_101 = 2131165692;

    public static int symbol_negative_102 = 2131165693;

    public static int symbol_negative_103 = 2131165694;

    public static int symbol_negative_104 = 2131165695;

    public static int symbol_negative_105 = 2131165696;

    public static int symbol_negative_106 = 2131165697;

    public static int symbol_negative_107 = 2131165698;

    public static int symbol_negative_108 = 2131165699;

    public static int symbol_negative_109 = 2131165700;

    public static int symbol_negative_11 = 2131165701;

    public static int symbol_negative_110 = 2131165702;

    public static int symbol_negative_111 = 2131165703;

    public static int symbol_negative_112 = 2131165704;

    public static int symbol_negative_113 = 2131165705;

    public static int symbol_negative_114 = 2131165706;

    public static int symbol_negative_115 = 2131165707;

    public static int symbol_negative_116 = 2131165708;

    public static int symbol_negative_12 = 2131165709;

    public static int symbol_negative_13 = 2131165710;

    public static int symbol_negative_14 = 2131165711;

    public static int symbol_negative_15 = 2131165712;

    public static int symbol_negative_16 = 2131165713;

    public static int symbol_negative_2 = 2131165714;

    public static int symbol_negative_3 = 2131165715;

    public static int symbol_negative_4 = 2131165716;

    public static int symbol_negative_5 = 2131165717;

    public static int symbol_negative_6 = 2131165718;

    public static int symbol_negative_7 = 2131165719;

    public static int symbol_negative_8 = 2131165720;

    public static int symbol_negative_9 = 2131165721;

    public static int widget_current_location = 2131165726;

    public static int widget_icon = 2131165727;
  }

  public static final class font {
    private font() {}

    public static int avantt_medium = 2131230720;

    public static int avantt_semi_bold = 2131230721;

    public static int font = 2131230722;
  }

  public static final class id {
    private id() {}

    public static int add_button = 2131296335;

    public static int currentLocationIcon = 2131296401;

    public static int currentSymbolIcon = 2131296402;

    public static int currentSymbolName = 2131296403;

    public static int currentTemperature = 2131296404;

    public static int gridItemIcon = 2131296476;

    public static int gridItemTemperature = 2131296477;

    public static int gridItemTimeLabel = 2131296478;

    public static int gridView = 2131296479;

    public static int imageView = 2131296496;

    public static int locationName = 2131296518;

    public static int location_selection = 2131296519;

    public static int dramevexWidget = 2131296544;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131361844;
  }

  public static final class layout {
    private layout() {}

    public static int weather_forecast_widget_configure = 2131493006;

    public static int weather_forecast_widget_grid_item = 2131493007;

    public static int weather_forecast_widget_loading = 2131493008;

    public static int weather_forecast_widget_medium = 2131493009;

    public static int weather_forecast_widget_medium_grid_item = 2131493010;

    public static int weather_forecast_widget_small = 2131493011;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_foreground = 2131558401;

    public static int ic_launcher_round = 2131558402;
  }

  public static final class raw {
    private raw() {}

    public static int assets_fonts_avanttmedium = 2131689472;
  }

  public static final class string {
    private string() {}

    public static int ExpoLocalization_supportsRTL = 2131755009;

    public static int add_widget = 2131755037;

    public static int app_name = 2131755040;

    public static int app_widget_description = 2131755041;

    public static int app_widget_missing_favorites = 2131755042;

    public static int button_cancel = 2131755046;

    public static int button_continue = 2131755047;

    public static int button_ok = 2131755048;

    public static int button_open_settings = 2131755049;

    public static int button_try_again = 2131755050;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755089;

    public static int configure = 2131755109;

    public static int current_location = 2131755111;

    public static int default_web_client_id = 2131755112;

    public static int expo_splash_screen_resize_mode = 2131755114;

    public static int expo_splash_screen_status_bar_translucent = 2131755115;

    public static int expo_system_ui_user_interface_style = 2131755116;

    public static int gcm_defaultSenderId = 2131755123;

    public static int google_api_key = 2131755124;

    public static int google_app_id = 2131755125;

    public static int google_crash_reporting_api_key = 2131755126;

    public static int google_storage_bucket = 2131755127;

    public static int permission_background_location_message = 2131755222;

    public static int permission_denied_message = 2131755223;

    public static int permission_denied_title = 2131755224;

    public static int permission_location_message = 2131755225;

    public static int permission_location_title = 2131755226;

    public static int permission_settings_error_message = 2131755227;

    public static int permission_settings_error_title = 2131755228;

    public static int permission_settings_message = 2131755229;

    public static int permission_settings_title = 2131755230;

    public static int project_id = 2131755239;

    public static int weather_symbol_0 = 2131755257;

    public static int weather_symbol_1 = 2131755258;

    public static int weather_symbol_10 = 2131755259;

    public static int weather_symbol_101 = 2131755260;

    public static int weather_symbol_11 = 2131755261;

    public static int weather_symbol_12 = 2131755262;

    public static int weather_symbol_13 = 2131755263;

    public static int weather_symbol_14 = 2131755264;

    public static int weather_symbol_15 = 2131755265;

    public static int weather_symbol_16 = 2131755266;

    public static int weather_symbol_2 = 2131755267;

    public static int weather_symbol_3 = 2131755268;

    public static int weather_symbol_4 = 2131755269;

    public static int weather_symbol_5 = 2131755270;

    public static int weather_symbol_6 = 2131755271;

    public static int weather_symbol_7 = 2131755272;

    public static int weather_symbol_8 = 2131755273;

    public static int weather_symbol_9 = 2131755274;

    public static int widget_loading_message = 2131755275;
  }

  public static final class style {
    private style() {}

    public static int AppText = 2131820554;

    public static int AppTheme = 2131820555;

    public static int AppTheme_AppWidgetContainer = 2131820556;

    public static int AppTheme_AppWidgetContainerParent = 2131820557;

    public static int Headline = 2131820827;

    public static int ResetEditText = 2131820862;

    public static int Theme_App_SplashScreen = 2131821069;

    public static int WidgetBig = 2131821637;

    public static int WidgetConfigureText = 2131821638;

    public static int WidgetHeadline = 2131821639;

    public static int WidgetMiddle = 2131821640;

    public static int WidgetText = 2131821641;

    public static int Widget_Dramevex_AppWidget_Container = 2131821634;

    public static int Widget_Dramevex_AppWidget_InnerView = 2131821635;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] AppWidgetAttrs = {
      2130903091,
      2130903092,
      2130903093
    };

    public static int AppWidgetAttrs_appWidgetInnerRadius = 0;

    public static int AppWidgetAttrs_appWidgetPadding = 1;

    public static int AppWidgetAttrs_appWidgetRadius = 2;
  }

  public static final class xml {
    private xml() {}

    public static int weather_forecast_widget_info = 2131951624;
  }
}
