// Stand-in for the Xiaomi ads SDK: the kinds of ad.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL, AD_BANNER, AD_REWARDED_VIDEO
}
