/*
 * Shows a non-cancelable image ad whose image URL, close-button visibility, tap mode and link are
 * set through setters. initData blocks cancelling and finds the image and close views. initViews
 * then loads the image with ImageLoader, hides the close button when closeHidden is 0, and
 * attaches a tap handler that opens linkUrl in a WebDialog or through NavUtil.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.xh.libcommon.tools.ResourcesUtil;

public class ImageAdDialog extends BaseGameDialog {
    public ImageView adImage;
    public ImageView adCloseButton;
    /**
     * A value of 0 hides the close button; any other value leaves it visible.
     */
    public int closeHidden;
    public String imageUrl;
    /**
     * A value of 0 attaches no tap listener, 1 opens linkUrl in a WebDialog, and 2 passes it to
     * NavUtil.openUri. Any other value attaches a listener that does nothing.
     */
    public int clickType;
    public String linkUrl;

    public ImageAdDialog(Context context) {
        super(context);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setCloseHidden(int closeHidden) {
        this.closeHidden = closeHidden;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public int getCloseHidden() {
        return closeHidden;
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    @Override
    public void initViews() {
        // imageUrl and closeHidden are read only once, here, so changing them afterwards does not
        // alter the views. clickType is read again on every tap.
        ImageLoader.with(getContext()).load(getImageUrl(), adImage);
        if (getCloseHidden() == 0) {
            adCloseButton.setVisibility(View.GONE);
        }
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (getClickType() != 0) {
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 opens the link in an in-app web dialog, 2 hands it to the system
                    if (getClickType() == 1) {
                        openInWebView(getLinkUrl());
                    } else if (getClickType() == 2) {
                        openInBrowser(getLinkUrl());
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Back presses and outside touches cannot close the ad; the close button's listener is
        // what dismisses it.
        setCancelable(false);
        adImage = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {})));
        adCloseButton = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {})));
    }

    public final void openInWebView(String linkUrl) {
        WebDialog webPageDialog = new WebDialog(getContext());
        webPageDialog.setUrl(linkUrl);
        webPageDialog.showDialog();
    }

    public final void openInBrowser(String linkUrl) {
        NavUtil.openUri(linkUrl);
    }
}
