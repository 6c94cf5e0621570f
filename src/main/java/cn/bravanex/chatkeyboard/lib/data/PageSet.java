/*
 * Holds one page's column count, emoticon list and tab icon, set through the Builder and read by
 * Kb when it makes the page's tab and fills the grid.
 */
package cn.bravanex.chatkeyboard.lib.data;

import cn.bravanex.emoticons.emoticons.Emoticon;

import java.util.ArrayList;

/**
 * One page of the emoticon panel: its emoticons laid out in a grid of the given column count, and
 * the icon of its tab.
 */
public class PageSet {

    private final int column;
    /**
     * The list given to the Builder, not a copy; Kb hands this same list to its grid adapter.
     */
    private final ArrayList<Emoticon> emoticons;
    private final int icon;

    private PageSet(int column, ArrayList<Emoticon> emoticons, int icon) {
        this.column = column;
        this.emoticons = emoticons;
        this.icon = icon;
    }

    public int getColumn() {
        return column;
    }

    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    public int getIcon() {
        return icon;
    }

    public static class Builder {

        /**
         * Seven columns unless setColumn is called; Kb passes the value to GridView.setNumColumns.
         */
        private int column = 7;
        private ArrayList<Emoticon> emoticons = new ArrayList<>();
        /**
         * Stays 0 unless setIcon is called; Kb passes it to setImageResource for the page's tab.
         */
        private int icon;

        public Builder setColumn(int column) {
            this.column = column;
            return this;
        }

        public Builder setEmoticons(ArrayList<Emoticon> emoticons) {
            this.emoticons = emoticons;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public PageSet build() {
            return new PageSet(column, emoticons, icon);
        }
    }
}
