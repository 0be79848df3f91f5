/*
 * Builds the standard image card with an index line. inflateLayout inflates its layout into this
 * view, and bindViews stores the name, count, index and index-description subviews in fields
 * inherited from WukongImageView. applyStyle then styles them from the inherited values. The
 * downloaded marker and the count text start hidden.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.lc.AutoTextView;
import com.lanbezo.yogadaren.R;

public class RightWukongImageView extends WukongImageView {
    public RightWukongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindViews() {
        picView = (ImageView) findViewById(R.id.album_details_pic);
        textContainer = (ViewGroup) findViewById(R.id.wkImageView_text_content);
        textContainer.setBackgroundColor(textBackground);
        // Rounding is applied only for a nonzero radius.
        if (cornerRadius != 0) {
            setBackgroundRadius(textContainer, cornerRadius);
        }
        nameView = (AutoTextView) findViewById(R.id.album_name);
        numView = (AutoTextView) findViewById(R.id.album_num);
        indexView = (AutoTextView) findViewById(R.id.album_index);
        indexDesView = (AutoTextView) findViewById(R.id.album_index_des);
        downloadedView = (TextView) findViewById(R.id.downloaded);
        downloadedView.setVisibility(GONE);
    }

    private void applyStyle() {
        indexView.setTextColor(indexColor);
        indexView.setAutoTextSize(indexTextSize);
        // The index description borrows the count's color and size.
        indexDesView.setTextColor(numColor);
        indexDesView.setAutoTextSize(numTextSize);
        nameView.setTextColor(nameColor);
        nameView.setAutoTextSize(nameTextSize);
        numView.setAutoTextSize(numTextSize);
        numView.setTextColor(numColor);
        numView.setVisibility(GONE);
        if (!TextUtils.isEmpty(titleText)) {
            nameView.setText(titleText);
        }
        if (!TextUtils.isEmpty(numText)) {
            numView.setText(numText);
        }
        // The description label text is set only together with a non-empty index, so with no index
        // both keep the layout's own text.
        if (!TextUtils.isEmpty(indexText)) {
            indexView.setText(indexText);
            indexDesView.setText(getContext().getString(R.string.jianfei_zhishu));
        }
    }

    @Override
    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_wukongimageview, this);
        // Lets this ViewGroup run its own onDraw; bindViews must come before applyStyle, which
        // reads the fields it fills.
        setWillNotDraw(false);
        bindViews();
        applyStyle();
    }
}
