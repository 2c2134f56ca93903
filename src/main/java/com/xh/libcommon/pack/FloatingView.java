/*
 * Draggable floating button that lives in its own window; it is moved by editing the shared
 * layoutParams and calling updateViewLayout. addToWindow must run first, because it creates the
 * layoutParams that the snap, animate and position methods read and write. Two seconds after
 * startHideTimer, the button slides half off the nearer side edge and drops to half opacity, and
 * snapToEdgeImmediately brings it back fully. The touch fields drive updatePosition, isOnRightHalf
 * and the placement of extra windows added beside the button.
 */
package com.xh.libcommon.pack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout {
    /**
     * updatePosition and addViewToWindow place windows at downRawX - downX and downRawY - downY,
     * and isOnRightHalf compares downRawX with half the screen width.
     */
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    public boolean dragging = false;
    public int touchSlop = 0;
    /**
     * Screen size in pixels, read once in the constructor, so later rotation or resizing is not
     * reflected.
     */
    public int screenWidth;
    public int screenHeight;
    public int offsetX;
    public int offsetY;
    /**
     * Both stay 0 until the first layout, so any edge position computed before that puts the
     * view's left side at screenWidth.
     */
    public int viewWidth;
    public int viewHeight;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    // 缩小隐藏的计时器
    public CountDownTimer hideTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        // Runs once 2000 ms after start; the ticks every 1000 ms do nothing.
        @Override
        public void onFinish() {
            snapAfterTimeout(FloatingView.this);
        }
    };

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout, while viewWidth is still 0, records the size, so later resizes
        // are not picked up.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    public void addToWindow() {
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        // The button starts at the left edge, 40% of the way down; on a 2000 px tall screen, y is
        // 800.
        layoutParams.y = (int) (screenHeight * 0.4);

        windowManager.addView(this, layoutParams);
    }

    /**
     * Animates x over 200 ms to the nearer side edge: the left half goes to 0, otherwise to
     * screenWidth - viewWidth, for example 1080 - 120 = 960.
     */
    public final void animateToEdge() {
        int x = layoutParams.x;
        ValueAnimator valueAnimator;
        // Integer division, so an x exactly at the midpoint counts as the right side here.
        if (x < screenWidth / 2) {
            valueAnimator = ValueAnimator.ofInt(x, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(x, screenWidth - viewWidth);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newXPosition = (int) animation.getAnimatedValue();
                layoutParams.x = newXPosition;
                windowManager.updateViewLayout(FloatingView.this, layoutParams);
            }
        });
        valueAnimator.start();
    }

    /**
     * Uses the same nearer-edge choice, but the target leaves half the view past the edge:
     * -viewWidth / 2 on the left and screenWidth - viewWidth / 2 on the right. For a 120 px view
     * on a 1080 px screen, that is -60 or 1020. The alpha drops to 0.5 at once rather than with
     * the animation.
     */
    public final void animateHalfHidden() {
        int x = layoutParams.x;
        ValueAnimator valueAnimator;
        if (x < screenWidth / 2) {
            valueAnimator = ValueAnimator.ofInt(x, -viewWidth / 2);
        } else {
            valueAnimator = ValueAnimator.ofInt(x, screenWidth - viewWidth + viewWidth / 2);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newXPosition = (int) animation.getAnimatedValue();
                layoutParams.x = newXPosition;
                windowManager.updateViewLayout(FloatingView.this, layoutParams);
            }
        });
        valueAnimator.start();
        setAlpha(0.5f);
    }

    public static void snapAfterTimeout(FloatingView floatingView) {
        floatingView.animateHalfHidden();
    }

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.start();
        }
    }

    /**
     * Jumps without animation to the nearer side edge and restores full opacity, undoing
     * animateHalfHidden.
     */
    public final void snapToEdgeImmediately() {
        if (layoutParams.x < screenWidth / 2) {
            layoutParams.x = 0;
        } else {
            layoutParams.x = screenWidth - viewWidth;
        }
        setAlpha(1.0f);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Moves the window to (downRawX - downX, downRawY - downY), with y clamped to [0, screenHeight
     * - viewHeight] and x left unclamped. For example, downRawY 1950, downY 30 and viewHeight 120
     * on a 2000 px screen give 1920, clamped to 1880. With shouldAnchor, x ignores the touch and
     * goes to the side chosen by isOnRightHalf.
     */
    public final void updatePosition(boolean shouldAnchor) {
        int translateX = (int) (downRawX - downX);
        int translateY = (int) (downRawY - downY);
        if (shouldAnchor) {
            translateX = isOnRightHalf() ? screenWidth - viewWidth : 0;
        }
        if (translateY < 0) {
            translateY = 0;
        }
        if (translateY > screenHeight - viewHeight) {
            translateY = screenHeight - viewHeight;
        }

        layoutParams.x = translateX;
        layoutParams.y = translateY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Adds another view in its own window beside the button. On the right half, gravity RIGHT
     * makes x an inset from the right edge, here 55 dp; on the left half, it sits at x 0. Its y
     * uses the same clamp as updatePosition.
     */
    public void addViewToWindow(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);

        // 设置WindowManager.LayoutParams的gravity和x,y参数
        if (isOnRightHalf()) {
            // 如果当前图标在屏幕的右侧，则将图标固定在屏幕右侧边沿
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.x = ScreenUtils.dp2px(55);
        } else {
            // 如果当前图标在屏幕的左侧，则将图标固定在屏幕左侧边沿
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = ScreenUtils.dp2px(0);
        }

        int yOffset = (int) (downRawY - downY);
        if (yOffset < 0) yOffset = 0;
        if (yOffset > screenHeight - viewHeight) yOffset = screenHeight - viewHeight;
        params.y = yOffset;

        windowManager.addView(view, params); // 将视图添加到WindowManager
    }

    public void removeViewFromWindow(View view) {
        windowManager.removeView(view); // 从WindowManager中移除视图
    }

    /**
     * Uses the touch position rather than layoutParams.x, and an exact midpoint counts as left
     * here.
     */
    public boolean isOnRightHalf() {
        return downRawX > screenWidth / 2;
    }

    /**
     * Adds a view in a separate window, centred at the bottom of the screen regardless of where
     * the button is.
     */
    public void addViewAtBottom(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(view, params);
    }
}
