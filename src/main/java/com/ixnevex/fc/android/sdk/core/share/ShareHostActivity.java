package com.ixnevex.fc.android.sdk.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixnevex.android.easysocial.EasySocial;
import com.ixnevex.android.easysocial.base.IMediaMessage;
import com.ixnevex.android.easysocial.base.IPlatformParam;
import com.ixnevex.android.easysocial.base.RequestShare;
import com.ixnevex.android.easysocial.base.Scene;
import com.ixnevex.android.easysocial.callback.ShareCancelCallback;
import com.ixnevex.android.easysocial.callback.ShareErrorCallback;
import com.ixnevex.android.easysocial.callback.ShareSucceedCallback;
import com.ixnevex.android.easysocial.pojo.Image;
import com.ixnevex.android.easysocial.pojo.ImageObject;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.android.easysocial.utils.EasyUtils;
import com.ixnevex.android.easysocial.utils.FileExtKt;
import com.ixnevex.android.easysocial.utils.ImageUtils;
import com.ixnevex.fc.android.sdk.internal.FcServerConfig;

import java.io.File;

/**
 * Transparent page that runs one share through EasySocial with the platform config of its scene,
 * hands the result to the wrap's callbacks and closes. It stays open until the platform answers,
 * because the answer (WeChat's through WXEntryActivity, QQ's and Weibo's through onActivityResult)
 * reaches the platform API only while this page holds it.
 */
public class ShareHostActivity extends Activity {
    /** the share waiting for its page: callbacks can't travel in an Intent */
    private static ShareWrap pending;

    private ShareWrap wrap;

    public static void start(Context context, ShareWrap wrap) {
        pending = wrap;
        Intent intent = new Intent(context, ShareHostActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrap = pending;
        pending = null;
        if (wrap == null) {
            finish();
            return;
        }
        IPlatformParam config = platformConfig(wrap.scene);
        if (config == null) {
            onError(wrap.scene, "未配置分享平台:" + wrap.scene);
            return;
        }
        @SuppressWarnings("unchecked")
        RequestShare<IMediaMessage> request =
                (RequestShare<IMediaMessage>) EasySocial.with(this, config).getShareRequest();
        request.setScene(wrap.scene);
        request.setSucceedCallback(scene -> {
            if (wrap.succeedCallback != null) wrap.succeedCallback.onSucceed(scene);
            finish();
        });
        request.setCancelCallback(scene -> {
            if (wrap.cancelCallback != null) wrap.cancelCallback.onCancel(scene);
            finish();
        });
        request.setErrorCallback(this::onError);
        if (wrap.webPageObject != null) {
            request.shareWebPage(this, wrap.webPageObject, wrap.scene);
        } else if (wrap.mediaMessage != null) {
            request.shareMediaMessage(this, wrap.mediaMessage, wrap.scene);
        } else if (wrap.image != null) {
            ImageObject imageObject = toImageObject(wrap.image);
            if (imageObject == null) {
                onError(wrap.scene, "图片读取失败");
            } else {
                request.shareImage(this, imageObject, wrap.scene);
            }
        } else {
            onError(wrap.scene, "没有分享内容");
        }
    }

    private void onError(Scene scene, String msg) {
        if (wrap.errorCallback != null) wrap.errorCallback.onError(scene, msg);
        finish();
    }

    private static IPlatformParam platformConfig(Scene scene) {
        switch (scene) {
            case WXSession:
            case WXTimeline:
                return FcServerConfig.WX_CONFIG;
            case QQ:
            case Qzone:
                return FcServerConfig.QQ_CONFIG;
            case WEIBO:
                return FcServerConfig.WEIBO_CONFIG;
            default:
                return null;
        }
    }

    private ImageObject toImageObject(Image image) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            return new ImageObject.ByteData(ImageUtils.bmpToByteArray(bitmap, image.getNeedRecycle(), image.getQuality()));
        }
        if (image.getData() != null) {
            return new ImageObject.ByteData(image.getData());
        }
        if (image.getFile() != null) {
            return new ImageObject.LocalFile(image.getFile().getAbsolutePath());
        }
        String path = EasyUtils.createCacheFile(this, new byte[0]);
        if (path != null && image.getUri() != null && FileExtKt.writeFrom(new File(path), this, image.getUri())) {
            return new ImageObject.LocalFile(path);
        }
        return null;
    }

    /** back from the platform without an answer: the page closes instead of staying over the app */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (wrap != null) {
            EasySocial.getInstance().release(this);
        }
        super.onDestroy();
    }

    /**
     * One share: its scene, the caller's callbacks and exactly one content (web page, image or
     * platform message).
     */
    public static class ShareWrap {
        private final Scene scene;
        private final ShareCancelCallback cancelCallback;
        private final ShareErrorCallback errorCallback;
        private final ShareSucceedCallback succeedCallback;
        private WebPageObject webPageObject;
        private Image image;
        private IMediaMessage mediaMessage;

        public ShareWrap(Scene scene, ShareCancelCallback cancelCallback, ShareErrorCallback errorCallback,
                         ShareSucceedCallback succeedCallback) {
            this.scene = scene;
            this.cancelCallback = cancelCallback;
            this.errorCallback = errorCallback;
            this.succeedCallback = succeedCallback;
        }

        public WebPageObject getWebPageObject() {
            return webPageObject;
        }

        public void setWebPageObject(WebPageObject webPageObject) {
            this.webPageObject = webPageObject;
        }

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public IMediaMessage getMediaMessage() {
            return mediaMessage;
        }

        public void setMediaMessage(IMediaMessage mediaMessage) {
            this.mediaMessage = mediaMessage;
        }
    }
}
