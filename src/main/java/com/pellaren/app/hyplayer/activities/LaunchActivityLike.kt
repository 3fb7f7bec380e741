/*
 * Chooses the first screen of the launch flow. It shows StartupPrivacyFragment when that
 * fragment's needShow() returns true, and otherwise InitializeFragment, which opens
 * MainTabActivity after 1000 ms. Both are pushed with navigateForward into fragment_container.
 */
package com.pellaren.app.hyplayer.activities

import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.pellaren.app.commonkt.component.activity.NavigationDest
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.fragments.StartupPrivacyFragment
import com.pellaren.app.hyplayer.navigation.AbstractTopNavigationHostActivityLike

@Keep
class LaunchActivityLike(activity: AppCompatActivity) : AbstractTopNavigationHostActivityLike(activity) {

    /**
     * The container view in the launch layout that receives the pushed fragments.
     */
    override val fragmentContainerId = R.id.fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createFirstFragment() {
        navigateForward(
            if (StartupPrivacyFragment.needShow()) {
                StartupPrivacyFragment()
            } else {
                InitializeFragment()
            }
        )
    }

    override fun onTopDestChanged(dest: NavigationDest) {
        super.onTopDestChanged(dest)
    }
}
