/*
 * Shows a bottom sheet of share channels built from a stored config, then renders a poster,
 * switches to a font-size slider, opens a report page, or hands the chosen channel to the
 * listener. onCreate parses the JSON config from the sp_share preferences and fills the adapter,
 * which calls back into this dialog as a (ShareType) -> Unit function. The isPoster flag links
 * clicks: once the poster is shown, a later channel click captures the poster layout as a bitmap
 * and reports it as a Poster share. Font size changes are saved to the fc_web preferences and
 * broadcast through EventBus as ChangeSize events.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.fc.android.sdk.core.ChangeSize
import com.ixnevex.fc.android.sdk.core.R
import com.ixnevex.fc.android.sdk.core.databinding.FcDialogShareBinding
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import me.bravanex.android.devkit.utils.SPEditor
import org.greenrobot.eventbus.EventBus
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Implementing (ShareType) -> Unit lets the dialog itself be the ShareAdapter click callback. A
 * null pageObject leaves the page URL and title null, and lets the thumbnail fall back to
 * defaultShareUrl.
 */
class ShareDialog
constructor(
    context: Context,
    private val enableReport: Boolean,
    private val pageObject: WebPageObject?,
    private val onItemClick: ShareListener,
) : Dialog(context), (ShareType) -> Unit {

    // Stays null when no config JSON is stored, so no channels are listed and the poster keeps its
    // layout defaults.
    private var shareConfig: ShareConfig? = null

    private val binding: FcDialogShareBinding by lazy {
        FcDialogShareBinding.inflate(LayoutInflater.from(context))
    }

    // The poster code splits this output on slashes, so the pattern must keep the yyyy/MM/dd order
    // and separators.
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
    }
    // Set by the first Poster click and never reset, so repeated Poster clicks are ignored and
    // every later channel click shares the poster bitmap.
    private var isPoster = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        adjustWindow()
        val preference = context.getSharedPreferences("sp_share", Context.MODE_MULTI_PROCESS)
        // A missing share_config key leaves shareConfig null, and the channel block below is
        // skipped.
        val json = preference.getString("share_config", null)
        if (json != null) {
            shareConfig = Gson().fromJson(json, ShareConfig::class.java)
        }
        val adapter = ShareAdapter(this)
        val channels = shareConfig?.shareChannels
        if (channels != null) {
            // WeChat entries need both WX_CONFIG and a matching channel name. The adapter shows
            // items in the order added here, not the order of the config list.
            if (FcServerConfig.WX_CONFIG != null) {
                if (channels.contains("wechat")) {
                    adapter.datas.add(ShareType.WXSession)
                }
                if (channels.contains("Moments")) {
                    adapter.datas.add(ShareType.WXTimeline)
                }
            }
            // The single qq channel adds both QQ and Qzone.
            if (FcServerConfig.QQ_CONFIG != null && channels.contains("qq")) {
                adapter.datas.add(ShareType.QQ)
                adapter.datas.add(ShareType.Qzone)
            }
            if (FcServerConfig.WEIBO_CONFIG != null && channels.contains("MicroBlog")) {
                adapter.datas.add(ShareType.WEIBO)
            }
            if (channels.contains("link")) {
                adapter.datas.add(ShareType.CopyUrl)
            }
            if (channels.contains("poster")) {
                adapter.datas.add(ShareType.Poster)
            }
            if (channels.contains("report")) {
                adapter.datas.add(ShareType.Report)
            }
            if (channels.contains("setFontSize")) {
                adapter.datas.add(ShareType.FontSize)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.recyclerView.adapter = adapter

        binding.tvCancle.setOnClickListener {
            this@ShareDialog.dismiss()
        }

        val spWeb = SPEditor(context, "fc_web")
        var size = spWeb.getInt("fc_font")
        // Any stored value below 1 is replaced with 2 before the slider is positioned.
        if (size < 1) size = 2

        binding.seekBar.setPointLocation(size)
        // The slider index starts at 0 while stored sizes start at 1, so index 0 saves and posts
        // size 1. Each move both posts an event and persists the size.
        binding.seekBar.setIndexListener { index ->
            val changeSize = ChangeSize()
            changeSize.size = index + 1
            EventBus.getDefault().post(changeSize)
            SPEditor(context, "fc_web").beginTransaction().put("fc_font", index + 1).apply()
        }
    }

    // Makes the dialog full width and content height, anchored to the bottom, with no decor
    // padding and a transparent background.
    private fun adjustWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.FcShareDialogAnimation)
    }

    // Dispatches on the enum name. Poster, FontSize and Report are handled inside the dialog.
    // Every other type dismisses it and goes to onItemClick.
    override fun invoke(p1: ShareType) {
         if (p1.name.equals("Poster")) {
             if(isPoster){
                 return;
             }
            isPoster = true;
            if (shareConfig != null) {
                if (shareConfig!!.posterSrc != null)
                    Glide.with(context).load(shareConfig!!.posterSrc).into(binding.ivLogo)
                if (shareConfig!!.qrcodeRightColor != null)
                    binding.tvText.setTextColor(Color.parseColor(shareConfig!!.qrcodeRightColor))
                if (shareConfig!!.qrcodeTimeColor != null) {
                    val timeColor = Color.parseColor(shareConfig!!.qrcodeTimeColor)
                    binding.tvYear.setTextColor(timeColor)
                    binding.tvMday.setTextColor(timeColor)
                    binding.tvWeak.setTextColor(timeColor)
                    binding.viewLine.setBackgroundColor(timeColor)
                }
                var url: String? = pageObject?.pageUrl
                // For example, qrcodeLink 1 encodes androidUrl, while any other value, including
                // null, encodes the page URL.
                if (shareConfig!!.qrcodeLink != null && shareConfig!!.qrcodeLink == 1) {
                    url = shareConfig!!.androidUrl
                }
                val bitmap = BitMapUtils.createQRCode(url)
                binding.ivRqcode.setImageBitmap(bitmap)
                if (shareConfig!!.posterBackgroundSrc != null){
                    Glide.with(context).load(shareConfig!!.posterBackgroundSrc).into(binding.imageBg)
                }else{
                    binding.imageBg.visibility = View.GONE
                }
            }
            // mainShareSrc 1 hides the thumbnail. Otherwise the page image is preferred and
            // defaultShareUrl is only the fallback.
            if (shareConfig?.mainShareSrc == 1) {
                binding.imageThumb.visibility = View.GONE
            } else {
                if (pageObject?.imgUrl != null) {
                    Glide.with(context).load(pageObject.imgUrl).into(binding.imageThumb)
                } else {
                    Glide.with(context).load(shareConfig?.defaultShareUrl).into(binding.imageThumb)
                }
                binding.imageThumb.visibility = View.VISIBLE
            }
            binding.tvContent.setText(pageObject?.title)
            val date = dateFormat.format(Date());
            // The three parts are year, month and day: index 0 fills the year line, and indexes 1
            // and 2 are rejoined as month/day.
            val split = date.split("/");
            binding.tvYear.text = split[0];
            binding.tvMday.text = split[1] + "/" + split[2];
            binding.tvWeak.text = getWeek()
            binding.framePoster.visibility = View.VISIBLE
        } else if (p1.name.equals("FontSize")) {
            // Swaps the channel list for the font slider inside the same open dialog.
            binding.recyclerView.visibility = View.GONE
            binding.seekBar.visibility = View.VISIBLE
        } else if (p1.name.equals("Report")) {
            // Dismisses before starting the activity. When reportSrc is null, the dialog just
            // closes and nothing is opened.
            this@ShareDialog.dismiss()
            if (shareConfig?.reportSrc != null) {
                var intent: Intent = Intent(context, ReportH5Activity::class.java)
                intent.putExtra("load_url", shareConfig?.reportSrc)
                intent.putExtra("info_id", pageObject?.infoId)
                intent.putExtra("component", pageObject?.component)
                intent.putExtra("title", pageObject?.title)
                context.startActivity(intent)
            }
        } else {
            this@ShareDialog.dismiss()
            //点击分享后回调
            var bitmap: Bitmap? = null;
            // Once the poster is shown, the listener receives Poster as the type, the rendered
            // bitmap, and the clicked channel as the third argument.
            if (isPoster) {
                bitmap = BitMapUtils.createPoster(binding.linearPoster)
                onItemClick.onShare(ShareType.Poster, bitmap, p1)
            } else {
                onItemClick.onShare(p1, null, null)
            }

        }

    }

    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to its
    // Chinese weekday name. The weekday is computed in GMT+8, while the date text above uses the
    // default time zone.
    private fun getWeek(): String {
        var ca = Calendar.getInstance();
        ca.timeZone = TimeZone.getTimeZone("GMT+8:00")
        var value = ""
        when (ca.get(Calendar.DAY_OF_WEEK)) {
            2 -> value = "星期一";
            3 -> value = "星期二";
            4 -> value = "星期三";
            5 -> value = "星期四";
            6 -> value = "星期五";
            7 -> value = "星期六";
            1 -> value = "星期日";
        }
        return value;
    }

}
