/*
 * Robolectric tests of TMMainHeadView, the header of the news home. home() puts a
 * TMNewsMainFragment into a PandoraEntry activity; header() builds the view for an
 * AppConfig.Config whose topStyle picks the style and adds it to a FrameLayout made on that
 * activity. Each test then works the style's views: the date, search, scan, weather with and
 * without location, points and the publish menu. Backend answers are awaited by polling.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldavel.app.DeviceLocation;
import com.caldavel.backend.BackendRunner;
import com.caldavel.fendetra.tmnews.NewsUniModule;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.qrcode.QRActivity;
import com.pelnelix.ventures.qrcode.QRScannerActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.tm_qing_news.common.NewsDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.PandoraEntry;

/** The header of the app config's style (search, scan, weather, date, points); the publish menu as the backend gives it to the user. */
@RunWith(BackendRunner.class)
public class HeaderTest {

    /**
     * commitNow adds the fragment at once, so header() can find it with findFragmentById right
     * after this returns.
     */
    private static PandoraEntry home() {
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TMNewsMainFragment()).commitNow();
        return entry;
    }

    @Test
    public void theDateStyleShowsTodayWithItsLunarDate() {
        FrameLayout frame = new FrameLayout(home());
        header(style(4), frame);
        // The expected strings come from the same NewsDataUtils methods the header uses, so this
        // checks that the values reach the right views, not how they are formatted.
        assertEquals(NewsDataUtils.getYLDate(), ((TextView) frame.findViewById(R.id.wea_service_date)).getText().toString());
        assertEquals(NewsDataUtils.lunar(frame.getContext()), ((TextView) frame.findViewById(R.id.wea_service_date_nl)).getText().toString());
    }

    /** The header of the given style, as the news home builds it for its app config. */
    private static TMMainHeadView header(AppConfig.Config config, FrameLayout frame) {
        // The cast only works because every test creates the frame on home(); the fragment found
        // is the one home() committed.
        PandoraEntry entry = (PandoraEntry) frame.getContext();
        TMMainHeadView head = new TMMainHeadView((TMNewsMainFragment) entry.getSupportFragmentManager().findFragmentById(android.R.id.content));
        head.addHeadView(config, frame);
        return head;
    }

    /**
     * Only topStyle is set; every other field keeps its default unless a test sets it.
     */
    private static AppConfig.Config style(int topStyle) {
        AppConfig.Config config = new AppConfig.Config();
        config.topStyle = topStyle;
        return config;
    }

    @Test
    public void searchFindsTheArticlesOfAWord() {
        FrameLayout frame = new FrameLayout(home());
        header(style(4), frame);
        frame.findViewById(R.id.wea_service_search).performClick();
        Intent started = shadowOf((PandoraEntry) frame.getContext()).getNextStartedActivity();
        assertEquals(TMNewsSearchActivity.class.getName(), started.getComponent().getClassName());
        TMNewsSearchActivity search = Robolectric.buildActivity(TMNewsSearchActivity.class, started).setup().get();
        EditText input = search.findViewById(R.id.edit_search);
        // An empty query gives the prompt toast and starts no search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        input.setText("供暖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result list is taken as the third child of the input's grandparent, so a change to
        // the search layout's nesting breaks this line.
        RecyclerView results = (RecyclerView) ((ViewGroup) input.getParent().getParent()).getChildAt(2);
        BackendRunner.await(() -> results.getAdapter().getItemCount() == 2);  // 全市冬季供暖全面启动, 张书记调研冬季供暖工作
        input.setText("没有的词");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The await waits for the no-results toast. The count of 0 that follows shows the earlier
        // two results were cleared, not kept.
        BackendRunner.await(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void theCameraHeadShowsItsSearchBarAndItsCameraOnTheScreen() {
        FrameLayout frame = new FrameLayout(home());
        header(style(5), frame);
        // An exact width of 720 with an unspecified height, then a layout, gives the views real
        // sizes; without it every width would be 0.
        frame.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        frame.layout(0, 0, 720, frame.getMeasuredHeight());
        View search = frame.findViewById(R.id.linear_camera_search), camera = frame.findViewById(R.id.image_camera);
        assertTrue(search.getWidth() > 0 && search.getHeight() > 0);
        assertTrue(camera.getWidth() > 0 && camera.getRight() <= 720);
    }

    @Test
    public void aLinkScannedFromTheHeaderOpensInTheWebPage() {
        // Camera and image-reading permissions are granted before the scan icon is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        FrameLayout frame = new FrameLayout(home());
        header(style(2), frame);
        frame.findViewById(R.id.image_whitehead_scan).performClick();
        Intent started = shadowOf((PandoraEntry) frame.getContext()).getNextStartedActivity();
        assertEquals(QRActivity.class.getName(), started.getComponent().getClassName());
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, started).setup().get();
        // QRActivity starts the scanner for a result. The test answers with QR_IMAGE_RESULT_CODE
        // and the link in qr_image_result, and QRActivity then opens H5Activity with that link as
        // LOAD_URL.
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        String link = "http://127.0.0.1/news/article/101.html";
        shadowOf(qr).receiveResult(scan, QRScannerActivity.QR_IMAGE_RESULT_CODE, new Intent().putExtra("qr_image_result", link));
        Intent page = shadowOf(qr).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("LOAD_URL"));
    }

    @Test
    public void theWeatherOfTheConfiguredAreaShowsWhenLocationIsRefused() {
        FrameLayout frame = new FrameLayout(home());
        AppConfig.Config config = style(3);
        // The configured area is what the header shows once location is refused, as the last
        // assertion checks.
        config.area = "城区";
        header(config, frame);
        assertEquals("定位权限", ((CustomPXDialog) ShadowDialog.getLatestDialog()).getMessage());  // the request tells what it is for
        ShadowDialog.getLatestDialog().cancel();  // the user refuses the location
        TextView temperature = frame.findViewById(R.id.yellow_temperature);
        // The weather text arrives from the backend asynchronously, so it is awaited rather than
        // asserted at once.
        BackendRunner.await(() -> "多云12℃".equals(temperature.getText().toString()));
        assertEquals("城区", ((TextView) frame.findViewById(R.id.tv_yellow_area)).getText().toString());
    }

    @Test
    @Config(shadows = DeviceLocation.class)
    public void theDevicesAreaAndItsWeatherShowWhenLocationIsAllowed() {
        // The DeviceLocation shadow supplies a last known GPS fix and an address for those
        // coordinates; its third part, "城区", is the area the header is expected to show.
        DeviceLocation.lastKnownLocation(LocationManager.GPS_PROVIDER, 22.78, 115.37);
        DeviceLocation.address(22.78, 115.37, "广东省", "汕尾市", "城区");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FrameLayout frame = new FrameLayout(home());
        // Style 12 is checked through the same yellow_temperature and tv_yellow_area views as
        // style 3.
        header(style(12), frame);
        TextView temperature = frame.findViewById(R.id.yellow_temperature);
        BackendRunner.await(() -> "多云12℃".equals(temperature.getText().toString()));
        assertEquals("城区", ((TextView) frame.findViewById(R.id.tv_yellow_area)).getText().toString());
    }

    @Test
    public void theUsersPointsShow() {
        new NewsUniModule().saveUser(new JSONObject().fluentPut("id", "1001").fluentPut("point", "120"));  // the JS session
        FrameLayout frame = new FrameLayout(home());
        header(style(6), frame);
        // The point value saved through NewsUniModule shows unchanged in tv_grads.
        assertEquals("120", ((TextView) frame.findViewById(R.id.tv_grads)).getText().toString());
    }

    @Test
    public void aFrozenAccountIsRefusedThePublishMenu() throws Exception {
        User user = new User();
        user.setId("1002");  // the owner of a frozen media account
        user.setName("李四");
        UserManager.getInstance().saveUser(user);
        AppConfig.Config config = style(1);
        // Both switches are set for this test, which expects the publish button matrixa to be
        // there.
        config.isEnableMedia = true;
        config.matrixSwitch = true;
        FrameLayout frame = new FrameLayout(home());
        TMMainHeadView head = header(config, frame);

        // popupWindow is private and read by reflection. The await keeps clicking until the field
        // is set, because the menu's items come from the backend and the popup is not there on the
        // first click.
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
        // Taking the first item with the frozen account gives the frozen toast and closes the
        // popup instead of opening anything.
        menu.performItemClick(null, 0, 0);
        assertEquals("当前账号已冻结", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());
    }
}
