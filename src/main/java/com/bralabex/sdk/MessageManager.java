/*
 * Provides an in-process, synchronous message bus. sendMessage wraps the type, JSON content and
 * optional context in a Message and hands it at once, on the caller's thread, to each listener
 * registered with the lazily created singleton. There is no queue, filtering or threading, so each
 * listener checks getType itself and senders also receive their own messages. Owners must remove
 * their listeners, since the list holds them strongly.
 */
package com.bralabex.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    public interface MessageListener {
        void onMessageReceived(Message message);
    }

    private static MessageManager instance;

    /**
     * Delivery follows registration order, a listener added twice is called twice, and remove
     * drops only the first match. The list has no locking of its own.
     */
    private List<MessageListener> listeners;

    private MessageManager() {
        listeners = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(MessageType type) {
        sendMessage(type, null, null);
    }

    public void sendMessage(MessageType type, JSONObject data) {
        sendMessage(type, data, null);
    }

    public void sendMessage(MessageType type, JSONObject data, Context context) {
        Message message = new Message(type, data, context);
        // Prints each message's type and content to standard output before delivery.
        System.out.println("发送消息：" + message.getType() + " - " + message.getContent());
        notifyListeners(message);
    }

    private void notifyListeners(Message message) {
        for (MessageListener listener : listeners) {
            listener.onMessageReceived(message);
        }
    }

    public static class Message {
        private MessageType type;
        private JSONObject content;
        /**
         * Weak, so a message never keeps an activity alive. getContext returns null once the
         * context is collected, or when sendMessage was called without one.
         */
        private WeakReference<Context> reference;

        public Message(MessageType type, JSONObject content, Context cxt) {
            this.type = type;
            this.content = content;
            this.reference = new WeakReference<Context>(cxt);
        }

        public MessageType getType() {
            return type;
        }

        public JSONObject getContent() {
            return content;
        }

        public Context getContext() {
            return this.reference.get();
        }
    }


    public enum MessageType {
        LOGIN,
        SHARE,
        UserAgreementRequest,
        UserAgreementResponse,
        AgreementPolicyRequest,
        AgreementPolicyResponse,
        CodeRequest,
        CodeResponse,
        CodeForResetPasswordRequest,
        CodeForResetPasswordResponse,
        CodeForBindingPhoneRequest,
        CodeForBindingPhoneResponse,
        LoginRequest,
        LoginResponse,
        WxLoginRequest,
        WxLoginResponse,
        YxqLoginRequest,
        YxqLoginResponse,
        ResetPasswordRequest,
        ResetPasswordResponse,
        ResetPasswordConfirmRequest,
        ResetPasswordConfirmResponse,
        BindingPhoneRequest,
        BindingPhoneResponse,
        MessageTypeCloseSplashscreen,
        MessageTypeNetworkStatusNotReachable,
        MessageTypeNetworkStatusReachableViaWiFi,
        MessageTypeNetworkStatusReachableViaWWAN
    }
}
