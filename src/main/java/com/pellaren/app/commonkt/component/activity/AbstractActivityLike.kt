/*
 * Base ActivityLike that holds its host FragmentActivity and makes subclasses name a fragment
 * container view id.
 */
package com.pellaren.app.commonkt.component.activity

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

@Keep
abstract class AbstractActivityLike(override val activity: FragmentActivity) : ActivityLike {

    abstract val fragmentContainerId: Int

}
