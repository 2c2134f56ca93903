/*
 * Inflates a row layout into this FrameLayout and keeps its container, icon, title and action
 * views in public fields. configure and setBackButton fill those views, put one click listener on
 * the whole container and return this for chaining. Both rely on the cached views, so only bars
 * built through the one- or two-argument constructor can use them.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.libcommon.tools.LogUtil;

public class TitleBar extends FrameLayout {
    public Activity activity;
    public RelativeLayout container;
    public ImageView iconView;
    public TextView titleView;
    public View actionView;

    public TitleBar(Activity context) {
        this(context, null);
    }

    /**
     * Calls the three-argument constructor first because super must run before inflating; the
     * one-argument constructor also passes through here.
     */
    public TitleBar(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        activity = context;
        View view = View.inflate(context, ResourceHelper.getColorId(StringDecoder.decode(new byte[]{}, new byte[]{}), context), this);
        container = view.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{},
                new byte[]{}), context));

        iconView = view.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{},
                new byte[]{}), context));
        titleView = view.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{},
                new byte[]{}), context));
        actionView = view.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{},
                new byte[]{}), context));
    }

    /**
     * Only calls super, leaving activity and every view field null.
     */
    public TitleBar(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void loadIcon(String url) {
        try {
            // Loader exceptions are caught and logged, so a failed load leaves the current icon in
            // place instead of crashing the caller.
            ImageLoader.getInstance(getContext()).load(url, iconView);
        } catch (Exception e) {
            LogUtil.openLog(e.toString());
        }
    }

    public TitleBar configure(String title, String url, boolean isShowAction, OnClickListener listener) {
        titleView.setText(title);
        container.setOnClickListener(listener);
        if (isShowAction)
            actionView.setVisibility(View.VISIBLE);
        else
            actionView.setVisibility(View.GONE);

        // TextUtils.isEmpty is true for both null and "", so either value keeps the layout's icon
        // and never calls the loader.
        if (!TextUtils.isEmpty(url))
            loadIcon(url);

        return this;
    }

    public TitleBar setBackButton(OnClickListener listener) {
        titleView.setText(activity.getString(ResourceHelper.getIdId(StringDecoder.decode(new byte[]{},
                new byte[]{}), activity)));
        container.setOnClickListener(listener);
        actionView.setVisibility(View.GONE);
        iconView.setImageResource(ResourceHelper.getDrawableId(StringDecoder.decode(new byte[]{},
                new byte[]{}), activity));
        return this;
    }
}
