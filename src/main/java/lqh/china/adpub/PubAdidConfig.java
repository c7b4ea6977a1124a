/*
 * Online parameter names that PubAd reads, plus the day number that enables pop ads.
 */
package lqh.china.adpub;

public class PubAdidConfig
{

	/** 内部参数  */
	public static String exchange_address = "adc_address";
	public static String can_play_waps_screen = "adc_playwaps_2018_360";
	
	public static int can_play_waps_day = 20130530;

}
