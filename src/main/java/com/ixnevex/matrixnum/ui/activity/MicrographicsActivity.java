/*
 * Lets the user compose a new image post, or edit an existing one, with text, up to nine images, a
 * topic, a circle, a location and tags, and then submits it. When a positive content_id extra is
 * passed, onCreate fetches the existing post and setView fills the form from it. Child screens
 * return the user's choices through onActivityResult, keyed by request code, and update the fields
 * that post() later reads. On submit, postImage keeps entries that are already remote and uploads
 * local files, merging duplicates by MD5. Only after every distinct upload reports back does
 * post() call the create or update endpoint. Network subscriptions are gathered in disposables and
 * cleared in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.binder.adapter.CheckImageAdapter;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FileUtils;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import org.greenrobot.eventbus.EventBus;

//拍图
public class MicrographicsActivity extends BaseActivity implements View.OnClickListener {

    private EditText etComment;
    private TextView tvTopic, tvLocation, tvCircle;
    private RecyclerView mRecycler;

    /**
     * Ordered image list shown by checkImageAdapter, which is built on this same list object. It
     * is therefore changed in place and followed by notifyDataSetChanged, never replaced. Entries
     * containing "http" count as already uploaded; all others are treated as local file paths.
     */
    private List<String> imageStrings = new ArrayList<>();
    private CheckImageAdapter checkImageAdapter;
    private Disposables disposables = new Disposables();

    private TopicResp topicResp;
    private GroupResp groupResp;
    private Button btnPush;

    private double lat, lng;
    private String address, comment;

    private User tmUser;
    private UploadUtils uploadUtils;
    private GetUploaderConfig uploaderConfig;
    //总路径
    private String imagePaths;
    /**
     * Maps a local image's file MD5 to its local path, and later to the string returned by the
     * uploader. Insertion order is kept, so the final path string follows the order in which
     * images first appear in imageStrings.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Counts upload callbacks matched to a map entry in the current submission; reaching
     * allImageLenght means every distinct file has finished.
     */
    private int uploadImageNum = 0;
    private MDProgressDialog mdProgressDialog;

    /**
     * Both ids stay 0 when nothing is picked and are sent that way to the create or update call.
     */
    private int groupId = 0;//圈子id
    private int topicId = 0;//话题id
    private LinearLayout lineatTag;
    private TagItemAdapter itemAdapter;

    private TextView searchType;
    private RecyclerView recyclerType;
    /**
     * Tag selection, shared by reference with itemAdapter and handed to MatrixTagActivity; post()
     * joins the id of each entry into a comma string.
     */
    private ArrayList<GroupResp> respList = new ArrayList<GroupResp>();
    private MicDetailsResp.Details details;
    /**
     * 0 (also the default when the extra is missing) means create a new post; a positive value
     * means edit, loading through loadMicroInfo and saving through updateMicrographic.
     */
    private int contentId;
    /**
     * Number of distinct local files (by MD5) that must be uploaded in the current submission.
     */
    private int allImageLenght = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micrographics);
        UITools.initSecondTitleBar(MicrographicsActivity.this, findViewById(R.id.push_short_frame));
        // Views and adapters are bound here, before any load result can reach setView, which
        // dereferences them.
        findId();

        // Read once; the submit branch in onClick checks it for null, and the create call sends
        // its id.
        tmUser = UserManager.getInstance().getUser();

        contentId = getIntent().getIntExtra("content_id", 0);

        if (contentId > 0) {
            loadMicroInfo();
        }

        uploaderConfig = new GetUploaderConfig(MicrographicsActivity.this);

        mdProgressDialog = new MDProgressDialog(MicrographicsActivity.this);
    }

    private void loadMicroInfo() {
        // Fetches the post on the io scheduler and delivers it on the main thread; the form is
        // filled only when both the response and its details are non-null, and errors are only
        // printed.
        Disposable disposable = Api.getInstance().service
                .micDetails(tmUser.getId(), contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp != null && resp.details != null) {
                        details = resp.details;
                        setView();
                    }
                }, e -> {
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 设置页面内容
     */
    private void setView() {
        etComment.setText(details.getContent());

        // Stored images arrive as one comma-separated string, e.g. "a.jpg,b.jpg" adds two entries;
        // the first-element check keeps an empty image field from adding a blank entry.
        String[] split = details.getImg().split(",");
        if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
            imageStrings.addAll(Arrays.asList(split));
            checkImageAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(details.getTopic_name())) {
            tvTopic.setText(details.getTopic_name());
        }

        if (!TextUtils.isEmpty(details.getPosition())) {
            tvLocation.setText(details.getPosition());
        }

        if (!TextUtils.isEmpty(details.getGroup_name())) {
            tvCircle.setText(details.getGroup_name());
        }

        // Copied so that resubmitting without changes keeps the post's topic and circle;
        // onActivityResult overwrites them when new ones are picked.
        topicId = details.getTopic_id();
        groupId = details.getGroup_id();

        if (details.getTag_list() != null && !details.getTag_list().isEmpty()) {

            respList.clear();
            // Each loaded tag is flagged isChecked before display, and the search hint is hidden,
            // matching what happens when tags come back from MatrixTagActivity.
            respList.addAll(details.getTag_list());

            for (GroupResp resp : respList) {
                resp.isChecked = true;
            }

            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }

    private void findId() {
        ImageView image_media_back = findViewById(R.id.image_media_back);
        TextView image_media_title = findViewById(R.id.image_media_title);
        UITools.setImageColor(image_media_back);
        UITools.setTitleColor(image_media_title);
        image_media_title.setText(getResources().getString(R.string.matrix_like_push_mic));

        image_media_back.setOnClickListener(view -> {
            finish();
        });
        etComment = findViewById(R.id.et_comment);
        tvTopic = findViewById(R.id.tv_topic);
        tvLocation = findViewById(R.id.tv_location);
        tvCircle = findViewById(R.id.tv_circle);
        btnPush = findViewById(R.id.btn_push);

        mRecycler = findViewById(R.id.recycler_image);
        lineatTag = findViewById(R.id.lineat_tag);

        searchType = findViewById(R.id.search_type);
        recyclerType = findViewById(R.id.recycler_type);
        //标签的列表
        LinearLayoutManager manager = new LinearLayoutManager(MicrographicsActivity.this);
        // Tags are laid out as one horizontal row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerType.setLayoutManager(manager);
        //标签的列表
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);

        // Images are shown in a grid of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecycler.setLayoutManager(gridLayoutManager);

        checkImageAdapter = new CheckImageAdapter(imageStrings);
        mRecycler.setAdapter(checkImageAdapter);

        tvTopic.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        btnPush.setOnClickListener(this);

        lineatTag.setOnClickListener(this);

        checkImageAdapter.setOnCheckImageListener(new CheckImageAdapter.OnCheckImageListener() {
            @Override
            public void onItemClick(int position) {
                // Requests the camera plus the storage permissions that fit the platform:
                // READ_MEDIA_IMAGES from API 33 (TIRAMISU) on, or write and read external storage
                // below it.
                List<String> list = new ArrayList<>();
                list.add(Manifest.permission.CAMERA);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                PermissionX.with(MicrographicsActivity.this)
                        .permissions(list)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(MicrographicsActivity.this, getResources().getString(R.string.matrix_like_permiss5), getResources().getString(R.string.matrix_like_permiss6)))
                        //正向理由弹窗静默时间
                        .setAskInterval(172800000L)
                        .request((allGranted, grantedList, deniedList) -> {
                            // The picker opens only when every requested permission was granted;
                            // otherwise a toast is shown.
                            if (allGranted && grantedList.size() == list.size()) {

                                // Only a click whose position equals the current image count, or
                                // any click when there are no images, opens the picker. For
                                // example, with 2 images, position 2 opens it, while positions 0
                                // and 1 return here.
                                if (imageStrings.size() != 0 && position != imageStrings.size()) {
                                    return;
                                }

                                Matisse.from(MicrographicsActivity.this)
                                        .choose(MimeType.ofImage())//只加载图片
                                        .theme(R.style.Matisse_Dracula_ixnevex)//黑色风格
                                        .showSingleMediaType(true)//只能单选类型
                                        .capture(true)//启用拍摄
                                        .countable(false)//不显示数字
                                        .maxSelectable(9 - imageStrings.size())//最大9
                                        .captureStrategy(new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                                        .imageEngine(new GlideEngine())
                                        .forResult(10020);
                            } else {
                                UITools.toastShowLong(MicrographicsActivity.this, getResources().getString(R.string.matrix_like_permiss_tips));
                            }
                        });
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the entry from the shared list; position must be a valid index into
                // imageStrings.
                imageStrings.remove(position);
                checkImageAdapter.notifyDataSetChanged();
            }
        });

        // Tapping any tag item acts like tapping the tag row, which opens MatrixTagActivity.
        itemAdapter.setOnItemClickListener(type -> {
            lineatTag.performClick();
        });

    }

    @Override
    public void onClick(View view) {
        // Each picker screen starts with its own request code: 10019 for topic, 10017 for
        // location, 10018 for circle and 11001 for tags. onActivityResult dispatches on the same
        // codes.
        int viewId = view.getId();
        if (viewId == R.id.tv_topic) {
            Intent intent = new Intent(MicrographicsActivity.this, CirleOrTopicActivity.class);
            intent.putExtra("type", "topic");
            startActivityForResult(intent, 10019);
        } else if (viewId == R.id.tv_location) {
            Intent intent = new Intent(MicrographicsActivity.this, MapAddressActivity.class);
            startActivityForResult(intent, 10017);
        } else if (viewId == R.id.tv_circle) {
            Intent intent = new Intent(MicrographicsActivity.this, CirleOrTopicActivity.class);
            intent.putExtra("type", "circle");
            startActivityForResult(intent, 10018);
        } else if (viewId == R.id.btn_push) {
            // Kept in a field because post() reads it later, possibly after asynchronous uploads
            // have finished.
            comment = etComment.getText().toString().trim();

            if (TextUtils.isEmpty(comment)) {
                UITools.toastShowLong(MicrographicsActivity.this, getResources().getString(R.string.matrix_like_title_no_be_null));
                return;
            }

            // Without a logged-in user, nothing happens and no message is shown. The same applies
            // when editing before the post details have loaded.
            if (tmUser != null && (contentId == 0 || details != null)) {
                postImage();
            }
        } else if (viewId == R.id.lineat_tag) {
            Intent intent = new Intent(MicrographicsActivity.this, MatrixTagActivity.class);
            // The current tags are passed under "datas", the same key that is read back from the
            // result.
            intent.putParcelableArrayListExtra("datas", respList);
            intent.putExtra("type", 12);//公用的标识
            startActivityForResult(intent, 11001);
        }
    }
    private void postImage() {

        // Resets all per-submit state, so each tap on the push button rebuilds the path string and
        // upload map from scratch.
        allImageLenght = 0;
        imagePaths = "";
        map.clear();

        //先查找哪些路径需要上传
        for (int i = 0; i < imageStrings.size(); i++) {

            // Take a list [R, A, B] where R contains "http" and A and B are local copies of the
            // same file. R is appended as "R,". A and B share one MD5 key, so allImageLenght
            // becomes 1, only one upload runs, and the map keeps B's path.
            if (!imageStrings.get(i).contains("http")) {//需要上传的
                //以文件MD5为key记录本地路径
                String fileMD5 = FileUtils.getFileMD5(new File(imageStrings.get(i)));
                if (!map.containsKey(fileMD5)) {
                    allImageLenght++;
                }
                map.put(fileMD5, imageStrings.get(i));
            } else {
                imagePaths = imagePaths + imageStrings.get(i) + ",";
            }
        }

        // With nothing to upload, the create or update call is sent right away with only the
        // remote paths.
        if (allImageLenght == 0) {
            mdProgressDialog.show();
            post(imagePaths);
        } else {
            // A null uploader aborts with a toast before the progress dialog is shown.
            uploadUtils = uploaderConfig.getUploader();
            if (uploadUtils == null) {
                UITools.toastShowLong(MicrographicsActivity.this, getResources().getString(R.string.matrix_like_upload_faild));
                return;
            }

            mdProgressDialog.show();
            uploadImageNum = 0;

            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                // Each distinct file is uploaded once, with its MD5 passed as the first argument.
                uploadUtils.uploadFiles(stringStringEntry.getKey(), stringStringEntry.getValue(), new UploadListener() {
                    @Override
                    public void uploadComplete(String s) {
                        //用key 来检索
                        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                            // The returned string is matched to the entry whose MD5 key it
                            // contains, and that entry's path is replaced with it. A result that
                            // contains no key does not advance the counter.
                            if (s.contains((CharSequence) stringStringEntry.getKey())) {
                                stringStringEntry.setValue(s);
                                uploadImageNum++;
                                break;
                            }
                        }
                        // Once every distinct file has been matched, the returned strings are
                        // appended after the remote paths in map order, e.g. "R,U1,". The result
                        // is then posted and the counter reset.
                        if (uploadImageNum == allImageLenght) {
                            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                                imagePaths = imagePaths + stringStringEntry.getValue() + ",";
                            }
                            post(imagePaths);
                            uploadImageNum = 0;
                        }
                    }

                    @Override
                    public void uploadFail(String s) {
                        // A failure only logs and hides the dialog, so no post is sent for this
                        // submission; tapping push again restarts postImage.
                        LogUtils.e("Create", s);
                        mdProgressDialog.dismiss();
                    }

                    @Override
                    public void updateProgress(int i) {

                    }
                });
            }
        }
    }

    private void post(String imagePaths) {
        // tags stays null when respList is empty; otherwise each id is followed by a comma, e.g.
        // ids 3 and 7 give "3,7,". Both endpoints receive this value.
        String tags = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(tags)) {
                tags = resp.id + ",";
            } else {
                tags += resp.id + ",";
            }
        }

        // contentId 0 creates through addMicinfo with the user id and no address. Otherwise
        // updateMicrographic is sent with the loaded post's id and the address; onClick only gets
        // here in edit mode once details is non-null.
        if (contentId == 0) {
            Disposable disposable = Api.getInstance().service
                    .addMicinfo(tmUser.getId(), comment, imagePaths, groupId, topicId, tags)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        mdProgressDialog.dismiss();
                        // Prefers showMsg for the toast and falls back to message when showMsg is
                        // empty.
                        if (!TextUtils.isEmpty(result.showMsg)) {
                            UITools.toastShowLong(this, result.showMsg);
                        } else {
                            UITools.toastShowLong(MicrographicsActivity.this, result.message);
                        }
                        finish();
                    }, (throwable) -> {
                        UITools.toastShowLong(MicrographicsActivity.this, throwable.getMessage());
                        throwable.printStackTrace();
                        mdProgressDialog.dismiss();
                    });
            disposables.add(disposable);
        } else {
            Disposable disposable = Api.getInstance().service
                    .updateMicrographic(details.getId(), imagePaths, comment, address, topicId, groupId, tags)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(MicrographicsActivity.this, result.message);
                        // After an update, EventManusRefresh is posted on the default bus for any
                        // subscribers before the screen closes.
                        EventBus.getDefault().post(new EventManusRefresh());
                        finish();
                    }, (throwable) -> {
                        UITools.toastShowLong(MicrographicsActivity.this, throwable.getMessage());
                        throwable.printStackTrace();
                        mdProgressDialog.dismiss();
                    });
            disposables.add(disposable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored for every request code.
        if (data == null) {
            return;
        }

        // The location result carries coordinates and address text; the address is shown and
        // passed to the update call.
        if (requestCode == 10017) {
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            address = data.getStringExtra("addr");
            tvLocation.setText(address);
        } else if (requestCode == 10019) {
            // The topic arrives as a Serializable and the circle as a Parcelable; only a non-null
            // result changes the shown name and the stored id.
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
        } else if (requestCode == 10020) {
            // Picked local paths are appended after existing images; because they lack "http",
            // postImage uploads them.
            List<String> obtainPathResult = Matisse.obtainPathResult(data);
            if (obtainPathResult != null && !obtainPathResult.isEmpty()) {
                imageStrings.addAll(obtainPathResult);
                checkImageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 11001 && resultCode == 11002) {
            try {
                ArrayList<GroupResp> parcelableExtra = data.getParcelableArrayListExtra("datas");
                respList.clear();
                if (!parcelableExtra.isEmpty()) {
                    respList.addAll(parcelableExtra);
                    searchType.setVisibility(View.GONE);
                } else {
                    searchType.setVisibility(View.VISIBLE);
                }

                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending network subscriptions so their callbacks cannot reach views of the
        // finished activity.
        disposables.clear();
        super.onDestroy();
    }
}
