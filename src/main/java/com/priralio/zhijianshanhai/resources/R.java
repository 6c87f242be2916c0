package com.priralio.zhijianshanhai.resources;

public final class R {
    private R() {
    }


    public static final class color {

        private color() {
        }


        public static final int colorAccent = 2130968622;

        public static final int colorPrimary = 2130968623;

        public static final int colorPrimaryDark = 2130968624;

    }


    public static final class drawable {

        private drawable() {
        }


        public static final int ic_launcher_background = 2131099794;

        public static final int ic_launcher_foreground = 2131099795;

    }


    public static final class id {

        private id() {
        }


        public static final int button_consume = 2131165263;

        public static final int button_google_pay = 2131165264;

        public static final int button_login = 2131165265;

        public static final int button_logout = 2131165266;

    }


    public static final class layout {

        private layout() {
        }


        public static final int activity_main = 2131361820;

    }


    public static final class mipmap {

        private mipmap() {
        }


        public static final int ic_launcher = 2131427330;

        public static final int ic_launcher_round = 2131427331;

    }


    public static final class string {

        private string() {
        }


        public static final int app_name = 2131492891;

        public static final int facebook_app_id = 2131492934;

    }
}
