/*
 * Singleton that picks one of three upload back ends from server-supplied configuration and
 * forwards uploads to it. init(context) reads init.json from assets and requests the upload
 * configuration from its initUrl. The response arrives asynchronously on the main thread. It is
 * turned into an OssConfig by initDefaultConfig, which sets type and then calls initUploader to
 * build the uploader for that type. uploadFiles branches on the same type field, so it relies on
 * that uploader already existing. The back ends' callbacks are adapted to one UploadListener.
 */
package com.pelnelix.ventures.devkit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.DevApi;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.obs.ObsUploader;
import com.pelnelix.ventures.devkit.oos.OnAsyncUpLoadListener;
import com.pelnelix.ventures.devkit.oos.OosUploader;
import com.pelnelix.ventures.devkit.oss.OnUploadListener;
import com.pelnelix.ventures.devkit.oss.OssConfig;
import com.pelnelix.ventures.devkit.oss.UserUploader;
import com.pelnelix.ventures.devkit.pojo.InitResp;
import com.pelnelix.ventures.devkit.pojo.UserUploadResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;

public class UserCenterUploadUtils {



    public static final String OSS_STYLE   = "oss";
    /**
     * These type strings are compared with uploadResp.uploadType; any other value, null included,
     * takes the default branch in each switch.
     */
    public static final String OOS_STYLE   = "osstyy";
    public static final String OBS_STYLE   = "hw";
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static UserCenterUploadUtils instance;
    /**
     * Stays null until a configuration response has been handled; isInitliza and initUploader test
     * it.
     */
    private OssConfig defaultConfig;
    private Context mContext;
    /**
     * After initUploader this is the same object as defaultConfig; the success callback on the
     * OOS_STYLE path reads its bucket and domain.
     */
    private OssConfig ossConfig;
    /**
     * Copied from the response; it selects both which uploader is built and which one uploadFiles
     * uses.
     */
    private String type;
    private ObsUploader obsUploader;
    private OosUploader oosUploader;
    private UserUploader ossUploader;
    /**
     * Holds initUrl from init.json and is the prefix of the stsUrl built for the default branch.
     */
    private String ossBaseUrl;
    /**
     * Set only by the default branch, from the response's cdn field.
     */
    private String mOssCustomDomain;

    public String getOssBaseUrl() {
        return ossBaseUrl;
    }

    public String getmOssCustomDomain() {
        return mOssCustomDomain;
    }

    public static UserCenterUploadUtils getInstance(){
        if(instance == null){
            synchronized (UserCenterUploadUtils.class){
                if(instance == null){
                    instance = new UserCenterUploadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Becomes true only after initDefaultConfig has run, which happens asynchronously some time
     * after init returns.
     */
    public boolean isInitliza(){
        return instance !=null && defaultConfig != null;
    }

    public void init(Context context){
        this.mContext = context;
        InputStream is = null;
        try {
            is = context.getAssets().open("init.json");
            //获取文件的字节数
            int lenght = is.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");
            Gson mGson = new Gson();
            InitResp bean = mGson.fromJson(result, InitResp.class);
            // Gson yields null for empty content, and then no configuration is requested.
            if (bean != null){
                loadConfigV2(bean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void loadConfigV2(InitResp bean) {
        // For an initUrl of "X" the request goes to "X/api/Upload/uploadConfigV2".
        String url = bean.initUrl + "/api/Upload/uploadConfigV2";
        // Set before the request starts, so initDefaultConfig can build stsUrl from it.
        ossBaseUrl = bean.initUrl;
        // Runs on the io scheduler and delivers on the main thread; on error the trace is printed
        // and no configuration is set.
        DevApi.getService().getUploadConfigV2(url, bean.configFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userUploadResp -> initDefaultConfig(userUploadResp.uploadResp),
                        e -> e.printStackTrace());
    }

    /**
     * Does nothing until a configuration exists, and only the uploader matching type is (re)built;
     * the other two keep whatever they held before.
     */
    public void initUploader(){
        if (defaultConfig == null){
            return;
        }

        ossConfig = defaultConfig;
        if (TextUtils.equals(type, OBS_STYLE)) {
            obsUploader = new ObsUploader(defaultConfig);
        } else if (TextUtils.equals(type, OOS_STYLE)) {
            oosUploader = new OosUploader(defaultConfig);
        } else {
            ossUploader = new UserUploader(mContext, defaultConfig);
        }

    }

    /**
     * Builds a fresh config on every response, replacing the previous one, and copies only the
     * fields that the chosen back end reads.
     */
    private void initDefaultConfig(UserUploadResp.UploadResp uploadResp) {
        defaultConfig = new OssConfig();
        type = uploadResp.uploadType;
        if (TextUtils.equals(uploadResp.uploadType, OOS_STYLE)) {
            defaultConfig.ecloudAccessKeyId = uploadResp.ecloudAccessKeyId;
            defaultConfig.ecloudSecretAccessKey = uploadResp.ecloudSecretAccessKey;
            defaultConfig.ecloudBucket = uploadResp.ecloudBucket;
            // The cdn value becomes ecloudDomain, which later overrides the URL reported after an
            // upload.
            defaultConfig.ecloudDomain = uploadResp.cdn;
            defaultConfig.ecloudEndpoint = uploadResp.ecloudEndpoint;
        } else if (TextUtils.equals(uploadResp.uploadType, OBS_STYLE)) {
            defaultConfig.obsAccessKeyId = uploadResp.accessKey;
            defaultConfig.obsBucket = uploadResp.bucket;
            defaultConfig.obsSecretAccessKey = uploadResp.secretKey;
            defaultConfig.obsServer = uploadResp.server;
        } else {
            //oss
            defaultConfig.bucket = uploadResp.bucket;
            defaultConfig.endPoint = uploadResp.endpoint;
            defaultConfig.stsUrl = ossBaseUrl + "/fcpublic/aliyun/getAppToken";
            mOssCustomDomain =uploadResp.cdn;
        }
        // Building the uploader right here keeps type and the live uploader in step.
        initUploader();
    }


    /**
     * Routes on type in the same way as initUploader, so the default branch uses ossUploader.
     */
    public void uploadFiles(String objKey, String files,UploadListener uploadListener) {
        if (TextUtils.equals(type, OOS_STYLE)) {
            oosUploader.uploadFile(objKey,files,new OnAsyncUpLoadListener() {
                @Override
                public void onSuccess(PutObjectRequest request,AmazonS3 mS3) {
                    // The URL comes from the S3 client for bucket and key; with domain "d" and key
                    // "a/b.png" it is replaced by "d/a/b.png".
                    String filePath = mS3.getUrl(ossConfig.ecloudBucket, objKey).toString();
                    Log.i("XXX name1", filePath);
                    if (!TextUtils.isEmpty(ossConfig.ecloudDomain)) {
                        filePath = ossConfig.ecloudDomain + "/" + objKey;
                    }
                    uploadListener.uploadComplete(filePath);
                    Log.i("XXX name2", filePath);
                }
                @Override
                public void onFailure(Exception exception) {
                    // Only the exception's toString text reaches the listener.
                    uploadListener.uploadFail(exception.toString());
                }

                // Progress is not forwarded on this path, so the listener's updateProgress is
                // never called for this type.
                @Override
                public void onProgress(PutObjectRequest request,Long current, Long total) {

                }
            });
        }else if (TextUtils.equals(type, OBS_STYLE)) {
            // Each callback is passed through unchanged.
            obsUploader.uploadFile(objKey,files, new OnUploadListener() {
                @Override
                public void updateProgress(int progress) {
                    uploadListener.updateProgress(progress);
                }

                @Override
                public void uploadComplete(String url) {
                    uploadListener.uploadComplete(url);
                }

                @Override
                public void uploadFail(String msg) {
                    uploadListener.uploadFail(msg);
                }
            });
        }else{
            // Same pass-through as the OBS_STYLE branch, using the default uploader.
            ossUploader.upload(objKey,files,new OnUploadListener(){
                @Override
                public void updateProgress(int progress) {
                    uploadListener.updateProgress(progress);
                }

                @Override
                public void uploadComplete(String url) {
                    uploadListener.uploadComplete(url);
                }

                @Override
                public void uploadFail(String msg) {
                    uploadListener.uploadFail(msg);
                }
            });
        }
    }

}
