/*
 * Shows a themed dialog with a spinning indicator and optional message text, and keeps the
 * navigation bar hidden while the dialog is up. The style, layout, view IDs and indicator color
 * are all looked up by name at runtime through ResourcesUtil. setMessage must be called before the
 * dialog is created for its text to appear, because onCreate reads message only once.
 */
package com.xh.libcommon.pack;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.libcommon.loading.AVLoadingIndicatorView;
import com.xh.libcommon.tools.ResourcesUtil;

public class LoadingDialog extends Dialog {

    public TextView messageView;
    public AVLoadingIndicatorView loadingView;
    public String message;

    public LoadingDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));


        messageView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

        loadingView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        loadingView.setIndicatorColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        loadingView.show();
        // A null or empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(getMessage())) {
            messageView.setText(getMessage());
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The system shows the navigation bar again after user interaction. This listener
        // reapplies the immersive flag set each time visibility changes.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setSystemUiVisibility(5894);// LAYOUT_STABLE | HIDE_NAVIGATION | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN | FULLSCREEN | IMMERSIVE_STICKY
            }
        });
    }

    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }

}
