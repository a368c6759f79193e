package com.mirebex.frenchquotesallinone;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner ad into the given placeholder and shows its block once an ad has loaded.
 */
public class AdMethod1 {

    public static void ShowAds(Context context, FrameLayout frameLayout, LinearLayout linearLayout) {
        AdView adView = new AdView(context);
        frameLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
