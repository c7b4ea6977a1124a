package dream.game.pub;

/** Stand-in for the ad SDK's offers view (the ad service can't be had here): it shows nothing. */
public class OffersWebView {
}
