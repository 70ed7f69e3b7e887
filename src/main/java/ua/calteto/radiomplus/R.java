package ua.calteto.radiomplus;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int size_title = 2131165184;
    }

    public static final class drawable {
        public static final int arrow = 2130837504;
        public static final int background_fill = 2130837505;
        public static final int change_stream_button = 2130837506;
        public static final int head_text = 2130837507;
        public static final int ic_launcher = 2130837508;
        public static final int info = 2130837509;
        public static final int info_active = 2130837510;
        public static final int info_button = 2130837511;
        public static final int info_pressed = 2130837512;
        public static final int line = 2130837513;
        public static final int listener = 2130837514;
        public static final int logo_mini = 2130837515;
        public static final int mail = 2130837516;
        public static final int menu = 2130837517;
        public static final int menu_active = 2130837518;
        public static final int menu_button = 2130837519;
        public static final int panel = 2130837520;
        public static final int play = 2130837521;
        public static final int play_active = 2130837522;
        public static final int play_button = 2130837523;
        public static final int play_mini = 2130837524;
        public static final int play_pressed = 2130837525;
        public static final int progress = 2130837526;
        public static final int progress_fill = 2130837527;
        public static final int sc = 2130837528;
        public static final int settings = 2130837529;
        public static final int settings_active = 2130837530;
        public static final int settings_button = 2130837531;
        public static final int settings_pressed = 2130837532;
        public static final int site_link = 2130837533;
        public static final int slider_maximum = 2130837534;
        public static final int slider_minimum = 2130837535;
        public static final int sound_button = 2130837536;
        public static final int soundcloud = 2130837537;
        public static final int soundcloud_active = 2130837538;
        public static final int stop = 2130837539;
        public static final int stop_active = 2130837540;
        public static final int stop_button = 2130837541;
        public static final int stop_mini = 2130837542;
        public static final int stop_pressed = 2130837543;
        public static final int stream = 2130837544;
        public static final int stream_button = 2130837545;
        public static final int stream_pressed = 2130837546;
        public static final int vol_button = 2130837547;
        public static final int vol_m = 2130837548;
        public static final int vol_p = 2130837549;
        public static final int volume = 2130837550;
        public static final int volume_active = 2130837551;
    }

    public static final class id {
        public static final int Window = 2131361792;
        public static final int action_settings = 2131361812;
        public static final int change = 2131361806;
        public static final int email_second = 2131361811;
        public static final int imageView = 2131361799;
        public static final int imageView2 = 2131361793;
        public static final int imageView5 = 2131361803;
        public static final int info = 2131361807;
        public static final int linearLayout1 = 2131361802;
        public static final int listener = 2131361804;
        public static final int play = 2131361801;
        public static final int relativeLayout1 = 2131361796;
        public static final int settings = 2131361805;
        public static final int soundcloud = 2131361808;
        public static final int stop = 2131361800;
        public static final int textView = 2131361794;
        public static final int time = 2131361798;
        public static final int title = 2131361797;
        public static final int volume = 2131361809;
        public static final int volume_bar = 2131361810;
        public static final int web = 2131361795;
    }

    public static final class layout {
        public static final int activity_main = 2130968576;
        public static final int info_avtivity = 2130968577;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int Stream = 2131230720;
        public static final int action_settings = 2131230721;
        public static final int app_name = 2131230722;
        public static final int button_close = 2131230723;
        public static final int exit = 2131230724;
        public static final int exit2 = 2131230725;
        public static final int noo = 2131230726;
        public static final int text_exception = 2131230727;
        public static final int yess = 2131230728;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int tallerBarStyle = 2131099650;
    }

    public static final class xml {
        public static final int setting = 2131034112;
    }
}
