/*
 * Shows a drawable resource, tinted with the theme color from ServerConfig, as the view's
 * background, and plays it as a frame animation if it is one. The constructor sets the tinted
 * background. start finds the AnimationDrawable behind the tint wrapper, caches it and starts it.
 * stop halts it only while it is running.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;

public class PlayerLoadingView extends AppCompatImageView {
    private int image_resouce = R.drawable.fc_matrix_player_loading_resouce;
    private AnimationDrawable animationDrawable;
    private int themeColor;

    public PlayerLoadingView(Context context) {
        this(context, null);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        themeColor = ServerConfig.getThemeColor(context);

        // mutate gives this view its own drawable state, so tinting here does not recolor other
        // users of the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,image_resouce).mutate());
        DrawableCompat.setTint(wrapDrawable,themeColor);
        setBackground(wrapDrawable);
    }



    public void start() {
        // The lookup happens on the first start and is then cached; if the background is not an
        // AnimationDrawable the field stays null, and the lookup is retried on each later call.
        if (animationDrawable==null) {
            animationDrawable=getAnimationDrawable(this.getBackground());
        }
        if(animationDrawable!=null) {
            animationDrawable.start();
        }
    }

    /**
     * Safe to call before start or when the background never animates, since both the null and
     * not-running cases do nothing.
     */
    public void stop() {
        if (animationDrawable!=null&&animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private AnimationDrawable getAnimationDrawable(Drawable drawable) {
        // unwrap returns the drawable under any DrawableCompat wrapper from the constructor, so
        // the instanceof check sees the loaded resource rather than the tint wrapper.
        Drawable unwrap = DrawableCompat.unwrap(drawable);
        if(unwrap instanceof AnimationDrawable){
            AnimationDrawable animationDrawable = (AnimationDrawable) unwrap;
            return animationDrawable;
        }else {
            return null;
        }
    }

}
