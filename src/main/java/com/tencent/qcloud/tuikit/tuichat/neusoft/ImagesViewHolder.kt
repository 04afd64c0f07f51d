/*
 * Keeps one image row's binding for ImagesAdapter and runs any pending data bindings as soon as
 * the holder is built.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import androidx.recyclerview.widget.RecyclerView

import com.tencent.qcloud.tuikit.tuichat.databinding.NeusoftItemConsultDiaeaseImgBinding

class ImagesViewHolder(val binding: NeusoftItemConsultDiaeaseImgBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.executePendingBindings()
    }
}
