package com.xh.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.pack.ScreenUtils;
import com.xh.libcommon.tools.ResourcesUtil;

@SuppressLint("AppCompatCustomView")
public class EditTextWithDel extends EditText {
    public Drawable deleteIcon;
    public Boolean alwaysHideDelete = false;
    public Boolean showDeleteIcon = true;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static Boolean isShowDeleteIcon(EditTextWithDel editTextWithDel) {
        return editTextWithDel.showDeleteIcon;
    }

    public static Boolean setShowDeleteIcon(EditTextWithDel editTextWithDel, Boolean show) {
        editTextWithDel.showDeleteIcon = show;
        return show;
    }

    public final void init(Context context) {
        deleteIcon = context.getDrawable(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        setCompoundDrawablePadding(ScreenUtils.dp2px(2));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (showDeleteIcon && charSequence != null && charSequence.length() > 0) {
                    showDeleteIcon = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshDeleteIcon(EditTextWithDel.this);
            }
        });
        updateDeleteIcon();
    }

    public static void refreshDeleteIcon(EditTextWithDel editTextWithDel) {
        editTextWithDel.updateDeleteIcon();
    }

    public final void updateDeleteIcon() {
        if (alwaysHideDelete) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        try {
            if (length() >= 1 && hasFocus()) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!alwaysHideDelete && deleteIcon != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (getCompoundDrawables()[2] != null) {
                    boolean isHit = false;
                    boolean y;
                    int x = (int) motionEvent.getX();
                    int y0 = (int) motionEvent.getY();
                    int anchor = (this.getHeight() - getCompoundDrawables()[2].getBounds().height()) / 2;
                    isHit = x > (this.getWidth() - this.getTotalPaddingRight())
                            && x < (this.getWidth() - this.getPaddingRight());
                    y =
                            y0 > anchor && y0 < anchor + this.getCompoundDrawables()[2].getBounds().height();
                    if (isHit && y) {
                        this.setText("");
                    }
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onFocusChanged(boolean focusChanged, int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focusChanged, direction, previouslyFocusedRect);
        if (alwaysHideDelete) {
            return;
        }
        if (focusChanged == false) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            if (this.length() > 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
            }
        }
    }

    public void setAlwaysHideDelete(Boolean alwaysHideDelete) {
        this.alwaysHideDelete = alwaysHideDelete;
    }

    public void hideDeleteIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
