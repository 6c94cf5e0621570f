/*
 * Opens a full-screen pager of pictures. showUrlImageBrowse packs the list and the start index
 * into an Intent for the nested ImageBrowseActivity. That activity builds a ViewPager whose pages
 * are ImageViews loaded by Glide.
 */
package com.ixnevex.matrixnum.photo_browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows pictures large, one a page, from the given one on; a tap closes them.
 */
public class ImageBrowseIntent {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    public static void showUrlImageBrowse(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class ImageBrowseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
            ViewPager pager = new ViewPager(this);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // A missing list yields zero pages instead of a crash.
                    return images == null ? 0 : images.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    ImageView image = new ImageView(container.getContext());
                    // Each entry is handed to Glide as is, so both URLs and local file paths load;
                    // a page loads again whenever the pager recreates it.
                    Glide.with(image).load(images.get(position)).into(image);
                    image.setOnClickListener(v -> finish());
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // Pages that leave the pager's offscreen range are removed here, and
                    // instantiateItem rebuilds them when they come back.
                    container.removeView((View) object);
                }
            });
            // This is set after the adapter so the index has pages to refer to; ViewPager clamps
            // an index past the end to the last page.
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
            setContentView(pager);
        }
    }
}
