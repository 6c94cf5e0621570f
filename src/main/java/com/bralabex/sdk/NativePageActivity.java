/*
 * Builds a two-entry demo page entirely in code. Tapping the first text sends a SHARE message with
 * a fixed JSON payload and this activity as its context. Tapping the second starts whatever
 * activity declares the login action string.
 */
package com.bralabex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class NativePageActivity extends Activity {

    /**
     * Weak reference to this activity, passed as the SHARE message context; get returns the
     * activity while it is alive.
     */
    private WeakReference<Context> reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reference = new WeakReference<>(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView shareTextView = new TextView(this);
        shareTextView.setTextColor(Color.BLACK);
        shareTextView.setTextSize(30);
        shareTextView.setText("点击请求分享");
        linearLayout.addView(shareTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        shareTextView.setOnClickListener(view -> {
            JSONObject jsonObject = new JSONObject();
            // A fixed sample payload with the keys type, title, summary, href and imageUrl; every
            // SHARE listener receives exactly this object.
            jsonObject.put("type", 1);
            jsonObject.put("title", "标题");
            jsonObject.put("summary", "摘要");
            jsonObject.put("href", "id=123456");
            jsonObject.put("imageUrl", "https://media.example/resource/shares/share.png");
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.SHARE, jsonObject, reference.get());
        });

        TextView loginTextView = new TextView(this);
        loginTextView.setTextColor(Color.BLACK);
        loginTextView.setTextSize(30);
        loginTextView.setTop(90);
        loginTextView.setText("点击请求登录");
        linearLayout.addView(loginTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        loginTextView.setOnClickListener(v -> {
            // An implicit intent by action name, so the target is resolved from manifest
            // declarations. If no activity declares the action, startActivity throws
            // ActivityNotFoundException.
            Intent intent = new Intent("com.bralabex.sdk.action.ACTION_LOGIN");
            startActivity(intent);
        });

        setContentView(linearLayout);
    }
}
