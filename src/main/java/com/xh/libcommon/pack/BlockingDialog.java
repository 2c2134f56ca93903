/*
 * Shows a dialog that can't be cancelled and displays a text message, with its style, layout and
 * text view id looked up by name through ResourcesUtil. The message can be set before or after
 * onCreate: setMessage stores it and, once the view exists, writes it into the view, while
 * onCreate applies any message stored earlier. The dialog hides the navigation bar and sets
 * full-screen flags again each time the system UI visibility changes.
 */
package com.xh.libcommon.pack;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;

public class BlockingDialog extends Dialog {

    /**
     * Stays null until onCreate runs, which is why setMessage checks it before writing.
     */
    public TextView messageView;
    public String message;

    public BlockingDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key can't dismiss the dialog, so it must be closed from code.
        setCancelable(false);
        setContentView(ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Applies a message that setMessage stored before the view existed.
        if (message != null) {
            messageView.setText(message);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // This runs on every visibility change, so the flags are set again each time the
                // system brings the bars back.
                getWindow().getDecorView().setSystemUiVisibility(5894);// LAYOUT_STABLE | HIDE_NAVIGATION | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN | FULLSCREEN | IMMERSIVE_STICKY
            }
        });
    }

    /**
     * Before onCreate this only stores the text. It returns this so calls can be chained.
     */
    public BlockingDialog setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

}
