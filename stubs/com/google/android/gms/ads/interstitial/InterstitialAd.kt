// Stand-in for the Google Mobile Ads SDK (interstitials): no ad service is reached. A load answers
// later on the main thread, failing when the ad unit id is empty or no network is up; show() plays
// a full-screen ad that is shown, recorded and closed by the user at once.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    /**
     * It can be called again on the same ad and replays the callbacks each time, whereas the SDK
     * shows an interstitial only once and reports a failure to show after that.
     */
    fun show(activity: Activity) {
        callback?.run {
            onAdShowedFullScreenContent()
            onAdImpression()
            onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId.isEmpty()) loadCallback.onAdFailedToLoad(LoadAdError("Invalid ad unit id"))
                else if (context.getSystemService(ConnectivityManager::class.java).activeNetwork == null) loadCallback.onAdFailedToLoad(LoadAdError("Network error"))
                else loadCallback.onAdLoaded(InterstitialAd())
            }
        }
    }
}

open class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
