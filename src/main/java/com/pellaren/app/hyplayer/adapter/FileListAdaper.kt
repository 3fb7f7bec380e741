/*
 * Shows a list of FileItem entries as RecyclerView rows, drawing folders and files differently.
 * onCreateViewHolder inflates a row binding and wraps it in FileListViewHolder. onBindViewHolder
 * fills that row from list by position. Video files get a Glide thumbnail tied to the fragment's
 * lifecycle, while other files and folders get fixed icons. A tap on a row is passed, with the
 * row's view, position and item, to the callback set through setOnItemClickCallback.
 */
package com.pellaren.app.hyplayer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.databinding.FileListItemBinding
import com.pellaren.app.hyplayer.foudation.FileItem
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Nothing in this class calls a notify method, so a caller that replaces or edits list must notify
 * the adapter itself.
 */
class FileListAdaper(
    private var fragment: Fragment,
    var list: ArrayList<FileItem>
) :
    RecyclerView.Adapter<FileListAdaper.FileListViewHolder>() {
    /**
     * Being a fun interface, it lets callers pass a plain lambda to setOnItemClickCallback.
     */
    fun interface OnItemClickCallback {
        fun onItemClick(view: View, position: Int, item: FileItem)
    }

    inner class FileListViewHolder(var binding: FileListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Until this is called, listener stays null and taps on rows do nothing.
     */
    fun setOnItemClickCallback(listener: OnItemClickCallback) {
        this.listener = listener
    }

    private var listener: OnItemClickCallback? = null

    /**
     * This one formatter is shared by every bind and shows only the day, not the time.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileListViewHolder {
        val binding = FileListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileListViewHolder, position: Int) {
        val fileItem = list[position]
        holder.binding.tvFileTitle.text = fileItem.name
        if (!fileItem.isDirectory) {
            holder.binding.tvFileSize.text = fileItem.fileSize
            val calendar = Calendar.getInstance()
            // modifyTime is taken as seconds and scaled to milliseconds, so 1700000000 becomes
            // 1700000000000.
            calendar.timeInMillis = fileItem.modifyTime * 1000
            holder.binding.tvFileDesc.text = dateFormat.format(calendar.time)
            // These are made visible again because a recycled holder may last have shown a folder,
            // which hides them.
            holder.binding.tvFileSize.visibility = View.VISIBLE
            holder.binding.tvFileDesc.visibility = View.VISIBLE
            // A null mimeType fails this check, so the file is drawn with the plain file icon.
            if (fileItem.mimeType?.startsWith("video/") == true) {
                // Glide loads a thumbnail from the file at path, decoded at 192 by 192 and cropped
                // to fill, with the file icon shown until it arrives.
                Glide.with(fragment)
                    .load(fileItem.path)
                    .placeholder(R.drawable.icon_file)
                    .override(192, 192)
                    .centerCrop()
                    .into(
                        holder.binding.ivFile
                    )
            } else {
                // Set explicitly, after cancelling any thumbnail load still running for this
                // holder, so a recycled holder does not keep or later get an earlier video's.
                Glide.with(fragment).clear(holder.binding.ivFile)
                holder.binding.ivFile.setImageResource(R.drawable.icon_file)
            }
        } else {
            holder.binding.tvFileSize.visibility = View.GONE
            holder.binding.tvFileDesc.visibility = View.GONE
            // This clears any thumbnail request for the recycled view, for the same reason as in
            // the non-video branch.
            Glide.with(fragment).clear(holder.binding.ivFile)
            holder.binding.ivFile.setImageResource(R.drawable.icon_folder)
        }
        // listener is read when the tap happens, so a callback set after binding still receives
        // it. position, however, is the value from this bind.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(
                it,
                position,
                fileItem
            )
        }
    }
}
