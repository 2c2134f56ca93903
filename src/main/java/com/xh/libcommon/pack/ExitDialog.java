/*
 * Exit confirmation dialog that routes its buttons to the game's exit listener held by App.
 * initData resolves the link image and both buttons by resource name and keeps the button ids;
 * onClick compares the clicked id with them. Cancel reports onFailed and dismisses, while confirm
 * reports onSuccess and leaves the dialog open.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.bean.ExitGameBean;

public class ExitDialog extends BaseDialog {
    public ExitDialog(final Context context){
        super(context);
    }

    public int cancelButtonId,confirmButtonId;
    public ImageView linkImage;

    public ExitGameBean exitGameBean;

    public Button cancelButton,confirmButton;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Used without a null check, so setExitListener must be called before this dialog can be
        // clicked.
        IExitListener iExitListener = App.getInstance().getExitListener();
        if (clickedViewId ==cancelButtonId) {
            iExitListener.onFailed("");
            this.dismiss();
        } else if (clickedViewId == confirmButtonId) {
            iExitListener.onSuccess();

        }
    }

    @Override
    public int getLayoutId() {return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initViews() {
        // Caches App's exit bean; a click on the link image does nothing while it is null.
        exitGameBean =App.getInstance().getExitGameBean();
    }

    @Override
    public void initData() {
        linkImage = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        linkImage.setOnClickListener(new View.OnClickListener() {// 初始化view相关数据
            @Override
            public void onClick(View v) {
                if(exitGameBean!=null) {
                    NavUtil.openUri(exitGameBean.data.url);
                }
            }
        });
        cancelButtonId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelButton = findViewById(cancelButtonId);
        cancelButton.setOnClickListener(this);

        confirmButtonId = ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        confirmButton = findViewById(confirmButtonId);
        confirmButton.setOnClickListener(this);
    }
}
