/*
 * For user 1001, hosts CommunityFragment 1 and waits for its one post. It binds a holder by hand
 * to click like, then checks through micDetails that is_like flipped. It then hosts
 * MicDetailsFragment 101, waits for its one comment, opens the comment composer, sends text, waits
 * for the editor's result code, and checks that the comment count reached 2.
 */
package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** An account's community posts, liked from the feed, with the post's detail page and its comment composer. */
@RunWith(BackendRunner.class)
public class CommunityTest {

    private static int liked(long micId) {
        return MatrixTesting.answer(Api.getInstance().service.micDetails("1001", micId)).details.getIs_like();
    }

    @Test
    public void theFeedLikesAndTheDetailShowsComments() {
        MatrixTesting.login();
        CommunityFragment feed = CommunityFragment.newInstance(1);
        MatrixTesting.host(feed);
        // The page is marked visible before its list is awaited.
        feed.setUserVisibleHint(true);
        RecyclerView list = feed.requireView().findViewById(R.id.community_recycler);
        BackendRunner.await(() -> list.getAdapter().getItemCount() == 1);

        // A holder for position 0 is created and bound directly, so its like button can be clicked
        // without waiting on the list's layout.
        RecyclerView.ViewHolder post = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(post, 0);
        // The state is read before the click, so the test holds whether the post starts liked or
        // not: 0 becomes 1, or 1 becomes 0.
        int before = liked(101);
        post.itemView.findViewById(R.id.image_like).performClick();
        BackendRunner.await(() -> liked(101) == 1 - before);

        MicDetailsFragment detail = MicDetailsFragment.newInstance(101);
        MatrixTesting.host(detail);
        RecyclerView comments = detail.requireView().findViewById(R.id.comm_recycler);
        BackendRunner.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        // the comment composer that the detail page opens
        detail.requireView().findViewById(R.id.tv_comment).performClick();
        // The composer's intent is recorded on the detail page's host activity.
        Intent compose = shadowOf(detail.requireActivity()).getNextStartedActivity();
        EditInputActivity editor = Robolectric.buildActivity(EditInputActivity.class, compose).setup().get();
        ((EditText) editor.findViewById(R.id.et_send)).setText("说得好");
        editor.findViewById(R.id.send_comment_ib).performClick();
        BackendRunner.await(() -> shadowOf(editor).getResultCode() == 10104);
        // The post had one comment, so sending one more gives 2.
        assertEquals(2, MatrixTesting.answer(Api.getInstance().service.getMicComments("1001", 101, 1)).circleResp.commentNum);
    }
}
