/*
 * Builds the about tab's view and sends its three items to other destinations. The privacy and
 * agreement items both open PrivacyClauseFragment, and differ only in the Boolean that
 * createArgument bundles for it. The about item opens AboutUsFragment with no arguments. After the
 * view exists, the hosting activity's status bar is set through setImmersiveStatusBar with a fixed
 * colour.
 */
package com.pellaren.app.hyplayer.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.app.hyplayer.AbstractBaseFragment
import com.pellaren.app.hyplayer.databinding.FragmentTabAboutBinding
import com.pellaren.app.hyplayer.navigation.BottomNavigationDest
import com.pellaren.app.hyplayer.widgets.openNewNavigationDest
import com.pellaren.app.hyplayer.widgets.setImmersiveStatusBar

class AboutTabFragment: AbstractBaseFragment(), BottomNavigationDest {
    /**
     * Assigned in onCreateView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTabAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTabAboutBinding.inflate(inflater, container, false)

        binding.ivItemPrivacy.setOnClickListener{
            openNewNavigationDest(PrivacyClauseFragment::class.java, PrivacyClauseFragment.createArgument(true))
        }

        binding.ivItemAgreement.setOnClickListener {
            openNewNavigationDest(PrivacyClauseFragment::class.java, PrivacyClauseFragment.createArgument(false))
        }

        binding.ivItemAbout.setOnClickListener {
            openNewNavigationDest(AboutUsFragment::class.java, null)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity is null while the fragment is detached, and then the status bar call is
        // skipped.
        activity?.let {
            it.setImmersiveStatusBar(true, Color.parseColor("#B50B0F"))
        }
    }
}
