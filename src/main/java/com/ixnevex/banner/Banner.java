package com.ixnevex.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bravanex.android.banner.Adapter;
import com.ixnevex.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: the images given to setImages, shown through the caller's image loader, loop
 * and turn by themselves every delay time. A bar along the bottom holds the current image's title
 * and a dot for each image; a click on an image tells the OnBannerListener its position.
 */
public class Banner extends FrameLayout {

    /** Style bit: the bar shows the current image's title. */
    public static final int STYLE_TITLE = 2;
    /** Style bit: the bar shows a dot for each image, the current one highlighted. */
    public static final int STYLE_INDICATOR = 4;

    public interface OnBannerListener {
        void onBannerClick(int position);
    }

    private final com.bravanex.android.banner.Banner pager;
    private final LinearLayout bar;
    private final TextView title;
    private final LinearLayout dots;
    private int style = STYLE_INDICATOR;
    private ImageLoaderInterface imageLoader;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private OnBannerListener listener;

    private final Adapter<Object> adapter = new Adapter<Object>() {
        @Override
        public View getItemView(ViewGroup parent, Object image, int position) {
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), image, view);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClick(position);
            });
            return view;
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new com.bravanex.android.banner.Banner(context);
        pager.setCyclicEnable(true);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = getResources().getDimensionPixelSize(R.dimen.banner_bar_padding);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.banner_title_text));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bar.addView(dots);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** STYLE_TITLE and STYLE_INDICATOR, alone or added together. */
    public void setBannerStyle(int style) {
        this.style = style;
    }

    public void setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    /** Milliseconds between two automatic page turns. */
    public void setDelayTime(int delayTime) {
        pager.setAutoInterval(delayTime);
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(true, transformer);
    }

    /** Where the dots sit in the bar when no title takes its width (a horizontal Gravity). */
    public void setIndicatorGravity(int gravity) {
        bar.setGravity(Gravity.CENTER_VERTICAL | gravity);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Shows the images and titles given so far from the first one, and starts the turning. */
    public void start() {
        boolean showTitle = (style & STYLE_TITLE) != 0 && !titles.isEmpty();
        title.setVisibility(showTitle ? VISIBLE : GONE);
        bar.setBackgroundColor(showTitle ? ContextCompat.getColor(getContext(), R.color.banner_title_background)
                : Color.TRANSPARENT);
        dots.removeAllViews();
        if ((style & STYLE_INDICATOR) != 0 && images.size() > 1) {
            int size = getResources().getDimensionPixelSize(R.dimen.banner_dot_size);
            for (int i = 0; i < images.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                lp.rightMargin = size / 2;
                dots.addView(new View(getContext()), lp);
            }
        }
        adapter.setData(new ArrayList<>(images));
        adapter.notifyDataSetChanged();
        select(0);
        pager.autoPay();
    }

    private void select(int position) {
        title.setText(position < titles.size() ? titles.get(position) : null);
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.banner_dot_selected : R.color.banner_dot_unselected));
            dots.getChildAt(i).setBackground(dot);
        }
    }
}
