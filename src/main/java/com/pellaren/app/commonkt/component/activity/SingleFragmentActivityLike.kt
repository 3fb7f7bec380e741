package com.pellaren.app.commonkt.component.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

/**
 *### **`SingleFragmentActivityLike`**
 * - 类似Activity
 * - 可用于代替ActivityA启动FragmentA
 */
@Keep
class SingleFragmentActivityLike(
    containerActivity: FragmentActivity
) : AbstractActivityLike(containerActivity) {

    companion object {
        /**
         * 生成根视图容器，但未添加到容器视图或是Activity的ContentView
         */
        fun createContentView(context: Context): ViewGroup {
            return FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                // generateViewId gives an id unique among generated ids, which
                // fragmentContainerId returns so the fragment can be placed into this
                // container.
                id = View.generateViewId()
            }
        }
    }

    private lateinit var rootView: ViewGroup

    override val fragmentContainerId: Int
        get() = rootView.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // rootView must be assigned before fragmentContainerId is read; reading the lateinit
        // property earlier throws UninitializedPropertyAccessException.
        rootView = createContentView(activity)
        // On recreation the fragment manager has already brought the fragment back, bound to the
        // container id it had before, so the new container takes that id and none is added.
        val restored = supportFragmentManager.fragments.firstOrNull()
        if (restored != null) rootView.id = restored.id
        setContentView(rootView)
        // The container is set as content view first, so its id is in the hierarchy when the
        // fragment is added.
        if (restored == null) IntentDialogFactory.addSingleFragment(activity, intent, fragmentContainerId)
    }

}
