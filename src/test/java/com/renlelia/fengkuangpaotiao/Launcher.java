// The start under Robolectric, the Android host here (plain `mvn test` skips it; the README runs it).
// Launches the app from its launcher intent as Android does, with READ_PHONE_STATE granted unless
// -DdenyPhoneState=true (then the user refuses it when asked), lets the main looper's clock run
// -Dseconds (60), then plays Unity's part: calls each activity method in -Dcalls, e.g. -Dcalls="GetNum,ShowVideo 3,AndroidBuy chapter2".
package com.renlelia.fengkuangpaotiao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!Boolean.getBoolean("denyPhoneState")) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent's component names the activity class from the manifest; asSubclass
        // throws ClassCastException if that class is not an Activity, which fails the run.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible, so any permission request made on the way is already recorded below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Null when the activity asked for nothing during setup.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) { // the user refuses
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Robolectric's main looper is paused, so delayed tasks run only as idleFor moves its
        // clock; a missing or unparsable -Dseconds gives 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 60)));
        for (String call : System.getProperty("calls", "").split(",")) {
            // Splitting at the first space only, "AndroidBuy chapter2" gives the method name and
            // one String argument; an empty -Dcalls yields one empty word, skipped below.
            String[] words = call.trim().split(" ", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("Unity calls " + call.trim());
            if (words.length == 1) {
                // getMethod finds only public methods; an exception thrown inside the activity
                // arrives wrapped in InvocationTargetException and fails the run.
                activity.getClass().getMethod(words[0]).invoke(activity);
            } else {
                activity.getClass().getMethod(words[0], String.class).invoke(activity, words[1]);
            }
        }
    }
}
