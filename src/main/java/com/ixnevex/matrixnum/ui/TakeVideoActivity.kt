/*
 * Full-screen camera screen that takes a photo, records a video, or both, as chosen by the
 * caller's extras, and returns the saved file path as the activity result. The companion's start
 * launches it for a fragment's result, and obtain reads the path back in onActivityResult. Photos
 * are written here as JPEG files into the directory chosen by getTargetDir, which is also handed
 * to the camera view for videos; camera errors show a toast and close the screen.
 */
package com.ixnevex.matrixnum.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.cjt2325.cameralibrary.JCameraView
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener
import com.ixnevex.matrixnum.R
import com.ixnevex.matrixnum.view.LoadingDialog
import com.pelnelix.ventures.devkit.utils.LogUtils

import kotlinx.android.synthetic.main.nc_activity_take_video.*

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

class TakeVideoActivity : AppCompatActivity(), JCameraListener {

    private val mLoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hides the status and navigation bars with sticky immersive mode so the camera preview
        // fills the screen.
        window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.nc_activity_take_video)
        val canRecord = intent?.getBooleanExtra("can_record", true) ?: true
        val canTake = intent?.getBooleanExtra("can_take", true) ?: true
        // Shutter mode is record-only when only canRecord is true, capture-only when only canTake
        // is true, and both otherwise, so passing false for both still allows both.
        var features = JCameraView.BUTTON_STATE_BOTH
        if (canRecord && !canTake) {
            jcameraview.setTip(resources.getString(R.string.matrix_like_long_click_shoot))
            features = JCameraView.BUTTON_STATE_ONLY_RECORDER
        } else if (!canRecord && canTake) {
            jcameraview.setTip(resources.getString(R.string.matrix_like_single_click_pick))
            features = JCameraView.BUTTON_STATE_ONLY_CAPTURE
        } else {
            jcameraview.setTip(resources.getString(R.string.matrix_like_single_long_tips))
            features = JCameraView.BUTTON_STATE_BOTH
        }
        jcameraview.run {
            // 获取需要存储到的视频/图片目录
            setSaveVideoPath(getTargetDir())
            setFeatures(features)
            setMediaQuality(1600000)
        }
        jcameraview.setErrorLisenter(object : ErrorListener {
            override fun onError() {
                toast(
                    resources.getString(R.string.matrix_like_record_faild)
                )
                finish()
            }

            override fun AudioPermissionError() {
                toast(
                    resources.getString(R.string.matrix_like_permiss_refuzed)
                )
                finish()
            }
        })
        jcameraview.setJCameraLisenter(this)
        // The left button acts as back, which finishes without setting a result, so the caller
        // sees RESULT_CANCELED.
        jcameraview.setLeftClickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        jcameraview.onResume()
    }

    override fun onPause() {
        super.onPause()
        jcameraview.onPause()
    }

    /**
     * 获取app存储目录
     */
    private fun getTargetDir(): String {
        // Uses public Pictures/Camera when external storage is mounted, and app-private
        // filesDir/DCIM when it is not or the public directory is null; a missing directory is
        // created on every call.
        val result = if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)?.let {
                File(it, "Camera")
            } ?: File(filesDir, "DCIM")
        } else {
            File(filesDir, "DCIM")
        }
        if (!result.exists()) {
            result.mkdirs()
        }
        return result.absolutePath
    }

    override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
        // The media-scanner broadcast makes the recorded video visible to gallery apps.
        if (url != null) sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(File(url))
            }
        )
        LogUtils.e("TAGTAG", "URL $url")
        val result = Intent()
        result.putExtra(VIDEO_PHOTO, url)
        // setResult must come before onBackPressed, which finishes the activity and delivers
        // whatever result is set at that moment; a null url is returned as a null path.
        setResult(Activity.RESULT_OK, result)
        onBackPressed()
    }

    override fun captureSuccess(bitmap: Bitmap) {
        val time = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINESE)
        // The name is the capture time from year down to milliseconds, 17 digits, followed by
        // .jpg, placed in the same directory as videos.
        val filePath = "${getTargetDir()}/${format.format(time)}$PICTURE_FILE_TYPE"
        val file = File(filePath)
        try {
            mLoadingDialog.show()
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                fos.flush()
            }
            val result = Intent()
            result.putExtra(VIDEO_PHOTO, filePath)
            setResult(Activity.RESULT_OK, result)
        } catch (e: Exception) {
            toast(
                resources.getString(R.string.matrix_like_save_faild)
            )
            e.printStackTrace()
        } finally {
            mLoadingDialog.dismiss()
        }
        // Leaves the screen whether or not the save succeeded.
        onBackPressed()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Dismisses a still-showing loading dialog before the window is destroyed.
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
        super.onDestroy()
    }

    companion object {
        private const val VIDEO_PHOTO = "video_photo"
        private const val VIDEO_THUMBNAIL = "video_thumbnail"
        private val PICTURES_PATH = Environment.DIRECTORY_PICTURES
        private const val PICTURE_FILE_TYPE = ".jpg"

        /**
         * 打开拍摄界面
         *
         * @param requestCode 请求码
         * @param canRecord 开启录像
         * @param canTake 开启照相
         */
        @JvmStatic
        fun start(fragment: Fragment, requestCode: Int, canRecord: Boolean = true, canTake: Boolean = true) {
            // Launching through the fragment delivers the result to that fragment's
            // onActivityResult with this requestCode.
            val intent = Intent(fragment.activity, TakeVideoActivity::class.java)
            intent.putExtra("can_record", canRecord)
            intent.putExtra("can_take", canTake)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * 当onActivityResult的requestCode==这个requestCode时本地视频不为空，就调用这个把选中的视频路径返回上去。
         *
         * @param data 本地视频不为空时
         * @return 返回选中视频的路径
         */
        @JvmStatic
        fun obtain(data: Intent?): String? {
            // Null when data is null or the extra is missing, as after a cancelled capture.
            val path = data?.getStringExtra(VIDEO_PHOTO)
            return path
        }

        /**
         * 是否是图片
         */
        @JvmStatic
        fun isPicture(path: String?): Boolean {
            // True when .jpg appears anywhere in the path, which is the suffix captureSuccess
            // gives photos; null gives false.
            return path != null && path.contains(PICTURE_FILE_TYPE)
        }

        /**
         * 获取视频缩略图
         */
        @JvmStatic
        fun obtainThumbnail(data: Intent?): String {
            // Empty string when data is null or carries no thumbnail extra.
            return data?.getStringExtra(VIDEO_THUMBNAIL) ?: ""
        }
    }
}
