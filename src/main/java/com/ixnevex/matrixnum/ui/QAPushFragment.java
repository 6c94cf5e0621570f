/*
 * Lets the user compose a question with a title, body text, an optional single picked or captured
 * image, an anonymity switch and a target matrix. Tapping the image asks for camera and storage
 * permissions and then opens the Matisse picker; onActivityResult stores the chosen path in
 * filePath, and also handles the matrix picker's result. pushQuestion validates the input, uploads
 * the image first if there is one, and then postQA submits the question and finishes the hosting
 * activity. Network subscriptions are collected in disposables and cleared in onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.SubscriptionActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class QAPushFragment extends BaseFragment {

    /**
     * Collects postQA's subscriptions so onDestroyView can dispose them before the view goes away.
     */
    private Disposables disposables=new Disposables();
    private UploadUtils uploadUtils;
    private ImageView imageUrl;

    private ImageView imageAdd;
    private EditText qaTitle,qaComtent;

    /**
     * A value of 0 means no matrix is chosen, and pushQuestion refuses to submit.
     */
    private int  matrixId;
    private TextView  tvMediaNum;
    /**
     * Mirrors the switch; postQA sends it as 1 or 0.
     */
    private boolean isAnonymous=false;
    private Switch switchView;
    private MDProgressDialog mdProgressDialog;


    private GetUploaderConfig  uploaderConfig;
    /**
     * When true, tapping the matrix label does nothing, so the matrix fixed by the caller stays in
     * place.
     */
    private   boolean banChangeMatrix;
    private int contentId;

    /**
     * These keys are read back in onViewCreated; the name only sets the label text.
     */
    public static QAPushFragment newInstance(int matrixId, String matrixName,boolean banChangeMatrix) {
        QAPushFragment fragment=new QAPushFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("matrix_id", matrixId);
        bundle.putString("matrix_name",matrixName);
        bundle.putBoolean("ban_change_matrix",banChangeMatrix);
        fragment.setArguments(bundle);
        return  fragment;
    }

    /**
     * onViewCreated reads only the matrix keys, so with this factory Bundle.getInt returns 0 for
     * matrix_id and the user must pick a matrix before pushQuestion accepts the question.
     */
    public static QAPushFragment newInstance(int qaId){
        QAPushFragment  fragment=new QAPushFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("content_id",qaId);
        fragment.setArguments(bundle);
        return  fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_qa_layout,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qaTitle=view.findViewById(R.id.qa_title);
        qaComtent=view.findViewById(R.id.edit_qa_comtent);
        imageUrl=view.findViewById(R.id.image_url);
        imageAdd=view.findViewById(R.id.image_add);
        tvMediaNum=view.findViewById(R.id.tv_check_media);
        switchView=view.findViewById(R.id.switchView);
        // Bundle getters return 0, null or false for missing keys, so absent arguments leave the
        // defaults.
        Bundle bundle=getArguments();
        if(bundle!=null){
            matrixId=bundle.getInt("matrix_id");
            String matrixName=bundle.getString("matrix_name");
            banChangeMatrix=bundle.getBoolean("ban_change_matrix",false);
                if(!TextUtils.isEmpty(matrixName)){
                    tvMediaNum.setText(matrixName);
                }

        }

        // Both helpers are created only here, so pushQuestion must not run before onViewCreated;
        // uploaderConfig is null until then.
        uploaderConfig=new GetUploaderConfig(getActivity());
        mdProgressDialog=new MDProgressDialog(getActivity());

        imageUrl.setOnClickListener(o -> {
            getPermission();
        });


        switchView.setOnCheckedChangeListener((compoundButton, isOpen) -> {
            isAnonymous=isOpen;
        });

         // The picker's result comes back under request code 10101, and onActivityResult reads its
         // "title" and "matrix_id" extras.
         tvMediaNum.setOnClickListener(o -> {
             if(!banChangeMatrix) {
                 Intent qaIntent = new Intent(getActivity(), SubscriptionActivity.class);
                 qaIntent.putExtra("type", 4);
                 qaIntent.putExtra("title", ServerConfig.matrixNumName + "列表");
                 startActivityForResult(qaIntent,10101);
             }
         });
    }

    /**
     * Camera is always requested. API 33 and up (TIRAMISU) adds READ_MEDIA_IMAGES, and older
     * versions add the write and read external storage pair.
     */
    private   void getPermission(){
        List<String> permissions=new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                   permissions.add(Manifest.permission.READ_MEDIA_IMAGES);

        }else{
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        PermissionX.with(this)
                .permissions(permissions)

                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(getContext(),"申请获取相机,存储权限,用于完整使用问答发布相关的功能","相机,存储"))
                .setAskInterval(172800000L)
                .request((allGranted, grantedList, deniedList) -> {
                    // The picker opens only when every requested permission was granted; any
                    // denial shows a toast instead.
                    if (allGranted && grantedList.size() ==permissions.size() ) {
                        // Exactly one image is allowed, and capture writes through the provider
                        // authority built from the package name plus ".MatrixFileProvider".
                        // Request code 1000 routes the result to onActivityResult.
                        Matisse.from(this)
                                .choose(MimeType.ofImage())

                                .theme(R.style.Matisse_Dracula_ixnevex)
                                .showSingleMediaType(true) // 是否显示单张类型:单张图片 or 单张视频
                                .capture(true)  // 是否显示拍摄
                                .countable(false)
                                .maxSelectable(1)
                                .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                                .imageEngine(new GlideEngine())
                                .forResult(1000);
                    } else {
                        UITools.toastShowLong(getActivity(),"需要获取相关权限");
                    }
                });
    }


    private  String filePath="";
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first path is used, which matches maxSelectable(1). The full file is decoded
        // for the preview, and the add icon is hidden once an image is shown.
        if(requestCode==1000  &&data!=null){
            List<String> mSelected = Matisse.obtainPathResult(data);
            filePath = mSelected.get(0);
            Bitmap bitmap= BitmapFactory.decodeFile(mSelected.get(0));
            imageUrl.setImageBitmap(bitmap);
            imageAdd.setVisibility(View.GONE);

        }else if(requestCode==10101&&data!=null){
            String matrixName=data.getStringExtra("title");
            matrixId=data.getIntExtra("matrix_id",0);
            tvMediaNum.setText(matrixName);
        }
    }

    /**
     * Checks run in order and each failure shows a toast and returns: empty title, title shorter
     * than 5 characters after trimming (so "abcd" fails), matrixId 0, and no uploader.
     */
    public  void  pushQuestion(){
        String  title=qaTitle.getText().toString().trim();
        String   comment=qaComtent.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            UITools.toastShowLong(getActivity(),"标题不能为空");
            return;
        }

        if(title.length()<5){
            UITools.toastShowLong(getActivity(),"标题不能少于5个字");
            return;
        }

        if(matrixId==0){
            UITools.toastShowLong(getActivity(),getResources().getString(R.string.matrix_qa_check_title));
            return;
        }

        uploadUtils=uploaderConfig.getUploader();
        if(uploadUtils==null){
            UITools.toastShowLong(getActivity(),"上传失败");
            return;
        }


        // With an image, the progress dialog shows before the upload and is dismissed either by
        // uploadFail or by postQA's callbacks. Without an image, postQA is called directly with an
        // empty image path.
        if(!TextUtils.isEmpty(filePath)){
            mdProgressDialog.show();
            // The upload name is built from the current time in milliseconds and the user id.
            String  fileName=System.currentTimeMillis()+ ServerConfig.getUserId(getActivity());
            uploadUtils.uploadFiles(fileName, filePath, new UploadListener(){

                @Override
                public void updateProgress(int i) {

                }

                @Override
                public void uploadComplete(String imgUrl) {
                    // The upload may finish after the fragment has detached; postQA is skipped
                    // then because it needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    postQA(imgUrl,title,comment);
                }

                @Override
                public void uploadFail(String error) {
                     mdProgressDialog.dismiss();
                   UITools.toastShowLong(getContext(),"图片上传异常");
                }
            });

        }else {
            postQA("",title,comment);
        }



    }


    /**
     * Sends the question on the IO scheduler and handles the result on the main thread.
     */
    private  void  postQA(String imgPath,String title,String comment){
        int anonymous;
        if(isAnonymous){
            anonymous=1;
        }else{
            anonymous=0;
        }
        Disposable disposable= Api.getInstance().service.addQuestion(ServerConfig.getUserId(getActivity()),matrixId,title,comment,imgPath,anonymous)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mdProgressDialog.dismiss();
                    if(!TextUtils.isEmpty(result.showMsg)){
                        UITools.toastShowLong(getActivity(),result.showMsg);
                    }else{
                        UITools.toastShowLong(getActivity(),result.message);
                    }
                    getActivity().finish();

                }, error -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(getActivity(), error.getMessage());
                    error.printStackTrace();
                });
        disposables.add(disposable);

    }

    @Override
    public void onDestroyView() {
        // Disposing before super stops pending callbacks from touching views or the dialog after
        // the view is destroyed.
        disposables.clear();
        super.onDestroyView();
    }
}
