/*
 * Hosts one web page full-screen in an AgentWeb view, with only a back image over it, and exposes
 * a JavaScript bridge named tmObj so the page can call native features. Callbacks that come back
 * through activity results, permission prompts or location updates are answered by calling named
 * JavaScript functions or upload callbacks held in fields. The request codes (10001 for QR
 * scanning, 10012 for location settings, FILE_CHOOSER_RESULT_CODE for media picking) tie each
 * launch to its branch in onActivityResult. The WebView lifecycle, the login listener and Rx
 * subscriptions are all released in onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsGlide4Engine;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.lbs.LbsHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.NaviteParams;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.RecordJson;
import com.pelnelix.ventures.tm_qing_news.pojo.ShapeJs;
import com.pelnelix.ventures.tm_qing_news.pojo.WXAppResp;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.bravanex.android.devkit.utils.SPEditor;
import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class NoTitleH5InterceptActivity extends BaseActivity {

    private AgentWeb mAgentWeb;
    /**
     * Read from the intent extra "url" in onCreate; it is loaded first and its host is the
     * reference that isTrustedPage compares against.
     */
    private String loadUrl;
    /**
     * Written on the UI thread by doUpdateVisitedHistory and read by bridge methods, which WebView
     * runs on its own background thread, so volatile makes each new URL visible to both.
     */
    private volatile String mCurrentUrl;
    /**
     * Last item details parsed in informationCallback.
     */
    private JSInfo callbackJsInfo;
    private String mUUID;
    /**
     * Single-Uri callback from the older openFileChooser overloads; mUploadCallbackAboveL holds
     * the Uri-array callback from onShowFileChooser. Both are answered exactly once and then
     * nulled in onActivityResult, onActivityResultAboveL or the denied-permission branch.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code given to the picker; onActivityResult routes results with this code to the
     * upload callbacks.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10100;
    /**
     * Collects Rx subscriptions so onDestroy can clear them and no result is delivered after the
     * screen is gone.
     */
    private Disposables disposables = new Disposables();
    private ImageView imageBack;
    private final static String FONT_FAMILY = "fcFont";
    /**
     * Asset file served for the injected font; onCreate replaces it with the "fc_h5_font" value
     * from the "fc_web" preferences when that value is non-empty.
     */
    private String APP_FONT_PATH = "fcFont.ttf";
    /**
     * After a login, reloads the current page so it can read the new user through getTMUser;
     * nothing happens when the stored user id is still empty or the WebView has no URL yet.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            if (!TextUtils.isEmpty(ServerConfig.getUserId(NoTitleH5InterceptActivity.this))) {
                String url = NoTitleH5InterceptActivity.this.mAgentWeb.getWebCreator().getWebView().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    NoTitleH5InterceptActivity.this.mAgentWeb.getUrlLoader().loadUrl(url);
                }

            }
        }
    };
    /**
     * Guards fcGetLocation against overlapping requests; it is set there and reset when permission
     * is denied, when a location result is sent to the page, or on return from location settings.
     */
    private boolean isLocation = false;

    private String hxFuncationName;//混合云回调方法名

    /**
     * True between a started fcJsStartRecord and the next fcJsStopRecord, so a second start only
     * shows a toast and a stop without a start returns null.
     */
    private boolean isRecordStart = false;
    /**
     * Message code sent by the image-save callback; handler turns it into the saved-to-album toast
     * on the main thread.
     */
    private int SUCCESS_GET_CONTACT = 10011;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GET_CONTACT) {
                ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_pic_saved_to_album));
            }
        }
    };
    private String h5ChooseMediaType = "image";

    /**
     * Builds the layout, loads the intent URL into AgentWeb with the custom clients, registers the
     * bridge and login listener, and sets up long-press saving of images.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tm_qing_news_no_title_h5_intercept);
        getWindow().setStatusBarColor(Color.WHITE);
        // The layout is drawn under the status bar with dark icons, so the head view below is
        // sized to the status bar height to keep content clear of it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        LinearLayout linearContainer = findViewById(R.id.linear_contair);
        imageBack = findViewById(R.id.image_back);
        View view = findViewById(R.id.view_head);
        int height = (int) CommonUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        // The back image walks back through web history first and closes the screen only when
        // there is no page left to return to.
        imageBack.setOnClickListener(v -> {
            if (!mAgentWeb.back()) {
                finish();
            }
        });
        SPEditor spEditor = new SPEditor(this, "fc_web");
        String path = spEditor.getString("fc_h5_font");
        if (!TextUtils.isEmpty(path)) {
            APP_FONT_PATH = path;
        }
        FrameLayout mContentLayout = findViewById(R.id.common_content_ll);
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("url");
        mCurrentUrl = loadUrl;
        // STRICT_CHECK, ASK and interceptUnkownUrl make AgentWeb check security, ask before
        // opening other apps and block unknown schemes; go(loadUrl) starts the first load.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContentLayout, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(getWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(loadUrl);
        getSetting();
        // Pages reach every AndroidInterface method through the name tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new NoTitleH5InterceptActivity.AndroidInterface(this));
        // Removed again in onDestroy so a closed screen is not asked to reload.
        UserManager.getInstance().addOnLoginListener(loginListener);
        AndroidBug5497Workaround.assistActivity(this);
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.setLongClickable(true);

        // Only image, image-link and phone hits open the save popup; the listener returns true for
        // every long press, which suppresses the WebView's own long-press handling.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                List<String> permissionList = new ArrayList<>();
                // API 33 and later use the media read permission, older versions the two
                // external-storage permissions; the same split recurs in the bridge methods and
                // the chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                // The ask interval is 1000*60*60*24*2 = 172,800,000 ms, two days, which still fits
                // in an int.
                PermissionX.with(NoTitleH5InterceptActivity.this)
                        .permissions(permissionList)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(NoTitleH5InterceptActivity.this,
                                getResources().getString(R.string.tm_qing_news_permission1),
                                getResources().getString(R.string.tm_qing_news_permission2)))
                        .setAskInterval(1000 * 60 * 60 * 24 * 2)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                // The hit's extra is the image URL, or the number for a phone hit,
                                // and it is passed to the popup together with the handler that
                                // shows the saved toast.
                                String imagUrl = hitTestResult.getExtra();
                                PopupWindowUtils.getInstance().show(linearContainer, imagUrl, handler);
                            } else {
                                Toast.makeText(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            return true;
        });
    }

    private void getSetting() {
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // A fixed 100% text zoom keeps page text from following the system font scale; wide
        // viewport with overview mode fits the page width to the screen.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
    }

    /**
     * Tracks the current URL, injects the app font after each page load and serves the font file
     * itself.
     */
    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Covers in-page navigations as well, so isTrustedPage checks the page actually shown
            // rather than the first one.
            mCurrentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Adds an @font-face rule whose source URL contains "placeholder.ttc" and sets the
            // body font to FONT_FAMILY; the browser's font request is then answered in
            // shouldInterceptRequest.
            view.loadUrl("javascript:!function(){s=document.createElement('style');s.innerHTML=\"@font-face{font-family:fcFont;src:url('****/fonts/placeholder.ttc');}\";document.getElementsByTagName('head')[0].appendChild(s);document.getElementsByTagName('body')[0].style.fontFamily = \"" + FONT_FAMILY + "\";}()");
            // One fixed account page triggers the storeTips request once it finishes loading.
            if (url.contains("https://ebiz.icbc.com.cn/icbc/ewallet/eaccount/main/eaccount_main.flowc")) {
                NoTitleH5InterceptActivity.this.storeTips();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            // Any request URL containing "placeholder.ttc" is answered with the asset font; other
            // requests keep the response from the parent client.
            if (request.getUrl().toString().contains("placeholder.ttc")) {
                try {
                    // If the asset cannot be opened, the trace is printed and the parent client's
                    // response is returned unchanged.
                    response = new WebResourceResponse("application/x-font-ttf", "UTF8", getAssets().open(APP_FONT_PATH));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }
    };

    /**
     * Sends the configured "news_shop_url" to the server in the background; the result is ignored
     * and errors are only printed.
     */
    private void storeTips() {
        Disposable disposable = Api.getInstance().service.storeTips(Config.getInstance().getString("news_shop_url"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {

                }, throwable -> {
                    throwable.printStackTrace();
                });
        // Kept so onDestroy can dispose it if the request is still running.
        disposables.add(disposable);
    }

    @Override
    public void onPause() {
        // Pauses WebView timers and media before the activity pauses.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates, destroys the WebView and unregisters the listener before
        // clearing subscriptions, so no callback reaches a destroyed page.
        LbsHelper.getInstance().destroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        UserManager.getInstance().removeOnLoginListener(loginListener);
        disposables.clear();
        super.onDestroy();
    }

    private String getWebTitle() {
        return mAgentWeb.getWebCreator().getWebView().getTitle();
    }

    /**
     * Used as the fallback URL in addComment and starInfo when the page sends an empty one.
     */
    public String getShareLoadUrl() {
        return mAgentWeb.getWebCreator().getWebView().getUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While fcShowBackBtn has hidden the back image, every key, including back, is consumed,
        // so the page alone decides when to close.
        if (imageBack.getVisibility() == View.GONE) {
            return true;
        } else {
            // Otherwise AgentWeb first tries to go back in web history; only an unhandled key
            // reaches the activity.
            if (mAgentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Whether the page shown now has the host of the url that this screen was opened with; only such a page is given the user.
     */
    private boolean isTrustedPage() {
        String url = mCurrentUrl;
        String host = loadUrl == null ? null : Uri.parse(loadUrl).getHost();
        // Example: if the screen was opened at host A and the page has since moved to host B, the
        // hosts differ and this returns false; a null start URL or null current URL also gives
        // false.
        return url != null && host != null && host.equals(Uri.parse(url).getHost());
    }

    /**
     * Methods the page calls as tmObj.name(...); they run on a WebView background thread, so those
     * that touch views or start dialogs post to the UI thread first.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Returns the logged-in user as JSON, or an empty string when no user is logged in or the
         * current page host differs from the start host.
         */
        @JavascriptInterface
        public String getTMUser() {
            if (context != null && isTrustedPage()) {
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    WebUser webUser = new WebUser();
                    webUser.head_pic = user.getPortrait();
                    webUser.member_code = user.getCode();
                    webUser.member_id = user.getId();
                    webUser.member_name = user.getName();
                    webUser.member_nickname = user.getName();
                    webUser.member_real_name = user.getRealName();
                    webUser.mobile = user.getMobile();
                    // The JSON also carries the login token and the device id, so the host check
                    // above is all that stands between any page and these values.
                    webUser.token = user.getToken();
                    webUser.device_code = DeviceIdUtils.getDeviceId();
                    return new Gson().toJson(webUser);
                }
            }
            return "";
        }

        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // Builds an implicit intent whose action is the package name plus
                // ".usercenter.login"; with package p.q the action is "p.q.usercenter.login".
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        /**
         * @param informationId 图集Id
         * @param img_type      类型
         */
        @JavascriptInterface
        public void imagesDetailCallback(int informationId, int img_type) {
            // An id of 0 is rejected with a toast before any navigation.
            if (informationId == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, informationId, img_type, "");
            }
        }

        /**
         * Opens the native video detail for a non-zero id; 0 only shows the parameter-error toast.
         */
        @JavascriptInterface
        public void videoDetailCallback(int informationId) {
            if (informationId == 0) {
                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_params_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, informationId);
            }
        }

        /**
         * Parses the page's item details, records a news footprint and tracking event, and keeps
         * the parsed object in callbackJsInfo.
         */
        @JavascriptInterface
        public void informationCallback(String jsonInfo) {
            LogUtils.e("TAGTAG", jsonInfo);
            // Runs on the UI thread so the field writes and tracking happen there; any parse or
            // tracking exception is caught and printed.
            NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
                try {
                    callbackJsInfo = JsonUtils.fromJson(jsonInfo, JSInfo.class);
                    if (callbackJsInfo != null) {
                        // The parsed type is narrowed to int for the footprint call; the title is
                        // passed both as title and as summary.
                        int type = (int) callbackJsInfo.type;
                        FootprintUtils.addNewsFootprint(null, type, NoTitleH5InterceptActivity.this, callbackJsInfo.informationId, callbackJsInfo.title, callbackJsInfo.title);
                        // A fresh tracking id is created for each reported item and stored in
                        // mUUID.
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(callbackJsInfo.informationId, mUUID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Records a footprint for an external link when the JSON parses; unparseable input is
         * ignored.
         */
        @JavascriptInterface
        public void outlinkCallback(String jsonInfo) {
            LogUtils.e("TAGTAG", jsonInfo);
            OutLink outLink = JsonUtils.fromJson(jsonInfo, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        /**
         * 跳转到矩阵号个人页
         */
        @JavascriptInterface
        public void togoMatrix(int id) {
            if (context != null) {
                try {
                    // Looks up the matrix helper by name at run time; if the class or method is
                    // absent, the exception leads to the turn-fail toast.
                    Class<?> aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method stringMethod = aClass.getMethod("startPersonMatrix", Context.class, int.class);
                    // startPersonMatrix is called as a static method, so the first invoke argument
                    // is ignored.
                    stringMethod.invoke(stringMethod, context, id);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            }
        }

        @JavascriptInterface
        public void tmShareCallBack(String title, String url, String thumbUrl, String description) {
            // Hands the four fields to ShareH5Utils.
            ShareH5Utils.share(NoTitleH5InterceptActivity.this, title, url, thumbUrl, description);
        }

        /**
         * 投屏
         */
        @JavascriptInterface
        public void miracast(String jsonInfo) {
            JSInfo info = JsonUtils.fromJson(jsonInfo, JSInfo.class);
            // Opens the screen-cast search dialog with the video URL; JSON without a URL does
            // nothing.
            if (info != null && !TextUtils.isEmpty(info.url)) {
                Intent intent = new Intent(NoTitleH5InterceptActivity.this, SearchDialogActivity.class);
                intent.putExtra("video_url", info.url);
                startActivity(intent);
            }
        }

        /**
         * 混合云开始录制
         */
        @JavascriptInterface
        public void fcJsStartRecord() {
            // The permission request and its dialog must start on the UI thread, so the whole flow
            // is posted there.
            NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
            PermissionX.with(NoTitleH5InterceptActivity.this)
                    .permissions(Manifest.permission.RECORD_AUDIO)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission10), getResources().getString(R.string.tm_qing_news_permission11)))
                    .setAskInterval(1000 * 60 * 60 * 24 * 2)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            // A repeated start while recording only shows the already-recording
                            // toast and leaves the running recorder alone.
                            if (!isRecordStart) {
                                isRecordStart = true;
                                ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_start_record_audio));
                                RecordUtils.getInstance().startRecording();
                            } else {
                                ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_record_audio_ing));
                            }
                        } else {
                            Toast.makeText(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                        }
                    });
            });
        }

        /**
         * 混合云停止录制
         */
        @JavascriptInterface
        public String fcJsStopRecord() throws Exception {
            // Runs synchronously on the bridge thread, so the page receives the JSON as the call's
            // return value.
            if (isRecordStart) {
                isRecordStart = false;
                ToastUtils.showToast(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_stop_record_audio));
                RecordJson recordJson = new RecordJson();
                recordJson.path = RecordUtils.getInstance().stopRecording();
                // A null path from stopRecording gives the page null, and no file is read.
                if (recordJson.path == null) {
                    return null;
                }
                String recordString = RecordUtils.encodeBase64File(recordJson.path);
                // The file is sent inline as a data URI with the prefix "data:audio/mpeg;base64,";
                // an encoding failure is thrown back to the caller.
                recordJson.data = "data:audio/mpeg;base64," + recordString;
                return new Gson().toJson(recordJson);
            } else {
                return null;
            }
        }

        /**
         * 删除录音
         */
        @JavascriptInterface
        public void fcJsDeleteRecord(String path) {
            // Passes the page-supplied path straight to RecordUtils.
            RecordUtils.getInstance().deldeRecord(path);
        }

        /**
         * 下载图片
         */
        @JavascriptInterface
        public void fcJsSaveBitMap(String url) {
            // Saves the image at the URL once storage or media permission is granted, then reports
            // the outcome to the page.
            List<String> permissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
            PermissionX.with(NoTitleH5InterceptActivity.this)
                    .permissions(permissionList)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission1), getResources().getString(R.string.tm_qing_news_permission2)))
                    .setAskInterval(1000 * 60 * 60 * 24 * 2)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            UIUtils.saveBitMape(NoTitleH5InterceptActivity.this, url, isSuccess -> {
                                // The page's saveBitmapCallback receives "1" on success and "0"
                                // otherwise; success also shows the saved toast through the
                                // handler.
                                int result = 0;
                                if (isSuccess) {
                                    result = 1;
                                    handler.sendEmptyMessage(SUCCESS_GET_CONTACT);
                                }
                                mAgentWeb.getJsAccessEntrace().quickCallJs("saveBitmapCallback", String.valueOf(result));
                            });
                        } else {
                            Toast.makeText(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                        }
                    });
            });
        }

        @JavascriptInterface
        public void h5h5ToNative(String clasName, String arg) {
            // Only the two class names compared below open a screen; any other name, and any
            // exception from parsing or class loading, is dropped.
            if (TextUtils.isEmpty(clasName)) return;
            Class target = null;
            NaviteParams params = null;
            try {
                if (!TextUtils.isEmpty(arg))
                    params = new Gson().fromJson(arg, NaviteParams.class);
                if ("org.jer.app.ui.DiscloseJavaActivity".equals(clasName)) {
                    target = Class.forName(clasName);
                    Intent biaoLiIntent = new Intent(NoTitleH5InterceptActivity.this, target);
                    if (params != null) {
                        // With parameters present, the disclose screen gets the specID and the
                        // type "create"; without them it opens with no extras.
                        biaoLiIntent.putExtra("specID", params.specID);
                        //create 标示创建
                        biaoLiIntent.putExtra("disclose_type", "create");
                    }
                    startActivity(biaoLiIntent);
                } else if ("org.jer.app.ui.VideoPlayJavaActivity".equals(clasName)) {
                    target = Class.forName(clasName);
                    Intent biaoLiIntent = new Intent(NoTitleH5InterceptActivity.this, target);

                    // The video screen gets news_Id only when the parameters parsed.
                    if (params != null) {
                        biaoLiIntent.putExtra("news_Id", params.newsId);
                    }
                    startActivity(biaoLiIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void addComment(int informationId, String title, String loadUrl) {
            // Empty title or URL fall back to the current page's title and URL before the comment
            // event is sent.
            String paramTitle = TextUtils.isEmpty(title) ? getWebTitle() : title;
            String paramLoadUrl = TextUtils.isEmpty(loadUrl) ? getShareLoadUrl() : loadUrl;
            GSEventManager.getInstance(NoTitleH5InterceptActivity.this).addCommentEvent(informationId, paramTitle, paramLoadUrl);
        }

        @JavascriptInterface
        public void starInfo(int informationId, String title, String loadUrl) {
            // Same fallbacks as addComment, then the like event is sent.
            String paramTitle = TextUtils.isEmpty(title) ? getWebTitle() : title;
            String paramLoadUrl = TextUtils.isEmpty(loadUrl) ? getShareLoadUrl() : loadUrl;
            GSEventManager.getInstance(NoTitleH5InterceptActivity.this).like(informationId, paramTitle, paramLoadUrl);
        }

        /**
         * 混合云二维码扫描
         */
        @JavascriptInterface
        public void fcJsQRCodeSearch(String jsonStr) {
            // The camera permission plus the storage or media permissions are required before the
            // scanner opens.
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
                PermissionX.with(NoTitleH5InterceptActivity.this)
                        .permissions(permissionList)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(context, getResources().getString(R.string.tm_qing_news_permission7), getResources().getString(R.string.tm_qing_news_permission8)))
                        .setAskInterval(1000 * 60 * 60 * 24 * 2)
                        .request(((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                try {
                                    ShapeJs shape = new Gson().fromJson(jsonStr, ShapeJs.class);
                                    // The function name is kept so onActivityResult can call it
                                    // with the scan result; a later scan replaces it.
                                    hxFuncationName = shape.functionName;
                                    Class<?> qrActivityClass = Class.forName("com.pelnelix.ventures.qrcode.QRActivity");
                                    Intent intentQRAc = new Intent(context, qrActivityClass);
                                    intentQRAc.putExtra("shape_hex", shape.isCallback);
                                    // Request code 10001 is matched in onActivityResult together
                                    // with result code 10002.
                                    startActivityForResult(intentQRAc, 10001);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        }));
            });
        }

        @JavascriptInterface
        public void fcCloseWebView() {
            // finish must be called on the UI thread.
            NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
                NoTitleH5InterceptActivity.this.finish();
            });
        }

        @JavascriptInterface
        public void fcShowBackBtn(int hanldeId) {
            NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
                // 0 hides the back image and makes onKeyDown swallow every key; any other value
                // shows it again.
                if (hanldeId == 0) {
                    imageBack.setVisibility(View.GONE);
                } else {
                    imageBack.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void openminiapp(String jsonStr) {
            // Passes the parsed user name, path and type to ShareX to open the mini program.
            WXAppResp shape = new Gson().fromJson(jsonStr, WXAppResp.class);
            ShareX.with(context).goWXApp(shape.userName, shape.path, shape.type);

        }

        @JavascriptInterface
        public void fcGetLocation() {
            // A call while a request is running is ignored until isLocation is reset.
            if (isLocation) return;
            isLocation = true;
            LocationManager locationManager = (LocationManager) NoTitleH5InterceptActivity.this.getSystemService(Context.LOCATION_SERVICE);
            // When GPS is off, the settings screen opens with code 10012 and no location is sent;
            // onActivityResult then reloads the page.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //开启定位
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(i, 10012); // 设置完成后返回到原来的界面
            } else {
                // With GPS on, fine location permission is asked on the UI thread; denial only
                // resets the flag and sends nothing to the page.
                NoTitleH5InterceptActivity.this.runOnUiThread(() -> {
                    PermissionX.with(NoTitleH5InterceptActivity.this)
                            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    startLocation();
                                } else {
                                    isLocation = false;
                                }
                            });
                });
            }
        }
    }

    /**
     * Requests one location and passes it to the page's getLocationResult as JSON with status,
     * latitude and longitude.
     */
    private void startLocation() {
        AMapLocationListener aMapLocationListener = aMapLocation -> {
            JsonObject locationJson = new JsonObject();
            // Both coordinates must be above 0: 30.5, 114.3 gives status 1 with those values,
            // while a null result or a longitude of -74 gives status 0 with zeros.
            if (aMapLocation != null && aMapLocation.getLatitude() > 0.0 && aMapLocation.getLongitude() > 0.0) {
                locationJson.addProperty("status", 1);
                locationJson.addProperty("latitude", aMapLocation.getLatitude());
                locationJson.addProperty("longitude", aMapLocation.getLongitude());
            } else {
                locationJson.addProperty("status", 0);
                locationJson.addProperty("latitude", 0);
                locationJson.addProperty("longitude", 0);
            }
            mAgentWeb.getJsAccessEntrace().quickCallJs("getLocationResult", locationJson.toString());
            // Reset only after the page has been answered, so a new fcGetLocation is accepted from
            // here on.
            isLocation = false;
        };
        LbsHelper.getInstance().location(this, aMapLocationListener);
    }

    /**
     * Routes every file-input request from the page, old or new WebView API, into
     * openImageChooserActivity.
     */
    private WebChromeClient getWebChromeClient = new WebChromeClient() {

        // The legacy overloads keep the single-Uri callback and reuse whatever media type was set
        // last.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            // Only the first accept type is kept; an empty list leaves the previous type, which
            // starts as "image".
            if (fileChooserParams.getAcceptTypes().length > 0) {
                h5ChooseMediaType = fileChooserParams.getAcceptTypes()[0];
                openImageChooserActivity();
            } else {
                openImageChooserActivity();
            }
            // Returning true tells WebView that the callback will be answered, which happens in
            // onActivityResult or on permission denial.
            return true;
        }
    };

    private void openImageChooserActivity() {
        Set<MimeType> mimeTypeSet = h5ChooseMediaType.contains("video") ? MimeType.ofVideo() : MimeType.ofImage();
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (h5ChooseMediaType.contains("video")) {
                permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Asks for the media permission matching the chosen type on API 33 and later, or the
        // storage pair below it, then opens Matisse.
        PermissionX.with(NoTitleH5InterceptActivity.this)
                .permissions(permissionList)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission12), getResources().getString(R.string.tm_qing_news_permission2)))
                .setAskInterval(1000 * 60 * 60 * 24 * 2)
                .request(((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        int maxCount;
                        // Video picking allows one item, image picking up to 9.
                        if (h5ChooseMediaType.contains("video")) {
                            maxCount = 1;
                        } else {
                            maxCount = 9;
                        }
                        // Camera capture is offered, with photos stored through the FileProvider
                        // authority formed from the package name plus ".ui.NewsFileProvider".
                        Matisse.from(NoTitleH5InterceptActivity.this)
                                .choose(mimeTypeSet)
                                .countable(false)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, NoTitleH5InterceptActivity.this.getPackageName() + ".ui.NewsFileProvider"))
                                .maxSelectable(maxCount)
                                .showSingleMediaType(true)
                                .imageEngine(new NewsGlide4Engine())
                                .forResult(FILE_CHOOSER_RESULT_CODE);
                    } else {
                        Toast.makeText(NoTitleH5InterceptActivity.this, getResources().getString(R.string.tm_qing_news_permission_tips), Toast.LENGTH_SHORT).show();
                        // On denial both callbacks receive null and are cleared, so the page's
                        // file input can be used again.
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                }));
    }

    /**
     * Branch order matters: the settings return (10012) is handled even without data, then any
     * other result without data cancels pending uploads, then the picker and QR results are read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings reloads the current page and frees fcGetLocation for a
        // new request.
        if (requestCode == 10012) {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                isLocation = false;
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
        } else if (data == null) {
            // A cancelled picker or scanner returns no data; pending upload callbacks are answered
            // with null so WebView does not keep waiting.
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // The array callback from onShowFileChooser is preferred; the legacy callback receives
            // only the first picked Uri, or nothing if the list is empty.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                List<Uri> result = Matisse.obtainResult(data);
                if (result.size() > 0) {
                    Uri uri = result.get(0);
                    mUploadMessage.onReceiveValue(uri);
                }
                mUploadMessage = null;
            }
        } else if (requestCode == 10001 && resultCode == 10002) {
            String result = data.getStringExtra("qr_content");
            mAgentWeb.getJsAccessEntrace().quickCallJs(hxFuncationName, result);
        }
    }

    /**
     * Converts the picker's result into the Uri array expected by the file-chooser callback and
     * answers it once.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        // Video results come from the "extra_result_video_uri" extra converted to a media Uri; if
        // conversion fails, null is sent instead of a one-element array.
        if (h5ChooseMediaType.contains("video")) {
            results = new Uri[1];
            Uri uri = UIUtils.getMediaUriFromPath(this, intent.getStringExtra("extra_result_video_uri"));
            if (uri != null) {
                results[0] = uri;
            } else {
                results = null;
            }
        } else {
            // Image results are copied in order, so three picked images become an array of three
            // Uris.
            List<Uri> result = Matisse.obtainResult(intent);
            results = new Uri[result.size()];
            for (int i = 0; i < result.size(); i++) {
                results[i] = result.get(i);
            }
        }
        // The callback is cleared after use because WebView accepts only one answer per request.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

}
