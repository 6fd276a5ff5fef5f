// Stand-in for the ad switch, the client of a remote ad-control server that can't be had here.
// Its answers come from system properties: q.control (1 = ads on, 0 = off), q.showMax (most timed
// interstitials) and q.endsaShow (seconds between them).
package com.r.k.d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class q {
    /**
     * Only logs: context and activity go unused and no server is asked, unlike the real client.
     */
    public static void t(Context context, Activity activity, String appId, String channel) {
        Log.i("q", "ad switch for app " + appId + ", channel " + channel + ": control " + Control()
                + ", showMax " + showMax() + ", every " + endsaShow() + " s");
    }

    public static int Control() {
        return Integer.getInteger("q.control", 1);
    }

    public static int showMax() {
        return Integer.getInteger("q.showMax", 3);
    }

    public static int endsaShow() {
        return Integer.getInteger("q.endsaShow", 30);
    }
}
