/*
 * Plain stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members this app calls. No ad ever loads.
 */
package com.facebook.ads;

public interface Ad {
}
