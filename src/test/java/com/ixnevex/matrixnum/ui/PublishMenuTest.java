/*
 * Checks the media home's publish menu for three members. publishArticleAs saves a user with that
 * id and a token derived from it, then instantiates the media home fragment by class name and
 * waits for its menuResp field. It then opens the popup from the post button and clicks the menu's
 * first row. The tests read what followed: a started PostMediaActivity with the article type, a
 * started MediaAttestActivity, or the frozen-account toast.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The media home's publish menu, as the backend gives it to the signed-in user. */
@RunWith(BackendRunner.class)
public class PublishMenuTest {

    /** signs in the member, opens the media home as the news channels do, and taps the menu's article entry */
    private static BaseActivity publishArticleAs(String member) {
        // The user is saved before the fragment is hosted, and the menu awaited below is loaded
        // for that user.
        User user = new User();
        user.setId(member);
        user.setToken("token-" + member);
        UserManager.getInstance().saveUser(user);
        Bundle args = new Bundle();
        args.putBoolean("is_show", false);
        // Built by class name through Fragment.instantiate, so the test holds it only as a
        // Fragment and reads its menuResp state by reflection.
        Fragment home = Fragment.instantiate(RuntimeEnvironment.getApplication(), "com.ixnevex.matrixnum.ui.MediaFragment", args);
        BaseActivity activity = MatrixTesting.host(home);
        // the menu is the backend's answer for this user
        BackendRunner.await(() -> ReflectionHelpers.getField(home, "menuResp") != null);
        home.requireView().findViewById(R.id.image_post).performClick();
        // The popup is the latest one the application shadow recorded, which is why each call
        // dismisses its own window before returning.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView menu = popup.getContentView().findViewById(R.id.recycler_menu);
        // Row 0 is created with view type 0 and bound by hand through the adapter, so its click
        // runs without the popup being laid out.
        RecyclerView.ViewHolder article = menu.getAdapter().createViewHolder(menu, 0);
        ((RecyclerView.Adapter) menu.getAdapter()).bindViewHolder(article, 0);
        article.itemView.performClick();
        // closed, so that a later test's sign-in, which reloads the menu, doesn't reach this test's window
        popup.dismiss();
        return activity;
    }

    @Test
    public void aCertifiedUserWritesAnArticle() {
        // For member 1001, the article entry must start PostMediaActivity with class_type set to
        // article_type.
        Intent next = shadowOf(publishArticleAs("1001")).getNextStartedActivity();
        assertEquals(PostMediaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("article_type", next.getStringExtra("class_type"));
    }

    @Test
    public void anUncertifiedUserGoesToCertification() {
        // For member 1009, the same entry leads to the certification screen instead of the
        // composer.
        Intent next = shadowOf(publishArticleAs("1009")).getNextStartedActivity();
        assertEquals(MediaAttestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFrozenAccountIsRefused() {
        // Member 1002 starts nothing; the refusal is read from the latest toast against the string
        // resource.
        BaseActivity activity = publishArticleAs("1002");
        assertEquals(activity.getString(R.string.matrix_like_account_frozen), ShadowToast.getTextOfLatestToast());
    }
}
