package com.pelbenia.lylecodes.serviceproviderapp;

public final class R {
    private R() {}

    public static final class color {
        public static final int black=2131034145;
        public static final int blue=2131034146;
        public static final int colorAccent=2131034159;
        public static final int colorPrimary=2131034160;
        public static final int colorPrimaryDark=2131034161;
        public static final int gray=2131034219;
        public static final int green=2131034220;
        public static final int orange=2131034826;
        public static final int purple_200=2131034835;
        public static final int purple_500=2131034836;
        public static final int purple_700=2131034837;
        public static final int red=2131034838;
        public static final int success_green=2131034845;
        public static final int teal_200=2131034852;
        public static final int teal_700=2131034853;
        public static final int white=2131034856;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_back=2131165396;
        public static final int ic_completed_orders=2131165401;
        public static final int ic_earnings=2131165402;
        public static final int ic_empty_orders=2131165403;
        public static final int ic_filter=2131165405;
        public static final int ic_info=2131165406;
        public static final int ic_language=2131165408;
        public static final int ic_launcher_background=2131165409;
        public static final int ic_launcher_foreground=2131165410;
        public static final int ic_location=2131165413;
        public static final int ic_lock=2131165414;
        public static final int ic_logout=2131165415;
        public static final int ic_notifications=2131165472;
        public static final int ic_pending_orders=2131165474;
        public static final int ic_person=2131165475;
        public static final int ic_phone=2131165476;
        public static final int ic_privacy=2131165477;
        public static final int ic_profile=2131165478;
        public static final int ic_search=2131165484;
        public static final int ic_settings=2131165485;
        public static final int ic_terms=2131165491;
        public static final int status_background=2131165621;

        private drawable() {}
    }

    public static final class font {
        public static final int uber_move_fonts=2131230720;
        public static final int ubermovebold=2131230721;
        public static final int ubermovemedium=2131230722;

        private font() {}
    }

    public static final class id {
        public static final int backToLogin=2131296349;
        public static final int btnBack=2131296361;
        public static final int btnCamera=2131296362;
        public static final int btnClose=2131296363;
        public static final int btnComplete=2131296364;
        public static final int btnFilter=2131296365;
        public static final int btnGallery=2131296366;
        public static final int btnSelectImage=2131296367;
        public static final int btnStartNav=2131296368;
        public static final int btnStartService=2131296369;
        public static final int btnUpload=2131296370;
        public static final int btnViewMap=2131296371;
        public static final int btnViewProof=2131296372;
        public static final int cardCompletedOrders=2131296378;
        public static final int cardLogout=2131296379;
        public static final int cardOrderHistory=2131296380;
        public static final int cardPendingOrders=2131296381;
        public static final int cardProfile=2131296382;
        public static final int cardSettings=2131296383;
        public static final int dateInput=2131296421;
        public static final int email=2131296459;
        public static final int emailInputLayout=2131296460;
        public static final int emptyText=2131296462;
        public static final int error=2131296467;
        public static final int forgotPassword=2131296491;
        public static final int imageProof=2131296520;
        public static final int itemImage=2131296537;
        public static final int layoutPrivacyPolicy=2131296543;
        public static final int layoutTerms=2131296544;
        public static final int layoutVersion=2131296545;
        public static final int loading=2131296555;
        public static final int loadingProgress=2131296556;
        public static final int mapView=2131296560;
        public static final int orderContent=2131296649;
        public static final int ordersLayout=2131296650;
        public static final int password=2131296660;
        public static final int passwordInputLayout=2131296661;
        public static final int submit=2131296768;
        public static final int subtitleText=2131296770;
        public static final int subtitleTextView=2131296771;
        public static final int swipeRefreshLayout=2131296778;
        public static final int textAddress=2131296796;
        public static final int textCompletedDate=2131296797;
        public static final int textCustomerName=2131296798;
        public static final int textCustomerPhone=2131296799;
        public static final int textItems=2131296801;
        public static final int textOrderId=2131296802;
        public static final int textStatus=2131296806;
        public static final int textViewAddress=2131296808;
        public static final int textViewCustomerName=2131296809;
        public static final int textViewDate=2131296810;
        public static final int textViewOrderId=2131296811;
        public static final int textViewStatus=2131296812;
        public static final int titleText=2131296829;
        public static final int titleTextView=2131296830;
        public static final int toolbar=2131296833;
        public static final int toolbarTitle=2131296834;
        public static final int tvEmail=2131296849;
        public static final int tvName=2131296850;
        public static final int tvPhone=2131296851;
        public static final int tvSpecialization=2131296853;
        public static final int welcomeText=2131296874;

        private id() {}
    }

    public static final class layout {
        public static final int activity_completed_orders=2131492892;
        public static final int activity_forgot_password=2131492893;
        public static final int activity_login=2131492894;
        public static final int activity_main=2131492895;
        public static final int activity_order_history=2131492897;
        public static final int activity_pending_orders=2131492898;
        public static final int activity_privacy_policy=2131492899;
        public static final int activity_profile=2131492900;
        public static final int activity_settings=2131492901;
        public static final int activity_terms_of_service=2131492902;
        public static final int activity_view_location=2131492903;
        public static final int completed_order_item=2131492907;
        public static final int dialog_choose_image_source=2131492924;
        public static final int dialog_upload_proof=2131492925;
        public static final int dialog_view_proof=2131492926;
        public static final int empty_completed=2131492928;
        public static final int empty_pending=2131492929;
        public static final int empty_state=2131492930;
        public static final int order_history_item=2131493006;
        public static final int order_item=2131493007;
        public static final int pending_order_item=2131493009;
        public static final int toolbar_pending_orders=2131493022;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=2131623936;
        public static final int ic_launcher_round=2131623937;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name=2131755036;
        public static final int privacy_policy_text=2131755218;
        public static final int terms_of_service_text=2131755225;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme=2131820551;
        public static final int CustomSwitch=2131820818;
        public static final int CustomTextInputLayout=2131820819;
        public static final int DatePickerButtonStyle=2131820820;
        public static final int DatePickerDialogTheme=2131820821;
        public static final int NavigationDrawerStyle=2131820841;
        public static final int PurpleSwitch=2131820863;
        public static final int RoundedImageView=2131820864;
        public static final int TextAppearance_App_Bold=2131820927;
        public static final int TextAppearance_App_Medium=2131820928;
        public static final int Theme_DeliveryBoyApp=2131821068;
        public static final int Toolbar_TitleText=2131821253;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules=2131951616;
        public static final int data_extraction_rules=2131951617;
        public static final int file_paths=2131951618;
        public static final int network_security_config=2131951619;

        private xml() {}
    }
}
