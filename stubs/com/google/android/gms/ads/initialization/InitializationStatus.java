// Stand-in for the Google Mobile Ads SDK's InitializationStatus (an ad service, not rebuilt).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
