/*
 * Holds the app id string that PubAd passes to AppConnect.getInstance.
 */
package lqh.china.adpub;

public class PubAdid {

	public static String waps_id = "YOUR_WAPS_APP_ID";


}
