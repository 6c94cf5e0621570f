/*
 * Opens the account home for account 1 through startPersonMatrix and checks its name, its
 * description and the pager's two tabs. Tapping follow must change the button to the followed
 * label. A second, fresh screen for the same account must show it followed too. The extend button
 * then shows the invitation frame with a share logo. The second test finds the content list in the
 * whole window and checks that the first cover is visible and wider than it is tall.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.row;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.rows;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The account home, opened as the news pages open it. */
@RunWith(BackendRunner.class)
public class AccountHomeTest {

    @Test
    public void showsTheAccountWithItsTabsFollowsItAndMakesTheInvitation() {
        login("1003", "王五");
        Activity caller = caller();
        StartClassUtils.startPersonMatrix(caller, 1);
        PersonalMatrixActivity home = started(caller, PersonalMatrixActivity.class);
        await(() -> "城市日报".equals(text(home, R.id.text_factory)));
        assertEquals("本市新闻", text(home, R.id.tv_message));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.person_viewPager)).getAdapter().getCount());
        // Read from resources, so the comparisons follow the label resource rather than a literal.
        String followed = home.getString(R.string.matrix_like_media_attented);

        home.findViewById(R.id.text_guanzhu).performClick();
        await(() -> followed.equals(text(home, R.id.text_guanzhu)));
        // A new screen for the same account is started from the same caller, so the followed state
        // is read back from a fresh load.
        StartClassUtils.startPersonMatrix(caller, 1);
        PersonalMatrixActivity again = started(caller, PersonalMatrixActivity.class);
        await(() -> followed.equals(text(again, R.id.text_guanzhu)));

        again.findViewById(R.id.iv_extend).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.frame_extend).getVisibility());
        assertNotNull(((ImageView) again.findViewById(R.id.iv_share_logo)).getDrawable());
    }

    @Test
    public void theContentsShowTheirCovers() {
        Activity caller = caller();
        StartClassUtils.startPersonMatrix(caller, 1);
        PersonalMatrixActivity home = started(caller, PersonalMatrixActivity.class);
        // The list sits in a tab's fragment, so it is looked up in the whole window; the null
        // check keeps the wait polling until that view exists.
        await(() -> home.findViewById(R.id.water_recycler) != null && rows(home.getWindow().getDecorView(), R.id.water_recycler) > 0);
        View cover = row(home.getWindow().getDecorView(), R.id.water_recycler, 0).findViewById(R.id.image_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // the configured ratio (4:3 or 16:9) gives the cover its height before the picture loads
        assertTrue(cover.getHeight() > 0 && cover.getHeight() < cover.getWidth());
    }
}
