/*
 * Shows an HTML document supplied from outside: the activity requests it by sending
 * UserAgreementRequest and renders the data string from the UserAgreementResponse in a WebView.
 * The listener is registered before the request is sent, so a reply delivered synchronously inside
 * sendMessage is not missed. It is removed in onDestroy so the singleton stops referencing this
 * activity.
 */
package com.bralabex.sdk;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.databinding.ActivityUserAgreementBinding;

public class UserAgreementActivity extends AppCompatActivity {

    private ActivityUserAgreementBinding binding;
    private final String TAG = UserAgreementActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUserAgreementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 左上角返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("《i汕尾用户服务协议》");
        }

        MessageManager manager = MessageManager.getInstance();
        manager.addMessageListener(listener);
        manager.sendMessage(MessageManager.MessageType.UserAgreementRequest);
    }

    private final MessageManager.MessageListener listener = message -> {
        if (message.getType().equals(MessageManager.MessageType.UserAgreementResponse)) {
            Log.i(TAG, "收到用户协议内容:"+message.getContent());
            JSONObject jsonObject = message.getContent();
            // A response with no content is ignored, and the WebView stays empty.
            if (jsonObject != null) {
                init(jsonObject.getString("data"));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageManager.getInstance().removeMessageListener(listener);
    }

    private void init(String value) {
        WebView webView = binding.webview;
        webView.getSettings().setJavaScriptEnabled(true);
        String content = value;
        // Loads the string as UTF-8 HTML with a null base URL, and the page's scripts run because
        // JavaScript was enabled just above.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's Up arrow behaves like Back and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
