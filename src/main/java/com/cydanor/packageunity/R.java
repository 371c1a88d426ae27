package com.cydanor.packageunity;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int fun_error_page = 0x7f020001;
        public static final int fun_error_page_bg = 0x7f020002;
        public static final int fun_top_bg = 0x7f020003;
        public static final int fun_top_button_default = 0x7f020004;
        public static final int zenvovo_demo_background = 0x7f020005;
        public static final int ic_launcher = 0x7f020006;
    }
    public static final class id {
        public static final int fun_error_page_back_game_btn = 0x7f050003;
        public static final int fun_error_page_btn = 0x7f050004;
        public static final int fun_error_page_head_relativelayout = 0x7f050001;
        public static final int fun_error_page_hint_msg_tv = 0x7f050002;
        public static final int fun_error_page_linearlayout = 0x7f050000;
    }
    public static final class layout {
        public static final int fun_error_page = 0x7f030000;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
    }
}
