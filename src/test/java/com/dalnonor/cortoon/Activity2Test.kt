/*
 * Robolectric tests of the clip list screen, Activity2, reached from the launcher. Each test
 * builds fresh activities, taps buttons or menu items, and reads the intent that was started from
 * the activity's shadow, so null means nothing was launched. Interstitial behaviour is checked
 * only indirectly: the tests count dismissal lines in the log and read the last-play time from the
 * checkLastPlay preferences.
 */
package com.dalnonor.cortoon

import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Activity2Test {
    /**
     * Button ids of the eight clips; the launcher test requires every one to exist and show text.
     */
    private val clips = listOf(R.id.video1, R.id.video2, R.id.video3, R.id.video4, R.id.video5, R.id.video6, R.id.video7, R.id.video8)

    /**
     * setup() drives the activity through create, start and resume, so whatever those steps
     * register is in place before the test acts.
     */
    private fun start() = Robolectric.buildActivity(Activity2::class.java).setup().get()

    /**
     * Clicks the button and then takes the next started intent off the shadow's queue, so each
     * call sees only intents started after the previous one.
     */
    private fun tap(list: Activity2, id: Int): Intent? {
        list.findViewById<Button>(id).performClick()
        return shadowOf(list).nextStartedActivity
    }

    /**
     * Counts exact matches under the ContentValues tag; the count only grows within a test, so
     * comparing it before and after a tap shows whether that tap closed an interstitial.
     */
    private fun adsDismissed() = ShadowLog.getLogsForTag("ContentValues").count { it.msg == "Ad dismissed fullscreen content." }

    @Test
    fun launcherButtonOpensTheListOfEightClips() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test outright if the manifest declares no launcher entry.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        main.findViewById<Button>(R.id.open).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(Activity2::class.java.name, next.component!!.className)
        // Builds the list from the very intent that MainActivity started.
        val list = Robolectric.buildActivity(Activity2::class.java, next).setup().get()
        // findViewById can return null for an id that isn't in the layout, so the ?. chain and ==
        // true count only buttons that exist and have text.
        assertEquals(8, clips.count { list.findViewById<Button>(it)?.text?.isNotEmpty() == true })
    }

    @Test
    fun clipButtonsOpenThePlayerWithTheirClipAndOtherViewsNothing() {
        val list = start()
        // A plain view has no clip button's id, so user_click must start nothing.
        list.user_click(View(list))
        assertNull(shadowOf(list).nextStartedActivity)
        // Two sample pairs: each button must open the player with its clip's raw id in local_vid,
        // and the default 0 matches no resource id, so a missing extra fails.
        for ((id, raw) in listOf(R.id.video2 to R.raw.p2, R.id.video7 to R.raw.p7)) {
            val watch = tap(list, id)!!
            assertEquals(video::class.java.name, watch.component!!.className)
            assertEquals(raw, watch.getIntExtra("local_vid", 0))
        }
    }

    @Test
    fun interstitialOpensTheClipWhenClosedAndWaitsAdsTimeBeforeTheNext() {
        val list = start()
        val saved = list.getSharedPreferences("checkLastPlay", MODE_PRIVATE)
        // A fresh install has no saved last-play time.
        assertFalse(saved.contains("SAVED_MS"))
        // The saved time must fall between this moment and the check that follows the tap.
        val before = System.currentTimeMillis()
        // The tap must both open the clip and produce exactly one dismissal, so the interstitial
        // is closed before the player intent is checked.
        assertEquals(R.raw.p2, tap(list, R.id.video2)!!.getIntExtra("local_vid", 0))
        assertEquals(1, adsDismissed())
        assertTrue(saved.getLong("SAVED_MS", 0) in before..System.currentTimeMillis())
        // A second list opened right away must open its clip without another dismissal, because
        // the saved time is too recent.
        assertEquals(R.raw.p7, tap(start(), R.id.video7)!!.getIntExtra("local_vid", 0))
        assertEquals(1, adsDismissed())
    }

    @Test
    fun aTapWhileTheAdLoadIsPendingOpensThePlayerOnceWhenTheLoadFails() {
        val app = RuntimeEnvironment.getApplication()
        // With no active network, the stub's load reports a network failure when it runs.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Only create() is run, so, as the test's name says, the tap comes while the ad load is
        // still pending.
        val list = Robolectric.buildActivity(Activity2::class.java).create().get()
        assertEquals(R.raw.p3, tap(list, R.id.video3)!!.getIntExtra("local_vid", 0))
        // Idling delivers the failed load; it must not start a second player.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(list).nextStartedActivity)
    }

    @Test
    fun bannerFillsTheContainerAtTheDisplayWidth() {
        val list = start()
        val container = list.findViewById<FrameLayout>(R.id.ad_view_container)
        assertEquals(1, container.childCount)
        val banner = container.getChildAt(0) as AdView
        assertEquals("ca-app-pub-0000000000000000/0000000001", banner.adUnitId)
        val metrics = list.resources.displayMetrics
        // The width is in dp, so pixels are divided by density and truncated: 1080 px at density
        // 2.625 gives 411. The stub keeps the width it is given, so this checks what the activity
        // passed in.
        assertEquals((metrics.widthPixels / metrics.density).toInt(), banner.getAdSize()!!.width)
    }

    @Test
    fun menuOpensStoreSharePolicyAndTheWebWithoutAStore() {
        val list = start()
        val shadow = shadowOf(list)
        // Clicks the item and takes the intent it started.
        fun open(item: Int) = shadow.clickMenuItem(item).let { shadow.nextStartedActivity }
        // Until checkActivities is on, Robolectric records any intent whether or not it resolves,
        // so the market links appear as they are.
        assertEquals("market://search?q=pub:Dalnonor", open(R.id.moreApps).dataString)
        assertEquals("market://details?id=com.dalnonor.cortoon", open(R.id.rateApp).dataString)
        val chooser = open(R.id.shareApp)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals(list.getString(R.string.shareTiTle), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(list.getString(R.string.shareMsg), send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://sites.example/view/privacy-policy", open(R.id.privacyPolicy).dataString)

        // From here on an intent that resolves to no activity fails to start, as on a device
        // without a store, so the menu must fall back to web pages.
        shadowOf(list.application).checkActivities(true)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        for ((item, page) in listOf(
            R.id.moreApps to "https://play.google.com/store/search?q=pub:Dalnonor",
            R.id.rateApp to "http://play.google.com/store/apps/details?id=com.dalnonor.cortoon"
        )) {
            // Only the web page resolves, so the intent that starts shows that the fallback was
            // taken.
            shadowOf(list.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser)
            assertEquals(page, open(item).dataString)
        }
    }

    @Test
    fun backOpensTheStartScreenFromTheListAndTheListFromThePlayer() {
        val list = start()
        // Back on the list must start MainActivity rather than only finish.
        list.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // play() comes from VideoTest.kt and starts the player on the given clip.
        val player = play(R.raw.p1)
        player.onBackPressed()
        assertEquals(Activity2::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        // The on-screen back button only finishes the player; no new activity is checked for.
        player.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(player.isFinishing)
    }
}
