/*
 * Shows a policy page whose HTML is fetched through MessageManager rather than bundled. onCreate
 * registers the listener and then sends an AgreementPolicyRequest. When an AgreementPolicyResponse
 * arrives, the listener takes the "data" string and loads it into the WebView. onDestroy
 * unregisters the listener so it stops receiving messages once the screen is gone.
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

public class AgreementPolicyActivity extends AppCompatActivity {
    private final String TAG = AgreementPolicyActivity.class.getName();
    private ActivityUserAgreementBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUserAgreementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            //设置返回
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("《示例城隐私政策》");
        }

        MessageManager messageManager = MessageManager.getInstance();
        // The listener is registered before the request goes out, so it is already in place when
        // the response is dispatched.
        messageManager.addMessageListener(listener);

        messageManager.sendMessage(MessageManager.MessageType.AgreementPolicyRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageManager messageManager = MessageManager.getInstance();
        messageManager.removeMessageListener(listener);
    }

    private final MessageManager.MessageListener listener = message -> {
        if (message.getType().equals(MessageManager.MessageType.AgreementPolicyResponse)) {
            Log.i(TAG, "收到用户协议内容:" + message.getContent());
            JSONObject jsonObject = message.getContent();
            // If the response has no content, nothing is loaded and the WebView stays blank.
            if (null != jsonObject) {
                String html = jsonObject.getString("data");
                init(html);
            }
        }
    };

    private void init(String html) {

        WebView webView = binding.webview;
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML string is rendered directly as UTF-8 text/html, with no base URL and no history
        // URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow is treated the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
