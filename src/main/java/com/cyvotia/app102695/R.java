package com.cyvotia.app102695;

public final class R {
    public static final class anim {
        public static final int slide_down=0x7f040000;
        public static final int slide_up=0x7f040001;
    }
    public static final class attr {
        /**  Additional transparency value, from 0.0 (transparent) to 1.0 (opaque) 
<p>Must be a floating point value, such as "<code>1.2</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
         */
        public static final int alpha=0x7f010000;
    }
    public static final class color {
        public static final int black=0x7f060016;
        public static final int blue=0x7f060001;
        public static final int comment_background=0x7f06001e;
        public static final int dark_blue=0x7f060019;
        public static final int dark_green=0x7f060018;
        public static final int dark_red=0x7f060017;
        public static final int darkgray=0x7f060009;
        public static final int div_0=0x7f06001f;
        public static final int div_1=0x7f060020;
        public static final int div_2=0x7f060021;
        public static final int feed_background_color=0x7f06000d;
        public static final int feed_fade_color=0x7f06000e;
        public static final int gray1=0x7f060004;
        public static final int gray2=0x7f060005;
        public static final int green=0x7f060002;
        public static final int lightgray=0x7f060006;
        public static final int like_background=0x7f06001d;
        public static final int like_comment=0x7f06001c;
        public static final int orange=0x7f060007;
        public static final int orange_highlight=0x7f060008;
        public static final int screen_background_black=0x7f06000a;
        public static final int solid_blue=0x7f060013;
        public static final int solid_cyan=0x7f060015;
        public static final int solid_green=0x7f060012;
        public static final int solid_red=0x7f060011;
        public static final int solid_white=0x7f060010;
        public static final int solid_yellow=0x7f060014;
        public static final int red=0x7f060000;
        public static final int text_links=0x7f06001a;
        public static final int timestamp=0x7f06001b;
        public static final int translucent_background=0x7f06000b;
        public static final int transparent_background=0x7f06000c;
        public static final int white=0x7f06000f;
        public static final int yellow=0x7f060003;
    }
    public static final class drawable {
        public static final int android_icon_refresh=0x7f020000;
        public static final int android_icon_sections=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int audio_control_background=0x7f020003;
        public static final int audio_control_gradient=0x7f020004;
        public static final int audio_control_highlight=0x7f020005;
        public static final int audio_control_outline=0x7f020006;
        public static final int audio_control_progress=0x7f020007;
        public static final int audiobar_close=0x7f020008;
        public static final int audiobar_pause=0x7f020009;
        public static final int audiobar_play=0x7f02000a;
        public static final int audiobar_scrubber=0x7f02000b;
        public static final int banner=0x7f02000c;
        public static final int button_background=0x7f02000d;
        public static final int button_blue=0x7f02000e;
        public static final int button_blue_gradient=0x7f02000f;
        public static final int button_blue_gradient_inverted=0x7f020010;
        public static final int button_blue_highlight=0x7f020011;
        public static final int button_blue_inverted=0x7f020012;
        public static final int button_blue_normal=0x7f020013;
        public static final int button_green=0x7f020014;
        public static final int button_green_gradient=0x7f020015;
        public static final int button_green_gradient_inverted=0x7f020016;
        public static final int button_green_highlight=0x7f020017;
        public static final int button_green_inverted=0x7f020018;
        public static final int button_green_normal=0x7f020019;
        public static final int button_red=0x7f02001a;
        public static final int button_red_gradient=0x7f02001b;
        public static final int button_red_gradient_inverted=0x7f02001c;
        public static final int button_red_highlight=0x7f02001d;
        public static final int button_red_inverted=0x7f02001e;
        public static final int button_red_normal=0x7f02001f;
        public static final int button_yellow=0x7f020020;
        public static final int button_yellow_gradient=0x7f020021;
        public static final int button_yellow_gradient_inverted=0x7f020022;
        public static final int button_yellow_highlight=0x7f020023;
        public static final int button_yellow_inverted=0x7f020024;
        public static final int button_yellow_normal=0x7f020025;
        public static final int control_panel_gradient=0x7f020026;
        public static final int dialog=0x7f020027;
        public static final int feed_entry_background=0x7f020028;
        public static final int feed_entry_background_hi=0x7f020029;
        public static final int feed_entry_divider_gradient=0x7f02002a;
        public static final int feed_list_selector=0x7f02002b;
        public static final int geoicon=0x7f02002c;
        public static final int globe=0x7f02002d;
        public static final int gray_border=0x7f02002e;
        public static final int header=0x7f02002f;
        public static final int header_bottom_gradient=0x7f020030;
        public static final int header_middle_gradient=0x7f020031;
        public static final int header_middle_inset=0x7f020032;
        public static final int header_new=0x7f020033;
        public static final int header_top_gradient=0x7f020034;
        public static final int header_top_inset=0x7f020035;
        public static final int icon=0x7f020036;
        public static final int link=0x7f020037;
        public static final int maps_icon=0x7f020038;
        public static final int movieicon=0x7f020039;
        public static final int progress_bar_green=0x7f02003a;
        public static final int sad=0x7f02003b;
        public static final int section_header=0x7f02003c;
        public static final int slider_handle=0x7f02003d;
        public static final int slidingdrawerbutton=0x7f02003e;
        public static final int speakericon=0x7f02003f;
        public static final int splash=0x7f020040;
        public static final int topbannerblank=0x7f020041;
    }
    public static final class id {
        public static final int ad_marker=0x7f080027;
        public static final int albumIcon=0x7f080000;
        public static final int album_caption=0x7f080005;
        public static final int album_content_flipper=0x7f080002;
        public static final int album_error=0x7f080006;
        public static final int album_image=0x7f080004;
        public static final int album_image_view=0x7f080001;
        public static final int album_loaderview=0x7f080003;
        public static final int albumview=0x7f080021;
        public static final int audiobar_close=0x7f080018;
        public static final int audiobar_pause=0x7f080016;
        public static final int audiobar_play=0x7f080015;
        public static final int audiobar_progress=0x7f080017;
        public static final int audiobar_spinner=0x7f080014;
        public static final int authorName=0x7f08000a;
        public static final int btn_errorview=0x7f080026;
        public static final int entryAudioIcon=0x7f08000f;
        public static final int entryDescription=0x7f08000b;
        public static final int entryGeoIcon=0x7f080010;
        public static final int entryIcon=0x7f080008;
        public static final int entryMovieIcon=0x7f08000e;
        public static final int entryTitle=0x7f080009;
        public static final int entry_divider=0x7f08000c;
        public static final int error_image=0x7f080024;
        public static final int error_text=0x7f080025;
        public static final int error_title=0x7f080023;
        public static final int errorview=0x7f080022;
        public static final int feed_entry_webview=0x7f080019;
        public static final int feed_map_view=0x7f080011;
        public static final int feed_video_view=0x7f080012;
        public static final int feedview=0x7f080020;
        public static final int list_row=0x7f080007;
        public static final int loaderview=0x7f08001f;
        public static final int main_content_flipper=0x7f08001e;
        public static final int mnu_find_address=0x7f080037;
        public static final int mnu_link=0x7f080036;
        public static final int mnu_refresh=0x7f080034;
        public static final int mnu_sections=0x7f080033;
        public static final int mnu_share=0x7f080035;
        public static final int panelContent=0x7f08002a;
        public static final int panelHandle=0x7f080029;
        public static final int pubDate=0x7f08000d;
        public static final int sectionIcon=0x7f08002e;
        public static final int sectionName=0x7f08002f;
        public static final int section_header_gradient=0x7f080032;
        public static final int section_header_shape=0x7f080031;
        public static final int section_list=0x7f08002d;
        public static final int slider=0x7f080028;
        public static final int sliderText=0x7f08002c;
        public static final int slider_handle=0x7f08002b;
        public static final int splash_image=0x7f080030;
        public static final int titleimage=0x7f08001d;
        public static final int titletext=0x7f08001c;
        public static final int top1=0x7f08001b;
        public static final int web_ad_marker=0x7f08001a;
        public static final int web_control_panel=0x7f080013;
    }
    public static final class layout {
        public static final int album_entry=0x7f030000;
        public static final int album_image_view=0x7f030001;
        public static final int feed_entry=0x7f030002;
        public static final int feed_map_view=0x7f030003;
        public static final int feed_video_view=0x7f030004;
        public static final int feed_web_view=0x7f030005;
        public static final int main=0x7f030006;
        public static final int section_entry=0x7f030007;
        public static final int splash_screen=0x7f030008;
    }
    public static final class menu {
        public static final int context_menu=0x7f070000;
        public static final int entry_context_menu=0x7f070001;
        public static final int map_context_menu=0x7f070002;
    }
    public static final class string {
        public static final int RESULT_FAIL_BAD_FEED=0x7f050012;
        public static final int RESULT_FAIL_DATA_TOO_LARGE=0x7f050010;
        public static final int RESULT_FAIL_INTERNAL_ERROR=0x7f050011;
        public static final int RESULT_FAIL_INVALID_URL=0x7f05000e;
        public static final int RESULT_FAIL_IO_ERROR=0x7f05000b;
        public static final int RESULT_FAIL_NOT_FOUND=0x7f050009;
        public static final int RESULT_FAIL_NO_CONNECTION=0x7f050013;
        public static final int RESULT_FAIL_NO_PROVIDER=0x7f05000f;
        public static final int RESULT_FAIL_OUT_OF_MEMORY=0x7f05000a;
        public static final int RESULT_FAIL_TIMEOUT=0x7f05000d;
        public static final int RESULT_FAIL_UNKNOWN=0x7f05000c;
        public static final int app_name=0x7f050000;
        public static final int button_audio=0x7f050006;
        public static final int button_map=0x7f050008;
        public static final int button_video=0x7f050007;
        public static final int net_connecting=0x7f050003;
        public static final int net_downloading=0x7f050004;
        public static final int net_error=0x7f050005;
        public static final int share_content=0x7f050002;
        public static final int share_title=0x7f050001;
        public static final int updated=0x7f050014;
        public static final int updated_minutes_ago=0x7f050016;
        public static final int updated_moments_ago=0x7f050015;
        public static final int updated_today=0x7f050017;
        public static final int updated_yesterday=0x7f050018;
    }
    public static final class style {
        public static final int BlueButton=0x7f0a0002;
        public static final int ButtonBase=0x7f0a0000;
        public static final int GreenButton=0x7f0a0001;
        public static final int RedButton=0x7f0a0003;
        public static final int YellowButton=0x7f0a0004;
    }
    public static final class styleable {
        /**  attribute related to alpha for transparent linear layout
         */
        public static final int[] TransparentLinearLayout = {
            0x7f010000
        };
        /**
         * Attribute::alpha
        	<p>See the documentation at {@link attr}
          */
        public static final int TransparentLinearLayout_alpha = 0;
    };
}
