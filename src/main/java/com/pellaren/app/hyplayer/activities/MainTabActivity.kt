/*
 * Host activity for the bottom-tab screen. It turns off status-bar fitting before the base
 * onCreate, then lets MainTabActivityLike build the tabs.
 */
package com.pellaren.app.hyplayer.activities

import android.os.Bundle
import androidx.annotation.Keep
import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity

@Keep
class MainTabActivity : AbstractComponentActivity() {

    override val activityLike = MainTabActivityLike(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        isFitsStatusBars = false

        super.onCreate(savedInstanceState)

        activityLike.onCreate(savedInstanceState)
    }
}
