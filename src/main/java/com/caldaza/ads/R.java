package com.caldaza.ads;

public final class R {
    public static final class anim {
        public static final int left_in = 2130968577;
        public static final int left_out = 2130968578;
        public static final int pop_in = 2130968579;
        public static final int pop_out = 2130968580;
        public static final int right_in = 2130968581;
        public static final int right_out = 2130968582;
        public static final int rotate_spinner = 2130968583;
        public static final int slide_down_bottom = 2130968584;
        public static final int slide_down_top = 2130968585;
        public static final int slide_in = 2130968586;
        public static final int slide_out = 2130968587;
        public static final int slide_up_bottom = 2130968588;
        public static final int slide_up_in = 2130968589;
        public static final int slide_up_out = 2130968590;
        public static final int slide_up_top = 2130968591;
        public static final int top_in = 2130968592;
        public static final int top_in_then_out = 2130968593;
        public static final int top_out = 2130968594;
        public static final int viberate = 2130968595;
    }

    public static final class bool {
        public static final int isTablet = 2131361792;
    }

    public static final class color {
        public static final int gray = 2131230722;
        public static final int green = 2131230721;
        public static final int light_gray = 2131230723;
        public static final int red = 2131230720;
    }

    public static final class drawable {
        public static final int active = 2130837504;
        public static final int btn_close = 2130837514;
        public static final int button_green = 2130837516;
        public static final int button_green_focus = 2130837517;
        public static final int button_green_normal = 2130837518;
        public static final int button_green_text_color = 2130837519;
        public static final int button_red = 2130837520;
        public static final int button_red_focus = 2130837521;
        public static final int button_red_normal = 2130837522;
        public static final int button_red_text_color = 2130837523;
        public static final int cb_selector = 2130837524;
        public static final int checkbox_active = 2130837525;
        public static final int checkbox_inactive = 2130837526;
        public static final int grid_item_normal = 2130837635;
        public static final int grid_item_pressed = 2130837636;
        public static final int ic_action_cancel = 2130837599;
        public static final int ic_download_rate = 2130837602;
        public static final int ic_launcher = 2130837604;
        public static final int inactive = 2130837614;
        public static final int popup_border = 2130837628;
        public static final int selector_grid_item = 2130837631;
    }

    public static final class id {
        public static final int btn_close = 2131492921;
        public static final int btn_install = 2131492932;
        public static final int btn_open = 2131492933;
        public static final int checkbox = 2131492922;
        public static final int grid_item_offerwall = 2131492925;
        public static final int image_view = 2131492920;
        public static final int img_app_icon = 2131492994;
        public static final int img_featured = 2131492928;
        public static final int layout_border = 2131492934;
        public static final int layout_featured = 2131492927;
        public static final int layout_featured_info = 2131492929;
        public static final int layout_indicators = 2131492924;
        public static final int layout_root = 2131492905;
        public static final int sc_spots = 2131492926;
        public static final int spotsView = 2131492935;
        public static final int tv_name_game = 2131492930;
        public static final int tv_number = 2131492931;
        public static final int view_fliper = 2131492923;
    }

    public static final class integer {
        public static final int grid_numColumns = 2131296256;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int dialog_ads = 2130903045;
        public static final int dialog_multi_ads = 2130903046;
        public static final int dialog_offerwall = 2130903047;
        public static final int item_offerwall = 2130903062;
        public static final int view_offerwall = 2130903077;
    }

    public static final class string {
        public static final int blank = 2131099754;
        public static final int dont_show_again_today = 2131099757;
        public static final int free = 2131099755;
        public static final int open = 2131099756;
    }

    public static final class style {
        public static final int Button = 2131165188;
        public static final int ButtonGreen = 2131165190;
        public static final int ButtonRed = 2131165189;
        public static final int CustomDialog = 2131165186;
        public static final int CustomDialogAnimation = 2131165187;
    }
}
