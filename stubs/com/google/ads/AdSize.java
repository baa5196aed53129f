// Stand-in for the older ad SDK's banner sizes that ScreenConfig picks between.
package com.google.ads;

/**
 * Holds no dimensions, unlike the SDK's sizes.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize IAB_BANNER = new AdSize();
}
