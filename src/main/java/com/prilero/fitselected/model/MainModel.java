/*
 * The home screen's answer from loadMain: its albums, each with position, type, name, has-more
 * flag and picture.
 */
package com.prilero.fitselected.model;

import java.util.ArrayList;

public class MainModel {
    public ArrayList<Album> albums = new ArrayList<Album>();

    public static class Album {
        public String pos;
        public String type;
        public String name;
        public String hasMore;
        public String picUrl;
    }
}
