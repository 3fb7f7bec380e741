/*
 * Hosts a stack of fragment destinations inside an activity-like wrapper. onCreate sets the
 * container layout and registers a back-stack listener. On a fresh start only, it asks the
 * subclass to create the first fragment. navigateForward adds each destination with a unique
 * back-stack name, and every back-stack change refreshes topDest from the last fragment in the
 * manager. The host finishes once the back stack is empty. navigateBack first lets the top
 * destination consume the back press, then pops or finishes.
 */
package com.pellaren.app.hyplayer.navigation

import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pellaren.app.commonkt.component.activity.AbstractActivityLike
import com.pellaren.app.commonkt.component.activity.NavigationDest
import com.pellaren.app.commonkt.component.activity.NavigationHost
import com.pellaren.app.hyplayer.R
import java.util.UUID

/*
 * 参考NavigationHost，创建带顶部导航条的导航容器Activity-like自定义基类，需要根据具体业务实现。
 */

@Keep
abstract class AbstractTopNavigationHostActivityLike(activity: FragmentActivity) : AbstractActivityLike(activity), NavigationHost {

    val backable: Boolean = true
    override val fragmentContainerId: Int = R.id.fragment_container

    var topDest: NavigationDest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_container_dialog)

        // The listener is registered before createFirstFragment runs, so the first fragment's
        // commit also sets topDest.
        supportFragmentManager.addOnBackStackChangedListener {
            onFragmentBackStackChanged()
        }

        // recreated后不需要加入destinationFragment
        // Treated as restored whenever there is saved state, whether or not the intent names a
        // first fragment. The fragment manager then brings back its own stack, so creating the
        // first fragment again would add a duplicate.
        val isRestored = savedInstanceState != null

        if (!isRestored) createFirstFragment()
    }

    abstract fun createFirstFragment()

    /**
     * topDest changes only when the last fragment implements NavigationDest; otherwise the
     * previous value stays.
     */
    private fun onFragmentBackStackChanged() {
        Companion.topDest(supportFragmentManager)?.let {
            topDest = it
            onTopDestChanged(it)
        }

        // backStack为空时，退出Host
        if (supportFragmentManager.backStackEntryCount <= 0) {
            finish()
        }
    }

    /**
     * The back press is always reported as handled, and navigateBack decides whether to consume
     * it, pop or finish.
     */
    override fun onBackPressed(): Boolean {
        navigateBack()
        return true
    }

    override fun navigateForward(targetDest: NavigationDest, systemBackName: String?) {
        // Destinations that are not fragments are ignored, and the fragment's tag is
        // systemBackName.
        val fragment = targetDest as? Fragment ?: return
        supportFragmentManager.beginTransaction()
            .add(fragmentContainerId, fragment, systemBackName)
            .addToBackStack(getBackStackName(fragment, systemBackName))
            .commit()

        // The destination learns its host right after the commit is queued, before the transaction
        // executes.
        targetDest.addToContainer(this)
    }

    override fun navigateBack() {
        if (topDest?.onNavigationBack() == true) return

        // With one entry left, the host finishes instead of popping to an empty container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Example: the name "detail" yields "detail_" plus a random UUID, and a null or empty name
         * falls back to the fragment's class name. Repeated pushes of the same class therefore
         * never share a back-stack name.
         */
        fun getBackStackName(fragment: Fragment, givenName: String?) = (givenName?.takeIf { it.isNotEmpty() }
            ?: fragment.javaClass.name) + "_" + UUID.randomUUID()

        fun topDest(fragmentManager: FragmentManager): NavigationDest? =
            fragmentManager.fragments.lastOrNull() as? NavigationDest
    }
}
