package com.cyretec.app;

public final class R {

    public static final class color {
        public static int bootsplash_background = 2131099683;

        private color() {
        }
    }

    public static final class drawable {
        public static int assets_gfx_apple_logo = 2131230839;
        public static int assets_gfx_fallbackcover = 2131230840;
        public static int assets_gfx_premierleague_logowithtext = 2131230841;
        public static int assets_gfx_premierleague_pl_logo_horizontal_white = 2131230842;
        public static int assets_gfx_premierleague_pl_logo_portrait_whitewithtextandbackground = 2131230843;
        public static int assets_gfx_premierleague_plherobackground = 2131230844;
        public static int assets_gfx_premierleague_trophy = 2131230845;
        public static int assets_gfx_premierleaguelogowhitecircle = 2131230846;
        public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131231049;
        public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231050;

        private drawable() {
        }
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131427397;
        public static int react_native_inspector_proxy_port = 2131427398;

        private integer() {
        }
    }

    public static final class mipmap {
        public static int bootsplash_logo = 2131689472;
        public static int ic_launcher = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951627;
        public static int BootTheme = 2131951907;

        private style() {
        }
    }

    private R() {
    }
}
