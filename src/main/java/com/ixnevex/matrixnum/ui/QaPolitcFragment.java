/*
 * Lets the user write a question with a title, a description, up to nine images, a chosen target
 * matrix and an anonymous flag, and submit it to the server. The factory arguments preset the
 * matrix id, name, lock flag and selectable matrix list, and two activity results feed back in:
 * request 10101 sets matrixId, and request 10020 appends picked image paths to imageStrings.
 * pushQuestion validates the input and splits images into existing http(s) URLs and local files
 * keyed by MD5. It uploads the local files, then postQA sends a PushQa built from imagePaths and
 * closes the host activity on success. The map, counters and imagePaths are shared between
 * pushQuestion, the upload callbacks and postQA, and they are reset at the start of each
 * submission.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.PushQa;
import com.ixnevex.matrixnum.binder.adapter.CheckImageAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.SubscriptionActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FileUtils;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class QaPolitcFragment extends BaseFragment {
    private TextView tvMediaNum;
    private EditText qaTitle, qaComtent;
    /**
     * Stays 0 until it comes from the arguments or from the picker result; pushQuestion refuses to
     * submit while it is 0.
     */
    private int matrixId;
    private Switch switchView;
    private MDProgressDialog mdProgressDialog;
    private Disposables disposables = new Disposables();
    /**
     * Mirrors the switch and is sent as 1 or 0.
     */
    private boolean isAnonymous = false;
    private CheckImageAdapter imageAdapter;
    /**
     * Holds both remote URLs and local file paths in display order; each change is followed by
     * notifyDataSetChanged on the adapter.
     */
    private List<String> imageStrings = new ArrayList<>();
    /**
     * Number of distinct local files to upload in the current submission; the uploads are finished
     * when uploadImageNum reaches this value.
     */
    private int allImageLenght = 0;
    /**
     * Maps a file's MD5 to its local path, and then to the upload response once that file is
     * uploaded. Identical files share one key, so picking the same file twice uploads it once.
     * Insertion order fixes the order of the uploaded images.
     */
    private  LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private int uploadImageNum = 0;
    /**
     * Final image list sent as pushQa.img: the remote URLs first, then the upload responses.
     */
    private List<String> imagePaths = new ArrayList<>();
    private GetUploaderConfig uploaderConfig;
    private UploadUtils uploadUtils;

    private boolean banChangeMatrix;

    /**
     * Blocks a second postQA while a request is in flight; both subscribe callbacks clear it.
     */
    private boolean isUploading = false;

    /**
     * 可选择的矩阵号列表
     */
    private List<MatrixInfo> matrixInfos;

    /**
     * The cast throws ClassCastException unless the list is an ArrayList. No matrix_id is stored
     * here, so matrixId stays 0 until the user picks a matrix.
     */
    public static QaPolitcFragment newInstance(List<MatrixInfo> matrixInfos) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("matrix_arr", (ArrayList<MatrixInfo>) matrixInfos);

        QaPolitcFragment fragment = new QaPolitcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Presets the matrix; with banChangeMatrix true, tapping the label no longer opens the picker.
     */
    public static QaPolitcFragment newInstance(int matrixId, String matrixName, boolean banChangeMatrix) {
        QaPolitcFragment fragment = new QaPolitcFragment();

        Bundle args = new Bundle();
        args.putInt("matrix_id", matrixId);
        args.putString("matrix_name", matrixName);
        args.putBoolean("ban_change_matrix", banChangeMatrix);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_politic_qa_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        qaTitle = view.findViewById(R.id.qa_title);
        qaComtent = view.findViewById(R.id.edit_qa_comtent);
        tvMediaNum = view.findViewById(R.id.tv_check_media);
        switchView = view.findViewById(R.id.switchView);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imageAdapter = new CheckImageAdapter(imageStrings);
        recyclerView.setAdapter(imageAdapter);

        // getInt returns 0 when the key is absent, and getParcelableArrayList returns null, so
        // each factory leaves the other factory's fields at their defaults.
        if (getArguments() != null) {
            matrixId = getArguments().getInt("matrix_id");
            String matrixName = getArguments().getString("matrix_name");
            banChangeMatrix = getArguments().getBoolean("ban_change_matrix", false);
            matrixInfos = getArguments().getParcelableArrayList("matrix_arr");
            // Without a name the label keeps the text from the layout.
            if (!TextUtils.isEmpty(matrixName)) {
                tvMediaNum.setText(matrixName);
            }
        }

        uploaderConfig = new GetUploaderConfig(getActivity());
        mdProgressDialog = new MDProgressDialog(getActivity());

        setListener();
    }

    private void setListener() {

        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAnonymous = isChecked;
        });

        // 选择矩阵媒体
        tvMediaNum.setOnClickListener(v -> {
            // The result comes back to onActivityResult under request code 10101 and carries the
            // title and matrix_id.
            if (!banChangeMatrix) {
                Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                intent.putExtra("type", 5);
                // The current matrix list is forwarded only when it is non-empty.
                if (matrixInfos != null && !matrixInfos.isEmpty()){
                    intent.putParcelableArrayListExtra("matrix_arr", (ArrayList<? extends Parcelable>) matrixInfos);
                }
                intent.putExtra("title", ServerConfig.matrixNumName + "列表");
                startActivityForResult(intent, 10101);
            }

        });

        // 权限
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // On API 33 and above, READ_MEDIA_IMAGES replaces the legacy storage permissions. The list
        // is built once and captured by the click listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 图片选择
        imageAdapter.setOnCheckImageListener(new CheckImageAdapter.OnCheckImageListener() {
            @Override
            public void onItemClick(int position) {
                PermissionX.with(getActivity())
                        .permissions(permissions)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(
                                new CustomPXDialog(getContext(),
                                        "申请获取相机,存储权限,用于完整使用问政发布相关的功能",
                                        "相机,存储"))
                        .setAskInterval(172800000L).request((allGranted, grantedList, deniedList) -> {
                            // Counts the granted permissions against the requested ones rather
                            // than using allGranted.
                            if (grantedList.size() == permissions.size()) {
                                // Opens the picker only from the trailing add tile: with 4 images,
                                // position 4 opens it and positions 0 to 3 do nothing.
                                if (imageStrings.size() == 0 || position == imageStrings.size()) {
                                    Matisse.from(QaPolitcFragment.this)
                                            .choose(MimeType.ofImage())  // 只选择图片
                                            .theme(R.style.Matisse_Dracula_ixnevex)
                                            .showSingleMediaType(true)
                                            .capture(true)
                                            .countable(false)
                                            .maxSelectable(9 - imageStrings.size())  // 设置最多选择的图片数量
                                            .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                                            .imageEngine(new GlideEngine())  // 加载图片的引擎
                                            .forResult(10020);  // 请求码
                                }
                            } else {
                                UITools.toastShowLong(getContext(), "请开启必要的权限");
                            }
                        });
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes by adapter position and redraws the whole grid.
                imageStrings.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提问
     */
    public void pushQuestion() {
        String title = qaTitle.getText().toString().trim();
        String comment = qaComtent.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getActivity(), "标题不能为空");
            return;
        }

        if (title.length() < 5) {
            UITools.toastShowLong(getActivity(), "标题不能少于5个字");
            return;
        }
        if (matrixId == 0) {
            UITools.toastShowLong(getActivity(), getResources().getString(R.string.matrix_qa_check_title));
            return;
        }

        // Clears state left by an earlier attempt, such as one whose upload failed, so a retry
        // starts fresh.
        allImageLenght = 0;
        map.clear();
        imagePaths.clear();

        for (int i = 0; i < imageStrings.size(); i++) {
            if (imageStrings.get(i).contains("https://") || imageStrings.get(i).contains("http://")) {
                imagePaths.add(imageStrings.get(i));
            } else {
                // Keying by MD5 collapses duplicate files, so allImageLenght counts distinct files
                // and can be lower than the number of local entries.
                String md5 = FileUtils.getFileMD5(new File(imageStrings.get(i)));
                map.put(md5, imageStrings.get(i));
                allImageLenght = map.size();
            }
        }
        // With no local files the question is posted directly.
        if (allImageLenght == 0) {
            mdProgressDialog.show();
            postQA(title, comment);
        } else {
            //文件上传用
            uploadUtils = uploaderConfig.getUploader();
            // The submission stops here before the progress dialog is shown.
            if (uploadUtils == null) {
                UITools.toastShowLong(getActivity(), "上传失败");
                return;
            }

            mdProgressDialog.show();
            uploadImageNum = 0;

            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Starts one upload per distinct file. Each completion is matched back to its file
                // by finding the MD5 key inside the response, not by callback order.
                uploadUtils.uploadFiles(entry.getKey(), entry.getValue(), new UploadListener() {
                    @Override
                    public void uploadComplete(String string) {
                        // Ignores results that arrive after the fragment has left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        //找到返回内容对应的文件，用返回内容替换map中的value
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            // Only the first key found in the response is replaced. A response
                            // that contains no key leaves the counter unchanged, so postQA is not
                            // reached.
                            if (string.contains(entry.getKey())) {
                                entry.setValue(string);
                                uploadImageNum++;
                                break;
                            }
                        }
                        // Example: one remote URL and two local files give imagePaths [url,
                        // response1, response2] once both responses are in.
                        if (uploadImageNum == allImageLenght) {
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                //map遍历获取value值数组
                                imagePaths.add(entry.getValue());
                                Log.d("info", "==上传图片地址===" + entry.getValue());
                            }
                            postQA(title, comment);
                            // Resets the counter so a later submission can count from zero again.
                            uploadImageNum = 0;
                        }
                    }

                    @Override
                    public void updateProgress(int i) {

                    }

                    @Override
                    public void uploadFail(String msg) {
                        // The failed file never increments uploadImageNum, so this attempt never
                        // reaches postQA even if the other uploads finish.
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(getContext(), "图片上传异常");
                    }
                });
            }
        }
    }

    /**
     * 上传问政
     *
     * @param title
     * @param comment
     */
    private void postQA(String title, String comment) {

        // Drops a repeat call while a previous request has not yet completed.
        if ( isUploading) {
            return;
        }

        isUploading = true;

        // The local variable shadows the field and converts the flag to the 1 or 0 the request
        // carries.
        int isAnonymous = this.isAnonymous ? 1 : 0;

        PushQa pushQa = new PushQa();
        pushQa.member_id = ServerConfig.getUserId(getActivity());
        pushQa.matrix_id = matrixId;
        pushQa.question = title;
        pushQa.description = comment;
        pushQa.img = imagePaths;
        pushQa.anonymous = isAnonymous;

        // The request runs on the io scheduler and its callbacks on the main thread. The
        // disposable is kept so onDestroyView can cancel it.
        Disposable disposable =
                Api.getInstance().service.addQa(pushQa)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(success -> {
                            isUploading = false;
                            mdProgressDialog.dismiss();

                            // Shows the server's showMsg when present, otherwise its message.
                            if (!TextUtils.isEmpty(success.showMsg)) {
                                UITools.toastShowLong(getActivity(), success.showMsg);
                            } else {
                                UITools.toastShowLong(getActivity(), success.message);
                            }
                            // A successful submission closes the host activity.
                            getActivity().finish();
                        }, error -> {
                            isUploading = false;
                            mdProgressDialog.dismiss();
                            UITools.toastShowLong(getActivity(), error.getMessage());
                            error.printStackTrace();
                        });
        disposables.add(disposable);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen returns null data and is ignored; resultCode is not checked.
        if (data == null) {
            return;
        }
        if (requestCode == 10020) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && !paths.isEmpty()) {
                // Appends to the images already chosen instead of replacing them.
                imageStrings.addAll(paths);
                imageAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 10101) {
            String title = data.getStringExtra("title");
            // Falls back to 0 when the extra is absent, and that value blocks pushQuestion again.
            matrixId = data.getIntExtra("matrix_id", 0);
            tvMediaNum.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending submission so its callbacks do not touch views that are gone.
        disposables.clear();
        super.onDestroyView();
    }
}
