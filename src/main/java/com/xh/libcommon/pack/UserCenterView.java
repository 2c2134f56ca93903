/*
 * Inflates a layout into this FrameLayout and appends TitleBar rows to its button container.
 * addFeatureBar adds a row whose click opens a BallDialog. addLogoutBar adds that row and then a
 * second row whose click logs out through XhImp.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xh.libcommon.api.XhImp;

public class UserCenterView extends FrameLayout {

    public LinearLayout buttonContainer;
    public Activity activity;

    public UserCenterView(Activity context) {
        this(context, null);
    }

    public UserCenterView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        View view = View.inflate(context, ResourceHelper.getColorId(StringDecoder.decode(new byte[]{},
                new byte[]{}), context), this);
        activity = context;
        buttonContainer = view.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{},
                new byte[]{}), activity));
    }

    public UserCenterView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void onPrimaryAction(String title, String type) {

    }

    public final void onSecondaryAction(String title, String type) {

    }

    /** 添加功能入口 */
    public final void addFeatureBar() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Built from the view's activity, so the bar goes through the inflating constructor; the
        // empty url passed below keeps its layout icon.
        TitleBar titleBar = new TitleBar(activity);
        titleBar.configure(StringDecoder.decode(new byte[]{}, new byte[]{}), "", true,
                new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity and ball data are read from App at click time, not when the
                // row is added.
                BallDialog dialog = new BallDialog(App.getInstance().getActivity());
                dialog.setEnterAnimation(new ScaleBounceAnimation());
                dialog.setExitAnimation(new PopupExitAnimator());
                dialog.setBall(App.getInstance().getLoginBean().data.ball).show();
            }
        });
        buttonContainer.addView(titleBar);
    }

    /** 添加退出账号入口 */
    public UserCenterView addLogoutBar() {
        // Adds the feature row first, so each call appends two rows in that order, and a second
        // call duplicates both.
        addFeatureBar();
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XhImp.getInstance().logout(activity);
            }
        });
        buttonContainer.addView(titleBar);
        return this;
    }

    /**
     * The first decoded string is used as a regular expression and the second as a replacement in
     * which $ and \ are special; a null str throws NullPointerException.
     */
    public static String normalize(String str) {
        return str.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
