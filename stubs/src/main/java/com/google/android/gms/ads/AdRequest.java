// Stand-in for the mobile ads SDK (not served by the registry): an ad request. No ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
