package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import me.bravanex.android.devkit.utils.SPEditor;

public class FontUtils {
    /**
     * Banner outer title font
     */
    private static final String FONT_BANNER_OUT_TITLE = "bannerOutTitle.ttc";

    private static Typeface sTypeface = null;

    private static Typeface sIndicatorTypeFace = null;

    /**
     * Get the title font for the outer frame of banner news details,
     * loaded from the asset named in the "fc_web" preferences
     */
    public static Typeface getBannerOutTitleFont(Context context) {
        // The font is reloaded from assets on every call. If the name lookup or load throws, the
        // previously loaded typeface is returned, or null if none was ever loaded.
        try {
            String name = new SPEditor(context, "fc_web").getString("font_bold_name");
            sTypeface = Typeface.createFromAsset(context.getAssets(), name);
        } catch (Exception e) {


        }

        return sTypeface;
    }

    /**
     * This font is cached after the first successful load. A null context or a failed load leaves
     * it null, so later calls try again.
     */
    public static Typeface getIndicatorTypeFace(Context context) {
        if (sIndicatorTypeFace != null) {
            return sIndicatorTypeFace;
        }
        try {
            if (context != null)
                sIndicatorTypeFace = Typeface.createFromAsset(context.getAssets(), "TitleFont.ttc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sIndicatorTypeFace;
    }

    /**
     * int转换为Argb color
     *
     * @param color int color
     * @param alpha argb透明度
     * @return Argb color
     */
    public static int intToArgb(int color, int alpha) {
        // The top byte of color is discarded and alpha takes its place. For example, 0xFF123456
        // with alpha 128 gives argb(128, 0x12, 0x34, 0x56).
        return Color.argb(alpha, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
    }

}
