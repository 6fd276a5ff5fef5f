// Stand-in for the Xiaomi ads SDK, a service that can't be had here: every ad loads at once, shows as a
// plain "AD" box in its container, and a reward video is always watched to its end.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    private static final String TAG = "AdWorker";

    public static IAdWorker getAdWorker(final Context context, final ViewGroup container, final MimoAdListener listener, final AdType type) {
        return new IAdWorker() {
            private TextView shown;

            @Override
            public void load(String positionId) {
                Log.i(TAG, type + " load " + positionId);
                // The positionId only reaches the log, so any id loads, unlike the real SDK, which
                // fetches an ad for that placement.
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                TextView ad = new TextView(context);
                ad.setText("AD");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.DKGRAY);
                container.addView(ad);
                shown = ad;
                Log.i(TAG, type + " show");
                listener.onAdPresent();
            }

            @Override
            public void loadAndShow(String positionId) {
                load(positionId);
                show();
            }

            @Override
            public void recycle() {
                Log.i(TAG, type + " recycle");
                container.removeView(shown);
            }
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, final String positionId, final AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                Log.i(TAG, type + " load " + positionId);
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                // All four callbacks fire in order before show returns; pause, click and failure
                // never come from this stub.
                Log.i(TAG, type + " show, watched to the end");
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onAdDismissed();
            }
        };
    }
}
