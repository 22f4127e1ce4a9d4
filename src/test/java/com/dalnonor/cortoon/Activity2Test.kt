package com.dalnonor.cortoon

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Activity2Test {
    private val clips = listOf(R.id.video1, R.id.video2, R.id.video3, R.id.video4, R.id.video5, R.id.video6, R.id.video7, R.id.video8)

    @Test
    fun launcherButtonOpensTheListOfEightClips() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        main.findViewById<Button>(R.id.open).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(Activity2::class.java.name, next.component!!.className)
        val list = Robolectric.buildActivity(Activity2::class.java, next).setup().get()
        assertEquals(8, clips.count { list.findViewById<Button>(it)?.text?.isNotEmpty() == true })
    }
}
