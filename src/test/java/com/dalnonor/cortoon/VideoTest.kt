/*
 * Robolectric tests of the video player. The play() helper starts it the way the list does, with a
 * raw clip id in local_vid. The tests read state through shadows: the URI given to the VideoView,
 * the window flags, the stored prepared listener, and the resource of the start button's drawable.
 */
package com.dalnonor.cortoon

import android.content.Intent
import android.media.MediaPlayer
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.ImageButton
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Starts the player on a clip, as the list does. */
internal fun play(raw: Int) = Robolectric.buildActivity(video::class.java, Intent().putExtra("local_vid", raw)).setup().get()

@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Test
    fun playsTheChosenClipLoopingWithTheScreenKeptOn() {
        val player = play(R.raw.p3)
        val view = shadowOf(player.findViewById<VideoView>(R.id.videoView))
        // The clip is addressed by an android.resource URI built from the package name and the raw
        // id.
        assertEquals("android.resource://com.dalnonor.cortoon/${R.raw.p3}", view.videoURIString)
        assertTrue(player.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)
        val media = MediaPlayer()
        // Robolectric never prepares media itself, so the test calls the stored listener with a
        // fresh MediaPlayer and checks that the listener set it to loop.
        view.onPreparedListener.onPrepared(media)
        assertTrue(media.isLooping)
    }

    @Test
    fun startButtonPausesAndPlaysShowingTheStateAndTheLoadedAd() {
        val player = play(R.raw.p1)
        val screen = player.findViewById<VideoView>(R.id.videoView)
        val start = player.findViewById<ImageButton>(R.id.start)
        start.performClick()
        assertFalse(screen.isPlaying)
        assertEquals(R.drawable.zip2, shadowOf(start.drawable).createdFromResId)
        // The tag is the literal TAG, and at least one such line must be logged by the time of the
        // first pause.
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "The ad was shown." })
        start.performClick()
        assertTrue(screen.isPlaying)
        assertEquals(R.drawable.zip, shadowOf(start.drawable).createdFromResId)
    }
}
