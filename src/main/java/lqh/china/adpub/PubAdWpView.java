package lqh.china.adpub;

import dream.game.pub.OffersWebView;

/**
 * 重载万普类
 * */
public class PubAdWpView extends OffersWebView 
{
	

}
