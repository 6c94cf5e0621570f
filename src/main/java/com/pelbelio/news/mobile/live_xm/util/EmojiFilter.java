package com.pelbelio.news.mobile.live_xm.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the keyboard's own emoji (surrogate pairs and symbol characters) out of a comment; the
 * app's emoticons are inserted as text codes instead.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
