// Stand-in for androidx.appcompat's AppCompatActivity: its resources can't be linked against
// Debian's framework-res.apk, so the app's activities get the framework Activity and its action bar.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity()
