/*
 * Runs the startup consent screen and records the app version and time it was shown in
 * AppProperties.global. The footer's link spans open PrivacyClauseFragment in-app. Accepting or
 * declining both continue launch through showNext. needShow and privacyAllow read the same two
 * keys to decide whether the screen is needed and whether consent stands.
 */
package com.pellaren.app.hyplayer.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.pellaren.app.commonkt.component.activity.NavigationHost
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.activities.InitializeFragment
import com.pellaren.app.hyplayer.activities.MainTabActivity
import com.pellaren.app.hyplayer.databinding.FragmentStartupPrivacyBinding
import com.pellaren.app.hyplayer.foudation.AppInstance
import com.pellaren.app.hyplayer.foudation.AppProperties
import com.pellaren.app.hyplayer.navigation.NavigationDestFragment
import com.pellaren.app.hyplayer.widgets.finish
import com.pellaren.app.hyplayer.widgets.openNewNavigationDest

class StartupPrivacyFragment: NavigationDestFragment() {
    lateinit var binding: FragmentStartupPrivacyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStartupPrivacyBinding.inflate(inflater, container, false)

        val privacyText = binding.privacyFootText
        val primaryColor = privacyText.resources.getColor(R.color.primary_color)
        privacyText.setLinkTextColor(primaryColor)

        // Replace the text's URL spans with ones that open the clause page in-app
        val sc = SpannableStringBuilder(privacyText.text)
        // getSpans returns an array, so adding and removing spans inside the loop does not disturb
        // the iteration.
        val spans = sc.getSpans(0, sc.length, URLSpan::class.java)
        for (span in spans) {
            val url = span.url
            sc.setSpan(object : URLSpan(url) {
                override fun onClick(widget: View) {
                    // true unless the link's URL contains "user": a URL containing "user" opens
                    // the agreement, and any other URL opens the privacy clause.
                    this@StartupPrivacyFragment.openNewNavigationDest(PrivacyClauseFragment::class.java,
                    PrivacyClauseFragment.createArgument(!url.contains("user")))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Drops the default underline and keeps the colour matching setLinkTextColor.
                    ds.isUnderlineText = false
                    ds.color = primaryColor
                }
            }, sc.getSpanStart(span), sc.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sc.removeSpan(span)
        }

        privacyText.text = sc
        // Without LinkMovementMethod the TextView does not pass clicks to the spans.
        privacyText.movementMethod = LinkMovementMethod.getInstance()

        binding.buttonYes.setOnClickListener {
            showNext(true)
        }
        binding.buttonNo.setOnClickListener {
            showNext(false)
        }

        return binding.root
    }

    override fun addToContainer(host: NavigationHost) {
        super.addToContainer(host)
        val global = AppProperties.global
        // Each time the screen is added, the stored time is overwritten with the clock, which
        // clears an earlier -1 until the user accepts again.
        global.putString("last-show-privacy-version", AppInstance.versionName)
        global.putLong("last-show-privacy-time", System.currentTimeMillis())
    }

    fun showNext(agreed: Boolean) {
        // -1 marks the privacy terms as accepted
        if (agreed) {
            AppProperties.global.putLong("last-show-privacy-time", -1)
        }

        // With write-storage permission granted, the app goes straight to MainTabActivity;
        // otherwise this screen is popped and InitializeFragment follows.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(context, MainTabActivity::class.java))
            finish()
        } else {
            activity?.supportFragmentManager?.popBackStack()
            navigationHost?.navigateForward(InitializeFragment(), null)
        }
    }

    companion object {
        fun needShow(): Boolean {
            if (AppProperties.global.getString("last-show-privacy-version") != AppInstance.versionName) {
                return true
            }

            // With the version unchanged, a stored -1 gives false, while a clock time or the
            // default 0 gives true.
            return AppProperties.global.getLong("last-show-privacy-time", 0) >= 0
        }

        fun privacyAllow(): Boolean {
            // Consent holds only for the stored version with time -1, so it does not carry over to
            // another versionName.
            return AppProperties.global.getString("last-show-privacy-version") == AppInstance.versionName
                    && AppProperties.global.getLong("last-show-privacy-time", 0) == -1L
        }
    }
}
