// Stand-in for the Xiaomi game centre SDK (sign-in, billing, exit), a service that can't be had here.
// Login succeeds with a fresh account; billing always answers unpaid; exit is always confirmed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** The answer of a payment that was not made. */
    public static final int PAY_UNPAID = -1;
    /** The player confirmed the exit. */
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;
    private final MiAppInfo appInfo;

    protected MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        Log.i(TAG, "Init " + appInfo);
        // Context is ignored; code 0 with no login methods is reported before Init returns.
        listener.finishInitProcess(Collections.emptyList(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // A new random uid from 1 to Integer.MAX_VALUE and a random session id on every call; the
        // activity argument is unused.
        MiAccountInfo account = new MiAccountInfo(1 + new Random().nextInt(Integer.MAX_VALUE), UUID.randomUUID().toString());
        Log.i(TAG, "miLogin (" + appInfo + "): 0, uid " + account.getUid() + ", session " + account.getSessionId());
        listener.finishLoginProcess(0, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + ": unpaid " + PAY_UNPAID);
        listener.finishPayProcess(PAY_UNPAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit: " + EXIT_CONFIRMED);
        listener.onExit(EXIT_CONFIRMED);
    }
}
