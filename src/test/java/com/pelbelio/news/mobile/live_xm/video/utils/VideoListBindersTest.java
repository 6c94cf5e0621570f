/*
 * Builds a RecyclerView whose MultiTypeAdapter holds one item of each kind VideoUtils registers a
 * binder for, then checks each row's text and what a tap on it starts. Rows are looked up by
 * adapter position, so the order of the Items list fixes which binder each assertion reaches.
 * Position 0 is the title, 1 to 3 are video items, 4 is the plate, 5 the live and 6 the graphic
 * post. Taps start screens from the host activity, whose shadow records the intents that
 * assertOpens takes one at a time.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.ixnevex.fc.android.elive.ui.LiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/** A list registered through VideoUtils.register* draws its items, and a tap opens the item's screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoListBindersTest {
    /**
     * Host activity: its context builds the list, and its shadow collects the intents the taps
     * start.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Type and style together decide which screen a tap on the item opens in the test below.
     */
    private static VideoItem video(int id, int type, String style, String title) {
        VideoItem item = new VideoItem();
        item.setVideo_id(id);
        item.setType(type);
        item.style = style;
        item.setVideo_title(title);
        return item;
    }

    private static String title(View row) {
        // String.valueOf turns a null text into the string "null" instead of throwing, so a
        // missing title fails on the comparison.
        return String.valueOf(((TextView) row.findViewById(R.id.video_title)).getText());
    }

    /** the screen that the tap on the view started, and the id it was given under the key */
    private void assertOpens(View view, Class<? extends Activity> screen, String key, long id) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only what was
        // started since the previous one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The extra is read as a Number and widened to long, so the check passes whether the
        // binder stored an int or a long under the key.
        assertEquals(id, ((Number) intent.getExtras().get(key)).longValue());
    }

    @Test
    public void registeredRowsDrawTheirItemsAndOpenThem() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        VideoUtils.registerTitle(adapter);
        // Registered with null as the second argument; the item rows below must still open their
        // screens.
        VideoUtils.registerItem(adapter, null);
        VideoUtils.registerPlate(adapter);
        VideoUtils.registerLive(adapter);
        GraphicInfo[] deleted = new GraphicInfo[1];
        // The author string given here is what the post row must show, and the callback keeps the
        // post that the delete button hands back.
        VideoUtils.registerGraphic(adapter, "主持人", info -> deleted[0] = info);

        // Video id 0 with theme id 301: this video_zj item is expected to open by theme_id, so its
        // video id plays no part in the check.
        VideoItem album = video(0, 2, "video_zj", "草原之声");
        album.setThemeId(301);
        VideoPlateResult.VideoPlate plate = new VideoPlateResult.VideoPlate();
        plate.templateConf = new VideoPlateResult.TemplateConf();
        plate.templateConf.style = "horizontal";
        plate.plate_name = "热门";
        // A single item, so row 0 of the plate's nested list is this video.
        plate.list = Collections.singletonList(video(102, 1, null, "城市夜景"));
        Live2Details live = new Live2Details();
        live.id = 9001;
        live.title = "乡村振兴访谈";
        GraphicInfo post = new GraphicInfo();
        GraphicInfo.ContentBean text = new GraphicInfo.ContentBean();
        text.type = 1;
        text.content = Collections.singletonList("会场已经坐满");
        post.content = Collections.singletonList(text);

        adapter.setItems(new Items(Arrays.asList(new VideoTitle("推荐"), video(101, 1, "card", "春耕一线"),
                video(201, 2, "card", "第一集 山歌"), album, plate, live, post)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list becomes the activity's content before any row is looked up, so it has a window
        // to lay rows out in.
        activity.setContentView(list);

        assertEquals("推荐", ((TextView) LiveBackend.row(list, 0)).getText().toString());
        assertEquals("春耕一线", title(LiveBackend.row(list, 1)));
        // Rows 1 to 3 differ only in type and style. Type 1 opens the video player by video_id.
        // Type 2 with card style opens audio details by video_id, and type 2 with video_zj opens
        // the audio player by theme_id.
        assertOpens(LiveBackend.row(list, 1), VideoPlayDetailActivity.class, "video_id", 101);
        assertOpens(LiveBackend.row(list, 2), AudioDetailsActivity.class, "video_id", 201);
        assertOpens(LiveBackend.row(list, 3), AudioPlayActivity.class, "theme_id", 301);

        assertEquals("热门", ((TextView) LiveBackend.row(list, 4).findViewById(R.id.plate_name)).getText().toString());
        // The plate row carries its own RecyclerView, so its items are looked up there, not in the
        // outer list.
        RecyclerView plateRow = LiveBackend.row(list, 4).findViewById(R.id.plate_list);
        assertEquals("城市夜景", title(LiveBackend.row(plateRow, 0)));
        assertOpens(LiveBackend.row(plateRow, 0), VideoPlayDetailActivity.class, "video_id", 102);

        assertEquals("乡村振兴访谈", title(LiveBackend.row(list, 5)));
        assertOpens(LiveBackend.row(list, 5), LiveRoomActivity.class, "live_id", 9001);

        View postRow = LiveBackend.row(list, 6);
        assertEquals("主持人", ((TextView) postRow.findViewById(R.id.graphic_author)).getText().toString());
        assertEquals("会场已经坐满", ((TextView) postRow.findViewById(R.id.graphic_text)).getText().toString());
        postRow.findViewById(R.id.graphic_delete).performClick();
        // assertSame: the delete callback must receive the very instance given to the adapter.
        assertSame(post, deleted[0]);
    }
}
