/*
 * A plain Serializable tree of public fields, so a whole Menu can travel in a fragment Bundle, as
 * ContentPage does.
 */
package com.fendedor.abstraininglosebellyfat.data;

import java.io.Serializable;
import java.util.List;

/**
 * The content document: its menus, each with a header image and entries that open a page.
 */
public class ContentItem implements Serializable {
    public List<Menu> menus;

    public static class Menu implements Serializable {
        public int id;
        // the label of this menu's button on the first menu
        public String title;
        public String image;
        /**
         * UnlockStore keys bought entries by title, so two entries with the same title in one menu
         * share their bought state.
         */
        public List<Entry> entries;

        public static class Entry implements Serializable {
            public String title;
            // null or 0 for a free entry
            public Integer price;
            // text and links, split by TextSplitter
            public String page;
        }
    }
}
