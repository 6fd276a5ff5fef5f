/*
 * Hosts the Unity player view and bridges it to the Xiaomi SDKs. Unity calls public methods such
 * as ShowWin, ShowVideo, AndroidBuy and GetNum, and results go back through UnitySendMessage to
 * named game objects. Startup runs ad() and then init(), which starts analytics, a background
 * login, a bottom banner after five seconds and a self-rescheduling interstitial timer.
 * Interstitials come from loadAD, either from that timer or from game events throttled by the
 * static check_Time clock. Lifecycle, memory, focus and input callbacks are forwarded to the
 * UnityPlayer, while the back key opens the SDK exit flow instead.
 */
package com.renlelia.fengkuangpaotiao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.r.k.d.q;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    /**
     * Set in onCreate to the newest instance and used as the activity for the login and payment
     * calls.
     */
    public static UnityPlayerActivity mActivity = null;
    /**
     * Time in ms of the last throttled ad accepted by check_Time. Zero means none yet, so the
     * first check always passes.
     */
    public static long lastTime1 = 0;
    private String TAG = "aaaaaaaaaaa";
    /**
     * Seconds between ticks of the ShowCH interstitial timer, read from q.endsaShow() in init.
     */
    public int frequency = 0;
    /**
     * Count of ShowCH ticks so far. It is incremented before the limit check, so with q.showMax()
     * at 3 only ticks 1 and 2 can load an ad.
     */
    public int Zong = 0;

    public static boolean isShow = false;

    @Override
    protected void onCreate(Bundle bundle) {

        // Must come before any content is set, since window features can't be requested after
        // that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        mActivity = this;

        mUnityPlayer = new UnityPlayer(this);
        // The UnityPlayer is the whole content view, and the banner is later layered over it with
        // addContentView.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        /**
         * 申请读取手机状态权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Android 8.0 and higher the phone-state permission is checked. When it is missing,
            // init() is deferred to onRequestPermissionsResult, so it runs only after the dialog
            // is answered.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                Log.e("aaaa", "未授权,去授权");
                // ad() still runs before the permission answer, and the early return skips init()
                // here so it doesn't run twice.
                ad();
                return;
            } else {
                ad();
                Log.e("aaaa", "已授权...");
            }
        } else {
            // Below Android 8.0 no permission is requested and init() runs at once.
            ad();
            Log.e("aaaa", "版本<=8.0");
        }
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权与否都继续启动
        if (requestCode == 1) {
            init();
        }
    }

    /**
     * Must run once per activity, because every call adds another banner schedule and another
     * ShowCH loop.
     */
    public void init() {
        /**
         * 友盟统计
         */
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "mi", UMConfigure.DEVICE_TYPE_PHONE, null);
        // Manual page mode, with session reporting fed by the MobclickAgent calls in onPause and
        // onResume.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        //登录
        new Thread(new Runnable() {
            public void run() {

                MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo account) {
                        // No branch stores anything or changes activity state; the listed failure
                        // codes and success each just end the switch.
                        switch (code) {
                            case -18006:
                            case -102:
                            case -12:
                                break;
                            case 0: {
                                // 登录成功
                                account.getUid();
                                account.getSessionId();
                            }
                            break;
                        }
                    }
                });
            }
        }).start();
        // The first banner comes five seconds after init. Handler() binds to the looper of the
        // calling thread, which is the main thread since init is called from onCreate or the
        // permission result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowBanner(UnityPlayerActivity.this);
            }
        }, 5000);

        /**
         * 循环调取新的插屏广告
         */
        frequency = q.endsaShow();
        Log.e(TAG, "onCreate: " + frequency);
        ShowCH();

    }

    /**
     * Self-rescheduling loop. Every frequency seconds it increments Zong, may load an
     * interstitial, then posts itself again, and it ends only once the activity is destroyed. With
     * frequency 30, an ad can load at most every 30000 ms.
     */
    public void ShowCH() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the chain after destruction; without this check the loop would keep posting
                // and loading ads for a dead activity.
                if (isDestroyed()) {
                    return;
                }
                Zong = Zong + 1;
                //控制显示//显示次数
                if (q.Control() != 0 && Zong < q.showMax()) {
                    loadAD(UnityPlayerActivity.this);
                }

                // Rescheduled unconditionally, so the timer keeps ticking after the limit is
                // reached.
                ShowCH();

            }
        }, frequency * 1000);

    }

    /**
     * Worker for the current interstitial. It is replaced on every loadAD call, so callbacks read
     * whichever worker was created last.
     */
    private IAdWorker mAdWorker;


    /**
     * Creates a fresh interstitial worker attached to the window's decor view and requests a load.
     * The ad is shown only from onAdLoaded, so nothing appears if loading fails. Any SDK exception
     * is printed and swallowed.
     */
    public void loadAD(Activity activity) {
        try {
            mAdWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e("TAG", "onAdPresent");
                }

                @Override
                public void onAdLoaded(final int i) {
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    // Showing waits for this callback, because the worker has nothing to show
                    // until its load completes.
                    try {
                        mAdWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("TAG", "onAdFailed");
                    Log.e(TAG, s);
                    Log.e(TAG, s);
                    Log.e(TAG, s);
                    Log.e("失败的日志", s);
                    Log.e("失败的日志", s);
                    Log.e("失败的日志", s);
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "onAdDismissed");
                }

                @Override
                public void onAdClick() {
                    Log.e("TAG", "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");

                }

                @Override
                public void onStimulateSuccess() {
                }
            }, AdType.AD_INTERSTITIAL);
            mAdWorker.load("YOUR_INTERSTITIAL_POSITION_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current banner worker, recycled and replaced each time a banner is dismissed.
     */
    IAdWorker mBannerAd;

    /**
     * Adds a full-width, wrap-height row over the Unity view, nests an inner layout for the ad,
     * and loads and shows a banner into it. Dismissal removes the row and schedules another call
     * five seconds later, so banners keep returning. A load failure only logs and ends the cycle.
     */
    public void ShowBanner(Activity activity) {
        try {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            //此处设置Banner的位置为底部
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = 84;
            addContentView(layout, params);
            LinearLayout layout2 = new LinearLayout(this);
            layout2.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(layout2);
            // The ad goes into the inner layout2, while the outer layout is what gets removed on
            // dismissal.
            mBannerAd = AdWorkerFactory.getAdWorker(activity, layout2, new MimoAdListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    Log.e(TAG, "banner  onAdPresent");

                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, " banner onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "banner onAdDismissed");
                    try {
                        ((ViewGroup) layout.getParent()).removeView(layout);
                        mBannerAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShowBanner(UnityPlayerActivity.this);
                        }
                    }, 5000);

                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, "banner onAdFailed" + s);
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "banner onAdPresent" + i);
                }
            }, AdType.AD_BANNER);
            mBannerAd.loadAndShow("YOUR_BANNER_POSITION_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared 60-second throttle for event-driven interstitials. It returns true and stamps
     * lastTime1 only when at least 60000 ms have passed since the last accepted call. For example,
     * after a call accepted at t, a call at t+30 s returns false and one at t+61 s returns true.
     * The field is static, so the window spans all instances and the ShowCH timer doesn't reset
     * it.
     */
    public static boolean check_Time() {
        long time = System.currentTimeMillis() - lastTime1;
        if (time >= 60 * 1000) {
            lastTime1 = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Passes this activity twice plus two fixed strings to q.t, then logs q.Control(). init(),
     * which reads q.endsaShow() and q.Control(), always runs after this call.
     */
    public void ad() {
        q.t(this, this, "590464", "2030");
        Log.e(TAG, "onCreate: " + q.Control());
        Log.e(TAG, "onCreate: " + q.Control());


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent() calls return it.
        setIntent(intent);
    }

    /**
     * ShowLose, ShowWin and ShowPauseAD differ only in their log text. Each loads an interstitial
     * at most once per check_Time window, and all three share that one window.
     */
    public void ShowLose() {
        Log.e("==========", "ShowLose: ");
        if (check_Time() == true) {
            loadAD(this);
        }
    }

    public void ShowWin() {
        Log.e("==========", "ShowWin: ");
        if (check_Time() == true) {
            loadAD(this);
        }
    }

    public void ShowPauseAD() {
        Log.e("==========", "ShowPauseAD: ");
        if (check_Time() == true) {
            loadAD(this);
        }

    }

    /**
     * Answers the Unity object Menu through GetNum_CallBack with "0" when q.Control() is 0 and "1"
     * otherwise.
     */
    public void GetNum() {
        if (q.Control() == 0) {
            Log.e("==========", "GetNum: ");
            mUnityPlayer.UnitySendMessage("Menu", "GetNum_CallBack", "0");
        } else {
            mUnityPlayer.UnitySendMessage("Menu", "GetNum_CallBack", "1");

        }
    }

    /**
     * Opens the SDK exit flow. Only code 10001 kills the process; any other code leaves the game
     * running, the same handling the back key gets in onKeyDown.
     */
    public void U3DToAndroidExit() {
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    // 进行相关操作并退出游戏
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        Log.e("==========", "U3DToAndroidExit: ");
    }


    public void OPPONT() {
        Log.e("==========", "OPPONT: ");

    }

    /**
     * Accepts reward indexes "0" through "8" and passes the same string on to MIShiping. Any other
     * value, such as "9", is only logged. A null argument throws NullPointerException from the
     * string switch.
     */
    public void ShowVideo(String reward_index) {
        Log.e("==========", "ShowVideo======" + reward_index);

        switch (reward_index) {
            case "0": {
                MIShiping(this, "0");
                break;
            }
            case "1": {
                MIShiping(this, "1");
                break;
            }
            case "2": {
                MIShiping(this, "2");
                break;
            }
            case "3": {
                MIShiping(this, "3");
                break;
            }
            case "4": {
                MIShiping(this, "4");
                break;
            }
            case "5": {
                MIShiping(this, "5");
                break;
            }
            case "6": {
                MIShiping(this, "6");
                break;
            }
            case "7": {
                MIShiping(this, "7");
                break;
            }
            case "8": {
                MIShiping(this, "8");
                break;
            }
        }
    }

    /**
     * Current rewarded-video worker, replaced on every MIShiping call.
     */
    IRewardVideoAdWorker mPortraitVideoAdWorker;

    /**
     * Creates a rewarded-video worker, shows it from onAdLoaded, and grants the reward by sending
     * rewardIndex to the Unity object FPS Weapons through ShowVideo_CallBack when playback
     * completes. Dismissal, failure and onStimulateSuccess send nothing, so the game hears only of
     * full completions.
     */
    public void MIShiping(Activity activity, final String rewardIndex) {
        try {
            //创建视频广告工作类
            mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(activity, "YOUR_REWARD_VIDEO_POSITION_ID", AdType.AD_REWARDED_VIDEO);
            //设置mPortraitVideoAdWorker回调监听器
            mPortraitVideoAdWorker.setListener(new MimoRewardVideoListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG, "视频onAdPresent: ");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "视频onAdClick: ");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "视频onAdDismissed: ");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, "onAdFailed: " + s);
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "onAdLoaded: " + i);

                    try {
                        Log.e("RewardVideoDemoActivity", "展示视频广告");
                        mPortraitVideoAdWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    Log.e(TAG, "onStimulateSuccess: ");
                }

                @Override
                public void onVideoStart() {
                    Log.e(TAG, "onVideoStart: ");
                }

                @Override
                public void onVideoPause() {
                    Log.e(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoComplete() {
                    Log.e(TAG, "onVideoComplete: ");
                    // rewardIndex is final so the listener can capture it. Unity gets back exactly
                    // the index given to ShowVideo, for example "3".
                    UnityPlayer.UnitySendMessage("FPS Weapons", "ShowVideo_CallBack", rewardIndex);
                }
            });
            mPortraitVideoAdWorker.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowVideoBegin() {
        Log.e("==========", "ShowVideoBegin: ");
    }


    /**
     * Always buys the fixed product code iap_000. The string from Unity is not a product code but
     * the payload returned on success.
     */
    public void AndroidBuy(String productCode) {
        Log.e("==========", "AndroidBuy: " + productCode);

        XiaomiPay("iap_000", productCode);
    }

    /**
     * Starts a one-unit purchase of productCode with a new random order id per call. On result
     * code 0 it sends sendMessage to the Unity object Canvas through UnlockChapter_CallBack, and
     * every other code sends nothing.
     */
    public void XiaomiPay(String productCode, final String sendMessage) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();

        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());// 此订单号由cp方生成，不能重复
        miBuyInfo.setProductCode(productCode);// 此处填计费点(金额)相对应的代码
        miBuyInfo.setCount(1);// 此处填计费的数量

        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                switch (code) {
                    case 0: {
                        // 支付成功
                        Log.e(TAG, "finishPayProcess: ");
                        UnityPlayer.UnitySendMessage("Canvas", "UnlockChapter_CallBack", sendMessage);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unity is destroyed before the activity, and ShowCH's isDestroyed check ends its timer
        // after this.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        // Pause and resume together feed analytics session tracking under the manual page mode set
        // in init.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to Unity; other trim levels aren't.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity, while all other key events take the normal
        // dispatch path to onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is never passed to Unity. It opens the exit flow and returns false, so the press is
        // reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        // 进行相关操作并退出游戏
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            return false;
        }
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Touch and generic motion events are handed to Unity, whose return value says whether it used
     * them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
