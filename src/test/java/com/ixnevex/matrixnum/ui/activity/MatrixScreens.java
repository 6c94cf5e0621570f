package com.ixnevex.matrixnum.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** The media accounts' screens as other parts start them, and what they show, for the tests. */
final class MatrixScreens {

    private MatrixScreens() {
    }

    static void login(String id, String name) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setToken("token-" + id);
        UserManager.getInstance().saveUser(user);
    }

    /** a screen of another part, to start the media accounts' screens from */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the screen that from asked for last, created and shown */
    static <A extends Activity> A started(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void await(BooleanSupplier condition) {
        BackendRunner.await(condition);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** the row at position of the list, laid out */
    static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
