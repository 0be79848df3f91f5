/*
 * Data source contract for the horizontal linear layout: item count, creating or reusing a view,
 * and binding it.
 */
package com.prilero.fitselected.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * WukongHorizontalLinearLayout的数据源。
 */
public interface LinearItemProvider {
    int getItemCount();

    View getView(int position, ViewGroup parent, View convertView);

    void bindView(int position, View view);
}
