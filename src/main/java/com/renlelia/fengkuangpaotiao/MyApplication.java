/*
 * Sets up the Xiaomi game-center SDK and then the Mimo ad SDK once per process, before any
 * activity starts, so the activity's login, payment, exit and ad calls find both SDKs initialized.
 * Both init listeners only log, so neither success nor failure changes any state.
 */
package com.renlelia.fengkuangpaotiao;

import android.app.Application;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");// 此参数为小米开放平台的appID
        appInfo.setAppKey("YOUR_MI_APP_KEY");// 此参数为小米开放平台的appkey
        // Initialization finishes asynchronously, and nothing waits for finishInitProcess before
        // going on.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> arg0, int arg1) {
                Log.e("ContentValues", "finishInitProcess");
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
        // Starts right after the game-center init call, without waiting for that call's callback.
        MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {

                Log.e("ContentValues", "小米广告，初始化成功 onSdkInitSuccess: ");
            }

            @Override
            public void onSdkInitFailed() {
                Log.e("ContentValues", "小米广告，初始化失败  onSdkInitFailed: ");
            }
        });
    }
}
