// Stand-in for the Xiaomi game centre SDK (sign-in, billing, exit): payment callback.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
