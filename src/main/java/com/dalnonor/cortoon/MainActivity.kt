/*
 * Shows the start screen and, when its open button is tapped, starts Activity2, the list of clips.
 */
package com.dalnonor.cortoon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<Button>(R.id.open).setOnClickListener {
            startActivity(Intent(this, Activity2::class.java))
        }
    }
}
