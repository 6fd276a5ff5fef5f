// Stand-in for the Xiaomi game centre SDK: the app's id and key on the Xiaomi platform.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) { this.appId = appId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    @Override
    public String toString() { return "appId=" + appId + " appKey=" + appKey; }
}
