/*
 * Lets a uni-app page call native code: it stores and reads strings in the private preferences
 * file "data", opens a share bottom sheet, passes LOGIN and SHARE messages from MessageManager to
 * a page callback, and starts native activities. customBottomSheetDialog holds the newest sheet,
 * whether made by share or by a SHARE message, and permission results go to that sheet alone. The
 * listener set by message stays registered until the next message call or until the host activity
 * is destroyed.
 */
package com.bralabex.fendetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.BindingPhoneActivity;
import com.bralabex.sdk.LoginActivity;
import com.bralabex.sdk.MessageManager;
import com.bralabex.sdk.NativePageActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ActionControllerModule extends UniModule {

    /**
     * Request code for both gotoNativePage and startLoginActivity, so an activity result cannot
     * tell by its code which of the two screens it came from.
     */
    public static int REQUEST_CODE = 1000;
    /**
     * Each share call and each SHARE message replace this; an earlier sheet no longer gets
     * permission results.
     */
    CustomBottomSheetDialog customBottomSheetDialog ;
    /**
     * The listener of the latest message call, which replaces an earlier one and goes with the page.
     */
    MessageManager.MessageListener messageListener;
    String TAG = ActionControllerModule.class.getSimpleName();

    @UniJSMethod(uiThread = false)
    public void setAppid(String appid) {
    }

    /**
     * Stores option under the key api; note that the value comes first. commit writes
     * synchronously, so getObjectByKey sees the value as soon as this returns. Example:
     * setObject("x", "k") then getObjectByKey("k") gives "x".
     */
    @UniJSMethod(uiThread = true)
    public void setObject(String option, String api) {
        Context context = mUniSDKInstance.getContext();
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(api, option);
        editor.commit();
    }

    /**
     * Runs off the UI thread and returns its value straight to JS; a missing key gives "", the
     * same as a stored empty string.
     */
    @UniJSMethod(uiThread = false)
    public String getObjectByKey(String key) {
        Context context = mUniSDKInstance.getContext();
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Opens a new sheet on each call and replaces the field; invoke, unlike invokeAndKeepAlive in
     * message, does not keep the callback for repeated use.
     */
    @UniJSMethod(uiThread = true)
    public void share(JSONObject options, UniJSCallback callback){
        customBottomSheetDialog = new CustomBottomSheetDialog(mUniSDKInstance.getContext());
        customBottomSheetDialog.setLabel(options.getString("label"));
        customBottomSheetDialog.setQrcodeUrl(options.getString("qrcodeUrl"));
        customBottomSheetDialog.show();
        customBottomSheetDialog.setActionCallBack(bean -> {
            if (callback != null) {
                callback.invoke(bean);
            }
        });
    }

    /**
     * Turns later MessageManager messages into page events; any type other than LOGIN and SHARE is
     * ignored, and options is captured for every SHARE that follows.
     */
    @UniJSMethod(uiThread = true)
    public void message(JSONObject options, UniJSCallback callback){
        // Each call replaces the listener of the call before. invokeAndKeepAlive keeps the JS
        // callback usable for repeated messages.
        MessageManager.getInstance().removeMessageListener(messageListener);
        messageListener = message -> {
            if (callback != null) {
                if (message.getType() == MessageManager.MessageType.LOGIN) {
                    JSONObject object = new JSONObject();
                    // Content goes in first, so the "type" set next overrides any type key the
                    // content carries.
                    object.putAll(message.getContent());
                    object.put("type", "login");
                    callback.invokeAndKeepAlive(object);
                } else if (message.getType() == MessageManager.MessageType.SHARE) {
                    // Built on the message's context rather than the module's, and stored in the
                    // field so that permission results reach this sheet.
                    customBottomSheetDialog = new CustomBottomSheetDialog(message.getContext());
                    customBottomSheetDialog.setLabel(options.getString("label"));
                    customBottomSheetDialog.setQrcodeUrl(options.getString("qrcodeUrl"));
                    // getIntValue yields 0 when the content has no type key.
                    customBottomSheetDialog.filter(message.getContent().getIntValue("type"));
                    customBottomSheetDialog.show();
                    customBottomSheetDialog.setActionCallBack(bean -> {
                        // For these two providers the message context must be an Activity; the
                        // page that asked for the share is closed before the result goes to JS.
                        if ("report".equals(bean.get("provider")) || "feedBack".equals(bean.get("provider"))){
                            ((Activity)message.getContext()).finish();
                        }
                        Log.i(TAG, "bean"+ bean.get("provider"));
                        JSONObject object = new JSONObject();
                        // Merge order matters: bean keys override content keys, and href is set
                        // last. Example: options href "/pages/a" and content href "id=5" give
                        // "/pages/a?id=5".
                        object.putAll(message.getContent());
                        object.putAll(bean);
                        object.put("href", options.getString("href") + "?" + message.getContent().getString("href"));
                        callback.invokeAndKeepAlive(object);
                    });
                }
            }
        };
        MessageManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    public void onActivityDestroy() {
        // Removed before super, so no message reaches the callback of a destroyed page.
        MessageManager.getInstance().removeMessageListener(messageListener);
        super.onActivityDestroy();
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        // Does nothing when there is no instance or its context is not an Activity, because
        // startActivityForResult needs an Activity.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), NativePageActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (customBottomSheetDialog != null) {
            customBottomSheetDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @UniJSMethod(uiThread = true)
    public void startLoginActivity() {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), LoginActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startBindingPhoneActivity() {
        // Uses startActivity, so no result comes back; scene is fixed and params is empty, unlike
        // AgreementModule.startBindingPhoneActivity, which takes both from the page.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), BindingPhoneActivity.class);
            intent.putExtra("scene", "yxq_bind");
            intent.putExtra("params", "");
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }
}
