/*
 * Broadcast receiver whose onReceive ignores the received intent and does nothing.
 */
package lqh.china.adpub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PubAdDownEndRecieve extends BroadcastReceiver
{
    @Override  
    public void onReceive(Context context, Intent intent) {
    }  
}
