/*
 * Shows a user's scheduled live broadcasts as cards with a cover, title, time span and status
 * button, and starts streaming from that button. Binding parses each History's start and end
 * strings and maps its status code to a label and colours. The holder keeps the bound History so
 * its click handler can act on it. A tap checks the start time for broadcasts not yet started,
 * asks for camera, microphone and storage permissions behind an explanatory dialog, then opens one
 * of two push activities chosen by TmDevkit's live type, passing the push URL, live id and end
 * time.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.live_xm.HwLivePushActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.SWCameraStreamingActivity;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.pelnelix.ventures.devkit.TmDevkit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder>{

    /**
     * The caller's list is held directly, not copied, so callers that change it must notify the
     * adapter themselves.
     */
    private List<History> mList;
    private RequestOptions optionsRounded;
    private Activity activity;
    /**
     * Parses the start and end strings; toDateFormat below formats them again for display.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    public HistoryAdapter(List<History> list, AppCompatActivity activity) {
        this.mList = list;
        this.activity = activity;
        RoundedCornersTransform2 transform2 = new RoundedCornersTransform2(activity,8, RoundedCornersTransform2.CornerType.TOP);
        optionsRounded = new RequestOptions().transform(transform2);
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.videoa01_history_item_layout, parent, false);
        HistoryHolder holder = new HistoryHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        History item = mList.get(position);
        holder.item = item;
        String timeStr = null;
        try {
            // The end time is formatted the same way and then cut to characters 11–15, which are
            // its "HH:mm" part. A row therefore reads as the full start date and time, a dash, and
            // only the end clock time. If either string fails to parse, timeStr stays null and the
            // time text is cleared.
            timeStr = toDateFormat.format(dateFormat.parse(item.getStart_time()))+" - "+toDateFormat.format(dateFormat.parse(item.getEnd_time())).substring(11, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeTv.setText(timeStr);
        holder.titleTv.setText(item.getTitle());
        String url = "";
        // The attachment may be null; the URL then keeps its initial value and the Glide load
        // below still runs.
        if(item.getAttachment()!=null){
            url = item.getAttachment().getUrl();
        }
        Glide.with(holder.coverImg)
                .load(url).apply(optionsRounded)
                .into(holder.coverImg);

        int status = item.getStatus();
        // Codes 0, 1 and 3 share the blue button; every other code, including 2, gets the grey
        // finished style.
        if (status == 0){
            //未开始
            holder.statusBtn.setText("待直播");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        }else if (status == 1){
            //直播中
            holder.statusBtn.setText("直播中");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        }else if (status == 3){
            //已断开
            holder.statusBtn.setText("已断开");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        }else {
            //已完成
            holder.statusBtn.setText("已完成");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#eaebec"));
            holder.statusBtn.setTextColor(Color.parseColor("#939495"));
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder{
        private ImageView coverImg;
        public TextView titleTv;
        private TextView timeTv;
        private Button statusBtn;

        /**
         * Set on every bind, so the button handler acts on the History currently shown in this
         * recycled holder.
         */
        private History item;
        HistoryHolder(View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.cover_img);
            titleTv = itemView.findViewById(R.id.title_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            statusBtn = itemView.findViewById(R.id.status_btn);
            // The listener is attached once per holder and reads item when the button is tapped
            // rather than capturing it, so it stays correct after recycling.
            statusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toLive();
                }
            });
        }

        private void toLive(){
            // Only broadcasts that have not started are checked against the clock: status 0 needs
            // the current time to be at or after start_time. Every other status goes straight to
            // the permission request.
            if (item.getStatus() == 0 && !checkTime(item.getStart_time())){
                Toast.makeText(coverImg.getContext(), "时间未到，暂不能开始直播", Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.RECORD_AUDIO);
            // From API 33 the media-images permission replaces the external storage read and write
            // permissions, so the list has three entries there and four below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The cast holds because the constructor accepts only an AppCompatActivity, which
            // extends FragmentActivity.
            PermissionX.with((FragmentActivity) activity)
                    .permissions(permissions)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(itemView.getContext(),"申请获取相机,录音,存储权限," + "用于完整使用直播以及其他与相机,录音,存储相关的功能", "相机,录音,存储"))
                    .setAskInterval(1000*60*60*24*2L)
                    .request((allGranted, grantedList, deniedList) -> {
                        // Both checks must pass: every permission granted, and exactly as many
                        // grants as were requested.
                        if (allGranted && grantedList.size() == permissions.size()) {
                            try {
                                SimpleDateFormat dailyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                // The end time is parsed again and passed on as epoch
                                // milliseconds; if parsing fails, control goes to the catch below
                                // and no activity starts.
                                Date date = dailyTime.parse(item.getEnd_time());
                                Intent intent;
                                // Live type 1 selects HwLivePushActivity and any other value
                                // selects SWCameraStreamingActivity; both receive the same three
                                // extras.
                                if (TmDevkit.getInstance().getLiveType() == 1) {
                                    intent = new Intent(activity, HwLivePushActivity.class);
                                } else {
                                    intent = new Intent(activity, SWCameraStreamingActivity.class);
                                }
                                intent.putExtra("stream_publish_url", item.getPush_url());
                                intent.putExtra("live_id", item.getId());
                                intent.putExtra("end_time", date.getTime());
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(activity, "直播权限被拒绝，无法开始直播", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Returns true once the current time reaches the given "yyyy-MM-dd HH:mm:ss" time in the
         * device's default time zone. A null or unparseable string returns false, which stops a
         * status 0 broadcast from starting.
         */
        private boolean checkTime(String timeStr){
            try {
                SimpleDateFormat dailyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = dailyTime.parse(timeStr);
                long currentTimeStamp = System.currentTimeMillis();
                return currentTimeStamp >= date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
