/*
 * Robolectric tests that put Information and Plates.Plate items into a RecyclerView whose
 * MultiTypeAdapter carries the rows CommonUtils registers, force a layout, and check which view
 * holder each item gets and which activity a tap starts. rows() builds and attaches the list, and
 * laidOut() has to run again after any change, because getChildAt only returns views that a layout
 * pass has bound. Other tests drive the channel editor through saved ChannelUtils state, the home
 * banner on the main looper's clock, and a video play counted at the backend. Conditions that only
 * become true after asynchronous work are waited for with BackendRunner.await.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravanex.android.banner.Adapter;
import com.bravanex.android.banner.Banner;
import com.caldavel.backend.BackendRunner;
import com.google.gson.Gson;
import com.caldavel.fendetra.tmnews.NewsHomeTest;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.VideoInfo;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsManage2Activity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.PandoraEntry;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/** The registered rows draw their items and a tap opens the article; the channel editor moves channels. */
@RunWith(BackendRunner.class)
public class RowsTest {

    /**
     * Spec 0 is MeasureSpec UNSPECIFIED with size 0. The explicit 1000 x 4000 layout then gives
     * the LinearLayoutManager enough room to bind every row of these short lists. It returns the
     * same list so calls can chain.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** a news list of the items, as the tag list registers its rows, laid out in the activity */
    private static RecyclerView rows(Activity activity, Object... items) {
        // Items keeps the varargs in order. With a few items inside 4000 px, child index i is item
        // i.
        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(java.util.Arrays.asList(items)));
        // Both registrations go on the one adapter, so a list can mix Information and Plates.Plate
        // items, as the slow-live test does.
        CommonUtils.registerInformationNoTag(adapter, true);
        CommonUtils.registerPlates(adapter, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list as the activity's content puts it in a real view hierarchy before the
        // forced layout. Taps then start activities that the activity's shadow records.
        activity.setContentView(list);
        return laidOut(list);
    }

    @Test
    public void eachRowDrawsItsItemAndATapOpensIt() {
        // setup() takes PandoraEntry through create, start and resume, so it can host the list.
        Activity activity = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        Information text = new Information();
        text.informationTitle = "文字新闻";
        text.h5url = "http://127.0.0.1/news/1.html";
        // Both items share type 1. What sets them apart here is the thumbnail, which the test
        // expects to choose CardNewsItem1Binder for the second row.
        text.type = 1;
        Information picture = new Information();
        picture.informationTitle = "图片新闻";
        picture.thumbnail = "http://127.0.0.1/app-media/1.jpg";
        picture.type = 1;
        RecyclerView list = rows(activity, text, picture);

        assertEquals("文字新闻", ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        assertEquals(CardNewsItem1Binder.ViewHolder.class, list.getChildViewHolder(list.getChildAt(1)).getClass());
        // A tap on the text row should start H5Activity. It is read back as the next intent
        // recorded on the activity's shadow.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
    }

    /** The three-picture row is chosen by the thumbnail that it splits: small thumbs alone don't make one. */
    @Test
    public void threePicturesInTheThumbnailMakeTheThreePictureRow() {
        Information three = new Information();
        three.thumbnail = "http://127.0.0.1/1.jpg,http://127.0.0.1/2.jpg,http://127.0.0.1/3.jpg";
        Information smallThumbs = new Information();
        // The same three URLs given as a small_thumbs list, with thumbnail unset, are expected to
        // fall to CardNewsItem0Binder.
        smallThumbs.small_thumbs = java.util.Arrays.asList("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg", "http://127.0.0.1/3.jpg");
        RecyclerView list = rows(Robolectric.buildActivity(PandoraEntry.class).setup().get(), three, smallThumbs);
        assertEquals(CardNewsItem3Binder.ViewHolder.class, list.getChildViewHolder(list.getChildAt(0)).getClass());
        assertEquals(CardNewsItem0Binder.ViewHolder.class, list.getChildViewHolder(list.getChildAt(1)).getClass());
    }

    @Test
    public void theChannelEditorMovesAChannelToTheOthers() {
        List<PCategory.Category> all = new ArrayList<>();
        String[] names = {"要闻", "本地", "政声"};
        for (int i = 0; i < names.length; i++) {
            PCategory.Category channel = new PCategory.Category();
            channel.plateId = i + 1;
            channel.plateName = names[i];
            all.add(channel);
        }
        // The editor reads its channels from what ChannelUtils saved, so they are stored before
        // the activity is built. The null passed here matches the one passed to getChannelWarp
        // below.
        ChannelUtils.saveAllChannel(RuntimeEnvironment.getApplication(), null, all);
        Activity editor = Robolectric.buildActivity(TMNewsManage2Activity.class).setup().get();
        // The grid is the first child of the content frame. laidOut forces a pass so that its
        // children exist for getChildAt.
        RecyclerView grid = laidOut((RecyclerView) ((android.view.ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0));
        grid.getChildAt(0).findViewById(R.id.tv_edit).performClick();   // edit
        // Child 0 holds the edit toggle, so the three channels sit at children 1 to 3 and 政声, the
        // third, is child 3. The grid is laid out again before each click because the previous
        // click changed the adapter.
        laidOut(grid).getChildAt(3).findViewById(R.id.tv).performClick();  // 政声 to the others
        laidOut(grid).getChildAt(0).findViewById(R.id.tv_edit).performClick();   // done
        editor.onBackPressed();

        // The false default means a missing is_edited extra fails the check.
        assertEquals(true, shadowOf(editor).getResultIntent().getBooleanExtra("is_edited", false));
        ChannelWarp warp = ChannelUtils.getChannelWarp(RuntimeEnvironment.getApplication(), null, 0);
        // Three channels were saved and one was moved, so two stay in myChannel and the moved one
        // heads recommendChannel.
        assertEquals(2, warp.myChannel.size());
        assertEquals("政声", warp.recommendChannel.get(0).plateName);
    }

    /** The list player counts a play: the video's play count at the backend goes up by one. */
    @Test
    public void theListPlayerCountsAPlay() {
        Information video = new Information();
        video.informationTitle = "视频新闻";
        video.videoInfo = new VideoInfo();
        video.videoInfo.videoId = 21;
        RecyclerView list = rows(Robolectric.buildActivity(PandoraEntry.class).setup().get(), video);
        // The count is read before the tap, so the wait compares against whatever count the
        // backend already holds rather than a fixed number.
        int plays = plays(21);
        list.getChildAt(0).findViewById(R.id.news_player).findViewById(R.id.start).performClick();
        BackendRunner.await(() -> plays(21) == plays + 1);
    }

    private static int plays(int videoId) {
        try {
            // The backend answers with JSON whose data.scan_num is the play count. An IOException
            // is rethrown unchecked, so callers, including the await condition, need no throws
            // clause.
            return LiveBackend.get("fcvideo/video/videoInfoFront?video_id=" + videoId).getAsJsonObject("data").get("scan_num").getAsInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The banner of the local channel turns by itself, on from its last item to the first and back, and a tap opens its article. */
    @Test
    public void theBannerTurnsAndATapOpensItsArticle() throws Exception {
        PandoraEntry home = NewsHomeTest.mountedHome();
        // The wait needs more than one page, since a banner with a single page would show no
        // turns.
        BackendRunner.await(() -> home.findViewById(R.id.banner) != null
                && ((Banner) home.findViewById(R.id.banner)).getAdapter() != null
                && ((Banner) home.findViewById(R.id.banner)).getAdapter().getCount() > 1);
        Banner banner = home.findViewById(R.id.banner);
        // the banner and its dots come first, then the sub-channel tabs over the sub-channels' pager
        View page = (View) banner.getParent();
        assertTrue(banner.getTop() < page.findViewById(R.id.magic_indicator).getTop());
        assertTrue(page.findViewById(R.id.magic_indicator).getBottom() <= page.findViewById(R.id.news_view_pager).getTop());
        // items is the number of real banner entries, taken from the adapter's item list rather
        // than getCount. The positions passed to onPageSelected are expected in that range.
        int items = ((Adapter<?>) banner.getAdapter()).getItems().size();
        List<Integer> shown = new ArrayList<>();
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shown.add(position);
            }
        });
        List<Integer> turns = new ArrayList<>();
        // Each 5 s of main-looper time is expected to turn one page, recorded as i % items. With 3
        // items the expected list is 1, 2, 0, 1, which wraps from the last item back to the first.
        for (int i = 1; i <= items + 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            turns.add(i % items);
        }
        assertEquals(turns, shown);
        // After items + 1 turns the banner sits at item 1. Stepping two back crosses the start and
        // is expected to report the last item, items - 1, which is 2 when there are 3.
        banner.setCurrentItem(banner.getCurrentItem() - 2);
        assertEquals(items - 1, (int) shown.get(shown.size() - 1));

        banner.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("TITLE").startsWith("本地焦点"));
    }

    /** The slow-live strip shows its first live ready, and a live chosen from the strip plays in its player. */
    @Test
    public void aLiveChosenInTheSlowLiveStripPlays() {
        // Gson's fromJson(String) reads leniently, so this single-quoted template parses. Each
        // room fills in a title and its own pull_hls URL.
        String room = "{'information_title': '%s', 'module_info': {'liveStream': [{'stream': {'pull_hls': 'http://127.0.0.1/live/%s.m3u8'}}]}}";
        Plates.Plate strip = new Gson().fromJson("{'information_list': [" + String.format(room, "一号", 1) + ", "
                + String.format(room, "二号", 2) + "]}", Plates.Plate.class);
        View row = rows(Robolectric.buildActivity(PandoraEntry.class).setup().get(), strip).getChildAt(0);
        StandardGSYVideoPlayer player = row.findViewById(R.id.slow_player);
        // Before any room is chosen, the strip's player is expected to be idle at
        // CURRENT_STATE_NORMAL.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        // The inner recycler_live list needs its own layout pass before child 1, the second room,
        // exists to tap. Choosing it is expected to start playing in the same slow_player.
        laidOut(row.findViewById(R.id.recycler_live)).getChildAt(1).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
