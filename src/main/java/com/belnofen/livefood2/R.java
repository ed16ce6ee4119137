package com.belnofen.livefood2;

public final class R {
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010000;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int value_integer=0x7f010007;
        public static final int value_year=0x7f010008;
        public static final int value_month=0x7f010009;
        public static final int value_day=0x7f01000a;
        public static final int to=0x7f01000b;
        public static final int length=0x7f01000c;
    };
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int calender_item=0x7f030001;
        public static final int choose_login=0x7f030002;
        public static final int choose_record_type=0x7f030003;
        public static final int choose_search_friends=0x7f030004;
        public static final int comment_food=0x7f030005;
        public static final int comment_list_item=0x7f030006;
        public static final int edit_profile=0x7f030007;
        public static final int feed_back=0x7f030008;
        public static final int findedfood_item=0x7f030009;
        public static final int fjia1_login=0x7f03000a;
        public static final int food_detail=0x7f03000b;
        public static final int food_detail_header=0x7f03000c;
        public static final int gallery_item=0x7f03000d;
        public static final int guide=0x7f03000e;
        public static final int home=0x7f03000f;
        public static final int home_list_item=0x7f030010;
        public static final int inc_guide_block=0x7f030011;
        public static final int log_item=0x7f030012;
        public static final int log_item_no_image=0x7f030013;
        public static final int log_v2=0x7f030014;
        public static final int main=0x7f030015;
        public static final int manual_record=0x7f030016;
        public static final int news=0x7f030017;
        public static final int news_item=0x7f030018;
        public static final int photo_operate=0x7f030019;
        public static final int place_item=0x7f03001a;
        public static final int profile=0x7f03001b;
        public static final int pull_to_refresh_header=0x7f03001c;
        public static final int register=0x7f03001d;
        public static final int search_friend=0x7f03001e;
        public static final int search_place=0x7f03001f;
        public static final int setting=0x7f030020;
        public static final int sina_login=0x7f030021;
        public static final int spinner_dropdown_item=0x7f030022;
        public static final int spinner_item=0x7f030023;
        public static final int sport_information_setting=0x7f030024;
        public static final int user_list=0x7f030025;
        public static final int user_list_item=0x7f030026;
        public static final int welcome=0x7f030027;
    };
    public static final class anim {
        public static final int next_slide_in=0x7f040000;
        public static final int next_slide_out=0x7f040001;
        public static final int previous_slide_in=0x7f040002;
        public static final int previous_slide_out=0x7f040003;
        public static final int slide_in_from_bottom=0x7f040004;
        public static final int slide_in_from_top=0x7f040005;
        public static final int slide_out_to_bottom=0x7f040006;
        public static final int slide_out_to_top=0x7f040007;
    };
    public static final class array {
        public static final int sport_level=0x7f090000;
        public static final int sex=0x7f090001;
        public static final int height=0x7f090002;
        public static final int weight=0x7f090003;
        public static final int login_method=0x7f090004;
    };
    public static final class drawable {
        public static final int album=0x7f020000;
        public static final int anna_content=0x7f020001;
        public static final int anna_icon=0x7f020002;
        public static final int annan_content=0x7f020003;
        public static final int annan_icon=0x7f020004;
        public static final int anxin_content=0x7f020005;
        public static final int anxin_icon=0x7f020006;
        public static final int arrow_down=0x7f020007;
        public static final int arrow_up=0x7f020008;
        public static final int arrow_v1=0x7f020009;
        public static final int bg_4jia1_login_button_v1=0x7f02000a;
        public static final int bg_back_button_v1=0x7f02000b;
        public static final int bg_block01_v1=0x7f02000c;
        public static final int bg_block02_v1=0x7f02000d;
        public static final int bg_button=0x7f02000e;
        public static final int bg_button_v1=0x7f02000f;
        public static final int bg_calorie_progressbar_empty_v1=0x7f020010;
        public static final int bg_calorie_progressbar_v1=0x7f020011;
        public static final int bg_default_food_v1=0x7f020012;
        public static final int bg_edit_profile_button_v1=0x7f020013;
        public static final int bg_finish_button_v1=0x7f020014;
        public static final int bg_fjia1_login=0x7f020015;
        public static final int bg_foodlist_item_v1=0x7f020016;
        public static final int bg_gallery_content_v1=0x7f020017;
        public static final int bg_home_first_v1=0x7f020018;
        public static final int bg_home_text_v1=0x7f020019;
        public static final int bg_home_v1=0x7f02001a;
        public static final int bg_input_editview_v1=0x7f02001b;
        public static final int bg_log_calorie_v1=0x7f02001c;
        public static final int bg_login_input=0x7f02001d;
        public static final int bg_photo_v1=0x7f02001e;
        public static final int bg_post_comment_v1=0x7f02001f;
        public static final int bg_profile_top_v1=0x7f020020;
        public static final int bg_record_left_v1=0x7f020021;
        public static final int bg_record_right_v1=0x7f020022;
        public static final int bg_search_text_v1=0x7f020023;
        public static final int bg_search_v1=0x7f020024;
        public static final int bg_topbar_v1=0x7f020025;
        public static final int bg_userlist_item_v1=0x7f020026;
        public static final int bg_welcome_v1=0x7f020027;
        public static final int bg_yellow_button=0x7f020028;
        public static final int border_v1=0x7f020029;
        public static final int breakfast_off_v1=0x7f02002a;
        public static final int breakfast_on_v1=0x7f02002b;
        public static final int button_close=0x7f02002c;
        public static final int button_close_2_enable=0x7f02002d;
        public static final int button_close_2_press=0x7f02002e;
        public static final int calorie_label=0x7f02002f;
        public static final int capture=0x7f020030;
        public static final int capturefood_v1=0x7f020031;
        public static final int clip=0x7f020032;
        public static final int close=0x7f020033;
        public static final int close_enabled=0x7f020034;
        public static final int close_pressed=0x7f020035;
        public static final int default_ptr_drawable=0x7f020036;
        public static final int dinner_off_v1=0x7f020037;
        public static final int dinner_on_v1=0x7f020038;
        public static final int disk_txt_tip=0x7f020039;
        public static final int disk_v1=0x7f02003a;
        public static final int elaine_content=0x7f02003b;
        public static final int elaine_icon=0x7f02003c;
        public static final int food_detail_image_bg_v1=0x7f02003d;
        public static final int food_ratingbar_full=0x7f02003e;
        public static final int food_ratingbar_small=0x7f02003f;
        public static final int hand=0x7f020040;
        public static final int heart_gray_big=0x7f020041;
        public static final int heart_red_big=0x7f020042;
        public static final int help_0=0x7f020043;
        public static final int help_1=0x7f020044;
        public static final int help_2=0x7f020045;
        public static final int help_3=0x7f020046;
        public static final int help_4=0x7f020047;
        public static final int home_item_bg_v1=0x7f020048;
        public static final int home_item_food_title_bg_v1=0x7f020049;
        public static final int ic_4jia1_v1=0x7f02004a;
        public static final int ic_comment_count=0x7f02004b;
        public static final int ic_default_photo_v1=0x7f02004c;
        public static final int ic_launcher=0x7f02004d;
        public static final int ic_photo_v1=0x7f02004e;
        public static final int ic_rating_count=0x7f02004f;
        public static final int ic_rating_count_empty=0x7f020050;
        public static final int ic_shareto_sina_weibo1_v1=0x7f020051;
        public static final int ic_shareto_sina_weibo2_selected_v1=0x7f020052;
        public static final int ic_shareto_sina_weibo2_unselected_v1=0x7f020053;
        public static final int ic_sina_weibo=0x7f020054;
        public static final int ic_tab_breakfast=0x7f020055;
        public static final int ic_tab_choose_record_type=0x7f020056;
        public static final int ic_tab_choose_record_type_selected=0x7f020057;
        public static final int ic_tab_choose_record_type_unselected=0x7f020058;
        public static final int ic_tab_dinner=0x7f020059;
        public static final int ic_tab_food_log=0x7f02005a;
        public static final int ic_tab_food_log_selected=0x7f02005b;
        public static final int ic_tab_food_log_unselected=0x7f02005c;
        public static final int ic_tab_home=0x7f02005d;
        public static final int ic_tab_home_selected=0x7f02005e;
        public static final int ic_tab_home_unselected=0x7f02005f;
        public static final int ic_tab_lunch=0x7f020060;
        public static final int ic_tab_other=0x7f020061;
        public static final int ic_tab_profile=0x7f020062;
        public static final int ic_tab_profile_selected=0x7f020063;
        public static final int ic_tab_profile_unselected=0x7f020064;
        public static final int ic_tab_setting=0x7f020065;
        public static final int ic_tab_setting_selected=0x7f020066;
        public static final int ic_tab_setting_unselected=0x7f020067;
        public static final int icon_meal_breakfast=0x7f020068;
        public static final int icon_meal_dinner=0x7f020069;
        public static final int icon_meal_lunch=0x7f02006a;
        public static final int icon_meal_other=0x7f02006b;
        public static final int icon_nebor=0x7f02006c;
        public static final int icon_search=0x7f02006d;
        public static final int icy_content=0x7f02006e;
        public static final int icy_icon=0x7f02006f;
        public static final int indicator_bg_bottom=0x7f020070;
        public static final int indicator_bg_top=0x7f020071;
        public static final int jessica_content=0x7f020072;
        public static final int jessica_icon=0x7f020073;
        public static final int jolene_content=0x7f020074;
        public static final int jolene_icon=0x7f020075;
        public static final int left_leaf_v1=0x7f020076;
        public static final int line02_v1=0x7f020077;
        public static final int location_left=0x7f020078;
        public static final int location_right=0x7f020079;
        public static final int log_item_no_image=0x7f02007a;
        public static final int log_rope=0x7f02007b;
        public static final int login_close=0x7f02007c;
        public static final int lunch_off_v1=0x7f02007d;
        public static final int lunch_on_v1=0x7f02007e;
        public static final int not_use_image=0x7f02007f;
        public static final int other_off_v1=0x7f020080;
        public static final int other_on_v1=0x7f020081;
        public static final int penny_content=0x7f020082;
        public static final int penny_icon=0x7f020083;
        public static final int person_center_selected_v1=0x7f020084;
        public static final int person_center_v1=0x7f020085;
        public static final int right_leaf_v1=0x7f020086;
        public static final int rule=0x7f020087;
        public static final int search_logo_v1=0x7f020088;
        public static final int select_picture=0x7f020089;
        public static final int siqi_content=0x7f02008a;
        public static final int siqi_icon=0x7f02008b;
        public static final int skip_photo_v1=0x7f02008c;
        public static final int tab_bg=0x7f02008d;
        public static final int tab_bg_selected=0x7f020095;
        public static final int tab_bg_unselected=0x7f020096;
        public static final int xiaowei_content=0x7f02008e;
        public static final int xiaowei_icon=0x7f02008f;
        public static final int zhihuixiaodou_content=0x7f020090;
        public static final int zhihuixiaodou_icon=0x7f020091;
        public static final int darkgray=0x7f020092;
        public static final int white=0x7f020093;
        public static final int black_transparent=0x7f020094;
        public static final int transparent=0x7f020097;
    };
    public static final class dimen {
        public static final int indicator_right_padding=0x7f070000;
        public static final int indicator_corner_radius=0x7f070001;
        public static final int indicator_internal_padding=0x7f070002;
        public static final int date_size=0x7f070003;
        public static final int setting_item_height=0x7f070004;
        public static final int list_record_image_height=0x7f070006;
        public static final int list_record_image_padding=0x7f070007;
        public static final int list_record_image_width=0x7f070005;
        public static final int photo_operate_image_height=0x7f070009;
        public static final int photo_operate_image_padding=0x7f07000a;
        public static final int photo_operate_image_width=0x7f070008;
        public static final int photo_operate_place_width=0x7f07000b;
        public static final int login_input_height=0x7f07000d;
        public static final int login_input_width=0x7f07000c;
        public static final int login_button_width=0x7f07000e;
    };
    public static final class color {
        public static final int darkgray=0x7f0a0000;
        public static final int gray=0x7f0a0001;
        public static final int transparent=0x7f0a0002;
        public static final int white=0x7f0a0003;
        public static final int black=0x7f0a0004;
        public static final int yellow=0x7f0a0005;
        public static final int deep_red=0x7f0a0007;
        public static final int red=0x7f0a0006;
        public static final int text_red=0x7f0a0008;
        public static final int bg=0x7f0a0009;
        public static final int special_yellow=0x7f0a000a;
        public static final int text_yellow=0x7f0a000b;
        public static final int activity_bg_yellow=0x7f0a000c;
        public static final int tab_text=0x7f0a000d;
    };
    public static final class id {
        public static final int guide_flipper=0x7f060037;
        public static final int button1=0x7f060008;
        public static final int homeFrameLayout=0x7f060039;
        public static final int pullDownFromTop=0x7f060000;
        public static final int pullUpFromBottom=0x7f060001;
        public static final int both=0x7f060002;
        public static final int gridview=0x7f060003;
        public static final int webview=0x7f060004;
        public static final int not_use_image=0x7f060012;
        public static final int finishButton=0x7f060005;
        public static final int aroundFriendsButton=0x7f060013;
        public static final int newsButton=0x7f060038;
        public static final int imageView1=0x7f060036;
        public static final int rating=0x7f060035;
        public static final int post_comment=0x7f060033;
        public static final int user_photo=0x7f06002d;
        public static final int nickname=0x7f06002e;
        public static final int food_name=0x7f06002c;
        public static final int food_photo=0x7f06002b;
        public static final int foodDetailCommonsListView=0x7f06002a;
        public static final int screennameEditView=0x7f060020;
        public static final int locationEditView=0x7f060021;
        public static final int profileIconImageView=0x7f06001f;
        public static final int findFoodItemLayout=0x7f060024;
        public static final int contentEditText=0x7f060023;
        public static final int findedFoodName=0x7f060025;
        public static final int findedFoodCalorie=0x7f060026;
        public static final int location=0x7f060032;
        public static final int distance=0x7f060092;
        public static final int commentContentEditText=0x7f060018;
        public static final int recordNumTextView=0x7f06003f;
        public static final int recordCalorieTextView=0x7f060040;
        public static final int ivRecordItemFoodimage=0x7f06003d;
        public static final int ivRecordItemMealIcon=0x7f060042;
        public static final int guide_block=0x7f06003c;
        public static final int dayLayout=0x7f060009;
        public static final int tvRecordItemFoodName=0x7f06003e;
        public static final int place_name=0x7f060044;
        public static final int to4jia1=0x7f060007;
        public static final int capture=0x7f060010;
        public static final int select_image=0x7f060011;
        public static final int content=0x7f060065;
        public static final int photo=0x7f060063;
        public static final int commentPhotoImageView=0x7f060019;
        public static final int isSentToSinaImageView=0x7f06005f;
        public static final int commentCreatedAtTextView=0x7f06001c;
        public static final int doCommonRatingBar=0x7f060017;
        public static final int calendarList=0x7f060048;
        public static final int deleteLogItemButton=0x7f060045;
        public static final int gallery_content=0x7f06000c;
        public static final int gallery_icon=0x7f06000b;
        public static final int sendToSinaButton=0x7f060046;
        public static final int commenter_name=0x7f06001b;
        public static final int month=0x7f060047;
        public static final int breakfastRadio=0x7f060054;
        public static final int lunchRadio=0x7f060055;
        public static final int dinnerRadio=0x7f060056;
        public static final int editProfileIconLayout=0x7f06001e;
        public static final int showFoodGallery=0x7f06004d;
        public static final int contentArea=0x7f060049;
        public static final int circleViewLayout=0x7f06005d;
        public static final int mealsRadioGroup=0x7f060053;
        public static final int emailEditText=0x7f060027;
        public static final int passwordEditText=0x7f060028;
        public static final int calorieNotifyLayout=0x7f06004a;
        public static final int leftEatingCalorieTextView=0x7f06004b;
        public static final int eattingPregressImageView=0x7f06004c;
        public static final int introductionEditView=0x7f060022;
        public static final int findedFoodListView=0x7f060061;
        public static final int created_at=0x7f06002f;
        public static final int homeTextBg=0x7f06004e;
        public static final int manualRecordDoneButton=0x7f06004f;
        public static final int commentRatingRatingBar=0x7f06001a;
        public static final int sinaFriendsButton=0x7f060014;
        public static final int ratin_layout=0x7f060016;
        public static final int dayInCalendar=0x7f06000a;
        public static final int try_it=0x7f06000e;
        public static final int chooseTheWay=0x7f06000d;
        public static final int homeListView=0x7f06003a;
        public static final int title=0x7f060064;
        public static final int commentTopBarTextView=0x7f060015;
        public static final int topBarTextView=0x7f06000f;
        public static final int calorie=0x7f060030;
        public static final int eatingLevelTextView=0x7f060058;
        public static final int manualFoodCalorieTextView=0x7f060059;
        public static final int manualFoodWeightTextView=0x7f06005a;
        public static final int diskWidgetLayout=0x7f06005b;
        public static final int diskImageView=0x7f06005c;
        public static final int changeRadiusSeekBar=0x7f06005e;
        public static final int searchedFoodLayout=0x7f060060;
        public static final int newsListView=0x7f060062;
        public static final int photoImageView=0x7f06006b;
        public static final int photoFromCamera=0x7f060067;
        public static final int photoOperateNextButton=0x7f060066;
        public static final int foodRecordInfoLayout=0x7f060052;
        public static final int editFoodRecordLayout=0x7f060051;
        public static final int editProfileButton=0x7f06006e;
        public static final int toSina4jia1Weibo=0x7f060006;
        public static final int screennameTextView=0x7f06006c;
        public static final int followCountLayout=0x7f060075;
        public static final int followCountTextView=0x7f060076;
        public static final int comment_count=0x7f060034;
        public static final int followedCountLayout=0x7f060073;
        public static final int followedCountTextView=0x7f060074;
        public static final int sexTextView=0x7f06006d;
        public static final int introductionTextView=0x7f060072;
        public static final int locationTextView=0x7f060071;
        public static final int followButton=0x7f06006f;
        public static final int profileToSearchFriendLayout=0x7f060077;
        public static final int pull_to_refresh_text=0x7f060078;
        public static final int pull_to_refresh_sub_text=0x7f060079;
        public static final int pull_to_refresh_image=0x7f06007a;
        public static final int toHomeButton=0x7f060069;
        public static final int logoutButton=0x7f06006a;
        public static final int searchFriendEditText=0x7f060081;
        public static final int searchedFriendLayout=0x7f060082;
        public static final int searchedFriendsListView=0x7f060083;
        public static final int searchingProgressBar=0x7f060084;
        public static final int searchedPlacesListView=0x7f060085;
        public static final int registerBackButton=0x7f060086;
        public static final int finishRegisterButton=0x7f060087;
        public static final int toHelp=0x7f060089;
        public static final int smsInviteFriendButton=0x7f06008a;
        public static final int titleTextView=0x7f06008b;
        public static final int bindSina=0x7f060088;
        public static final int bindButton=0x7f06008c;
        public static final int currentWeightSpinner=0x7f06008d;
        public static final int targetWeightSpinner=0x7f06008e;
        public static final int targetDateTextView=0x7f06008f;
        public static final int sportLevelSpinner=0x7f060090;
        public static final int profilesListView=0x7f060091;
        public static final int introduction=0x7f060093;
        public static final int nicknameEditText=0x7f06007b;
        public static final int weightSpinner=0x7f06007d;
        public static final int heightSpinner=0x7f06007c;
        public static final int sexSpinner=0x7f06007e;
        public static final int birthdayTextView=0x7f06007f;
        public static final int backButton=0x7f060068;
        public static final int sinaLoginButton=0x7f060080;
        public static final int commentContentTextView=0x7f06001d;
        public static final int loginButton=0x7f060029;
        public static final int locationLayout=0x7f060031;
        public static final int comment_rating=0x7f06003b;
        public static final int loRecordItemMealIcon=0x7f060041;
        public static final int to_search_place=0x7f060043;
        public static final int searchEditText=0x7f060050;
        public static final int otherRadio=0x7f060057;
        public static final int unFollowButton=0x7f060070;
    };
    public static final class string {
        public static final int pull_to_refresh_pull_label=0x7f080000;
        public static final int pull_to_refresh_refreshing_label=0x7f080002;
        public static final int pull_to_refresh_release_label=0x7f080001;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080004;
        public static final int sport_level_prompt=0x7f080006;
        public static final int sex_prompt=0x7f080007;
        public static final int height_prompt=0x7f080008;
        public static final int weight_prompt=0x7f080009;
        public static final int app_name=0x7f08000a;
        public static final int choose_record_type=0x7f08000d;
        public static final int home=0x7f08000c;
        public static final int food_log=0x7f08000f;
        public static final int profile=0x7f08000e;
        public static final int setting=0x7f08000b;
    };
    public static final class style {
        public static final int foodRatingBar=0x7f0b0000;
        public static final int foodRatingBarSmall=0x7f0b0001;
    };
    public static final class raw {
        public static final int food_app=0x7f050000;
        public static final int ormlite_config=0x7f050001;
    };
    public static final class styleable {
        /** Attributes that can be used with a ContentEditText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ContentEditText_length com.belnofen.livefood2:length}</code></td><td></td></tr>
           </table>
           @see #ContentEditText_length
         */
        public static final int[] ContentEditText = {
            0x7f01000c
        };
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>length</code>.
          	@attr ref com.belnofen.livefood2:length
        */
        public static final int ContentEditText_length = 0;
        /** Attributes that can be used with a CustomValue.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomValue_value_day com.belnofen.livefood2:value_day}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomValue_value_month com.belnofen.livefood2:value_month}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomValue_value_integer com.belnofen.livefood2:value_integer}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomValue_value_year com.belnofen.livefood2:value_year}</code></td><td></td></tr>
           </table>
         */
        public static final int[] CustomValue = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>value_integer</code>.
          	@attr ref com.belnofen.livefood2:value_integer
        */
        public static final int CustomValue_value_integer = 0;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>value_year</code>.
          	@attr ref com.belnofen.livefood2:value_year
        */
        public static final int CustomValue_value_year = 1;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>value_month</code>.
          	@attr ref com.belnofen.livefood2:value_month
        */
        public static final int CustomValue_value_month = 2;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>value_day</code>.
          	@attr ref com.belnofen.livefood2:value_day
        */
        public static final int CustomValue_value_day = 3;
        /** Attributes that can be used with a GoToButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GoToButton_to com.belnofen.livefood2:to}</code></td><td></td></tr>
           </table>
           @see #GoToButton_to
         */
        public static final int[] GoToButton = {
            0x7f01000b
        };
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>to</code>.
          	@attr ref com.belnofen.livefood2:to
        */
        public static final int GoToButton_to = 0;
        /** Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.belnofen.livefood2:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.belnofen.livefood2:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.belnofen.livefood2:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.belnofen.livefood2:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.belnofen.livefood2:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.belnofen.livefood2:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.belnofen.livefood2:ptrShowIndicator}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrShowIndicator
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrAdapterViewBackground</code>.
          	@attr ref com.belnofen.livefood2:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrHeaderBackground</code>.
          	@attr ref com.belnofen.livefood2:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrHeaderTextColor</code>.
          	@attr ref com.belnofen.livefood2:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrHeaderSubTextColor</code>.
          	@attr ref com.belnofen.livefood2:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrMode</code>.
          	@attr ref com.belnofen.livefood2:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrShowIndicator</code>.
          	@attr ref com.belnofen.livefood2:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
        	<p>This corresponds to the global attribute
        	resource symbol <code>ptrDrawable</code>.
          	@attr ref com.belnofen.livefood2:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
    };
};
