/*
 * Opens each picker from the screen that uses it, taps inside the picker, and reads the result
 * code and extras the picker set through Robolectric's shadow. Only the last test hands the answer
 * back to the caller. editor logs in and opens a real composer through JumpUtils.navigateEdit, so
 * the picker is started the way users reach it. The BackendRunner backend fills the lists, hence
 * the awaits on row counts, and the map tests control the location through DeviceLocation and the
 * permission shadow.
 */
package com.ixnevex.matrixnum.ui.activity;

import static com.caldavel.app.DeviceLocation.lastKnownLocation;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.row;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.rows;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.StartClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The pickers the composers open, each answering its caller. */
@RunWith(BackendRunner.class)
public class PickersTest {

    /**
     * Builds a ManusItems with the given content id and type, asks navigateEdit for its editor
     * from a fresh caller, and returns that editor created and shown; started asserts it is of
     * class type.
     */
    private static <A extends Activity> A editor(Class<A> type, int contentId, int kind) {
        login("1001", "张三");
        Activity caller = caller();
        ManusItems item = new ManusItems();
        item.content_id = contentId;
        item.type = kind;
        JumpUtils.navigateEdit(caller, item);
        return started(caller, type);
    }

    @Test
    public void theTagPickerAnswersTheCheckedTagsWith11002() {
        ReplyQuestionActivity reply = editor(ReplyQuestionActivity.class, 401, 11);
        reply.findViewById(R.id.lineat_tag).performClick();
        MatrixTagActivity tags = started(reply, MatrixTagActivity.class);
        View root = tags.getWindow().getDecorView();
        await(() -> rows(root, R.id.recyclerView) > 0);
        // Tapping row 0 checks its tag, and tv_sure then answers with result code 11002 and
        // exactly one GroupResp in "datas".
        row(root, R.id.recyclerView, 0).performClick();
        tags.findViewById(R.id.tv_sure).performClick();

        assertEquals(11002, shadowOf(tags).getResultCode());
        ArrayList<GroupResp> picked = shadowOf(tags).getResultIntent().getParcelableArrayListExtra("datas");
        assertEquals(1, picked.size());
    }

    @Test
    public void theTopicPickerAnswersTheTappedTopic() {
        MicrographicsActivity edit = editor(MicrographicsActivity.class, 101, 12);
        edit.findViewById(R.id.tv_topic).performClick();
        CirleOrTopicActivity topics = started(edit, CirleOrTopicActivity.class);
        View root = topics.getWindow().getDecorView();
        await(() -> rows(root, R.id.recyclerview) > 0);
        row(root, R.id.recyclerview, 0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        // The topic picker answers on the tap alone, with no confirm step, and carries the
        // TopicResp as the serializable "topic" extra.
        assertEquals("城市风景", ((TopicResp) shadowOf(topics).getResultIntent().getSerializableExtra("topic")).name);
    }

    @Test
    public void thePlatePickerOpensAPlateAndAnswersItsChild() {
        login("1001", "张三");
        Activity caller = caller();
        // The plate picker is reached from the article composer, not from an editor, so no
        // ManusItems is involved.
        StartClassUtils.startMediaActivity(caller, PostMediaActivity.ARTICLE_TYPE);
        PostMediaActivity post = started(caller, PostMediaActivity.class);
        post.findViewById(R.id.tv_advisory).performClick();
        AdvisoryPlatActivity plates = started(post, AdvisoryPlatActivity.class);
        View root = plates.getWindow().getDecorView();
        await(() -> rows(root, R.id.recycler_plat) > 0);
        // Tapping the first plate's name is meant to show its children in linear_childs. The row
        // is looked up again after that tap, so the child is read from the row as laid out then.
        row(root, R.id.recycler_plat, 0).findViewById(R.id.tv_name).performClick();
        ((android.view.ViewGroup) row(root, R.id.recycler_plat, 0).findViewById(R.id.linear_childs)).getChildAt(0).performClick();

        Intent answer = shadowOf(plates).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(plates).getResultCode());
        // "plate_id" defaults to 0 here, so a missing extra fails the check instead of passing.
        assertEquals(21, answer.getIntExtra("plate_id", 0));
        assertEquals("地铁", answer.getStringExtra("plate_name"));
    }

    @Test
    public void theHotFieldPickerAnswersTheTappedField() {
        Activity caller = caller();
        // This picker is started without a login, with "media_num" and 10016; its answer must
        // carry both "title" and "cls_id".
        StartClassUtils.startMatrixClassActivity(caller, "media_num", 10016);
        HotClassActivity hot = started(caller, HotClassActivity.class);
        View root = hot.getWindow().getDecorView();
        await(() -> rows(root, R.id.hot_recycler) > 0);
        row(root, R.id.hot_recycler, 0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(hot).getResultCode());
        assertEquals("政务", shadowOf(hot).getResultIntent().getStringExtra("title"));
        assertEquals(1, shadowOf(hot).getResultIntent().getIntExtra("cls_id", 0));
    }

    @Test
    public void theMapPickerAnswersNothingBeforeItHasAPoint() {
        MicrographicsActivity edit = editor(MicrographicsActivity.class, 101, 12);
        edit.findViewById(R.id.tv_location).performClick();
        MapAddressActivity map = started(edit, MapAddressActivity.class);
        // With no location fix, ensure must only toast matrix_like_map_get_address_faild and keep
        // the picker open.
        map.findViewById(R.id.ensure).performClick();

        assertEquals(map.getString(R.string.matrix_like_map_get_address_faild), ShadowToast.getTextOfLatestToast());
        assertEquals(false, map.isFinishing());
    }

    @Test
    public void theMapPickerAnswersTheFixWhichTheComposerShows() {
        // The permission grant and the last known network location at 39.9, 116.4 are set before
        // the editor and the map open, so the map already has a point when it asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastKnownLocation(LocationManager.NETWORK_PROVIDER, 39.9, 116.4);
        MicrographicsActivity edit = editor(MicrographicsActivity.class, 101, 12);
        edit.findViewById(R.id.tv_location).performClick();
        // The request intent is peeked before started consumes it, because receiveResult needs
        // that same intent to route the answer back to the editor.
        Intent asked = shadowOf(edit).peekNextStartedActivityForResult().intent;
        MapAddressActivity map = started(edit, MapAddressActivity.class);
        // Idling the main looper lets the map's pending location work run before ensure is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.ensure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // The composer shows the returned fix as latitude and longitude joined by a comma.
        assertEquals("39.9,116.4", ((TextView) edit.findViewById(R.id.tv_location)).getText().toString());
    }
}
