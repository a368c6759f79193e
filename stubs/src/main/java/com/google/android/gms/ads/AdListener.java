// Stand-in for the mobile ads SDK (not served by the registry): told when a banner loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
