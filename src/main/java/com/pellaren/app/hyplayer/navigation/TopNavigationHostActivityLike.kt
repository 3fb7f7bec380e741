/*
 * Uses the fragment that IntentDialogFactory builds from the host's intent as the first navigation
 * destination, passed to navigateForward with no extra data.
 */
package com.pellaren.app.hyplayer.navigation

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.commonkt.component.activity.IntentDialogFactory

/**
 * 以 Intent 中描述的 Fragment 作为首个导航页面
 */
@Keep
class TopNavigationHostActivityLike(activity: FragmentActivity) : AbstractTopNavigationHostActivityLike(activity) {

    override fun createFirstFragment() {
        // If the intent yields no NavigationDestFragment, the host finishes and returns before any
        // navigation.
        val fragment = IntentDialogFactory.createFragment(intent) as? NavigationDestFragment ?: kotlin.run {
            finish()
            return
        }

        navigateForward(fragment, null)
    }
}
