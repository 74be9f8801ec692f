package com.belvalix.instatools.UTILS;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.i_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.x.d_2;

/**
 * All state is static. The instance only makes the constructor run once through getInstance, and
 * every method then uses the Activity that last called getInstance.
 */
public class AdManager {
    private static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * With 10 and 2, presses 10, 30 and 50 show an interstitial, while 20 and 40 show a rewarded
     * ad instead.
     */
    private static int pressThreshold = 10; // an interstitial every this many presses
    private static int rewardMultiplier = 2; // a rewarded ad in place of every this-many-th interstitial

    private static Activity activity;
    private static i_2 interstitialAd;
    private static com.google.android.gms.ads.x.b_2 rewardedAd;
    private static AdManager instance;

    /**
     * A null activity leaves every field unset, so later calls return early or do nothing.
     */
    public AdManager(Activity activity){
        if (activity!=null){
            // This is a static field, shared by all methods; getInstance replaces it with each
            // later screen.
            this.activity = activity;
            k.a(this.activity);
            loadInterstitialAd();
            loadRewardedAd();
        }
    }
    static void reloadInterstitial() {
        requestInterstitial();
    }
    // حالا برای پاداشی‌ها:
    static void reloadRewarded() {
        loadRewardedAd();
    }
    private static void loadRewardedAd() {
        if (activity == null) return;
        // A new object replaces the old one each time, even if the old one had already loaded.
        rewardedAd = new com.google.android.gms.ads.x.b_2(activity, rewardedAdUnitId);
        d_2 callback = new d_2() {
            @Override
            public void a() {
                // بارگذاری موفق
            }

            @Override
            public void a(int errorCode) {
                // load failed
            }
        };

        rewardedAd.a(new com.google.android.gms.ads.d_2.a_2().a(), callback);
    }

    private static void loadInterstitialAd() {
        if (activity == null) return;

        interstitialAd = new i_2(activity);
        interstitialAd.a(interstitialAdUnitId);
        requestInterstitial();
    }

    private static void requestInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
        }
    }

    /**
     * Returns null until it is called with a non-null activity. After that, a non-null argument
     * takes the place of the Activity held, so ads use the screen that asked last and the first
     * one is not kept once it is destroyed.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance == null) {
            if (activity!=null){
                // ایجاد یک نمونه جدید در صورتی که هنوز ایجاد نشده باشد
                instance = new AdManager(activity);
            }
        } else if (activity != null) {
            AdManager.activity = activity;
        }
        return instance; // در صورتی که حال هنوز ایجاد نشده باشد، null خواهد بود.
    }

    /**
     * The count is persisted, so the cycle carries across restarts. It is incremented before the
     * check, so the first ad comes on the 10th press.
     */
    public static void onUserPress() {
        if (activity == null) return;
        PreferenceUtils.incrementPressCount(activity);
        int pressCount = PreferenceUtils.getPressCount(activity);
        Log.d("ghermez","pressed: "+pressCount);
        // The guard keeps a zero or negative stored count from matching the modulo tests.
        if (pressCount >0){
        // This test must come first, because every multiple of 20 is also a multiple of 10.
        if (pressCount % (pressThreshold * rewardMultiplier) == 0) {
            // نمایش پاداشی
            AdManager.showRewardedAd();
            Log.d("ghermez","loadReward");
        }else if (pressCount % pressThreshold == 0) {
            // show the interstitial
            showInterstitialIfReady();
        }}
    }

    /**
     * When nothing is shown here, that press is used up. The next chance comes at the next
     * multiple of 10.
     */
    private static void showInterstitialIfReady() {
        if (interstitialAd != null) {
            if (interstitialAd.b()) {
                interstitialAd.c();
                interstitialAd.a(new com.google.android.gms.ads.b_2() {
                    @Override
                    public void a() {
                        // قوطی بسته شد
                        reloadInterstitial();
                    }
                });
            } else {
                // اگر کاملاً لود نشده بود، دوباره تلاش کن
                requestInterstitial();
            }
        } else {
            // اگر null بود، موقع دوباره ایجاد کن
            loadInterstitialAd();
        }
    }



    public static void loadBannerAd(AdView bannerAdView) {
        if (bannerAdView != null) {
            com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2().a();
            bannerAdView.a(adRequest);
        }else {
            Log.d("ghermez","banner is nill");
        }
    }

    /**
     * If no ad is shown, a reload starts and this press gives no ad.
     */
    public static void showRewardedAd() {
        if (activity == null || rewardedAd == null) {
            loadRewardedAd();
            return;
        }

        if (rewardedAd.a()) {
            com.google.android.gms.ads.x.c_2 callback = new com.google.android.gms.ads.x.c_2() {
                @Override
                public void a() {
                    // load the next one
                    reloadRewarded();
                }

                @Override
                public void b() {
                }

                @Override
                public void a(int errorCode) {
                    // خطا در لود آگهی، دوباره تلاش کن
                    reloadRewarded();
                }

                @Override
                public void a(com.google.android.gms.ads.x.a_2 reward) {
                    // پاداشی نمایش داده شده و کاربر پاداش گرفته
                    // و دوباره لود کن برای بار بعد
                    reloadRewarded();

                }
            };

            rewardedAd.a(activity, callback);

        } else {
            // اگر لود شده نبود، دوباره لود کن
            loadRewardedAd();
        }
    }


}
