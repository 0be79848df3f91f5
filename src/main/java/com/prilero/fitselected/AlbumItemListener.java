/*
 * Callback for a click on an album item, with its pos string passed along.
 */
package com.prilero.fitselected;

import com.prilero.fitselected.model.RecommendItem;

/** 专辑中一项被点击 */
public interface AlbumItemListener {
    void onItemClick(RecommendItem item, String pos);
}
