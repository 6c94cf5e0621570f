/*
 * Collects a short video, its cover, a title and an optional location, topic, circle and tag list,
 * then publishes it as a new item or as an edit of an existing one. A content_id of 0 prepares a
 * local video through getFilePath; any other value fetches the item through loadShortInfo and
 * fills the form in setView. On push, local files go through pustToALY, whose upload callbacks end
 * in post() for new items or updateShortVideo() for edits, while remote addresses skip the upload.
 * Picker screens report back through onActivityResult, and a TrimVideoEvent swaps in a trimmed
 * video, so the EventBus register in onCreate is paired with the unregister in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.ManusVideoInfo;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.bean.VideoInfo;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.event.TrimVideoEvent;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Config;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布短视频
 */
public class PushShortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Video to publish: a local path until uploaded, or a remote address after setView or an edit
     * upload; onClick checks it for "http" to decide whether uploading is needed.
     */
    private String filePath = "";
    private ImageView imageCover;
    private EditText etComment;
    private TextView tvTopic, tvLocation, tvCircle;
    private Button btnPush;
    private CheckBox checkSave;
    private boolean isSaveToFile;
    private TopicResp topicResp;
    private GroupResp groupResp;
    private String comment, address;
    /**
     * groupId and topicId stay 0 when nothing is picked; contentId 0 means a new post, anything
     * else is the id of the item being edited.
     */
    private int groupId = 0, topicId = 0, contentId;
    private double lat, lng;
    /**
     * Cover image: a gallery path saved from a frame of the local video, or the remote img address
     * in edit mode.
     */
    private String imageFilePath;
    private LinearLayout lineatTag;
    private TextView searchType;
    private RecyclerView recyclerType;
    private TagItemAdapter itemAdapter;
    private String videoWidth, videoHeight;
    /**
     * Set only after loadShortInfo succeeds; updateShortVideo reads video_id and video_intro from
     * it, so the update path depends on it.
     */
    private ManusVideoInfo.VideoData videoData;
    private Disposables disposables = new Disposables();
    /**
     * Keyed "video" and "img"; holds an upload's object key while it runs and the returned address
     * afterwards, and post() reads its addresses from here.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Local sources for pustToALY, keyed the same way as fileMap.
     */
    private Map<String, String> map = new HashMap<>();
    private UploadUtils uploadUtils;
    private GetUploaderConfig uploaderConfig;
    private MDProgressDialog mdProgressDialog;
    /**
     * Request code for the video picker; the other pickers use the literal codes 10017, 10018,
     * 10019 and 11001, which onActivityResult must match.
     */
    private static final int REQUEST_VIDEO = 1003;
    private User tmUser;
    /**
     * Selected tags, shared with itemAdapter and passed to the tag screen; every change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<GroupResp> respList = new ArrayList<>();

    /**
     * Opens the screen for a new post of the video at path; no content_id is sent, so onCreate
     * treats it as new.
     */
    public static void pushNewVideo(Context c, String path) {
        Intent intent = new Intent(c, PushShortActivity.class);
        intent.putExtra("filePath", path);
        c.startActivity(intent);
    }

    public static void pushNewVideo(Fragment f, String path) {
        Intent intent = new Intent(f.getContext(), PushShortActivity.class);
        intent.putExtra("filePath", path);
        f.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_short);
        EventBus.getDefault().register(this);
        UITools.initSecondTitleBar(this, findViewById(R.id.push_short_frame));
        // findId runs before the extras are read because getFilePath and setView write into the
        // views it looks up.
        findId();
        filePath = getIntent().getStringExtra("filePath");
        // opened by the video picker (StartClassUtils.startShortActivity): the picked video
        if (filePath == null) filePath = getIntent().getStringExtra("extra_result_video_uri");
        // A non-zero id switches to edit mode; the video path then comes from the server and
        // setView overwrites whatever filePath held.
        contentId = getIntent().getIntExtra("content_id", 0);
        if (contentId == 0) {
            getFilePath();
        } else {
            loadShortInfo();
        }
        // These are needed only once push is tapped; the loadShortInfo result arrives through the
        // main-thread scheduler after onCreate has returned.
        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        tmUser = UserManager.getInstance().getUser();
    }

    /**
     * Prepares a local video: a path that does not exist on disk is replaced by
     * UITools.getNewsShort over Config.VIDEO_STORAGE_DIR, then a frame is saved as the cover and
     * the reported width and height are kept for the request. With no usable path the screen shows
     * a message and closes. It runs again after the picker or a trim event to replace the video.
     */
    private void getFilePath() {
        File file = new File(filePath);
        if (!file.exists()) {
            filePath = UITools.getNewsShort(Config.VIDEO_STORAGE_DIR);
        }
        if (!TextUtils.isEmpty(filePath)) {
            VideoInfo videoInfo = UITools.getVideoThumbnail(filePath, 2);
            // The saved frame is a local file, so the next push uploads it along with the video.
            imageFilePath = UITools.saveImageToGallery(this, videoInfo.getBitmap(), "short");
            Glide.with(this).load(imageFilePath).into(imageCover);
            videoWidth = videoInfo.getWidth();
            videoHeight = videoInfo.getHeight();
        } else {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_no_video_url_info));
            finish();
        }
    }

    /**
     * Edit mode fetches the existing item. The form is filled only when both the response and its
     * videoData are present; otherwise the fields keep their defaults. A failed request shows the
     * error and closes the screen.
     */
    private void loadShortInfo() {
        Disposable disposable = Api.getInstance().service.getManusVideo(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.videoData != null) {
                        this.videoData = result.videoData;
                        setView();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(PushShortActivity.this, throwable.getMessage());
                    finish();
                });
        disposables.add(disposable);
    }

    /**
     * Fills the form from videoData and points filePath and imageFilePath at the remote addresses,
     * so a push without a new video takes the direct update path in onClick.
     */
    private void setView() {
        etComment.setText(videoData.video_title);
        Glide.with(this).load(videoData.img).into(imageCover);
        if (!TextUtils.isEmpty(videoData.position) && videoData.position != null) {
            tvLocation.setText(videoData.position);
        }
        if (videoData.topic != null) {
            tvTopic.setText(videoData.topic.name);
            // The loaded topic gives its id as tid and the group as gid, while the pickers in
            // onActivityResult give id; both end up in topicId and groupId.
            topicId = videoData.topic.tid;
        }
        if (videoData.group != null) {
            tvCircle.setText(videoData.group.name);
            groupId = videoData.group.gid;
        }
        filePath = videoData.video_src;
        imageFilePath = videoData.img;
        address = videoData.position;
        videoWidth = videoData.video_width;
        videoHeight = videoData.video_height;
        if( videoData.tagList!=null && !videoData.tagList.isEmpty()){
            respList.clear();
            respList.addAll(videoData.tagList);
            // Loaded tags are marked checked and the empty hint is hidden, matching the state
            // after a tag pick in onActivityResult.
            for (GroupResp resp : respList) {
                resp.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }

    }

    private void findId() {
        ImageView imageBack = findViewById(R.id.image_media_back);
        TextView title = findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(title);
        title.setText(getResources().getString(R.string.matrix_like_push_shoot));
        imageBack.setOnClickListener(view -> finish());
        imageCover = findViewById(R.id.short_cover);
        etComment = findViewById(R.id.et_comment);
        tvTopic = findViewById(R.id.tv_topic);
        tvLocation = findViewById(R.id.tv_location);
        tvCircle = findViewById(R.id.tv_circle);
        btnPush = findViewById(R.id.btn_push);
        checkSave = findViewById(R.id.check_save);
        lineatTag = findViewById(R.id.lineat_tag);
        searchType = findViewById(R.id.search_type);
        recyclerType = findViewById(R.id.recycler_type);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerType.setLayoutManager(manager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);
        imageCover.setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        btnPush.setOnClickListener(this);
        lineatTag.setOnClickListener(this);
        // Tapping any tag reopens the tag picker, the same as tapping the tag row.
        itemAdapter.setOnItemClickListener(integer -> lineatTag.performClick());
        checkSave.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            isSaveToFile = isChecked;
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each picker is started for a result; the request codes here are the ones
        // onActivityResult branches on.
        if (id == R.id.tv_topic) {
            Intent i = new Intent(PushShortActivity.this, CirleOrTopicActivity.class);
            i.putExtra("type", "topic");
            startActivityForResult(i, 10019);
        } else if (id == R.id.tv_location) {
            startActivityForResult(new Intent(PushShortActivity.this, MapAddressActivity.class), 10017);
        } else if (id == R.id.tv_circle) {
            Intent i = new Intent(PushShortActivity.this, CirleOrTopicActivity.class);
            i.putExtra("type", "circle");
            startActivityForResult(i, 10018);
        } else if (id == R.id.btn_push) {
            comment = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                UITools.toastShowLong(PushShortActivity.this, getResources().getString(R.string.matrix_like_title_no_be_null));
                return;
            }
            // If both addresses are already remote (an edit without a new video), the item is
            // updated directly. Otherwise at least one file is local and must be uploaded first,
            // which needs a logged-in user. With no user, or in edit mode before the item has
            // loaded, the tap does nothing.
            if (contentId != 0 && videoData == null) {
                return;
            }
            // Example: editing without picking a new video leaves a remote video and a remote
            // cover, so the item is updated at once; after picking a new video both fields hold
            // local paths and the upload path runs.
            if (filePath.contains("http") && imageFilePath.contains("http")) {
                mdProgressDialog.show();
                updateShortVideo();
            } else {
                if (tmUser != null) {
                    pustToALY();
                }
            }
        } else if (id == R.id.short_cover) {
            List<String> list = new ArrayList<>();
            // From API 33 reading videos needs READ_MEDIA_VIDEO; earlier releases ask for the
            // storage permissions instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                list.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionX.with(this)
                    .permissions(list)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(PushShortActivity.this, getResources().getString(R.string.matrix_like_permiss1), getResources().getString(R.string.matrix_like_permiss2)))
                    .setAskInterval(172800000L)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Map<String, Object> values = new HashMap<>();
                            values.put("type", "modify");
                            // One video is picked, with camera capture through the app's own file
                            // provider; the result returns with REQUEST_VIDEO and its path is read
                            // from the extra_result_video_uri extra.
                            Matisse.from(PushShortActivity.this)
                                    .choose(MimeType.ofVideo())
                                    .showSingleMediaType(true)
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .captureStrategy(
                                            new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                                    .imageEngine(new GlideEngine())
                                    .setKeyValues(values)
                                    .forResult(REQUEST_VIDEO);
                        } else {
                            UITools.toastShowLong(PushShortActivity.this, getResources().getString(R.string.matrix_like_permiss_tips));
                        }
                    });
        } else if (id == R.id.lineat_tag) {
            Intent intent = new Intent(PushShortActivity.this, MatrixTagActivity.class);
            // The current tags go to the tag screen with type 10, and it answers with result code
            // 11002.
            intent.putParcelableArrayListExtra("datas", respList);
            intent.putExtra("type", 10);
            startActivityForResult(intent, 11001);
        }
    }

    /**
     * Starts one upload per non-empty file and submits once their addresses are known. Each object
     * key is built from the current time, the user id and the entry name. fileMap first holds that
     * key and is overwritten with the returned address on completion.
     */
    private void pustToALY() {
        uploadUtils = uploaderConfig.getUploader();
        // Without an uploader nothing starts and a failure message is shown; the progress dialog
        // appears only when uploads begin.
        if (uploadUtils != null) {
            map.put("video", filePath);
            map.put("img", imageFilePath);
            mdProgressDialog.show();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // An empty source is skipped and gets no new fileMap entry, which is why
                // uploadComplete accepts a null img.
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                String objectKey = System.currentTimeMillis() + tmUser.getId() + entry.getKey();
                fileMap.put(entry.getKey(), objectKey);
                uploadUtils.uploadFiles(objectKey, entry.getValue(), new UploadListener() {
                    @Override
                    public void updateProgress(int i) {

                    }

                    @Override
                    public void uploadComplete(String s) {
                        // Replace the pending object key with the uploaded file's address
                        for (Map.Entry<String, String> entry1 : fileMap.entrySet()) {
                            String value = entry1.getValue();
                            // The returned address is matched by containing the object key: the
                            // entry whose key K appears in the address is the one overwritten, and
                            // the loop stops there.
                            if (s.contains(value)) {
                                entry1.setValue(s);
                                break;
                            }
                        }

                        // Submits only after every uploaded entry has become a remote address, so
                        // the first finished upload falls through. New posts call post(); edits copy
                        // the addresses back into the fields before updating.
                        String img = fileMap.get("img");
                        String video = fileMap.get("video");
                        if ((img == null || img.contains("http")) && video != null && video.contains("http")) {
                            if (contentId == 0) {
                                post();
                            } else {
                                filePath = fileMap.get("video");
                                imageFilePath = fileMap.get("img");
                                updateShortVideo();
                            }
                        }
                    }

                    @Override
                    public void uploadFail(String s) {
                        // A failure only closes the dialog; other uploads started in the same loop
                        // keep running, and the form stays for another push.
                        LogUtils.e("Create", s);
                        mdProgressDialog.dismiss();
                    }
                });
            }
        } else {
            UITools.toastShowLong(PushShortActivity.this, getResources().getString(R.string.matrix_like_upload_faild));
        }
    }

    private void updateShortVideo() {
        // Joins tag ids with a trailing comma: ids 3 and 7 give "3,7,"; with no tags strIds stays
        // null.
        String strIds = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(strIds)) {
                strIds = resp.id + ",";
            } else {
                strIds += resp.id + ",";
            }
        }
        // The update reuses video_id and video_intro from the loaded item and sends the current
        // title, addresses, size, place, circle, topic and tags; lat and lng are not part of it.
        Disposable disposable = Api.getInstance().service.updateManusVideo(videoData.video_id, comment, filePath, imageFilePath, videoData.video_intro, videoWidth, videoHeight, address, groupId, topicId, strIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this, result.message);
                    // EventManusRefresh tells listeners the item changed before this screen
                    // closes.
                    EventBus.getDefault().post(new EventManusRefresh());
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this, throwable.getMessage());
                });
        disposables.add(disposable);
    }


    private void post() {
        String strIds = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(strIds)) {
                strIds = resp.id + ",";
            } else {
                strIds += resp.id + ",";
            }
        }
        // The trimmed title is passed in two argument positions; the file addresses come from
        // fileMap as filled by the upload callbacks, not from filePath and imageFilePath.
        Disposable disposable = Api.getInstance().service.addShortVideo(tmUser.getId(), comment, fileMap.get("img"), fileMap.get("video"), comment, groupId, topicId,
                address, videoWidth, videoHeight, lng, lat, strIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mdProgressDialog.dismiss();
                    // showMsg is preferred when present, otherwise message is shown.
                    if (!TextUtils.isEmpty(result.showMsg)) {
                        UITools.toastShowLong(PushShortActivity.this, result.showMsg);
                    } else {
                        UITools.toastShowLong(PushShortActivity.this, result.message);
                    }
                    finish();
                }, throwable -> {
                    // On failure the screen stays open with its form, so the user can push again.
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(PushShortActivity.this, throwable.getMessage());
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 10017) {
            // Missing coordinates default to 0.0; only post() sends them.
            lat = data.getDoubleExtra("lat", 0.0);
            lng = data.getDoubleExtra("lng", 0.0);
            address = data.getStringExtra("addr");
            tvLocation.setText(address);
        } else if (requestCode == 10019) {
            topicResp = (TopicResp) data.getSerializableExtra("topic");
            if (topicResp != null) {
                tvTopic.setText(topicResp.name);
                topicId = topicResp.id;
            }
        } else if (requestCode == 10018) {
            groupResp = data.getParcelableExtra("circle");
            if (groupResp != null) {
                tvCircle.setText(groupResp.name);
                groupId = groupResp.id;
            }
        } else if (requestCode == 11001 && resultCode == 11002) {
            try {
                ArrayList<GroupResp> tagList = data.getParcelableArrayListExtra("datas");
                respList.clear();
                if (!tagList.isEmpty()) {
                    respList.addAll(tagList);
                    searchType.setVisibility(View.GONE);
                } else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_VIDEO) {
            // A picked video replaces filePath and regenerates the cover and size through
            // getFilePath.
            String path = data.getStringExtra("extra_result_video_uri");
            if (!TextUtils.isEmpty(path)) {
                filePath = path;
                getFilePath();
            }
        }
    }

    /**
     * A trimmed video posted on EventBus is delivered on the main thread and replaces the current
     * one, the same way as a picked video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(TrimVideoEvent event) {
        if (event != null) {
            filePath = event.filePath;
            getFilePath();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the requests collected during the screen's life and drops the EventBus
        // registration made in onCreate.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
