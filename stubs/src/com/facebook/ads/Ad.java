// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: the Ad type
// that listeners receive.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy().
 */
public interface Ad {
}
