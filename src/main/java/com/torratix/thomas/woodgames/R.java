package com.torratix.thomas.woodgames;

public final class R {
	public static final class array {
		public static final int game_modes = 0x7f070000;
		public static final int game_modes_no_king = 0x7f070001;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int of_transparent = 0x7f080003;
		public static final int transp1 = 0x7f080000;
		public static final int transp2 = 0x7f080001;
		public static final int transpbg = 0x7f080002;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int icon = 0x7f020001;
		public static final int market_icon = 0x7f020002;
	}

	public static final class id {
		public static final int Button01 = 0x7f0a0010;
		public static final int LinearLayout01 = 0x7f0a0017;
		public static final int LinearLayout02 = 0x7f0a0006;
		public static final int ScrollView01 = 0x7f0a0007;
		public static final int TextView01 = 0x7f0a0018;
		public static final int TextView02 = 0x7f0a001a;
		public static final int achievement_description = 0x7f0a0001;
		public static final int achievement_icon = 0x7f0a0003;
		public static final int achievement_status = 0x7f0a0002;
		public static final int achievement_title = 0x7f0a0000;
		public static final int achievement_unlock = 0x7f0a0004;
		public static final int backw = 0x7f0a0014;
		public static final int bigbtn = 0x7f0a0011;
		public static final int bigbutton = 0x7f0a0009;
		public static final int comment = 0x7f0a0012;
		public static final int display_text_textview = 0x7f0a001b;
		public static final int exitWith = 0x7f0a0013;
		public static final int imageView1 = 0x7f0a0005;
		public static final int infobackToWood = 0x7f0a000f;
		public static final int infolayer = 0x7f0a0008;
		public static final int newsll = 0x7f0a0015;
		public static final int newstext = 0x7f0a0016;
		public static final int post_score_button = 0x7f0a001c;
		public static final int post_score_textview = 0x7f0a0019;
		public static final int smallbtn = 0x7f0a000d;
		public static final int start = 0x7f0a001e;
		public static final int twitter = 0x7f0a001d;
		public static final int voteBack = 0x7f0a000c;
		public static final int voteExit = 0x7f0a000b;
		public static final int voteToMarket = 0x7f0a000a;
		public static final int webview = 0x7f0a000e;
	}

	public static final class layout {
		public static final int achievement_investigator = 0x7f030000;
		public static final int exit = 0x7f030001;
		public static final int infoview = 0x7f030002;
		public static final int main = 0x7f030003;
		public static final int main_menu_item = 0x7f030004;
		public static final int market_vote = 0x7f030005;
		public static final int newsitem = 0x7f030006;
		public static final int score_poster = 0x7f030007;
		public static final int startframe = 0x7f030008;
		public static final int woview = 0x7f030009;
	}

	public static final class raw {
		public static final int tomcat = 0x7f050000;
		public static final int tomcat200 = 0x7f050001;
		public static final int tomcattt = 0x7f050002;
	}

	public static final class string {
		public static final int APP_ID = 0x7f060000;
		public static final int app_name = 0x7f060008;
		public static final int eula_accept = 0x7f06000e;
		public static final int eula_refuse = 0x7f06000f;
		public static final int eula_title = 0x7f06000d;
		public static final int of_banned_dialog = 0x7f060002;
		public static final int of_exit_feint = 0x7f060004;
		public static final int of_home = 0x7f060001;
		public static final int of_offline_notification = 0x7f060005;
		public static final int of_offline_notification_line2 = 0x7f060006;
		public static final int of_score_submitted_notification = 0x7f060007;
		public static final int of_settings = 0x7f060003;
		public static final int ofdash = 0x7f060009;
		public static final int post_score = 0x7f06000b;
		public static final int score_display_text = 0x7f06000c;
		public static final int score_to_post = 0x7f06000a;
	}

	public static final class style {
		public static final int OFLoading = 0x7f090000;
	}

	public static final class xml {
		public static final int network_security_config = 0x7f040000;
	}
}
