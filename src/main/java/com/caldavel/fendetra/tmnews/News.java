/*
 * Hosts a native news screen inside a uni-app page and tints it grey on request. When the
 * framework asks for the host view, the component builds a FrameLayout, adds TMNewsMainFragment
 * into it through the activity's fragment manager, and subscribes itself to the default EventBus.
 * Each FcGrayEvent then redraws the host view through a saturation filter. The subscription is
 * dropped when the activity is destroyed or when the component itself is destroyed, whichever
 * comes first.
 */
package com.caldavel.fendetra.tmnews;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.fc.android.sdk.core.event.FcGrayEvent;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsMainFragment;
import com.fendetra.tmnews.R;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class News extends UniComponent<View> {

    public News(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    /**
     * 因为是UI插件，需要初始化UI
     */
    @Override
    protected View initComponentHostView(Context context) {
        // The context is cast to FragmentActivity below, so the component can only be created
        // inside a FragmentActivity; any other context throws ClassCastException.
        FrameLayout frameLayout = new FrameLayout(context);
        // The container id given here must match the id passed to add() below, so the fragment
        // manager can find this frame once it is attached to the window.
        frameLayout.setId(R.id.fragment_container_for_tmnews);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(
                R.id.fragment_container_for_tmnews, new TMNewsMainFragment());
        // The commit runs asynchronously and is allowed even after the activity has saved its
        // state, so the fragment may not be present yet when this method returns.
        fragmentTransaction.commitAllowingStateLoss();
        // The subscription starts here, and both teardown paths below must remove it, or the
        // default EventBus keeps this component reachable.
        EventBus.getDefault().register(this);
        return frameLayout;
    }

    /**
     * Grey mode: the home's channel posts the saturation it is shown in (0 grey, 1 colour), drawn
     * through the host view's layer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGray(FcGrayEvent event) {
        // A saturation of 0 strips all colour and gives grey, while 1 leaves the colours
        // unchanged; values between the two fade the colours partway.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(event.getSaturation());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A hardware layer drawn with this paint applies the colour filter to the whole host view,
        // including the fragment's views inside it.
        getHostView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        EventBus.getDefault().unregister(this);
        super.onActivityDestroy();
    }

    @Override
    public void destroy() {
        // If onActivityDestroy has already unregistered, the isRegistered check keeps this second
        // path from unregistering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.destroy();
    }
}
