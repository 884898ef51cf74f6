// Stand-in for the DuoYou ad SDK (com.duoyou.task.openapi.DyAdApi): the game/ad wall is an outside
// service, so this plain stand-in opens nothing.
package com.duoyou.task.openapi;

import android.content.Context;
import android.util.Log;

public class DyAdApi {

    private static final DyAdApi INSTANCE = new DyAdApi();

    private DyAdApi() {
    }

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    /** Would open the ad wall for the user; the stand-in only logs the call. */
    public void jumpAdList(Context context, String userId, int type) {
        Log.i("DyAdApi", "jumpAdList userId=" + userId + " type=" + type);
    }
}
