/*
 * An EditText that shows a delete icon as its right compound drawable while it has focus and text,
 * and clears the text when an ACTION_UP lands on that icon. init loads the icon by a resource name
 * from StringDecoder.decode. A TextWatcher refreshes the icon after every edit, and onFocusChanged
 * shows or hides it as focus moves. alwaysHideDelete suppresses the icon in updateDeleteIcon,
 * onTouchEvent and onFocusChanged.
 */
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

    public final void init(Context context) {
        deleteIcon = context.getDrawable(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Sets a 2 dp gap between the text and the icon.
        setCompoundDrawablePadding(ScreenUtils.dp2px(2));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Turns the flag off the first time the text becomes non-empty; nothing in this
                // class sets it back to true.
                if (showDeleteIcon && charSequence != null && charSequence.length() > 0) {
                    showDeleteIcon = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateDeleteIcon();
            }
        });
        // The initial refresh means the field starts without an icon while it is empty or
        // unfocused.
        updateDeleteIcon();
    }

    public final void updateDeleteIcon() {
        if (alwaysHideDelete) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        try {
            // The icon needs both text and focus; any exception while setting drawables is
            // swallowed.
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
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    // The icon is vertically centred. For example, a height of 120 with a 48-pixel
                    // icon gives iconTop 36, so y must fall strictly between 36 and 84.
                    int iconTop = (this.getHeight() - getCompoundDrawables()[2].getBounds().height()) / 2;
                    // This is the column between the total right padding, which includes the icon
                    // and its compound padding, and the plain right padding. For example, width
                    // 600, padding 20 and total padding 72 accept x strictly between 528 and 580.
                    boolean inIconColumn = x > (this.getWidth() - this.getTotalPaddingRight())
                            && x < (this.getWidth() - this.getPaddingRight());
                    boolean inIconRow =
                            y > iconTop && y < iconTop + this.getCompoundDrawables()[2].getBounds().height();
                    if (inIconColumn && inIconRow) {
                        // Clearing the text fires the TextWatcher, whose afterTextChanged hides
                        // the icon because the length becomes 0.
                        this.setText("");
                    }
                }
            }
        }
        // The event is always passed on, so normal cursor and focus handling still runs after a
        // clear.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (alwaysHideDelete) {
            return;
        }
        if (!focused) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // On focus gain with empty text, the drawables are left as they are.
            if (this.length() > 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
            }
        }
    }

    /**
     * This does not refresh the icon. An icon already shown stays until the next edit, because
     * onFocusChanged now returns early.
     */
    public void setAlwaysHideDelete(Boolean alwaysHideDelete) {
        this.alwaysHideDelete = alwaysHideDelete;
    }

    /**
     * This hides the icon only until the next edit or focus gain with text shows it again.
     */
    public void hideDeleteIcon() {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
