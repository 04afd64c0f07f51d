/*
 * Shows a list of image addresses in a RecyclerView, with one row per string. Each row is inflated
 * from the consult image layout and held by an ImagesViewHolder. Glide loads the address into the
 * row's img view. Callers swap the whole list through refresh.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftItemConsultDiaeaseImgBinding

class ImagesAdapter: RecyclerView.Adapter<ImagesViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until refresh is called.
     */
    private var images = listOf<String>()

    /**
     * The new list is kept by reference, not copied. Every row is bound again, as the count may change.
     */
    fun refresh(newData: List<String>) {
        images = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagesViewHolder {
        val binding = NeusoftItemConsultDiaeaseImgBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImagesViewHolder(binding)
    }

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: ImagesViewHolder, position: Int) {
        val image = images[position]
        holder.binding.run {
            // Each image is resized to 300 by 300 pixels and given rounded corners of radius 20
            // pixels. The options are built again on every bind.
            val options = RequestOptions.bitmapTransform(RoundedCorners(20)).override(300, 300)
            Glide.with(root.context)
                .load(image)
                .apply(options)
                .into(img)
        }
    }
}
