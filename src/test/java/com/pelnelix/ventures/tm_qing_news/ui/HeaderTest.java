package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NewsDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.PandoraEntry;

/** Job 2: the header of the app config's style; the publish menu as the backend gives it to the user. */
@RunWith(BackendRunner.class)
public class HeaderTest {

    private static PandoraEntry home() {
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TMNewsMainFragment()).commitNow();
        return entry;
    }

    @Test
    public void theDateStyleShowsTodayWithItsLunarDate() {
        PandoraEntry entry = home();
        BackendRunner.await(() -> entry.findViewById(R.id.wea_service_date) != null);
        assertEquals(NewsDataUtils.getYLDate(), ((TextView) entry.findViewById(R.id.wea_service_date)).getText().toString());
        assertEquals(NewsDataUtils.lunar(entry), ((TextView) entry.findViewById(R.id.wea_service_date_nl)).getText().toString());
    }

    @Test
    public void aFrozenAccountIsRefusedThePublishMenu() throws Exception {
        User user = new User();
        user.setId("1002");  // the owner of a frozen media account
        user.setName("李四");
        UserManager.getInstance().saveUser(user);
        PandoraEntry entry = home();
        TMNewsMainFragment fragment = (TMNewsMainFragment) entry.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TMMainHeadView head = new TMMainHeadView(fragment);
        AppConfig.Config config = new AppConfig.Config();
        config.topStyle = 1;
        config.isEnableMedia = true;
        config.matrixSwitch = true;
        FrameLayout frame = new FrameLayout(entry);
        head.addHeadView(config, frame);

        Field popupField = TMMainHeadView.class.getDeclaredField("popupWindow");
        popupField.setAccessible(true);
        BackendRunner.await(() -> {
            frame.findViewById(R.id.matrixa).performClick();
            try {
                return popupField.get(head) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        PopupWindow popup = (PopupWindow) popupField.get(head);
        ListView menu = popup.getContentView().findViewById(R.id.popup_listView);
        assertEquals(6, menu.getAdapter().getCount());  // the backend's five items and the personal page
        menu.performItemClick(null, 0, 0);
        assertEquals("当前账号已冻结", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());
    }
}
