package com.facebook.ads;

/**
 * Stand-in for the ad SDK's Ad type (the SDK is not part of this build): what its listeners are
 * handed.
 */
public interface Ad {
}
