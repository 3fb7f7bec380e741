/*
 * Lists VideoItem entries as RecyclerView rows, each showing name, size, modification day and a
 * Glide thumbnail. onBindViewHolder fills a row from list by position. A tap on a row puts the
 * video's path in a Bundle and opens VideoPlayFragment through openNewNavigationDest on the tapped
 * view's context.
 */
package com.pellaren.app.hyplayer.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.databinding.VideoListItemBinding
import com.pellaren.app.hyplayer.foudation.VideoItem
import com.pellaren.app.hyplayer.fragments.VideoPlayFragment
import com.pellaren.app.hyplayer.widgets.openNewNavigationDest
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * list is private and never replaced here, so the rows come only from the list passed in.
 */
class VideoListAdaper(
    private var fragment: Fragment,
    private var list: ArrayList<VideoItem>
) :
    RecyclerView.Adapter<VideoListAdaper.VideoListViewHolder>() {
    /**
     * The date is formatted with the device's default locale.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    inner class VideoListViewHolder(var binding: VideoListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListViewHolder {
        val binding =
            VideoListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoListViewHolder, position: Int) {
        val videoItem = list[position]
        holder.binding.tvVideoTitle.text = videoItem.name
        holder.binding.tvVideoSize.text = videoItem.fileSize
        val calendar = Calendar.getInstance()
        // Seconds are scaled to milliseconds, so 1700000000 becomes 1700000000000.
        calendar.timeInMillis = videoItem.modifyTime * 1000
        holder.binding.tvVideoDesc.text = dateFormat.format(calendar.time)
        // Calling into on the same ImageView replaces Glide's earlier request for it, so a
        // recycled row does not keep an older thumbnail.
        Glide.with(fragment)
            .load(videoItem.path)
            .placeholder(R.drawable.icon_file)
            .override(192, 144)
            .into(holder.binding.ivVideo)
        holder.itemView.setOnClickListener {
            // The tapped view's context is the one used to open the player.
            val context = it.context
            val args = Bundle()
            // The player receives the path under KEY_FILE_PATH.
            args.putString(VideoPlayFragment.KEY_FILE_PATH, videoItem.path)
            context.openNewNavigationDest(VideoPlayFragment::class.java, args)
        }
    }
}
