/*
 * A Robolectric test that puts PoliticalVoiceFragment for plate 3 into a PandoraEntry activity,
 * waits for its card list and checks the first card's person fields and its nested news list. It
 * then rebinds the same card to another entry to check that the nested list is emptied.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelnelix.ventures.tm_qing_news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import io.dcloud.PandoraEntry;

/** The 政声 channel: a card a person, with their name, role, themes and news. */
@RunWith(BackendRunner.class)
public class PoliticalVoiceTest {

    @Test
    public void eachCardShowsAPersonWithTheirNews() {
        Bundle args = new Bundle();
        // The fragment reads its plate from the plate_id argument.
        args.putInt("plate_id", 3);
        PoliticalVoiceFragment page = new PoliticalVoiceFragment();
        page.setArguments(args);
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        entry.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView cards = page.getView().findViewById(R.id.recycler);
        // The adapter is set only after the backend answers, so both the adapter and its item
        // count are awaited.
        BackendRunner.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        View card = LiveBackend.row(cards, 0);
        assertEquals("张明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("市委书记", ((TextView) card.findViewById(R.id.tv_work)).getText().toString());
        assertEquals("图片", ((TextView) card.findViewById(R.id.tv_img)).getText().toString());
        RecyclerView news = card.findViewById(R.id.recycler);
        // The first card's nested list holds two news items.
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("张书记调研冬季供暖工作", ((TextView) LiveBackend.row(news, 0).findViewById(R.id.tv_title)).getText().toString());

        // the card taken again for a later entry, which has no news, shows none of 张明's
        cards.getAdapter().bindViewHolder(cards.getChildViewHolder(card), 2);
        assertEquals(0, news.getAdapter().getItemCount());
    }
}
