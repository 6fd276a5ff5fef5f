/*
 * Drives UnityPlayerActivity under Robolectric with the SDKs stubbed, and checks what it did by
 * reading ShadowLog, since every stub logs its calls under its own tag. launch grants
 * READ_PHONE_STATE or not before setup, idle moves the paused main looper's clock, and logs, sent
 * and interstitials filter the log by tag and message. Tests may set the ad switch's answers as
 * system properties; these are cleared after each test, and the static lastTime1 is zeroed before
 * it.
 */
package com.renlelia.fengkuangpaotiao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Kept so a test can move the same activity through pause, resume or a new intent after
     * launch.
     */
    private ActivityController<UnityPlayerActivity> controller;

    @Before
    public void freshProcess() {
        UnityPlayerActivity.lastTime1 = 0; // statics outlive a test in Robolectric's sandbox
    }

    @After
    public void adSwitchDefaults() {
        // Without these the q stub falls back to control 1 and showMax 3, so one test's settings
        // don't leak into the next.
        System.clearProperty("q.control");
        System.clearProperty("q.showMax");
    }

    private UnityPlayerActivity launch(boolean phoneStateGranted) {
        if (phoneStateGranted) {
            // Granted before setup, so the activity already holds it when created; otherwise it
            // asks, and the request waits for an answer that the test gives or withholds.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the game through UnitySendMessage. */
    private static List<String> sent() {
        List<String> messages = logs("UnityPlayer");
        // The UnityPlayer stub logs a sent message as object.method(message); keeping only lines
        // containing "_CallBack(" drops its lifecycle and input lines, e.g.
        // "Menu.GetNum_CallBack(1)" stays and "pause" goes.
        messages.removeIf(m -> !m.contains("_CallBack("));
        return messages;
    }

    private static int interstitials() {
        // Counts exact matches only, so banners and reward videos, logged as "AD_BANNER show" and
        // "AD_REWARDED_VIDEO show, watched to the end", never count.
        return Collections.frequency(logs("AdWorker"), "AD_INTERSTITIAL show");
    }

    @Test
    public void appStartsSdksAndShowsUnityPlayer() {
        UnityPlayerActivity activity = launch(true);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(logs("ContentValues").contains("finishInitProcess"));
        // Relies on order: the ads SDK's success must be the second ContentValues message.
        assertTrue(logs("ContentValues").get(1).contains("onSdkInitSuccess"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).hasFocus());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The first q message is the stub's q.t line, so this checks the app id and channel the
        // activity hands to the ad switch.
        assertTrue(logs("q").get(0).startsWith("ad switch for app 590464, channel 2030"));
    }

    @Test
    public void withoutPhoneStateTheRestStartsOnTheAnswer() {
        UnityPlayerActivity activity = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Two minutes with no answer: only q.t has logged, and no ad worker has started.
        idle(120);
        assertEquals(1, logs("q").size());
        assertTrue(logs("AdWorker").isEmpty());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(5);
        // Even a refusal lets the rest start; the banner shows within five seconds of the answer.
        assertTrue(logs("AdWorker").contains("AD_BANNER show"));
    }

    @Test
    public void bannerJoinsTheBottomAfterFiveSeconds() {
        UnityPlayerActivity activity = launch(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Four seconds in, the content view still holds only the UnityPlayer; the banner bar is
        // added between the fourth and fifth second.
        idle(4);
        assertEquals(1, content.getChildCount());
        idle(1);
        ViewGroup bar = (ViewGroup) content.getChildAt(1);
        int gravity = ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity;
        assertEquals(Gravity.BOTTOM, gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // The bar's first child is the container that the stub's show() fills with its single "AD"
        // view.
        assertEquals(1, ((ViewGroup) bar.getChildAt(0)).getChildCount());
    }

    @Test
    public void loginAnswersAnAccount() throws InterruptedException {
        launch(true);
        // Waits in real time, up to 50 × 100 ms = 5 s, rather than on the looper clock, until a
        // second MiCommplatform message follows Init's.
        for (int i = 0; i < 50 && logs("MiCommplatform").size() < 2; i++) {
            Thread.sleep(100);
        }
        assertTrue(logs("MiCommplatform").get(1).startsWith("miLogin"));
    }

    @Test
    public void timedInterstitialsNeedAdsOnAndStopAtShowMax() {
        System.setProperty("q.showMax", "4");
        System.setProperty("q.control", "0");
        launch(true);
        // With q.endsaShow at its default of 30, rounds fall at 30 and 60 s here, then at 90, 120
        // and 150 s in the next 90 s.
        idle(60); // rounds 1 and 2, ads off
        assertEquals(0, interstitials());
        System.setProperty("q.control", "1");
        idle(90); // round 3 shows; rounds 4 and 5 reach showMax
        assertEquals(1, interstitials());
    }

    @Test
    public void eventInterstitialsAtMostOneAMinute() {
        // With the permission request left unanswered no timed ads start, so only the event calls
        // below can show interstitials.
        UnityPlayerActivity activity = launch(false);
        activity.ShowWin();
        activity.ShowLose();
        activity.ShowPauseAD();
        assertEquals(1, interstitials());
        UnityPlayerActivity.lastTime1 -= 60_000; // check_Time reads the wall clock
        // With the stored time moved back 60 000 ms, the next event counts as a minute later and
        // shows again.
        activity.ShowLose();
        assertEquals(2, interstitials());
    }

    @Test
    public void getNumTellsWhetherAdsAreOn() {
        UnityPlayerActivity activity = launch(false);
        activity.GetNum();
        System.setProperty("q.control", "0");
        activity.GetNum();
        // q.control at its default of 1 gives 1, and set to 0 gives 0, as the stub reads the
        // property on each call.
        assertEquals(List.of("Menu.GetNum_CallBack(1)", "Menu.GetNum_CallBack(0)"), sent());
    }

    @Test
    public void rewardVideoRewardsIndicesZeroToEight() {
        UnityPlayerActivity activity = launch(false);
        activity.ShowVideo("9");
        activity.ShowVideo("3");
        // Index 9 sends nothing; 3 is echoed back to the game object "FPS Weapons".
        assertEquals(List.of("FPS Weapons.ShowVideo_CallBack(3)"), sent());
    }

    @Test
    public void purchaseUnlocksOnlyWhenPaid() throws Exception {
        UnityPlayerActivity activity = launch(false);
        activity.AndroidBuy("chapter2");
        // The stub's miUniPay always answers PAY_UNPAID, -1, so nothing is unlocked.
        assertTrue(sent().isEmpty());
        // Swaps the private static instance by reflection, so getInstance returns a subclass,
        // built through the protected constructor, whose miUniPay answers 0 at once.
        Field instance = MiCommplatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new MiCommplatform(null) {
            @Override
            public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
                listener.finishPayProcess(0);
            }
        });
        activity.AndroidBuy("chapter2");
        assertEquals(List.of("Canvas.UnlockChapter_CallBack(chapter2)"), sent());
    }

    @Test
    public void exitAndBackKeyEndTheProcess() {
        UnityPlayerActivity activity = launch(false);
        activity.U3DToAndroidExit();
        // ShadowProcess records killProcess instead of ending the JVM; reset clears that record so
        // the back key is checked on its own.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowProcess.reset();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        UnityPlayerActivity activity = launch(false);
        controller.pause().resume();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        List<String> player = logs("UnityPlayer");
        // Takes the first "pause" and the message after it, so resume must follow pause directly
        // with nothing logged between.
        assertEquals(List.of("pause", "resume"), player.subList(player.indexOf("pause"), player.indexOf("pause") + 2));
        assertTrue(player.stream().anyMatch(m -> m.startsWith("injectEvent MotionEvent")));
        assertTrue(player.stream().anyMatch(m -> m.startsWith("injectEvent KeyEvent")));
    }

    @Test
    public void newIntentIsKept() {
        UnityPlayerActivity activity = launch(false);
        Intent intent = new Intent("again");
        controller.newIntent(intent);
        // getIntent must return the very object passed in, not an equal copy.
        assertSame(intent, activity.getIntent());
    }
}
