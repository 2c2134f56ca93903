/*
 * Builds a compound view that inflates a layout, found by name, into itself and keeps its icon and
 * title children; the setters return the same instance so calls can be chained.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;

public class IconTextView extends LinearLayout {

    public View rootView;
    public ImageView iconView;
    public TextView titleView;

    public IconTextView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews(){
        // Passing this as the parent attaches the inflated layout to this LinearLayout, so
        // rootView is this view itself and the children are looked up inside it.
        rootView= LayoutInflater.from(getContext()).inflate(ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})),this);
        iconView= rootView.findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        titleView= rootView.findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public IconTextView setTitle(String title){
        // A null or empty title is ignored, so the previous text stays in place.
        if(!TextUtils.isEmpty(title)&&titleView!=null){
            titleView.setText(title);
        }
        return this;
    }

    public IconTextView setHint(String hint){
        if(!TextUtils.isEmpty(hint)){
        }
        return this;
    }

    public IconTextView setIconResource(int resource){
        if(iconView!=null){
            iconView.setImageResource(resource);
        }
        return this;
    }


}
