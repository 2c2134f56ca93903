/*
 * A confirm/cancel dialog built from an inflated layout that reports the user's choice to a
 * ConfirmCallback. createView resolves a container and two buttons by resource name and installs a
 * cancel listener; bindListeners wires the buttons. Each button notifies the callback and then
 * dismisses. Back-press cancellation also reports onCancel, while taps outside the dialog do not
 * close it.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CloseBallDialog extends BaseDialog<CloseBallDialog> {
    public LinearLayout container;
    public Button cancelButton, confirmButton;
    public ConfirmCallback callback;

    public CloseBallDialog(Context context, ConfirmCallback callback) {
        super(context, false);
        this.callback = callback;
    }

    @Override
    public View createView() {
        View inflate = LayoutInflater.from(context).inflate(ResourceHelper.getColorId(StringDecoder.decode(new byte[]{}, new byte[]{}), context), null);
        container = inflate.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{}, new byte[]{}), context));
        cancelButton = inflate.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{}, new byte[]{}), context));
        confirmButton = inflate.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{}, new byte[]{}), context));

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // A back-press cancel reports onCancel, so the caller sees it the same way as a tap on the
        // cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (getCallback(CloseBallDialog.this) != null) {
                    callback.onCancel();
                }
            }
        });

        return inflate;
    }

    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(CloseBallDialog.this) != null) {
                    callback.onCancel();
                }
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(CloseBallDialog.this) != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * All notifications go through this accessor, so a dialog built with a null callback simply
     * skips them.
     */
    public static ConfirmCallback getCallback(CloseBallDialog dialog) {
        return dialog.callback;
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
