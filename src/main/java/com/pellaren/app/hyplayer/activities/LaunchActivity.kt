/*
 * Launcher activity. It applies the app theme and disables status-bar fitting before the base
 * onCreate, then hands setup to LaunchActivityLike.
 */
package com.pellaren.app.hyplayer.activities

import android.os.Bundle
import androidx.annotation.Keep
import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity
import com.pellaren.app.hyplayer.R

@Keep
class LaunchActivity : AbstractComponentActivity() {

    override val activityLike = LaunchActivityLike(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Hyplayer)

        isFitsStatusBars = false

        super.onCreate(savedInstanceState)

        activityLike.onCreate(savedInstanceState)
    }
}
