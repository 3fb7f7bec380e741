/*
 * Displays either the privacy clause or the user agreement, chosen by the Boolean that
 * createArgument stores in the arguments bundle. onCreateView reads that flag through openPrivacy
 * to pick both the title string and the page loaded into a WebView with JavaScript on. The back
 * button asks the navigation host to go back.
 */
package com.pellaren.app.hyplayer.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pellaren.app.commonkt.component.activity.NavigationHost
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.databinding.FragmentPrivacyClauseBinding
import com.pellaren.app.hyplayer.navigation.NavigationDestFragment
import com.pellaren.app.hyplayer.widgets.setImmersiveStatusBar

class PrivacyClauseFragment : NavigationDestFragment() {

    // true shows the privacy clause, false the user agreement
    val openPrivacy: Boolean get() = arguments?.getBoolean("clause-type") ?: true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The status bar is set here, before inflation, while the about screens set theirs in
        // onViewCreated; a null activity skips it.
        activity?.let { it.setImmersiveStatusBar(true, Color.WHITE) }

        val binding = FragmentPrivacyClauseBinding.inflate(inflater, container, false)

        binding.tvTitle.text = requireContext().resources.getString(
            if (openPrivacy) R.string.privacy_clause else R.string.user_clause
        )

        binding.ivBack.setOnClickListener {
            navigationHost?.navigateBack()
        }

        // JavaScript is enabled before loadUrl so that the page can run its scripts from the first
        // load.
        binding.privacyWebView.settings.javaScriptEnabled = true
        binding.privacyWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
        binding.privacyWebView.loadUrl(
            if (openPrivacy) "https://www.app-vendor.example/hyplayer/privacy.html"
            else "https://www.app-vendor.example/hyplayer/permission.html"
        )

        return binding.root
    }

    override fun addToContainer(host: NavigationHost) {
        super.addToContainer(host)
    }

    override fun onNavigationBack(): Boolean {
        return super.onNavigationBack()
    }

    companion object {
        /**
         * The key must match the one openPrivacy reads. A fragment with no arguments at all falls
         * back to the privacy clause, but a bundle lacking this key reads false and shows the
         * agreement.
         */
        fun createArgument(openPrivacy: Boolean): Bundle {
            val argument = Bundle()
            argument.putBoolean("clause-type", openPrivacy)
            return argument
        }
    }
}
