package cn.bravanex.emoticons.emoticons;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emoticon codes as images. The text keeps the codes (what is sent and stored is plain text);
 * each code of the registered sets is covered by an ImageSpan of its drawable.
 */
public class XEmoticon {

    private final Map<String, Integer> icons;
    private final Pattern codes;

    private XEmoticon(Map<String, Integer> icons) {
        this.icons = icons;
        // Longer codes first, so that a code which holds a shorter one is matched whole.
        List<String> sorted = new ArrayList<>(icons.keySet());
        Collections.sort(sorted, (a, b) -> b.length() - a.length());
        StringBuilder regex = new StringBuilder();
        for (String code : sorted) {
            if (regex.length() > 0) regex.append('|');
            regex.append(Pattern.quote(code));
        }
        codes = sorted.isEmpty() ? null : Pattern.compile(regex.toString());
    }

    /**
     * Sets the text on the view with each known code replaced on screen by its image.
     */
    public void displayEmoticon(TextView textView, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (codes != null) {
            Matcher matcher = codes.matcher(spannable);
            while (matcher.find()) {
                setImage(textView, spannable, icons.get(matcher.group()), matcher.start(), matcher.end());
            }
        }
        textView.setText(spannable);
    }

    /**
     * Puts the emoticon's code in place of the selection (or at the cursor), shown as its image,
     * and leaves the cursor after it.
     */
    public void insert2View(EditText editText, Emoticon emoticon) {
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, emoticon.getCode());
        int codeEnd = start + emoticon.getCode().length();
        setImage(editText, editable, emoticon.getIcon(), start, codeEnd);
        Selection.setSelection(editable, codeEnd);
    }

    /**
     * The delete key: removes the selection, else the emoticon that ends at the cursor (its whole
     * code), else the one character before the cursor.
     */
    public static void deleteEvent(EditText editText) {
        Editable editable = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start == end) {
            if (end <= 0) return;
            start = Character.isLowSurrogate(editable.charAt(end - 1)) && end > 1 ? end - 2 : end - 1;
            for (ImageSpan span : editable.getSpans(end, end, ImageSpan.class)) {
                if (editable.getSpanEnd(span) == end) start = Math.min(start, editable.getSpanStart(span));
            }
        }
        editable.delete(start, end);
    }

    private static void setImage(TextView view, Spannable text, int icon, int start, int end) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), icon);
        int size = Math.round(view.getTextSize() * 1.2f);
        drawable.setBounds(0, 0, size, size);
        text.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {

        private final Map<String, Integer> icons = new HashMap<>();

        public Builder addResolverFactory(ResolverFactory factory) {
            for (Emoticon emoticon : factory.getEmoticons()) {
                icons.put(emoticon.getCode(), emoticon.getIcon());
            }
            return this;
        }

        public XEmoticon build() {
            return new XEmoticon(new HashMap<>(icons));
        }
    }
}
