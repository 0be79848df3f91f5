/*
 * Data source contract for the grid layout: item count, creating or reusing a view, binding it,
 * and refreshing a bound view.
 */
package com.prilero.fitselected.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * WukongGridLayout的数据源。
 */
public interface GridItemProvider {
    int getItemCount();

    View getView(int position, ViewGroup parent, View convertView);

    void bindView(int position, View view);

    void refreshView(int position, View view);
}
