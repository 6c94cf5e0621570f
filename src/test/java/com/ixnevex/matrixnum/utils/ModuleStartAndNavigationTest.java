/*
 * Checks three entry points of the matrix-number module against the test backend. initModule fills
 * the static ServerConfig switches asynchronously, so the test waits on the name field before
 * reading the others. StartClassUtils is reached by reflection with the (Context, int) signature
 * its callers use. JumpUtils.Jump2Details picks the target activity from a Matrixlist row's type,
 * and each start is read back from Robolectric's record of started activities.
 */
package com.ixnevex.matrixnum.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The module start fills the display switches from the backend; the news pages' starters and the content rows' jumps open their screens. */
@RunWith(BackendRunner.class)
public class ModuleStartAndNavigationTest {

    /**
     * Each call takes the oldest started intent not yet read, so a second call after a second jump
     * returns the second screen, not the first again.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSettingsFillTheSwitches() {
        MatrixnumUtis.initModule(RuntimeEnvironment.getApplication());
        // The settings arrive asynchronously, so the name is awaited first; the assertions below
        // rely on the other switches being filled by the same answer.
        BackendRunner.await(() -> "城市号".equals(ServerConfig.matrixNumName));
        assertEquals(1, ServerConfig.showINVITE);
        assertEquals(0, ServerConfig.showScanNum);
        assertEquals("round_left_43", ServerConfig.imageStyle);
    }

    @Test
    public void theStartersAsTheNewsPagesCallThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Looked up by name and invoked on a null receiver, so the method must be static and take
        // exactly (Context, int).
        Class<?> starters = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
        starters.getMethod("startPersonMatrix", Context.class, int.class).invoke(null, activity, 3);
        assertEquals(3, next(activity).getIntExtra("matrix_id", 0));
    }

    @Test
    public void aContentRowOpensItsScreenByType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Matrixlist post = new Matrixlist();
        // A type-12 row goes to MicroDetailsActivity, and its plate_id travels as the long extra
        // mic_id: 101 here comes back as 101L.
        post.type = 12;
        post.plate_id = 101;
        JumpUtils.Jump2Details(activity, post);
        Intent micro = next(activity);
        assertEquals(MicroDetailsActivity.class.getName(), micro.getComponent().getClassName());
        assertEquals(101L, micro.getLongExtra("mic_id", 0));

        Matrixlist account = new Matrixlist();
        // A type-30 row goes to PersonalMatrixActivity instead; only the component is checked, not
        // the matrix_id of 2.
        account.type = 30;
        account.matrix_id = 2;
        JumpUtils.Jump2Details(activity, account);
        assertEquals(PersonalMatrixActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
