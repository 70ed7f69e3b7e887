package ua.calteto.mplus;

/**
 * Helper class for r.
 *
 */
public final class R {

    /**
     * Helper class for xml.
     *
     */
    public static final class xml {
        /**
         * Constant, containing reference to pref file
         */
        public static final int setting = 2131034112;
    }

    /**
     * Helper class for style.
     *
     */
    public static final class style {
        /**
         * Constants, containing references to the app themes
         */
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        /**
         * Constant, containing reference to tallerbarstyle
         */
        public static final int tallerBarStyle = 2131099650;
    }

    /**
     * Helper class for string.
     *
     */
    public static final class string {
        /**
         * Constant, containing reference to stream string
         */
        public static final int Stream = 2131230720;
        /**
         * Constant, containing reference to action_settings string
         */
        public static final int action_settings = 2131230721;
        /**
         * Constant, containing reference to app_name
         */
        public static final int app_name = 2131230722;
        /**
         * Constant, containing reference to button_close
         */
        public static final int button_close = 2131230723;
        /**
         * Constant, containing reference to exit
         */
        public static final int exit = 2131230724;
        public static final int exit2 = 2131230725;
        public static final int noo = 2131230726;
        public static final int text_exception = 2131230727;
        public static final int yess = 2131230728;
    }

    /**
     * Helper class for mipmap
     *
     */
    public static final class mipmap {
        /**
         * Constant, containing reference to ic_launch
         */
        public static final int ic_launcher = 2130903040;
    }

    /**
     * Helper class for menu
     *
     */
    public static final class menu {
        /**
         * Constant, containing reference to main menu
         */
        public static final int main = 2131296256;
    }


    /**
     * Helper class for layout
     *
     */
    public static final class layout {
        /**
         * Constant, containing reference to activit_main
         */
        public static final int activity_main = 2130968576;
        /**
         * Constant, containing reference to info
         */
        public static final int info_avtivity = 2130968577;
    }

    /**
     * Helper class for id
     */
    public static final class id {
        /**
         * Constant, containing reference to window
         */
        public static final int Window = 2131361792;
        public static final int action_settings = 2131361812;
        /**
         * Constant, containing reference to change
         */
        public static final int change = 2131361806;
        public static final int email_second = 2131361811;
        public static final int imageView = 2131361799;
        public static final int imageView2 = 2131361793;
        public static final int imageView5 = 2131361803;
        /**
         * Constant, containing reference to info
         */
        public static final int info = 2131361807;
        /**
         * Constant, containing reference to linearLayout
         */
        public static final int linearLayout1 = 2131361802;
        /**
         * Constant, containing reference to listener
         */
        public static final int listener = 2131361804;
        /**
         * Constant, containing reference to play
         */
        public static final int play = 2131361801;
        public static final int relativeLayout1 = 2131361796;
        /**
         * Constant, containing reference to settings
         */
        public static final int settings = 2131361805;
        public static final int soundcloud = 2131361808;
        /**
         * Constant, containing reference to stop
         */
        public static final int stop = 2131361800;
        public static final int textView = 2131361794;
        /**
         * Constant, containing reference to time
         */
        public static final int time = 2131361798;
        /**
         * Constant, containing reference to title
         */
        public static final int title = 2131361797;
        public static final int volume = 2131361809;
        public static final int volume_bar = 2131361810;
        /**
         * Constant, containing reference to web
         */
        public static final int web = 2131361795;
    }

    /**
     * Helper class for drawable
     */
    public static final class drawable {
        /**
         * Constant, containing reference to arrow
         */
        public static final int arrow = 2130837504;
        /**
         * Constant, containing reference to background fill
         */
        public static final int background_fill = 2130837505;
        /**
         * Constant, containing reference to change
         */
        public static final int change_stream_button = 2130837506;
        /**
         * Constant, containing reference to head
         */
        public static final int head_text = 2130837507;
        /**
         * Constant, containing reference to launch
         */
        public static final int ic_launcher = 2130837508;
        /**
         * Constant, containing reference to info
         */
        public static final int info = 2130837509;
        /**
         * Constant, containing reference to active info
         */
        public static final int info_active = 2130837510;
        /**
         * Constant, containing reference to info button
         */
        public static final int info_button = 2130837511;
        public static final int info_pressed = 2130837512;
        /**
         * Constant, containing reference to line
         */
        public static final int line = 2130837513;
        /**
         * Constant, containing reference to listener
         */
        public static final int listener = 2130837514;
        /**
         * Constant, containing reference to mini logo
         */
        public static final int logo_mini = 2130837515;
        /**
         * Constant, containing reference to mail
         */
        public static final int mail = 2130837516;
        /**
         * Constant, containing reference to menu
         */
        public static final int menu = 2130837517;
        /**
         * Constant, containing reference to active menu
         */
        public static final int menu_active = 2130837518;
        /**
         * Constant, containing reference to menu button
         */
        public static final int menu_button = 2130837519;
        /**
         * Constant, containing reference to panel
         */
        public static final int panel = 2130837520;
        /**
         * Constant, containing reference to play
         */
        public static final int play = 2130837521;
        /**
         * Constant, containing reference to active play
         */
        public static final int play_active = 2130837522;
        /**
         * Constant, containing reference to play button
         */
        public static final int play_button = 2130837523;
        /**
         * Constant, containing reference to play mini
         */
        public static final int play_mini = 2130837524;
        /**
         * Constant, containing reference to the pressed play
         */
        public static final int play_pressed = 2130837525;
        /**
         * Constant, containing reference to progress bar
         */
        public static final int progress = 2130837526;
        /**
         * Constant, containing reference to progress bar fill
         */
        public static final int progress_fill = 2130837527;
        public static final int sc = 2130837528;
        /**
         * Constant, containing reference to the settings
         */
        public static final int settings = 2130837529;
        /**
         * Constant, containing reference to the active settings
         */
        public static final int settings_active = 2130837530;
        /**
         * Constant, containing reference to the settings button
         */
        public static final int settings_button = 2130837531;
        /**
         * Constant, containing reference to pressed settings
         */
        public static final int settings_pressed = 2130837532;
        /**
         * Constant, containing reference to the site link
         */
        public static final int site_link = 2130837533;
        /**
         * Constant, containing reference to the max value of slider
         */
        public static final int slider_maximum = 2130837534;
        /**
         * Constant, containing reference to the min value of slider
         */
        public static final int slider_minimum = 2130837535;
        /**
         * Constant, containing reference to the sound button
         */
        public static final int sound_button = 2130837536;
        /**
         * Constant, containing reference to the soundcloud
         */
        public static final int soundcloud = 2130837537;
        /**
         * Constant, containing reference to the active soundcloud
         */
        public static final int soundcloud_active = 2130837538;
        /**
         * Constant, containing reference to stop
         */
        public static final int stop = 2130837539;
        /**
         * Constant, containing reference to active stop
         */
        public static final int stop_active = 2130837540;
        /**
         * Constant, containing reference to the stop button
         */
        public static final int stop_button = 2130837541;
        /**
         * Constant, containing reference to the stop mini
         */
        public static final int stop_mini = 2130837542;
        /**
         * Constant, containing reference to the pressed stop
         */
        public static final int stop_pressed = 2130837543;
        /**
         * Constant, containing reference to stream
         */
        public static final int stream = 2130837544;
        /**
         * Constant, containing reference to stream button
         */
        public static final int stream_button = 2130837545;
        /**
         * Constant, containing reference to pressed stream
         */
        public static final int stream_pressed = 2130837546;
        /**
         * Constant, containing reference to button
         */
        public static final int vol_button = 2130837547;
        /**
         * Constant, containing reference to vol m
         */
        public static final int vol_m = 2130837548;
        /**
         * Constant, containing reference to vol p
         */
        public static final int vol_p = 2130837549;
        /**
         * Constant, containing reference to volume
         */
        public static final int volume = 2130837550;
        /**
         * Constant, containing reference to active volume
         */
        public static final int volume_active = 2130837551;

    }

    /**
     * Helper class for dimen
     */
    public static final class dimen {
        /**
         * Constant, containing reference to size title
         */
        public static final int size_title = 2131165184;
    }

    /**
     * Helper class for attr
     */
    public static final class attr {

    }
}
