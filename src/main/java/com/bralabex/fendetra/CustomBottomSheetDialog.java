/*
 * Shows a share sheet whose buttons either hand a share request to the host or build a poster
 * image. Each share-style button dismisses the sheet and passes a JSON object to the registered
 * ActionCallBack, with a "provider" key, an optional "scene" and, once a poster has been saved, a
 * "filePath". The poster button checks the external storage write permission first; when it is
 * granted, captureScreenshot grabs the host activity's screen below the status bar and appends a
 * footer with a QR code, label and logo. It then previews the result in the sheet and writes it as
 * a PNG to the public Pictures directory, and later share clicks carry that path. The host must
 * forward permission results to onRequestPermissionsResult and call setActionCallBack before any
 * share button is tapped.
 */
package com.bralabex.fendetra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.dcloud.zxing2.BarcodeFormat;
import com.dcloud.zxing2.MultiFormatWriter;
import com.dcloud.zxing2.common.BitMatrix;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.dcloud.common.core.permission.PermissionControler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomBottomSheetDialog extends BottomSheetDialog {

    String TAG = "CustomBottomSheetDialog";
    /**
     * Held weakly, but the constructor and later calls cast it to Activity, so the sheet must be
     * built from an Activity that is still alive when buttons are tapped.
     */
    private WeakReference<Context> reference;
    /**
     * Matched in onRequestPermissionsResult so that results for other requests are ignored.
     */
    final int REQUEST_CODE = 11111;
    /**
     * QR content; when it is null, captureScreenshot substitutes a fixed fallback string.
     */
    String qrcodeUrl;
    String label;
    /**
     * Stays null until saveScreenshot writes a file successfully, so share payloads omit
     * "filePath" before any poster exists.
     */
    private String filePath;
    private static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Invoked without a null check by every share button, so it must be set before the sheet is
     * shown.
     */
    ActionCallBack actionCallBack;
    public CustomBottomSheetDialog(Context context) {
        super(context, R.style.bottom_sheet_dialog);
        // The content view must be set before setupClickListeners looks up the buttons by id.
        setContentView(R.layout.share_dialog);
        reference = new WeakReference<>(context);

        // 获取屏幕高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height in pixels of the default display, used as the peek height below.
        int screenHeight = displayMetrics.heightPixels;
        // 获取BottomSheet的容器，并设置高度
        View bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null){
            // A peek height equal to the screen height makes the collapsed sheet show as much of
            // its content as fits, rather than a partial strip.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(screenHeight);
        }
        setupClickListeners();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    private void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Only hides buttons: 0 and 4 hide QQ, 1 to 3 hide Weibo, 5 hides both, and any other value
     * changes nothing. Nothing is made visible again, so repeated calls with different types add
     * up.
     */
    public void filter(int type) {
        Log.i(TAG, "setType type: " + type);
        ImageView close_btn = findViewById(R.id.close_btn);
        LinearLayout wechat_btn = findViewById(R.id.wechat_btn);
        LinearLayout wechat_tl_btn = findViewById(R.id.wechat_tl_btn);
        LinearLayout weibo_btn = findViewById(R.id.weibo_btn);
        LinearLayout qq_btn = findViewById(R.id.qq_btn);
        LinearLayout poster_btn = findViewById(R.id.poster_btn);
        LinearLayout collect_btn = findViewById(R.id.collect_btn);
        LinearLayout warming_btn = findViewById(R.id.warming_btn);
        LinearLayout feedback_btn = findViewById(R.id.feedback_btn);
        Log.i(TAG, "type: " + type);
        switch (type) {
            case 0:
            case 4:
                // 微信和微博
                qq_btn.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 3:
                // 微信和QQ
                weibo_btn.setVisibility(View.GONE);
                break;
            case 5:
                weibo_btn.setVisibility(View.GONE);
                qq_btn.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }
    /**
     * One listener serves every button and branches on the clicked view's id; each lookup below
     * assumes the layout contains that id.
     */
    private void setupClickListeners() {
        ImageView close_btn = findViewById(R.id.close_btn);
        LinearLayout wechat_btn = findViewById(R.id.wechat_btn);
        LinearLayout wechat_tl_btn = findViewById(R.id.wechat_tl_btn);
        LinearLayout weibo_btn = findViewById(R.id.weibo_btn);
        LinearLayout qq_btn = findViewById(R.id.qq_btn);
        LinearLayout poster_btn = findViewById(R.id.poster_btn);
        LinearLayout collect_btn = findViewById(R.id.collect_btn);
        LinearLayout warming_btn = findViewById(R.id.warming_btn);
        LinearLayout feedback_btn = findViewById(R.id.feedback_btn);

        View.OnClickListener clickListener = v -> {
            // Read at click time, so a poster saved after the sheet opened is still included in
            // the payload.
            String filePath = getFilePath();
            if (R.id.close_btn == v.getId()) {
                dismiss(); // 关闭Dialog
            } else if (R.id.wechat_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                // For a saved poster the payload is
                // {"provider":"weixin","scene":"WXSceneSession","filePath":"<absolute path>"}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", "weixin");
                jsonObject.put("scene", "WXSceneSession");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.wechat_tl_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", "weixin");
                jsonObject.put("scene", "WXSceneTimeline");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.weibo_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", "sinaweibo");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.qq_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", "qq");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.collect_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", "weixin");
                jsonObject.put("scene", "WXSceneFavorite");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.warming_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                JSONObject jsonObject = new JSONObject();
                // Report and feedback use the same payload shape, with no "scene" key.
                jsonObject.put("provider", "report");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.feedback_btn == v.getId()) {
                dismiss(); // 关闭Dialog
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", "feedBack");
                if (filePath != null) {
                    jsonObject.put("filePath", filePath);
                }
                actionCallBack.onCall(jsonObject);
            } else if (R.id.poster_btn == v.getId()) {
                // Unlike the share buttons this one does not dismiss, because the poster preview
                // is shown inside this sheet.
                requestScreenshotPermission();
            }
        };

        close_btn.setOnClickListener(clickListener);
        wechat_btn.setOnClickListener(clickListener); // 微信好友
        wechat_tl_btn.setOnClickListener(clickListener); // 微信朋友圈
        weibo_btn.setOnClickListener(clickListener); // 微博
        qq_btn.setOnClickListener(clickListener); // QQ
        poster_btn.setOnClickListener(clickListener); // 生成海报
        collect_btn.setOnClickListener(clickListener); // 收藏
        warming_btn.setOnClickListener(clickListener); // 举报
        feedback_btn.setOnClickListener(clickListener); // 投诉
    }

    private void requestScreenshotPermission() {
        // Already granted means the poster is built at once; otherwise the user is either sent to
        // the settings prompt or asked through the system request.
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            captureScreenshot();
        } else if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.reference.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // 应用曾经请求过此权限，但用户拒绝了请求
            Log.i(TAG, "拒绝过");
            // When a rationale is due, the settings prompt is shown instead of asking again.
            showWaringDialog();
        } else{
            // 首次请求此权限或用户选择了“不再询问”
            PermissionControler.requestPermissions((Activity) reference.get(), PERMISSIONS, REQUEST_CODE);

        }
    }

    /**
     * 获取权限结果
     */
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // Other request codes are skipped, so the host can forward every result here.
        // permissions[i] pairs with grantResults[i], and an empty array, as for a cancelled
        // request, does nothing.
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    // 是写权限的返回值
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        captureScreenshot();
                    } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                        showWaringDialog();
                    }
                }
            }
        }
    }

    /**
     * The dismiss() calls inside both button handlers close this share sheet, not only the alert.
     * "Settings" opens the system page for this app's package so the user can grant the permission
     * by hand.
     */
    private void showWaringDialog() {
        new AlertDialog.Builder((Context) reference.get())
                .setMessage("需要开启读写设备上的照片权限")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss(); // 关闭Dialog
                        // 去手机的 "设置" 里申请权限的界面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI identifies which app's detail page the settings screen
                        // opens.
                        intent.setData(Uri.fromParts("package", reference.get().getPackageName(), null));
                        reference.get().startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss(); // 关闭Dialog
                    }
                })
                .create()
                .show();
    }

    public interface ActionCallBack{
        /**
         * Receives the payload built by the button handlers.
         */
        void onCall(JSONObject data);
    }
    /**
     * Crops the decor view's drawing cache from the top of the visible frame, which removes the
     * status bar. For example, on a 1080x2340 display with rect.top 80, the result is 1080x2260
     * taken from y=80 down. The view must already be laid out or the cache is empty.
     */
    public Bitmap shotActivityNoBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        final int statusHeight = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        view.setDrawingCacheEnabled(true);
        Bitmap temp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusHeight, screenWidth, screenHeight - statusHeight);
        // The cache is released once the cropped bitmap has been taken from it.
        view.destroyDrawingCache();
        return temp;
    }

    // 生成二维码的方法
    public Bitmap generateQRCode(String text, int width, int height) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Produces a width x height grid of dark and light modules, scaled to fill the
            // requested size.
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row, so with width 100 the point (3,2) lands at
                        // index 2*100+3 = 203; set modules are opaque black and the rest opaque
                        // white.
                        pixels[y * width + x] = 0xFF000000;
                    } else {
                        pixels[y * width + x] = 0xFFFFFFFF;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // On any encoding failure the caller gets null, and an ImageView given null simply
            // shows no QR code.
            return null;
        }
    }
    // 将View对象转换为Bitmap
    public Bitmap viewToBitmap(View view) {
        // The view must have been measured and laid out with a non-zero size, since createBitmap
        // rejects zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * The output is the screenshot with the inflated footer stacked below it, so it is as wide as
     * the screenshot and taller by the footer's height.
     */
    public Bitmap mergeBitmaps(Bitmap bitmap1, Context context, Bitmap qrcodeBitmap, String label, Bitmap logo) {
        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();
        Log.i(TAG, "-----screenHeight:" + height);

        // 生成海报样式--开始
        // 加载布局文件并获取根视图
        LayoutInflater inflater = LayoutInflater.from(context);
        View posterView = inflater.inflate(R.layout.screenshot_style_default, null);
        // 获取布局内的元素
        ImageView qrCodeImageView = posterView.findViewById(R.id.qrCodeImageView);
        TextView textView = posterView.findViewById(R.id.textView);
        ImageView logoImageView = posterView.findViewById(R.id.logoImageView);

        // 设置二维码和标签数据
        qrCodeImageView.setImageBitmap(qrcodeBitmap);
        textView.setText(label);

        logoImageView.setImageBitmap(logo);
        // 设置布局视图的尺寸
        int posterWidth = width;
        // The width is fixed to the screenshot's width and the height is left unbounded, so the
        // footer takes its natural height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(posterWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // 将布局设置为宽度固定、高度自适应
        posterView.measure(widthMeasureSpec, heightMeasureSpec);
        // Layout is needed so that getHeight() and viewToBitmap see the measured size.
        // viewToBitmap draws from the view's own origin, so the top offset only sets its bounds.
        posterView.layout(0, height, posterWidth, height + posterView.getMeasuredHeight());

        // 创建Bitmap并绘制View
        Bitmap posterBitmap = Bitmap.createBitmap(width, height + posterView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas posterCanvas = new Canvas(posterBitmap);

        posterCanvas.drawBitmap(bitmap1, 0, 0, null);

        Bitmap posterViewBitmap = viewToBitmap(posterView);
        // The footer is drawn starting at the screenshot's bottom edge, y = height.
        posterCanvas.drawBitmap(posterViewBitmap, 0, height, null);
        // 生成海报样式--结束

        return posterBitmap;
    }

    /**
     * Runs in this order: screenshot, QR code, label, logo, merge, preview inside the sheet, then
     * save. Only the save step sets filePath for later share clicks.
     */
    public void captureScreenshot() {
        Log.i(TAG, "captureScreenshot");
        // 截取屏幕快照
        Bitmap screenshot = shotActivityNoBar((Activity) reference.get());

        String url = getQrcodeUrl();
        if (url == null) {
            url = "www.baidu.com";
        }
        // 设置二维码的内容和尺寸
        int width = 100;
        int height = 100;

        // 生成二维码
        Bitmap qrcodeBitmap = generateQRCode(url, width, height);

        // 设置显示的文本
        String text = getLabel();
        if (text == null) {
            // A fixed placeholder label is used when setLabel was never called.
            text = "测试";
        }
        // 获取 Logo 图片
        Bitmap logo = BitmapFactory.decodeResource(reference.get().getResources(), R.drawable.poster_logo);

        // 合并图片
        Bitmap mergedBitmap = mergeBitmaps(screenshot, reference.get(), qrcodeBitmap, text, logo);

        // 显示截屏结果
        showScreenshotPreview(mergedBitmap);


        // 保存截屏结果
        saveScreenshot(mergedBitmap);
    }

    /**
     * Hides the poster button so that the preview takes its place in the sheet. The preview view
     * is optional and is only filled when the layout has it.
     */
    private void showScreenshotPreview(Bitmap bitmap) {
        // 获得生成海报按钮
        LinearLayout posterBtn = findViewById(R.id.poster_btn);
        // 生成海报按钮隐藏
        posterBtn.setVisibility(View.GONE);
        // 显示截屏结果的ImageView
        ImageView imageView = findViewById(R.id.screenshotImageView);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect. On an IOException, filePath
     * keeps its earlier value, which is null if no poster was saved before.
     */
    private void saveScreenshot(Bitmap bitmap) {
        File photoFile = getScreenshotFile();
        // 保存图片
        try {
            FileOutputStream outputStream = new FileOutputStream(photoFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            setFilePath(photoFile.getAbsolutePath());
            Log.i(TAG, "filePath：" + photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private File getScreenshotFile() {
        // Timestamps have one-second resolution, so posters made within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "Screenshot_" + timeStamp + ".png";
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        return new File(picturesDir, fileName);
    }



}
