// Stand-in for the Xiaomi game centre SDK (sign-in, billing, exit): exit callback.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
