/*
 * One album's answer from loadAlbum: its name and its videos.
 */
package com.prilero.fitselected.model;

import java.util.ArrayList;

public class ItemList {
    public String name;
    public ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
}
