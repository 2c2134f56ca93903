/*
 * Shows one text banner across the top of an Activity's decor view. Each showPopup removes the
 * previous banner first, so this manager tracks at most one at a time. A tap removes the banner
 * and then calls the listener, and a delayed task removes it after SHOW_TIME milliseconds.
 * hidePopup detaches whatever banner is current and clears the shared banner field.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 顶部消息横幅：显示在 Activity 顶部，点击执行回调，数秒后自动收起
 */
public class PopupManager {
    public static final long SHOW_TIME = 5000;
    public static PopupManager instance;
    public TextView banner;

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void showPopup(Context context, final View.OnClickListener listener, String content) {
        // The context must be an Activity, because the cast fails otherwise.
        Activity activity = (Activity) context;
        hidePopup();
        final TextView view = new TextView(activity);
        // Converts 8 dp to pixels; at density 2.0 this gives 16 px of padding on each side.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
                listener.onClick(v);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner = view;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer hides only the banner it was created for. If a later showPopup has
                // replaced it, banner points at the new view and this stale timer does nothing.
                if (banner == view) {
                    hidePopup();
                }
            }
        }, SHOW_TIME);
    }

    public void hidePopup() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
