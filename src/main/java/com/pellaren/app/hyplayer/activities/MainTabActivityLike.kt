/*
 * Builds the three-tab main screen (video, directory, about). Each tab fragment is registered with
 * a BottomNavigationManager together with its bottom item view and a string tag, and the video tab
 * is then selected. As BottomNavigationContainer it gives the manager the support fragment manager
 * and the container id to host tabs in. On recreation the fragments are looked up by the same
 * tags, so restored instances are reused instead of being added twice. The tag strings appear in
 * three places (lookup, registration, onSelectDest) and must stay identical.
 */
package com.pellaren.app.hyplayer.activities

import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pellaren.app.commonkt.component.activity.AbstractActivityLike
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.fragments.AboutTabFragment
import com.pellaren.app.hyplayer.fragments.DirTabFragment
import com.pellaren.app.hyplayer.fragments.VideoTabFragment
import com.pellaren.app.hyplayer.navigation.BottomItemView
import com.pellaren.app.hyplayer.navigation.BottomNavigationContainer
import com.pellaren.app.hyplayer.navigation.BottomNavigationDestinationItem
import com.pellaren.app.hyplayer.navigation.BottomNavigationManager

@Keep
class MainTabActivityLike(activity: FragmentActivity)
    : AbstractActivityLike(activity), BottomNavigationContainer {

    override val fragmentContainerId = R.id.fragment_container

    /**
     * Set in onCreate, so it is used only after onCreate has run.
     */
    private lateinit var navigationManager: BottomNavigationManager

    override fun getBottomFragmentManager(): FragmentManager = supportFragmentManager
    override fun getBottomNavigationHostContainerId(): Int {
        return fragmentContainerId
    }

    /**
     * Null until onCreate either finds a restored fragment or creates a new one.
     */
    private var videoTabFragment: VideoTabFragment? = null
    private var dirTabFragment: DirTabFragment? = null
    private var aboutTabFragment: AboutTabFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main_tab)

        // A restored fragment manager already holds the tab fragments under these tags, so
        // creating fresh ones would leave the old instances attached alongside them.
        if (savedInstanceState != null) {
            videoTabFragment = getBottomFragmentManager().findFragmentByTag("VideoTabFragment") as VideoTabFragment?
            dirTabFragment = getBottomFragmentManager().findFragmentByTag("DirTabFragment") as DirTabFragment?
            aboutTabFragment = getBottomFragmentManager().findFragmentByTag("AboutTabFragment") as AboutTabFragment?
        }

        // A new instance covers a first launch and any tag that was not restored.
        if (videoTabFragment == null) {
            videoTabFragment = VideoTabFragment()
        }
        if (dirTabFragment == null) {
            dirTabFragment = DirTabFragment()
        }
        if (aboutTabFragment == null) {
            aboutTabFragment = AboutTabFragment()
        }

        // Each !! here follows the assignments just above, which leave every tab field non-null.
        navigationManager = BottomNavigationManager(this).also {
            it.addDestination(
                BottomNavigationDestinationItem(videoTabFragment!!, requireViewById<BottomItemView>(R.id.bottom_nav_video), "VideoTabFragment"),
                BottomNavigationDestinationItem(dirTabFragment!!, requireViewById<BottomItemView>(R.id.bottom_nav_dir), "DirTabFragment"),
                BottomNavigationDestinationItem(aboutTabFragment!!, requireViewById<BottomItemView>(R.id.bottom_nav_about), "AboutTabFragment")
            )
        }

        // The video tab is selected on every onCreate, including after recreation, so the
        // previously chosen tab is not restored.
        navigationManager.navigationTo(requireViewById<BottomItemView>(R.id.bottom_nav_video))
    }

    /**
     * Branches on the same tag strings used at registration.
     */
    override fun onSelectDest(from: BottomNavigationDestinationItem?, to: BottomNavigationDestinationItem, animated: Boolean) {

        when (to.tag) {
            "VideoTabFragment" -> {

            }
            "DirTabFragment" -> {

            }
            "AboutTabFragment" -> {

            }
        }
    }
}
