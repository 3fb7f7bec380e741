package com.pellaren.app.hyplayer.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.app.hyplayer.databinding.FragmentInitializeBinding
import com.pellaren.app.hyplayer.foudation.AppInstance
import com.pellaren.app.hyplayer.foudation.postToMainDelayed
import com.pellaren.app.hyplayer.navigation.NavigationDestFragment
import com.pellaren.app.hyplayer.widgets.finish

class InitializeFragment : NavigationDestFragment() {

    lateinit var binder: FragmentInitializeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binder = FragmentInitializeBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Privacy status is refreshed before leaving this screen.
        AppInstance.updatePrivacyStatus()

        // The initialize screen stays up 1000 ms, then MainTabActivity is started from this
        // fragment's context. A fragment detached meanwhile (back, or a recreated screen that has
        // its own) starts nothing.
        postToMainDelayed(1000) {
            if (!isAdded) return@postToMainDelayed
            startActivity(Intent(context, MainTabActivity::class.java))
            finish()
        }
    }
}
