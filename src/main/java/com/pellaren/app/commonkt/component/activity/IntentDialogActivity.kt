/*
 * Activity that builds its ActivityLike from the launching intent and falls back to
 * SingleFragmentActivityLike when the intent names none or creation fails; it assigns the
 * ActivityLike before super.onCreate, so it exists for every forwarded callback.
 */
package com.pellaren.app.commonkt.component.activity

import android.os.Bundle

import androidx.annotation.Keep

@Keep
class IntentDialogActivity : AbstractComponentActivity() {

    override lateinit var activityLike: ActivityLike

    override fun onCreate(savedInstanceState: Bundle?) {
        activityLike = IntentDialogFactory.createActivityLikeInstance(this) ?: SingleFragmentActivityLike(
            this
        )
        super.onCreate(savedInstanceState)
        activityLike.onCreate(savedInstanceState)
    }

}
