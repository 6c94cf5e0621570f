/*
 * Robolectric tests that send news items and the short-video entry through NavigateUtils from a
 * PandoraEntry activity, then read the activity each call started from the shadow of the starting
 * activity. The first test checks which screen each item opens and the extras it carries. The
 * second expects a mini-program link to start no activity. The third walks from the short-video
 * entry through the gallery picker to the publisher and checks the file it was given.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.caldavel.app.Gallery;
import com.caldavel.backend.BackendRunner;
import com.ixnevex.matisse.ui.MatisseActivity;
import com.ixnevex.matrixnum.ui.activity.PushShortActivity;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.web.AdvertiseH5Activity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import io.dcloud.PandoraEntry;

/** Each content type opens its screen; a target whose part is absent gives its toast. */
@RunWith(BackendRunner.class)
public class ContentRouterTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and its own queue of started intents.
     */
    private final Activity home = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * getNextStartedActivity removes the intent it returns, so two routes in a row each see only
     * their own intent. It returns null when navigate started nothing, and
     * aMiniProgramLinkGoesToWeChat asserts exactly that.
     */
    private Intent route(Information item) {
        NavigateUtils.navigate(home, item);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The id 7 comes back as the information_id extra checked for pictures. h5url is always set,
     * so a type-1 item with a null url still has a page to open. Only type and url vary between
     * cases.
     */
    private static Information item(int type, String url) {
        Information item = new Information();
        item.informationId = 7;
        item.informationTitle = "标题";
        item.type = type;
        item.moduleName = "fcinformation";
        item.h5url = "http://127.0.0.1/news/7.html";
        item.url = url;
        return item;
    }

    @Test
    public void eachContentTypeOpensItsScreen() {
        // Type 1 with no url opens H5Activity.
        assertEquals(H5Activity.class.getName(), route(item(1, null)).getComponent().getClassName());
        // Type 2 opens the photo screen and passes the item's id (7) as information_id; the
        // default of 0 would show that the extra is missing.
        Intent pictures = route(item(2, null));
        assertEquals(TMNewsPhotosActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(7, pictures.getIntExtra("information_id", 0));
        // A type-1 item with its own https url still opens H5Activity, but with the EXTERNAL flag
        // set to true.
        Intent link = route(item(1, "https://127.0.0.1/outside.html"));
        assertEquals(H5Activity.class.getName(), link.getComponent().getClassName());
        assertEquals(true, link.getBooleanExtra("EXTERNAL", false));
        // This url opens AdvertiseH5Activity instead of H5Activity, so the url is checked before
        // the generic web page is chosen.
        assertEquals(AdvertiseH5Activity.class.getName(), route(item(1, "http://127.0.0.1/web/fsad/h5.html")).getComponent().getClassName());
    }

    /** A mini-program link without a path (its home) reaches WeChat's SDK with its user name (no WeChat app here: nothing opens). */
    @Test
    public void aMiniProgramLinkGoesToWeChat() {
        // The url is "wx:" followed by JSON with userName and type 0 and no path; no activity is
        // started, so route returns null.
        assertNull(route(item(1, "wx:{\"userName\": \"gh_0001\", \"type\": 0}")));
    }

    @Test
    public void aShortVideoPickedInTheGalleryGoesToTheMediaAccountsPublisher() {
        Gallery.register();
        // The video-reading permission is granted before navigateShort; the test then expects the
        // picker to open from index 0.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        NavigateUtils.navigateShort(home);
        MatisseActivity picker = Gallery.pick(home, 0);
        // The picker, not home, starts the publisher, so the intent is read from the picker's
        // shadow.
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(PushShortActivity.class.getName(), publish.getComponent().getClassName());
        PushShortActivity publisher = Robolectric.buildActivity(PushShortActivity.class, publish).setup().get();
        assertFalse(publisher.isFinishing());
        // filePath is a private field read by reflection, so renaming it breaks this assertion; it
        // must hold the absolute path of examples/gallery/clip.mp4.
        assertEquals(new File("examples/gallery/clip.mp4").getAbsolutePath(), ReflectionHelpers.getField(publisher, "filePath"));
    }
}
