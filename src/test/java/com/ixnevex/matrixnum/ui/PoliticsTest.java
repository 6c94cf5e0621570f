/*
 * Hosts the politics reply fragment twice, once with new_reply and once with latest. Each list
 * must show as many rows as the backend's own answer to the matching request for page 1 at 10 per
 * page. The latest list must also be longer than the answered one.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The politics home's lists: the answered replies and all questions. */
@RunWith(BackendRunner.class)
public class PoliticsTest {

    /**
     * Returns -1 while the list has no adapter yet, so the awaits keep polling instead of failing
     * before the first load.
     */
    private static int rows(PoliticReplyFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void repliedAndAllQuestions() {
        PoliticReplyFragment replies = PoliticReplyFragment.newInstance("new_reply");
        MatrixTesting.host(replies);
        replies.setUserVisibleHint(true);
        // The expected count comes from calling the same service directly, so the check follows
        // the data rather than a fixed number.
        int answered = MatrixTesting.answer(Api.getInstance().service.getNewReply(1, 10)).circleResp.getData.size();
        BackendRunner.await(() -> rows(replies) == answered);

        PoliticReplyFragment latest = PoliticReplyFragment.newInstance("latest");
        MatrixTesting.host(latest);
        latest.setUserVisibleHint(true);
        int all = MatrixTesting.answer(Api.getInstance().service.getLatestReply(1, 10)).circleResp.getData.size();
        BackendRunner.await(() -> rows(latest) == all);
        assertTrue(all > answered);
    }
}
