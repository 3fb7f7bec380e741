/*
 * Shows the device's videos in a RecyclerView tab and keeps them in step with FileVideoManager's
 * query results. onViewCreated fills the list with the videos the manager already holds, registers
 * the fragment as a query listener, then asks for media-read permission. A grant starts a query,
 * and a refusal shows the no-permission text, whose clickable span opens this app's system
 * settings page. onQueryComplete refills the list and picks which message to show, onResume
 * queries again on later resumes when the list is empty and permission is held, and onDestroyView
 * unregisters the listener.
 */
package com.pellaren.app.hyplayer.fragments

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.app.commonkt.view.pixelFromDp
import com.pellaren.app.hyplayer.AbstractBaseFragment
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.adapter.VideoListAdaper
import com.pellaren.app.hyplayer.databinding.FragmentTabVideoBinding
import com.pellaren.app.hyplayer.foudation.FileVideoManager
import com.pellaren.app.hyplayer.foudation.PermissionManager
import com.pellaren.app.hyplayer.foudation.QueryCompleteListener
import com.pellaren.app.hyplayer.foudation.VideoItem
import com.pellaren.app.hyplayer.navigation.BottomNavigationDest
import com.pellaren.app.hyplayer.widgets.setImmersiveStatusBar
import com.pellaren.app.hyplayer.widgets.showOrGone

class VideoTabFragment : AbstractBaseFragment(), BottomNavigationDest,QueryCompleteListener {
    private lateinit var binding: FragmentTabVideoBinding
    private var permissionManager: PermissionManager?=null
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll, and the adapter sees the new rows after notifyDataSetChanged.
     */
    private val list = ArrayList<VideoItem>()
    private var adaper: VideoListAdaper? = null
    /**
     * Skips the first onResume, because onViewCreated has already requested permission and queried
     * by then.
     */
    private var isFirstResume = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTabVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setImmersiveStatusBar(
            true,
            Color.parseColor("#B50B0F")
        )
        // requestPermission calls this manager through ?., so it does nothing if it runs before
        // this line.
        permissionManager = PermissionManager(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val colorDivider: Int = Color.parseColor("#99B9B6B5")
            private val thickness: Int = 2
            // Inset in pixels, applied to both ends of each divider.
            private val margin = requireContext().pixelFromDp(16)
            private val paint = Paint().apply {
                isAntiAlias = true
                color = colorDivider
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                val childCount = parent.childCount
                // Stops before the last visible child, so no divider is drawn below it: 5 children
                // get 4 dividers, and with 0 or 1 child the range is empty.
                for (i in 0..<childCount - 1) {
                    val child = parent.getChildAt(i)
                    val layoutParams =
                        child.layoutParams as RecyclerView.LayoutParams
                    // The 2-pixel divider starts just below the child's bottom margin.
                    val top: Int = child.bottom + layoutParams.bottomMargin
                    val bottom = top + thickness
                    c.drawRect(
                        left.toFloat() + margin,
                        top.toFloat(),
                        right.toFloat() - margin,
                        bottom.toFloat(),
                        paint
                    )
                }
            }
        })

        list.clear()
        // Shows any videos the manager already holds before a new query finishes.
        list.addAll(FileVideoManager.instance.allVideoList)
        adaper = VideoListAdaper(this, list)
        binding.recyclerView.adapter = adaper
        // Registered before the permission request, so the query started in the grant callback
        // reports back here.
        FileVideoManager.instance.addQueryCompleteListener(this)

        val spanText = getString(R.string.videos_no_permission)
        val spannableString = SpannableString(spanText)
        // The span covers characters 7 to 10, since the end index 11 is exclusive. setSpan throws
        // if the text has fewer than 11 characters.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 处理链接点击事件
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with this app's package name opens this app's details page
                // in settings.
                val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
                intent.setData(uri)
                // startActivity throws if no activity handles the intent, so the error is caught
                // and logged instead of crashing.
                try {
                    requireContext().startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // 设置下划线
                ds.color = Color.parseColor("#910611")
                ds.isUnderlineText = true
            }
        }, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvNoPermission.apply {
            text = spannableString
            // Without LinkMovementMethod the ClickableSpan gets no taps, and the transparent
            // highlight removes the press tint.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        // Results from a grant arrive later through onQueryComplete. A refusal shows the
        // permission text in place of the empty text.
        requestPermission { result->
            if (result) {
                FileVideoManager.instance.queryAllVideo()
            } else {
                binding.tvNoPermission.showOrGone(true)
                binding.tvVideoEmpty.showOrGone(false)
            }
        }
    }

    /**
     * The token is ignored, so every completed query refreshes the list. The no-permission text is
     * hidden in both branches.
     */
    override fun onQueryComplete(token: Int) {
        list.clear()
        list.addAll(FileVideoManager.instance.allVideoList)
        adaper?.notifyDataSetChanged()
        if (list.isEmpty()) {
            binding.tvNoPermission.showOrGone(false)
            binding.tvVideoEmpty.showOrGone(true)
        } else {
            binding.tvNoPermission.showOrGone(false)
            binding.tvVideoEmpty.showOrGone(false)
        }
    }

    fun requestPermission(onGrantResult: (Boolean) -> Unit) {
        val string = getString(R.string.permission_storage_dialog_text)
        // Below Android 13 one storage permission is asked for. From 13 on, three media
        // permissions are asked for, and allGranted is true only if all three are given.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val permission = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            permissionManager?.requestPermissions(permission,string,true){ allGranted, _ ->
                onGrantResult(allGranted)
            }
        } else {
            val permission = arrayOf(
                android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_AUDIO,
            )
            permissionManager?.requestPermissions(permission,string,true){ allGranted, _ ->
                onGrantResult(allGranted)
            }
        }
    }

    /**
     * From Android 13 on, only READ_MEDIA_VIDEO is checked, so this can return true even when
     * requestPermission reported false because image or audio access was refused.
     */
    fun hasPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED

        } else {
            return ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_MEDIA_VIDEO
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
    }
    override fun onResume() {
        super.onResume()
        if(!isFirstResume){
            // Queries again only when nothing is shown, for example after the user grants access
            // in settings and comes back.
            if(list.isEmpty()&&hasPermission()) {
                FileVideoManager.instance.queryAllVideo()
            }
        }
      isFirstResume = false
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the manager from calling onQueryComplete, which uses binding, after the view is
        // gone.
        FileVideoManager.instance.removeQueryCompleteListener(this)
    }
}
