package com.ixnevex.matrixnum;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import org.robolectric.Robolectric;

import io.reactivex.Observable;

/**
 * The media accounts' tests: the signed-in user of the data file, a screen that hosts a fragment,
 * and the backend's answers read directly.
 */
public final class MatrixTesting {

    /** signs in the data file's user 1001 */
    public static User login() {
        User user = new User();
        user.setId("1001");
        user.setToken("token-1001");
        user.setName("张三");
        user.setMobile("13800000000");
        UserManager.getInstance().saveUser(user);
        return user;
    }

    public static void logout() {
        UserManager.getInstance().logout();
    }

    /** a screen showing the fragment, as the news pages and the app's screens host it */
    public static BaseActivity host(Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return activity;
    }

    /** the backend's answer to a request of the app's service */
    public static <T> T answer(Observable<T> request) {
        return request.blockingFirst();
    }
}
