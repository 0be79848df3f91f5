/*
 * Base for picture-and-text tiles, whose constructor scales the corner radius and then calls the
 * subclass's inflateLayout to create the views. The package-private fields hold those views and
 * their colours and sizes, and the setters write through them. Every subclass layout must
 * therefore supply picView, nameView and downloadedView, while the index views are optional.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.lc.AutoTextView;
import com.lanbezo.lc.ScreenAdapter;
import com.lanbezo.yogadaren.R;

/**
 * 图片加文字的item：图片、名称、减肥指数和“已下载”标记，布局由子类填充。
 */
public abstract class WukongImageView extends WukongRelativeLayout {
    Context context;
    ImageView picView;
    ViewGroup textContainer;
    AutoTextView nameView, numView, indexView, indexDesView;
    TextView downloadedView;

    /**
     * ARGB colour that setBackgroundRadius fills with.
     */
    int textBackground = 0xAA000000;
    float cornerRadius;
    int nameColor = Color.WHITE;
    float nameTextSize = 22;
    int numColor = Color.LTGRAY;
    float numTextSize = 16;
    int indexColor = 0xFFFF9800;
    float indexTextSize = 26;
    String titleText, numText, indexText;

    public WukongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cornerRadius = ScreenAdapter.scaleDimension(4);
        // This runs inside the base constructor, before the subclass's field initializers and
        // constructor body, so inflateLayout cannot rely on the subclass's own fields.
        inflateLayout();
    }

    public abstract void inflateLayout();

    /** 给view设置圆角的纯色背景 */
    void setBackgroundRadius(View view, float radius) {
        // A new drawable for each call, so views given a background this way share no drawable
        // state.
        GradientDrawable background = new GradientDrawable();
        background.setColor(textBackground);
        background.setCornerRadius(radius);
        view.setBackgroundDrawable(background);
    }

    public void setTitle(String title) {
        nameView.setText(title);
    }

    public void setIndex(String index) {
        // Layouts without an index view skip this. When indexView exists, indexDesView is assumed
        // to exist too, and the caption is cleared for a null or empty index.
        if (indexView != null) {
            indexView.setText(index);
            indexDesView.setText(TextUtils.isEmpty(index) ? "" : context.getString(R.string.jianfei_zhishu));
        }
    }

    public void setDownloaded(boolean downloaded) {
        // GONE rather than INVISIBLE, so the hidden mark takes no room in the layout.
        downloadedView.setVisibility(downloaded ? VISIBLE : GONE);
    }

    public ImageView getPicView() {
        return picView;
    }
}
