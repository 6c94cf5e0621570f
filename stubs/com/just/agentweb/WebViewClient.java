// Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the platform's WebViewClient, whose
// members the app's subclasses override. A link with another app's scheme (not http, https, file, about,
// data, javascript) is opened in that app the way AgentWeb was told (DefaultWebClient.OpenOtherPageWays);
// one that no app handles is dropped when AgentWeb intercepts unknown URLs, else the WebView tries it.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.Arrays;

public class WebViewClient extends android.webkit.WebViewClient {
    DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri.getScheme() == null || Arrays.asList("http", "https", "file", "about", "data", "javascript")
                .contains(uri.getScheme().toLowerCase())) {
            return false;
        }
        Context context = view.getContext();
        Intent intent;
        try {
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        // a web page may open another app's browsable pages only
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return interceptUnknownUrl;
        }
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DERECT) {
            start(context, intent);
        } else if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(context)
                    .setMessage("是否打开其他应用？")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> start(context, intent))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        return true;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // the app went away since it was resolved
        }
    }
}
