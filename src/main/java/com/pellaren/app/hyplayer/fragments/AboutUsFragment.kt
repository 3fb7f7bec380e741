/*
 * Shows the about-us screen with two links into PrivacyClauseFragment: true from createArgument
 * for the privacy text and false for the agreement text. The view is inflated and wired in
 * onCreateView. onViewCreated then applies the same status bar call and colour as
 * AboutTabFragment.
 */
package com.pellaren.app.hyplayer.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.app.hyplayer.databinding.FragmentAboutUsBinding
import com.pellaren.app.hyplayer.navigation.BottomNavigationDest
import com.pellaren.app.hyplayer.navigation.NavigationDestFragment
import com.pellaren.app.hyplayer.widgets.openNewNavigationDest
import com.pellaren.app.hyplayer.widgets.setImmersiveStatusBar

class AboutUsFragment: NavigationDestFragment(), BottomNavigationDest {
    /**
     * Set only in onCreateView; as a lateinit, any access before inflation throws.
     */
    lateinit var binding: FragmentAboutUsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAboutUsBinding.inflate(inflater, container, false)

        binding.tvPrivacy.setOnClickListener {
            openNewNavigationDest(PrivacyClauseFragment::class.java, PrivacyClauseFragment.createArgument(true))
        }

        binding.tvAgreement.setOnClickListener {
            openNewNavigationDest(PrivacyClauseFragment::class.java, PrivacyClauseFragment.createArgument(false))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when no activity is attached.
        activity?.let {
            it.setImmersiveStatusBar(true, Color.parseColor("#B50B0F"))
        }
    }

}
