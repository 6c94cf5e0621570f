package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 7: picture news opens its comments; a signed-in user sends one, which the list then shows, and deletes it. */
@RunWith(BackendRunner.class)
public class PhotoCommentsTest {

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aSentCommentShowsAndItsAuthorDeletesIt() {
        User user = new User();
        user.setId("1001");
        user.setName("张三");
        UserManager.getInstance().saveUser(user);
        Activity home = Robolectric.buildActivity(io.dcloud.PandoraEntry.class).setup().get();
        NavigateUtils.navigate2Pic(home, 103, 1, "图说：第一场雪");
        TMNewsPhotosActivity photos = open(home, TMNewsPhotosActivity.class);
        BackendRunner.await(() -> find(photos, "评论").isEnabled());
        find(photos, "评论").performClick();
        TMPhotosCommentsActivity page = open(photos, TMPhotosCommentsActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);

        ((EditText) page.findViewById(R.id.et_input)).setText("注意防寒");
        page.findViewById(R.id.send).performClick();
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content.getText().toString().contains("注意防寒")) {
                list.getChildAt(i).findViewById(R.id.delet).performClick();
            }
        }
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);
    }

    private static Button find(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}
