/*
 * Links the native login, agreement and password screens to a uni-app page through MessageManager.
 * init registers a listener that turns request and network-status messages into JSON events named
 * by a "type" string and passes each one to a kept-alive page callback. The page does the work and
 * answers through response, which maps the same type string back to the matching response message
 * that the native screens listen for. startBindingPhoneActivity opens the phone-binding screen
 * with a scene and params chosen by the page.
 */
package com.bralabex.fendetra;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.BindingPhoneActivity;
import com.bralabex.sdk.MessageManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class AgreementModule extends UniModule {
    private String TAG = AgreementModule.class.getName();

    /**
     * Each call adds one more listener, and nothing in this class removes one, so after two calls
     * every message reaches both callbacks. Message types not listed below are ignored.
     */
    @UniJSMethod(uiThread = true)
    public void init(UniJSCallback callback){
        MessageManager.getInstance().addMessageListener(message -> {
            // The three network types share one event, and status tells them apart. For example, a
            // WiFi message becomes {"type":"NetworkStatusChanged","status":"wifi"}.
            if (
                    message.getType().equals(MessageManager.MessageType.MessageTypeNetworkStatusReachableViaWiFi) ||
                    message.getType().equals(MessageManager.MessageType.MessageTypeNetworkStatusReachableViaWWAN) ||
                    message.getType().equals(MessageManager.MessageType.MessageTypeNetworkStatusNotReachable)
            ) {
                JSONObject object = new JSONObject();
                object.put("type", "NetworkStatusChanged");
                if (message.getType().equals(MessageManager.MessageType.MessageTypeNetworkStatusReachableViaWiFi)) {
                    object.put("status", "wifi");
                } else if (message.getType().equals(MessageManager.MessageType.MessageTypeNetworkStatusReachableViaWWAN)) {
                    object.put("status", "wwan");
                } else if (message.getType().equals(MessageManager.MessageType.MessageTypeNetworkStatusNotReachable)) {
                    object.put("status", "not");
                }
                // invokeAndKeepAlive keeps the callback usable, so a single init serves every
                // later message.
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.MessageTypeCloseSplashscreen)) {
                JSONObject object = new JSONObject();
                object.put("type", "closeSplashscreen");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.UserAgreementRequest)) {
                JSONObject object = new JSONObject();
                object.put("type", "userAgreement");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.AgreementPolicyRequest)) {
                JSONObject object = new JSONObject();
                object.put("type", "agreementPolicy");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.CodeRequest)) {
                JSONObject object = new JSONObject();
                // Content is copied first so that the type key set next overwrites any type it
                // holds. Example: content {"phone":"p"} becomes {"phone":"p","type":"getCode"}.
                object.putAll(message.getContent());
                object.put("type", "getCode");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.LoginRequest)) {
                JSONObject object = new JSONObject();
                object.putAll(message.getContent());
                object.put("type", "login");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.WxLoginRequest)) {
                JSONObject object = new JSONObject();
                object.put("type", "wxLogin");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.YxqLoginRequest)) {
                JSONObject object = new JSONObject();
                object.put("type", "yxqLogin");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.CodeForResetPasswordRequest)) {
                JSONObject object = new JSONObject();
                object.putAll(message.getContent());
                object.put("type", "getCodeForResetPassword");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.ResetPasswordRequest)) {
                JSONObject object = new JSONObject();
                object.putAll(message.getContent());
                object.put("type", "resetPassword");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.ResetPasswordConfirmRequest)) {
                JSONObject object = new JSONObject();
                object.putAll(message.getContent());
                object.put("type", "resetPasswordConfirm");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.CodeForBindingPhoneRequest)) {
                JSONObject object = new JSONObject();
                object.putAll(message.getContent());
                object.put("type", "getCodeForBindingPhone");
                callback.invokeAndKeepAlive(object);
            } else if (message.getType().equals(MessageManager.MessageType.BindingPhoneRequest)) {
                JSONObject object = new JSONObject();
                object.putAll(message.getContent());
                object.put("type", "bindingPhone");
                callback.invokeAndKeepAlive(object);
            }
        });
    }

    /**
     * Takes the page's answer and sends it on unchanged, type key included, as the response
     * message that matches its type. The type names are the ones init sends, so the page can echo
     * the type it received: an event of type "login" answered with {"type":"login","data":{...}}
     * becomes a LoginResponse. The reset password screens read data.code and data.msg from such
     * content.
     */
    @UniJSMethod(uiThread = true)
    public void response(JSONObject content){
        MessageManager messageManager = MessageManager.getInstance();
        String type = content.getString("type");
        // Without a type there is nothing to map, so nothing is sent; an unknown type also falls
        // through the switch and sends nothing.
        if (type == null) {
            return;
        }

        switch (type) {
            case "userAgreement":
                messageManager.sendMessage(MessageManager.MessageType.UserAgreementResponse, content);
                break;
            case "agreementPolicy":
                messageManager.sendMessage(MessageManager.MessageType.AgreementPolicyResponse, content);
                break;
            case "getCode":
                messageManager.sendMessage(MessageManager.MessageType.CodeResponse, content);
                break;
            case "login":
                messageManager.sendMessage(MessageManager.MessageType.LoginResponse, content);
                break;
            case "wxLogin":
                messageManager.sendMessage(MessageManager.MessageType.WxLoginResponse, content);
                break;
            case "yxqLogin":
                messageManager.sendMessage(MessageManager.MessageType.YxqLoginResponse, content);
                break;
            case "getCodeForResetPassword":
                messageManager.sendMessage(MessageManager.MessageType.CodeForResetPasswordResponse, content);
                break;
            case "resetPassword":
                messageManager.sendMessage(MessageManager.MessageType.ResetPasswordResponse, content);
                break;
            case "resetPasswordConfirm":
                messageManager.sendMessage(MessageManager.MessageType.ResetPasswordConfirmResponse, content);
                break;
            case "getCodeForBindingPhone":
                messageManager.sendMessage(MessageManager.MessageType.CodeForBindingPhoneResponse, content);
                break;
            case "bindingPhone":
                messageManager.sendMessage(MessageManager.MessageType.BindingPhoneResponse, content);
                break;
        }
    }

    /**
     * Unlike the no-argument version in ActionControllerModule, scene and params come from the
     * page, and a missing key puts a null extra. Nothing starts unless the context is an Activity.
     */
    @UniJSMethod(uiThread = true)
    public void startBindingPhoneActivity(JSONObject content){
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), BindingPhoneActivity.class);
            intent.putExtra("scene", content.getString("scene"));
            intent.putExtra("params", content.getString("params"));
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }
}
