package com.dalnonor.cortoon

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.MediaController
import android.widget.VideoView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class video : Activity() {
    lateinit var mVideo: VideoView
    private lateinit var start: ImageButton
    var surfaceHolder: SurfaceHolder? = null
    var surfaceView: SurfaceView? = null
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var mAdView: AdView

    var pausing = false
    public fun hideToolBr() {
        try {
            val decorView = getWindow().getDecorView()
            var uiOptions = decorView.getSystemUiVisibility()
            // OR leaves uiOptions unchanged only if the sticky bit is already set.
            val isImmersiveModeEnabled = (uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions

            if (isImmersiveModeEnabled) {
                Log.i("hi", "Turning immersive mode mode off. ")
            } else {
                Log.i("hi", "Turning immersive mode mode on.")
            }
            // Add flags to tick it off. These constants were added for specific
            // API levels, so ensure device's OS version is high enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // xor toggles each flag rather than setting it. Calling this twice restores the
                // previous state, and flags already on are turned off.
                uiOptions = uiOptions xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions = uiOptions xor View.SYSTEM_UI_FLAG_FULLSCREEN
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                uiOptions = uiOptions xor View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_video_player)
        // Keeps the display awake during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideToolBr()
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override public fun onClick(v: View?) {
                finish();
            }
        });
        val mediaController = MediaController(this)
        mVideo = findViewById(R.id.videoView)
        mediaController.setAnchorView(mVideo)
        mVideo.setMediaController(mediaController)
        mVideo.setOnPreparedListener(LoopingPreparedListener())
        // extras!! throws if the intent has no extras. A missing key yields 0 from getInt.
        val vid = intent.extras!!.getInt("local_vid")
        mVideo.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + vid))
        mVideo.requestFocus()
        mVideo.start()
        MobileAds.initialize(this) { }
        loadAd()
        mAdView = findViewById(R.id.adView);
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.setAdListener(object : AdListener() {
            override fun onAdLoaded() { // Code to be executed when an ad finishes loading.
            }

            override fun onAdFailedToLoad(adError: LoadAdError) { // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() { // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            override fun onAdClicked() { // Code to be executed when the user clicks on an ad.
            }

            override fun onAdClosed() { // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        })
        start = findViewById(R.id.start)
        // Pausing shows the ad after the video stops. Resuming shows it before the video restarts.
        start.setOnClickListener {
            if (mVideo.isPlaying()) {
                mVideo.pause()
                start.setImageResource(R.drawable.zip2)
                showInterstitial()
            } else {
                showInterstitial()
                mVideo.start()
                start.setImageResource(R.drawable.zip)

            }
        }
        mVideo.start()
    }


    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this@video,
            "ca-app-pub-0000000000000000/0000000003",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    Log.i("ControlsProviderService", "onAdLoaded")
                    mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() { // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.")
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) { // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.")
                        }

                        override fun onAdShowedFullScreenContent() { // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null
                            Log.d("TAG", "The ad was shown.")
                        }
                    })
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("ControlsProviderService", loadAdError.message)
                    mInterstitialAd = null
                }
            })
    }

    private fun showInterstitial() { // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(this)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }

    override fun onBackPressed() {
        // Back returns to the Activity2 below, clearing this activity off the stack.
        startActivity(Intent(this, Activity2::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))

    }

    override fun onStart() {
        super.onStart()
        mVideo.start()

    }

    override fun onResume() {
        super.onResume()
        mVideo.start()
    }

    override fun onStop() {
        mVideo.pause()
        super.onStop()
    }

    override protected fun onPause() {
        super.onPause()
        if (mVideo.isPlaying()) {
            mVideo.pause()
        }
    }


    internal inner class LoopingPreparedListener : MediaPlayer.OnPreparedListener {
        init {
            // Runs when the listener is built in onCreate, before loadAd is called. No ad is
            // loaded yet, so this only logs.
            showInterstitial()

        }

        public override fun onPrepared(mp: MediaPlayer?) {


            // Loops the clip until the activity leaves.
            mp!!.setLooping(true)

        }
    }
}
