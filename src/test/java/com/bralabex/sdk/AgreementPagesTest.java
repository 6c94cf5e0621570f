/*
 * Opens the login screen through JS and follows each clickable link in its terms text to the
 * agreement or privacy page. Each page asks JS for its text by type. The HTML that
 * AgreementModule's response call returns is then loaded into the page's WebView, under a fixed
 * title.
 */
package com.bralabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.fendetra.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Test
    public void agreementAndPrivacyPagesShowTheHtmlJsReturns() {
        JsSide js = new JsSide().listen();
        js.call("ActionControllerModule", "startLoginActivity");
        LoginActivity login = JsSide.follow(js.page, LoginActivity.class).get();
        TextView terms = login.findViewById(R.id.terms);
        // The spans are taken in text order, which the test expects to be the agreement first,
        // then the privacy policy.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        Object[][] pages = {{UserAgreementActivity.class, "userAgreement", "《i汕尾用户服务协议》"},
                {AgreementPolicyActivity.class, "agreementPolicy", "《示例城隐私政策》"}};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(terms);
            @SuppressWarnings("unchecked")
            AppCompatActivity page = JsSide.follow(login, (Class<AppCompatActivity>) pages[i][0]).get();
            assertEquals(pages[i][1], js.last().getString("type"));
            // Replies with the same type the page asked for, and gives each page a distinct HTML
            // body so the two loads can be told apart.
            js.call("AgreementModule", "response", new JSONObject().fluentPut("type", pages[i][1]).fluentPut("data", "<p>条款" + i + "</p>"));

            assertEquals(pages[i][2], page.getSupportActionBar().getTitle());
            WebView web = page.findViewById(R.id.webview);
            assertEquals("<p>条款" + i + "</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }
}
