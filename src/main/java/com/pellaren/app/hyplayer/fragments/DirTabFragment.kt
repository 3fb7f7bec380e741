/*
 * Runs a folder browser tab. A breadcrumb row in llFolder holds one horizontal row per opened
 * folder, each tagged with its FileItem, and the last row names the folder whose listing fills the
 * adapter. The back button, cancel, search and tab-return handlers read that last tag and refill
 * the list from FileVideoManager.instance.getFilelist. Scrolling stores an estimated offset on the
 * current breadcrumb under R.id.scroll_distance, and back and breadcrumb taps replay it. The
 * search box narrows the same folder's listing by passing the typed text to getFilelist.
 */
package com.pellaren.app.hyplayer.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.res.ColorStateList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.app.commonkt.view.pixelFromDp
import com.pellaren.app.hyplayer.AbstractBaseFragment
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.adapter.FileListAdaper
import com.pellaren.app.hyplayer.databinding.FragmentTabDirBinding
import com.pellaren.app.hyplayer.foudation.FileItem
import com.pellaren.app.hyplayer.foudation.FileVideoManager
import com.pellaren.app.hyplayer.navigation.BottomNavigationDest
import com.pellaren.app.hyplayer.widgets.openNewNavigationDest
import com.pellaren.app.hyplayer.widgets.setImmersiveStatusBar

class DirTabFragment : AbstractBaseFragment(), BottomNavigationDest {
    /**
     * Assigned in onCreateView. Every handler below reads it, so none of them may run before the
     * view is created.
     */
    lateinit var binding: FragmentTabDirBinding
    /**
     * Starting folder. It becomes the first breadcrumb, which the back button never removes.
     */
    var rootPath = "/storage/emulated/0"
    /**
     * Listing handed to the adapter when it is created. The item-click handler refills this list
     * directly, while the other handlers refill adaper?.list.
     */
    var list = ArrayList<FileItem>()
    /**
     * Null until onViewCreated builds it, and calls made through it are skipped while it is null.
     */
    var adaper: FileListAdaper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTabDirBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setImmersiveStatusBar(
            true,
            Color.parseColor("#B50B0F") // red
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // Clearing both the list and the breadcrumbs means a recreated view starts again at
        // rootPath.
        list.clear()
        list.addAll(FileVideoManager.instance.getFilelist(rootPath))

        adaper = FileListAdaper(this, list)
        binding.recyclerView.adapter = adaper

        binding.llFolder.removeAllViews()
        val rootfolder = FileItem()
        rootfolder.name = getString(R.string.root_folder)
        rootfolder.path = rootPath
        // There are no rows yet, so this first breadcrumb gets no arrow separator.
        addFolder(rootfolder)

        binding.ivBack.setOnClickListener {
            // Needs at least two breadcrumbs, so the root row stays and a tap at the root does
            // nothing. Example: with Root > Movies > Clips, the Clips row is dropped and Movies
            // becomes current.
            if (binding.llFolder.childCount > 1) {
                binding.llFolder.removeViewAt(binding.llFolder.childCount - 1)
                val fileItem = binding.llFolder.getChildAt(binding.llFolder.childCount - 1).tag as FileItem
                binding.tvDirname.text = fileItem.name
                adaper?.list?.clear()
                fileItem.path?.let { path ->
                    adaper?.list?.addAll(FileVideoManager.instance.getFilelist(path))
                }
                adaper?.notifyDataSetChanged()
                // The offset saved for the folder we return to is replayed with scrollBy from the
                // top of the list, not from where the subfolder was left. Null means that folder
                // was never scrolled.
                binding.recyclerView.scrollToPosition(0)
                val distance = binding.llFolder.getChildAt(binding.llFolder.childCount - 1)
                    .getTag(R.id.scroll_distance) as Int?
                if (distance == null) {
                    binding.recyclerView.scrollBy(0, 0)
                } else {
                    binding.recyclerView.scrollBy(0, distance)
                }
            }
        }
        // Swaps the search row for the search box and opens the keyboard on the input.
        binding.ivSearch.setOnClickListener {
            binding.llSearch.visibility = View.GONE
            binding.llSearchBox.visibility = View.VISIBLE
            binding.etContent.requestFocus()
            showKeyboard(binding.etContent)

        }

        binding.tvCancel.setOnClickListener {
            binding.llSearch.visibility = View.VISIBLE
            binding.llSearchBox.visibility = View.GONE
            // Clearing the text fires afterTextChanged first, and the reload below then shows the
            // unfiltered listing of the current folder.
            binding.etContent.setText(null)
            hideKeyboard(binding.etContent)
            val fileItem = binding.llFolder.getChildAt(binding.llFolder.childCount - 1).tag as FileItem
            adaper?.list?.clear()
            fileItem.path?.let { path ->
                adaper?.list?.addAll(FileVideoManager.instance.getFilelist(path))
            }
            adaper?.notifyDataSetChanged()
        }

        // edittexet内容变化监听
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every text edit, including the clears done by item and breadcrumb taps. It
            // relists the current breadcrumb's folder, passing the typed text as the second
            // argument of getFilelist.
            override fun afterTextChanged(s: Editable?) {
                val fileItem = binding.llFolder.getChildAt(binding.llFolder.childCount - 1).tag as FileItem
                adaper?.list?.clear()
                fileItem.path?.let { path ->
                    adaper?.list?.addAll(FileVideoManager.instance.getFilelist(path, s?.toString()))
                }
                adaper?.notifyDataSetChanged()
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any drag or fling closes the keyboard, but settling back to idle does not.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideKeyboard(binding.etContent)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement updates the saved offset. It is stored on the current
                // (last) breadcrumb, so each open folder keeps its own value.
                if (dy != 0) {
                    val distance = scrollDistance
                    binding.llFolder.getChildAt(binding.llFolder.childCount - 1)
                        .setTag(R.id.scroll_distance, distance)
                }
            }
        })
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 6 dp gap below every item and no other spacing.
                outRect.set(0, 0, 0, requireContext().pixelFromDp(6))
            }
        })
        adaper?.setOnItemClickCallback { v, pos, fileItem ->

            binding.etContent.text.clear()
            // Directories with a null path are ignored. Otherwise a breadcrumb is pushed and the
            // list is refilled with the new folder's contents.
            if (fileItem.isDirectory) {
                fileItem.path?.let {
                    addFolder(fileItem)
                    list.clear()
                    list.addAll(FileVideoManager.instance.getFilelist(it))
                    adaper?.notifyDataSetChanged()
                }
            } else {
                val mimeType = fileItem.mimeType
                // The == true check treats a null mime type as not video, so only video files open
                // the player and any other file tap does nothing.
                if (mimeType?.startsWith("video/") == true) {
                    val b = Bundle()
                    b.putString(VideoPlayFragment.KEY_FILE_PATH, fileItem.path)
                    openNewNavigationDest(VideoPlayFragment::class.java, b)
                }
            }

        }
    }

    // Approximate scroll offset of the list, assuming all items have the same height
    val scrollDistance: Int
        get() {
            // Example: items are 100 px tall and the last visible position is 5, with its top at
            // 450 px, so 100 * 5 - 450 = 50 px scrolled. Returns 0 when that position has no
            // laid-out view, including an empty list where the position is -1.
            val itemPos = (binding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val itemView =
                (binding.recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(itemPos)
                    ?: return 0
            val itemHeight = itemView.height
            val offset = itemView.top
            return itemHeight * itemPos - offset
        }

    /**
     * Pushes a breadcrumb row for fileItem and makes its name the title. The row's tag is what the
     * other handlers read to find the current folder. The list itself is left alone, so callers
     * reload it.
     */
    fun addFolder(fileItem: FileItem) {
        binding.tvDirname.text = fileItem.name
        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.tag = fileItem
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Every row after the first starts with a grey arrow separator with 6 dp of margin on each
        // side.
        if (binding.llFolder.childCount > 0) {
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            param.leftMargin = requireContext().pixelFromDp(6)
            param.rightMargin = requireContext().pixelFromDp(6)
            val imageView = ImageView(requireContext())
            imageView.setImageResource(R.drawable.folder_arrow)
            imageView.imageTintList = ColorStateList.valueOf(Color.parseColor("#7D7878"))
            linearLayout.addView(imageView, param)
        }
        val tvParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val textView = TextView(requireContext())
        textView.setTextColor(Color.parseColor("#7D7878"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.text = fileItem.name
        linearLayout.addView(textView, tvParams)
        textView.setOnClickListener {
            binding.etContent.text.clear()
            // The tapped TextView's parent is the row, so its index is the breadcrumb's depth.
            val indexOfChild = binding.llFolder.indexOfChild(it.parent as LinearLayout)
            // Tapping the current (last) breadcrumb only clears the search. An earlier one drops
            // all later rows, losing their saved offsets, and reloads its folder. Example: with 4
            // rows and index 1, removeViews(2, 2) leaves rows 0 and 1.
            if (indexOfChild < binding.llFolder.childCount - 1) {
                binding.tvDirname.text = fileItem.name
                binding.llFolder.removeViews(indexOfChild + 1, binding.llFolder.childCount - indexOfChild - 1)
                adaper?.list?.clear()
                fileItem.path?.let { path ->
                    adaper?.list?.addAll(FileVideoManager.instance.getFilelist(path))
                }
                adaper?.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(0)
                // After truncation the tapped row is the last one, so its own saved offset is
                // replayed.
                val distance = binding.llFolder.getChildAt(binding.llFolder.childCount - 1)
                    .getTag(R.id.scroll_distance) as Int?
                if (distance == null) {
                    binding.recyclerView.scrollBy(0, 0)
                } else {
                    binding.recyclerView.scrollBy(0, distance)
                }
            }

        }
        // Rows are appended, so the newest folder is always the last child.
        binding.llFolder.addView(linearLayout, params)

    }

    override fun onBottomNavigationIn(animated: Boolean) {
        super.onBottomNavigationIn(animated)
        // Only an empty listing is reloaded on returning to the tab. A non-empty one is kept as it
        // was, and nothing happens if the adapter is null.
        if (adaper?.list?.isEmpty() == true) {
            val fileItem = binding.llFolder.getChildAt(binding.llFolder.childCount - 1).tag as FileItem
            adaper?.list?.clear()
            fileItem.path?.let { path ->
                adaper?.list?.addAll(FileVideoManager.instance.getFilelist(path))
            }
            adaper?.notifyDataSetChanged()
        }


    }

    /**
     * Adds nothing to the base behaviour.
     */
    override fun onBottomNavigationOut() {
        super.onBottomNavigationOut()
    }


}
