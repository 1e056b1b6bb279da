// Stand-in for the Google Mobile Ads SDK (not served here): the (empty) start-up status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
