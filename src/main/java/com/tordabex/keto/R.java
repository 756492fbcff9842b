package com.tordabex.keto;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int addmore = 2131165270;
        public static final int calculater = 2131165281;
        public static final int home = 2131165288;
        public static final int ic_add = 2131165296;
        public static final int ic_backup = 2131165297;
        public static final int ic_comment = 2131165299;
        public static final int ic_delete = 2131165300;
        public static final int ic_dialog_alert = 2131165301;
        public static final int ic_done = 2131165302;
        public static final int ic_launcher_background = 2131165304;
        public static final int ic_launcher_foreground = 2131165305;
        public static final int ic_menu = 2131165306;
        public static final int ic_settings = 2131165311;
        public static final int index_bg = 2131165313;
        public static final int lock = 2131165314;
        public static final int my = 2131165347;
        public static final int nav_call = 2131165348;
        public static final int nav_friends = 2131165349;
        public static final int nav_icon = 2131165350;
        public static final int nav_location = 2131165351;
        public static final int nav_mail = 2131165352;
        public static final int nav_task = 2131165353;
        public static final int popup_radius = 2131165367;
        public static final int save = 2131165368;
        public static final int saveas = 2131165369;
        public static final int share = 2131165370;
        public static final int textview_border = 2131165372;
        public static final int unlock = 2131165375;
        public static final int vegetable = 2131165376;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aboutKetoContentText = 2131230734;
        public static final int about_keto_appbar = 2131230735;
        public static final int about_keto_toolbar = 2131230736;
        public static final int about_us = 2131230737;
        public static final int action_search_myingre = 2131230789;
        public static final int action_search_myrecipe = 2131230790;
        public static final int action_search_recipeingre = 2131230791;
        public static final int add_recipe = 2131230798;
        public static final int appBar = 2131230805;
        public static final int auto_recipe = 2131230813;
        public static final int collapsingToolbar = 2131230843;
        public static final int connectContentText = 2131230845;
        public static final int current_carbon_2 = 2131230853;
        public static final int current_fat_2 = 2131230854;
        public static final int current_kcal_2 = 2131230855;
        public static final int current_protein_2 = 2131230856;
        public static final int current_rate_2 = 2131230857;
        public static final int dialog_btn_cancel = 2131230873;
        public static final int dialog_btn_ok = 2131230874;
        public static final int dialog_list = 2131230876;
        public static final int dialog_msg = 2131230877;
        public static final int dialog_recipe_detail_desc = 2131230878;
        public static final int dialog_recipe_detail_name = 2131230879;
        public static final int dialog_recipe_detail_num = 2131230880;
        public static final int dialog_title = 2131230881;
        public static final int do_recipe = 2131230888;
        public static final int drawer_layout = 2131230895;
        public static final int exit_keto = 2131230907;
        public static final int export_data = 2131230910;
        public static final int fab = 2131230911;
        public static final int iconImage = 2131230939;
        public static final int import_data = 2131230945;
        public static final int indexContentText = 2131230946;
        public static final int indexImageView = 2131230947;
        public static final int index_drawer_layout = 2131230948;
        public static final int index_nav_view = 2131230949;
        public static final int index_toolbar = 2131230950;
        public static final int ingre_add_toolbar = 2131230952;
        public static final int ingre_appbar = 2131230953;
        public static final int ingre_cal_type = 2131230954;
        public static final int ingre_cal_type_kcal = 2131230955;
        public static final int ingre_cal_type_kj = 2131230956;
        public static final int ingre_calorie = 2131230957;
        public static final int ingre_carbon = 2131230958;
        public static final int ingre_clear = 2131230959;
        public static final int ingre_desc = 2131230960;
        public static final int ingre_dietary_fiber = 2131230961;
        public static final int ingre_fab = 2131230962;
        public static final int ingre_fat = 2131230963;
        public static final int ingre_grid = 2131230964;
        public static final int ingre_name = 2131230965;
        public static final int ingre_pre_num = 2131230966;
        public static final int ingre_pre_num_type = 2131230967;
        public static final int ingre_pre_num_type_g = 2131230968;
        public static final int ingre_pre_num_type_ml = 2131230969;
        public static final int ingre_protein = 2131230970;
        public static final int ingre_save = 2131230971;
        public static final int ingre_toolbar = 2131230972;
        public static final int ingre_view = 2131230973;
        public static final int ketoContentText = 2131230980;
        public static final int lockIcon = 2131230991;
        public static final int mailText = 2131230992;
        public static final int my_ingre = 2131231063;
        public static final int my_recipe = 2131231064;
        public static final int np_1 = 2131231077;
        public static final int np_2 = 2131231078;
        public static final int privacyContentText = 2131231097;
        public static final int privacy_appbar = 2131231098;
        public static final int privacy_state = 2131231099;
        public static final int privacy_toolbar = 2131231100;
        public static final int recipe_desc = 2131231105;
        public static final int recipe_detail_desc = 2131231106;
        public static final int recipe_detail_name = 2131231107;
        public static final int recipe_detail_num = 2131231108;
        public static final int recipe_detail_view = 2131231109;
        public static final int recipe_ingre_desc = 2131231110;
        public static final int recipe_ingre_name = 2131231111;
        public static final int recipe_ingre_toolbar = 2131231112;
        public static final int recipe_ingre_view = 2131231113;
        public static final int recipe_name = 2131231114;
        public static final int recipe_toolbar = 2131231115;
        public static final int recyclerView = 2131231117;
        public static final int save_recipe = 2131231127;
        public static final int search_view_myingre = 2131231148;
        public static final int search_view_myrecipe = 2131231149;
        public static final int search_view_recipeingre = 2131231150;
        public static final int share_recipe = 2131231155;
        public static final int target_carbon_1 = 2131231205;
        public static final int target_fat_1 = 2131231206;
        public static final int target_kcal = 2131231207;
        public static final int target_kcal_1 = 2131231208;
        public static final int target_protein_1 = 2131231209;
        public static final int target_rate = 2131231210;
        public static final int target_rate_1 = 2131231211;
        public static final int tgt_tv_cal = 2131231232;
        public static final int tgt_tv_carbon = 2131231233;
        public static final int tgt_tv_rate = 2131231234;
        public static final int toolbar = 2131231240;
        public static final int tv_cal = 2131231253;
        public static final int tv_cancel = 2131231254;
        public static final int tv_carbon = 2131231255;
        public static final int tv_ok = 2131231256;
        public static final int tv_rate = 2131231257;
        public static final int weixinContentText = 2131231270;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about_keto = 2131427356;
        public static final int activity_add_ingredients = 2131427357;
        public static final int activity_calculate_recipe = 2131427358;
        public static final int activity_index = 2131427359;
        public static final int activity_my_ingredients = 2131427360;
        public static final int activity_my_recipe = 2131427361;
        public static final int activity_privacy_statement = 2131427362;
        public static final int activity_recipe_ingre = 2131427363;
        public static final int dialog_list_layout = 2131427380;
        public static final int dialog_recipe_detail_item = 2131427381;
        public static final int ingredients_item = 2131427382;
        public static final int nav_header = 2131427435;
        public static final int number_picker = 2131427442;
        public static final int recipe_detail_item = 2131427443;
        public static final int recipe_ingre_item = 2131427444;
        public static final int recipe_item = 2131427445;

        private layout() {
        }
    }

    public static final class menu {
        public static final int myingre_search = 2131492864;
        public static final int myrecipe_search = 2131492865;
        public static final int nav_menu = 2131492866;
        public static final int recipeingre_search = 2131492867;
        public static final int toobar = 2131492868;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int agree = 2131689499;
        public static final int app_currentversion = 2131689500;
        public static final int app_name = 2131689501;
        public static final int cancel = 2131689505;
        public static final int connectus = 2131689511;
        public static final int ingredients_name = 2131689518;
        public static final int recipe_name = 2131689580;
        public static final int tips = 2131689584;
        public static final int update = 2131689585;
        public static final int weixin = 2131689586;

        private string() {
        }
    }

    public static final class style {
        public static final int CollapsedAppBar = 2131755239;
        public static final int ExpandedAppBar = 2131755241;
        public static final int FruitActivityTheme = 2131755242;
        public static final int NavDrawerTextStyle = 2131755268;
        public static final int Theme_KetoAssistant = 2131755444;

        private style() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int colorAccent = 2131034159;
        public static final int colorPrimary = 2131034160;
        public static final int colorPrimaryDark = 2131034161;
        public static final int ic_launcher_background = 2131034210;
        public static final int lightgrey = 2131034211;
        public static final int purple_200 = 2131034314;
        public static final int purple_500 = 2131034315;
        public static final int purple_700 = 2131034316;
        public static final int teal_200 = 2131034331;
        public static final int teal_700 = 2131034332;
        public static final int white = 2131034337;

        private color() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
