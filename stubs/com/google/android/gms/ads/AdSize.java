// Stand-in for the ad SDK's banner size: only the size the game asks for.
package com.google.android.gms.ads;

/**
 * Holds no dimensions, unlike the SDK's size.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
