/*
 * Builds the emoticon panel once, in the constructor, from the Builder's page sets, listener and
 * container, and then switches between that panel and the soft keyboard. Grid clicks and the
 * delete key report to the listener, while tab clicks call showPageSet, which swaps the grid's
 * adapter and highlights the chosen tab. The state field holds one of the three STATE_ values and
 * is assigned only by showKb, hideKb, openSoftKeyboard and onBackPressed, each of which also sets
 * the container's visibility. closeSoftKeyboard reads the state to choose between bringing up the
 * panel and just hiding the soft input.
 */
package cn.bravanex.chatkeyboard.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticons.emoticons.Emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon keyboard: a panel placed in the container given to the builder, with a grid of the
 * current page set's emoticons and a bar of page set tabs and a delete key. It switches between the
 * panel and the soft keyboard; getKbState tells which one shows.
 */
public class Kb {

    /** Neither the panel nor the soft keyboard shows. */
    public static final int STATE_HIDE = 100;
    /** The emoticon panel shows. */
    public static final int STATE_PANEL = 101;
    /** The soft keyboard shows, the panel is hidden. */
    public static final int STATE_SOFT_KEYBOARD = 102;
    /** What the delete key hands to OnEmoticonClickListener.onOperation. */
    public static final String DELETE_OPERATION = "DELETE_OPERATION";

    private final Activity activity;
    private final ViewGroup container;
    private final List<PageSet> pageSets;
    private final OnEmoticonClickListener listener;
    private final GridView grid;
    private final LinearLayout tabs;
    /**
     * Starts as STATE_HIDE to match the container, which the constructor sets to GONE.
     */
    private int state = STATE_HIDE;
    /**
     * Index into pageSets of the page set the grid shows. The grid's click listener reads it at
     * click time, so a click reports the page set chosen last.
     */
    private int pageSetIndex;

    private Kb(Builder builder) {
        activity = builder.activity;
        container = builder.container;
        pageSets = builder.pageSets;
        listener = builder.listener;
        Resources res = activity.getResources();
        // One bar height sizes the whole bar: each tab is 1.5 bar heights wide with a fifth of the
        // height as padding, and the delete key gets half a bar height of side padding. For
        // example, 40 px gives 60×40 px tabs with 8 px padding and 20 px padding beside the delete
        // text.
        int barHeight = res.getDimensionPixelSize(R.dimen.kb_bar_height);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(ContextCompat.getColor(activity, R.color.kb_panel_background));
        grid = new GridView(activity);
        // The position is looked up in the list of the page set shown at click time, which is the
        // same list showPageSet gave the adapter, so position and pageSetIndex both refer to it.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmoticonClick(pageSets.get(pageSetIndex).getEmoticons().get(position), position, pageSetIndex);
            }
        });
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(R.dimen.kb_grid_height)));

        tabs = new LinearLayout(activity);
        tabs.setBackgroundColor(ContextCompat.getColor(activity, R.color.kb_bar_background));
        // Tabs are added in pageSets order and before the delete key, so child i of tabs is the
        // tab of page set i; showPageSet relies on this when it highlights a tab.
        for (int i = 0; i < pageSets.size(); i++) {
            ImageView tab = new ImageView(activity);
            tab.setImageResource(pageSets.get(i).getIcon());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setPadding(barHeight / 5, barHeight / 5, barHeight / 5, barHeight / 5);
            final int index = i;
            // Each lambda captures its own final copy of i, so tab 2 always opens page set 2.
            tab.setOnClickListener(v -> showPageSet(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(barHeight * 3 / 2, barHeight));
        }
        TextView delete = new TextView(activity);
        delete.setText(R.string.kb_delete);
        delete.setTextColor(ContextCompat.getColor(activity, R.color.kb_delete_text));
        delete.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        delete.setPadding(barHeight / 2, 0, barHeight / 2, 0);
        delete.setOnClickListener(v -> {
            if (listener != null) listener.onOperation(DELETE_OPERATION);
        });
        // Zero width with weight 1 makes the delete key take all the bar width left after the
        // fixed-width tabs; the gravity set above pushes its text to the end.
        tabs.addView(delete, new LinearLayout.LayoutParams(0, barHeight, 1));
        panel.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows and hides happen on the whole container, not only on the panel, and it stays
        // hidden until showKb.
        container.setVisibility(View.GONE);
        // With no page sets the grid gets no adapter and no tab is highlighted, so grid clicks
        // cannot happen.
        if (!pageSets.isEmpty()) showPageSet(0);
    }

    private void showPageSet(int index) {
        pageSetIndex = index;
        PageSet pageSet = pageSets.get(index);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.kb_emoticon_size);
        grid.setNumColumns(pageSet.getColumn());
        // Layout resource 0 is never inflated, because getView builds every cell itself.
        grid.setAdapter(new ArrayAdapter<Emoticon>(activity, 0, pageSet.getEmoticons()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when it is an ImageView; otherwise a new one is made.
                // Either way every setting is applied again, since a recycled cell may come from
                // any position.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Padding is an eighth of the cell height: 64 px cells get 8 px on each side,
                // which leaves 48 px for the image.
                view.setPadding(size / 8, size / 8, size / 8, size / 8);
                view.setImageResource(getItem(position).getIcon());
                return view;
            }
        });
        int selected = ContextCompat.getColor(activity, R.color.kb_tab_selected);
        // Only the first pageSets.size() children change colour, so the delete key at the end
        // keeps its own look.
        for (int i = 0; i < pageSets.size(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == index ? selected : Color.TRANSPARENT);
        }
    }

    public int getKbState() {
        return state;
    }

    /** Shows the emoticon panel in place of the soft keyboard. */
    public void showKb() {
        hideSoftInput();
        container.setVisibility(View.VISIBLE);
        state = STATE_PANEL;
    }

    /** Hides the emoticon panel. */
    public void hideKb() {
        container.setVisibility(View.GONE);
        // The state moves to STATE_HIDE only from STATE_PANEL; STATE_SOFT_KEYBOARD is kept,
        // because this method does not close the soft keyboard.
        if (state == STATE_PANEL) state = STATE_HIDE;
    }

    /** Hides the panel and opens the soft keyboard for the given input. */
    public void openSoftKeyboard(EditText editText) {
        container.setVisibility(View.GONE);
        editText.requestFocus();
        inputMethodManager().showSoftInput(editText, 0);
        state = STATE_SOFT_KEYBOARD;
    }

    /** Closes the soft keyboard; when it was showing, the emoticon panel takes its place. */
    public void closeSoftKeyboard() {
        // From the soft keyboard state the panel takes the keyboard's place, and showKb hides the
        // soft input itself. In any other state only the soft input is hidden and the state is
        // left as it is.
        if (state == STATE_SOFT_KEYBOARD) {
            showKb();
        } else {
            hideSoftInput();
        }
    }

    /** Back closes whatever of the keyboard shows: true when it did, false when nothing showed. */
    public boolean onBackPressed() {
        // Returns false and changes nothing when nothing shows, so the caller can let the Activity
        // handle Back itself.
        if (state == STATE_HIDE) return false;
        hideSoftInput();
        container.setVisibility(View.GONE);
        state = STATE_HIDE;
        return true;
    }

    private void hideSoftInput() {
        // Uses the decor view's window token, so the soft input is hidden whichever view holds
        // focus.
        inputMethodManager().hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static class Builder {

        private final Activity activity;
        private final List<PageSet> pageSets = new ArrayList<>();
        private OnEmoticonClickListener listener;
        private ViewGroup container;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPageSet(PageSet pageSet) {
            pageSets.add(pageSet);
            return this;
        }

        public Builder setOnEmoticonClickListener(OnEmoticonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** The container the panel is placed in; it is shown and hidden with the panel. */
        public Builder with(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * Each call builds a new panel and adds it to the same container.
         */
        public Kb build() {
            return new Kb(this);
        }
    }
}
