// Stand-in for the Xiaomi ads SDK: loads and shows one banner or interstitial.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String positionId);

    void show();

    void loadAndShow(String positionId);

    void recycle();
}
