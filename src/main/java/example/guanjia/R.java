package example.guanjia;

/**
 * 自动生成的文件，由aapt工具生成，资源的ID在编译的时候放到了静态类R中，
 * 用的时候可以根据类和变量的名字来查找。 如：R.layout.activity_main。
 */

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int main_transparent = 0x7f040003;
		public static final int main_white = 0x7f040002;
		public static final int transparent = 0x7f040001;
		public static final int white = 0x7f040000;
	}

	public static final class dimen {
		public static final int MyTextSize = 0x7f050002;
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
		public static final int shebeisuo = 0x7f050003;
	}

	public static final class drawable {
		public static final int bangzhu = 0x7f020000;
		public static final int bangzhuywb = 0x7f020001;
		public static final int beij = 0x7f020002;
		public static final int bisuo = 0x7f020003;// 闭锁
		public static final int button_bock = 0x7f020004;
		public static final int button_fou = 0x7f020005;
		public static final int button_main_settingcolor = 0x7f020006;
		public static final int button_shi = 0x7f020007;
		public static final int button_textqueding = 0x7f020008;
		public static final int button_xzcb_bock = 0x7f020009;
		public static final int buttonbock = 0x7f02000a;
		public static final int buttonbocka = 0x7f02000b;
		public static final int bzywb = 0x7f02000c;
		public static final int bzzw = 0x7f02000d;
		public static final int checked_bock = 0x7f02000e;
		public static final int device = 0x7f02000f;
		public static final int drawable_progress = 0x7f020010;// 进度环
		public static final int eidt = 0x7f020011;
		public static final int eidta = 0x7f020012;
		public static final int fanhuijiantou = 0x7f020013;
		public static final int fou = 0x7f020014;
		public static final int foua = 0x7f020015;
		public static final int guan = 0x7f020016;
		public static final int ic_launcher = 0x7f020017;
		public static final int image_progress = 0x7f020018;
		public static final int jia = 0x7f020019;
		public static final int kai = 0x7f02001a;
		public static final int kaisuo = 0x7f02001b;
		public static final int poi = 0x7f02001c;
		public static final int qwe = 0x7f02001d;
		public static final int shi = 0x7f02001e;
		public static final int shia = 0x7f02001f;
		public static final int xzcb = 0x7f020020;
		public static final int xzcba = 0x7f020021;
		public static final int yingwen = 0x7f020022;
		public static final int youjt = 0x7f020023;
		public static final int zhubock = 0x7f020024;
	}

	public static final class id {
		public static final int action_settings = 0x7f090040;
		public static final int allFlipper = 0x7f09003f;
		public static final int bangzhu_image = 0x7f09000e;
		public static final int bangzhu_jiantou = 0x7f09000c;
		public static final int bangzhu_relati1 = 0x7f09000b;
		public static final int bangzhu_relative1 = 0x7f09000d;
		public static final int dialoa_fou = 0x7f090014;// 否
		public static final int dialoa_linear1 = 0x7f090012;
		public static final int dialoa_relative1 = 0x7f09000f;
		public static final int dialoa_shi = 0x7f090013;// 是
		public static final int dialoa_text1 = 0x7f090010;
		public static final int dialoa_text2 = 0x7f090011;
		public static final int edit_qian = 0x7f090033;
		public static final int edit_qian2 = 0x7f090037;
		public static final int edit_qian3 = 0x7f09003d;
		public static final int exit_fou = 0x7f090005;
		public static final int exit_relative1 = 0x7f090000;
		public static final int exit_shi = 0x7f090004;
		public static final int linear1 = 0x7f090003;
		public static final int lise_bzx = 0x7f090020;
		public static final int lise_ima1 = 0x7f09001a;
		public static final int lise_image1 = 0x7f090016;
		public static final int lise_rela1 = 0x7f090015;
		public static final int lise_relatwendu = 0x7f090019;
		public static final int lise_text1 = 0x7f09001d;
		public static final int lise_text10 = 0x7f09001c;
		public static final int lise_text2 = 0x7f09001f;
		public static final int lise_text20 = 0x7f09001e;
		public static final int liset_text_shebei = 0x7f090017;
		public static final int list_1 = 0x7f09001b;
		public static final int main_bangzhu = 0x7f090008;
		public static final int main_butt1 = 0x7f09000a;
		public static final int main_jiantou = 0x7f090007;
		public static final int main_list1 = 0x7f090009;
		public static final int main_relati1 = 0x7f090006;
		public static final int peizhi_bangzhu = 0x7f090024;
		public static final int peizhi_butt1 = 0x7f090028;
		public static final int peizhi_bz = 0x7f090023;
		public static final int peizhi_jiantou = 0x7f090022;
		public static final int peizhi_mima = 0x7f090027;
		public static final int peizhi_relati1 = 0x7f090021;
		public static final int peizhi_zhanghao = 0x7f090026;
		public static final int progress_circle = 0x7f090029;
		public static final int relativeLayout = 0x7f090018;
		public static final int shebei_bangzhu = 0x7f09002f;
		public static final int shebei_butt1 = 0x7f09003e;
		public static final int shebei_jiantou = 0x7f09002b;
		public static final int shebei_relati1 = 0x7f09002a;
		public static final int shebei_suotou = 0x7f09002d;
		public static final int shebeisuo_bangzhu = 0x7f09002e;
		public static final int shebeisuo_edit0 = 0x7f090031;
		public static final int shebeisuo_edit1 = 0x7f090035;
		public static final int shebeisuo_edit2 = 0x7f09003c;
		public static final int shebeisuo_jianshao = 0x7f090039;
		public static final int shebeisuo_name = 0x7f09002c;
		public static final int shebeisuo_temp1 = 0x7f090032;
		public static final int shebeisuo_temp2 = 0x7f090036;
		public static final int shebeisuo_zhengjia = 0x7f09003a;
		public static final int shedeisuo_jiajian = 0x7f090038;
		public static final int shedeisuo_linear1 = 0x7f090030;
		public static final int shedeisuo_linear2 = 0x7f090034;
		public static final int shedeisuo_linear3 = 0x7f09003b;
		public static final int splashLayout = 0x7f090025;
		public static final int text1 = 0x7f090001;
		public static final int text2 = 0x7f090002;
	}

	public static final class layout {
		public static final int activity_exit = 0x7f030000;
		public static final int activity_main = 0x7f030001;
		public static final int bangzhu = 0x7f030002;
		public static final int dialoa_exit = 0x7f030003;
		public static final int hhhh = 0x7f030004;
		public static final int listview = 0x7f030005;
		public static final int peizhi = 0x7f030006;
		public static final int progresslayout = 0x7f030007;
		public static final int shebeisuo = 0x7f030008;// 设备锁布局
		public static final int splash = 0x7f030009;
		public static final int waitlayout = 0x7f03000a;
	}

	public static final class menu {
		public static final int main = 0x7f080000;
	}

	public static final class string {
		public static final int action_settings = 0x7f060001;
		public static final int app_name = 0x7f060000;// 应用程序名称
		public static final int hello_world = 0x7f060002;
		public static final int list_bzx = 0x7f06002d;
		public static final int main_OK = 0x7f060014;
		public static final int main_bangzhu = 0x7f06000c;// 帮助
		public static final int main_bjsb = 0x7f060018;
		public static final int main_caozuoshuoming = 0x7f06000e;
		public static final int main_dangqianwendu = 0x7f06002f;
		public static final int main_dangqianwendud = 0x7f060009;
		public static final int main_dqwd = 0x7f060027;
		public static final int main_dqwdf = 0x7f060029;
		public static final int main_kaishipeizhi = 0x7f06000f;
		public static final int main_mzbnwk = 0x7f060020;
		public static final int main_no = 0x7f060007;
		public static final int main_pzcg = 0x7f06002b;
		public static final int main_qqkj = 0x7f060015;
		public static final int main_qsh = 0x7f06002c;
		public static final int main_qsryxwd = 0x7f060030;
		public static final int main_queding = 0x7f06001c;
		public static final int main_quxiao = 0x7f06001d;
		public static final int main_qx = 0x7f06001b;
		public static final int main_qxz = 0x7f060016;
		public static final int main_sccg = 0x7f060026;
		public static final int main_scsb = 0x7f06001a;
		public static final int main_sdwd = 0x7f060028;
		public static final int main_sdwdf = 0x7f06002a;
		public static final int main_shebei = 0x7f060008;
		public static final int main_shedingwendu = 0x7f06000a;
		public static final int main_shedingwenduu = 0x7f060012;
		public static final int main_shineiwendu = 0x7f060011;
		public static final int main_spsccsb = 0x7f060024;
		public static final int main_ts = 0x7f060023;
		public static final int main_tuichu = 0x7f06000b;
		public static final int main_wenkongguanjia = 0x7f060010;
		public static final int main_xgmz = 0x7f060017;
		public static final int main_xgsbmc = 0x7f06001e;
		public static final int main_xgwc = 0x7f060022;
		public static final int main_xinzengshebei = 0x7f06000d;
		public static final int main_yes = 0x7f06002e;
		public static final int main_yongdianliang = 0x7f060013;
		public static final int main_zaycqrsc = 0x7f060025;
		public static final int main_zaycqrxg = 0x7f060021;
		public static final int main_zayctccx = 0x7f06001f;
		public static final int main_zhdw = 0x7f060019;
		public static final int newdevice_cnfad = 0x7f060005;
		public static final int newdevice_p = 0x7f060004;
		public static final int newdevice_pcdtnf = 0x7f060006;
		public static final int register_name_digits = 0x7f060003;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070003;
		public static final int Dialog = 0x7f070001;
		public static final int dialog = 0x7f070002;
	}

}
