/*
 * Lists share options in a RecyclerView. Each ShareType in datas gets its icon and label, and
 * tapping a row hands that type to onItemClick. The caller fills datas and must notify the adapter
 * itself.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.android.sdk.core.R
import com.ixnevex.fc.android.sdk.core.databinding.FcItemShareBinding

/**
 * 分享面板的渠道列表, 点击回调所选渠道
 */
class ShareAdapter(private val onItemClick: (ShareType) -> Unit) :
    RecyclerView.Adapter<ShareAdapter.Holder>() {
    /**
     * Filled by the caller, and changes show only after the caller notifies the adapter.
     */
    val datas: MutableList<ShareType> = ArrayList()

    class Holder(val binding: FcItemShareBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(FcItemShareBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = datas[position]
        // The when covers all nine ShareType values, so adding a value will not compile until it
        // gets an icon and label here.
        val (icon, text) = when (type) {
            ShareType.WXSession -> R.drawable.fc_share_wechat to "微信"
            ShareType.WXTimeline -> R.drawable.fc_share_moments to "朋友圈"
            ShareType.QQ -> R.drawable.fc_share_qq to "QQ"
            ShareType.Qzone -> R.drawable.fc_share_qzone to "QQ空间"
            ShareType.WEIBO -> R.drawable.fc_share_weibo to "微博"
            ShareType.CopyUrl -> R.drawable.fc_share_link to "复制链接"
            ShareType.Poster -> R.drawable.fc_share_poster to "海报"
            ShareType.Report -> R.drawable.fc_share_report to "举报"
            ShareType.FontSize -> R.drawable.fc_share_font to "字体大小"
        }
        holder.binding.image.setImageResource(icon)
        holder.binding.text.text = text
        // The listener is set again on every bind, so a recycled row reports the type it now
        // shows.
        holder.itemView.setOnClickListener { onItemClick(type) }
    }
}
