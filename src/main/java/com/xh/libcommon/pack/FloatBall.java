/*
 * Implements a draggable floating ball inside an Activity. A drag moves it, clamped to the screen.
 * A release that moved beyond touch slop animates it over one second to the nearer side edge, and
 * it then half-slides off that edge at half opacity. A tap-sized press instead fires
 * OnActionListener. Touch handling, MoveAnimator, AutoHideTask and the countdown timer all run on
 * the main looper and share status (the current edge), autoHidden and the recorded coordinates.
 * ACTION_DOWN must come first because it records the start positions that MOVE and UP measure from
 * and restores a hidden ball.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.libcommon.tools.LogUtil;

public class FloatBall extends FrameLayout {
    // 边缘类型
    public static final int EDGE_NONE = 0; // 无边
    /**
     * These values are what status holds. status starts at STATE_IDLE, which equals EDGE_NONE, so
     * hideToEdge takes its default branch until a snap or setCurrentStatus sets an edge.
     */
    public static final int EDGE_LEFT = 1; // 左边
    public static final int EDGE_TOP = 2; // 上边
    public static final int EDGE_RIGHT = 3; // 右边
    public static final int EDGE_BOTTOM = 4; // 下边

    // 边框类型
    public static final int STATE_IDLE = 0;


    // 类型
    public int status = STATE_IDLE;

    // 贴边动画
    public MoveAnimator moveAnimator;


    // 延迟贴边
    public AutoHideTask hideTask;
    /**
     * Set only by AutoHideTask.run and cleared only by restoreFromEdge. It keeps the hide offset
     * from being applied twice, keeps a restore from running when nothing is hidden, and blocks
     * clicks.
     */
    public boolean autoHidden = false;
    /**
     * Runs 2000 ms with unused 1 s ticks and then posts hideTask. Each ACTION_DOWN cancels it, so
     * a press stops a pending hide.
     */
    public CountDownTimer autoHideTimer = new CountDownTimer(2000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (hideTask != null) {
                hideTask.schedule();
            }
        }
    };


    // 点击监听
    public OnActionListener onActionListener;




    // 点击事件
    // 手指按下的横纵坐标
    public float downRawX;
    /**
     * isTapGesture compares only the press point with the last MOVE point. lastRaw is overwritten
     * on every MOVE, so only the final position counts.
     */
    public float downRawY;
    // 手指移动的的横纵坐标
    public float lastRawX;
    public float lastRawY;

    // 记录手势识别的视图初始位置
    public float viewStartX;
    /**
     * The view and finger positions at ACTION_DOWN. moveWithTouch adds the finger's travel since
     * touchDownRaw to viewStart.
     */
    public float viewStartY;

    public float touchDownRawX;
    public float touchDownRawY;
    public BallTouchListener ballTouchListener;


    //屏幕的高、宽
    public int screenWidth;
    /**
     * Refreshed at construction and on every ACTION_DOWN, so a rotation between gestures is picked
     * up. These values bound dragging and set the right snap target.
     */
    public int screenHeight;

    /**
     * The inner child that setCurrentStatus, snapToEdge and setBallVisible change. Their casts
     * need its layout params to be RelativeLayout.LayoutParams.
     */
    public View floatView;
    public Activity activity;


    public int getCurrentStatus() {
        return status;
    }

    public FloatBall(Activity context) {
        this(context, null);
    }


    /**
     * Delegating first sets activity and creates the animator and hide task before inflation. The
     * floatView lookup reads activity, so that order matters.
     */
    public FloatBall(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        // With this as root, View.inflate attaches the layout to this FrameLayout and returns it,
        // so the lookups below search the ball's own children.
        View v = inflate(context, ResourceHelper.getColorId(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                context), this);
        floatView = v.findViewById(ResourceHelper.getMenuId(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                activity));
        ImageView imgView = v.findViewById(
                ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{}, new byte[]{})
                        , activity));
        // Any exception from reading the App ball data or loading the image is printed and
        // swallowed. The ball still works, just without the loaded image.
        try {
            imgView = v.findViewById(ResourceHelper.getMenuId(StringDecoder.decode(new byte[]{}, new byte[]{})
                    , activity));
            String url = App.getInstance().ballBean.data.full_img;
            LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            ImageLoader.with(getContext()).load(App.getInstance().ballBean.data.full_img, imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the shared state. Inflation and the floatView lookup happen only in the two-argument
     * constructor.
     */
    public FloatBall(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = context;
        initViews();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指点下去时手势识别的视图坐标
                recordTouchStart(event);
                updateScreenSize();

                // Stopping the animator keeps an unfinished snap from pulling against the new
                // drag.
                MoveAnimator.halt(moveAnimator);
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();

                // A half-hidden ball is slid back and made opaque before dragging. Cancelling the
                // timer keeps it from hiding the ball mid-gesture.
                restoreFromEdge();
                autoHideTimer.cancel();

                if (ballTouchListener != null) {
                    ballTouchListener.onTouchDown(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                //移动过程中，更新view 的坐标值
                moveWithTouch(event);
                if (ballTouchListener != null) {
                    ballTouchListener.onTouchMove(event);
                }

                break;

            case MotionEvent.ACTION_UP:
                // A tap fires only the click listener. It neither snaps nor calls onTouchUp, so
                // the ball stays where it was.
                if (isTapGesture()) {
                    notifyClick();
                } else {
                    snapToEdge();
                    if (ballTouchListener != null) {
                        ballTouchListener.onTouchUp(event);
                    }
                }
                break;
        }


        //不消耗事件，向下传递
        return false;
    }


    /**
     * 设置点击事件回调
     */
    public void setBallClickListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    public void setBallTouchListener(BallTouchListener listener) {
        this.ballTouchListener = listener;
    }


    /**
     * Records the edge without moving the ball. Both alignment rules are cleared so that exactly
     * one remains: EDGE_LEFT pins floatView to its parent's right, and any other value pins it to
     * the left, as snapToEdge does.
     */
    public void setCurrentStatus(int status) {
        this.status = status;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (status == EDGE_LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            floatView.setLayoutParams(layoutParams);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            floatView.setLayoutParams(layoutParams);
        }
    }


    /**
     * 是否假设为点击手势
     */
    public final boolean isTapGesture() {
        // A drag that ends within slop of its start still counts as a tap. For example, with a 24
        // px slop, a net move of 10 px across and 30 px down is not a tap, because 30 exceeds 24.
        ViewConfiguration conf = ViewConfiguration.get(activity);
        int tapSlop = conf.getScaledTouchSlop();
        float xDiff = Math.abs(downRawX - lastRawX);
        float yDiff = Math.abs(downRawY - lastRawY);
        return xDiff <= tapSlop && yDiff <= tapSlop;
    }


    /**
     * 贴边计算
     */
    public final void snapToEdge() {
        // Compares the left gap x with the right gap. On a 1080 px screen with a 100 px ball, x =
        // 300 leaves 680 px on the right, so the ball goes to x = 0 with EDGE_LEFT. x = 700 leaves
        // 280 px, so it goes to 980 with EDGE_RIGHT. A tie goes right, and y is kept.
        float x = getX();
        float y = getY();

        float xRightAfterSnap = screenWidth - x - getWidth();
        getHeight();
        ScreenUtils.dp2px(50);
        int rightEdgeX = screenWidth - getWidth();
        getHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (ScreenUtil.isPortrait()) {
            // 距左边更近时移到 x = 0，否则移到最右侧
            if (x < xRightAfterSnap) {
                // When the animator finishes it posts the hide task, so every snap ends in a
                // half-hide.
                moveAnimator.start(0.0F, y);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                floatView.setLayoutParams(layoutParams);
                status = EDGE_LEFT;
            } else {
                moveAnimator.start(rightEdgeX, y);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                floatView.setLayoutParams(layoutParams);
                status = EDGE_RIGHT;
            }
        } else if (x < xRightAfterSnap) {
            moveAnimator.start(0.0F, y);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            floatView.setLayoutParams(layoutParams);
            status = EDGE_LEFT;
        } else {
            moveAnimator.start(rightEdgeX, y);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            floatView.setLayoutParams(layoutParams);
            status = EDGE_RIGHT;
        }
    }


    /**
     * 手动触发贴边
     */
    public void realignToEdge() {
        // Uses the stored screen size, which only construction and ACTION_DOWN refresh.
        snapToEdge();
    }

    public void startHideCountdown() {
        // release() nulls the timer, so after it this does nothing.
        if (autoHideTimer != null) {
            autoHideTimer.start();
        }
    }


    /**
     * 自动隐藏到边缘
     */
    public final void hideToEdge() {
        // The value set here is the alpha. Left and default set X absolutely: minus half the width
        // plus the left offset, so a 100 px ball with offset 0 gets x = -50. The other edges shift
        // from the current position. Halves use integer division, so a 101 px ball gives 50.
        float hideMargin = 0.5f;
        float y = getHeight() / 2;
        float x = getWidth() / 2;
        switch (status) {
            case EDGE_LEFT:
                setX(-x + ScreenUtil.getLeftOffset(activity));
                setY(getY());
                break;
            case EDGE_TOP:
                moveBy(0, -y);
                break;
            case EDGE_RIGHT:
                moveBy(x - ScreenUtil.getRightOffset(activity), 0);
                break;
            case EDGE_BOTTOM:
                moveBy(0, y);
                break;
            default:
                setX(-x + ScreenUtil.getLeftOffset(activity));
                setY(getY());
                break;
        }

        setAlpha(hideMargin);
    }

    /**
     * 从边缘弹出
     */
    public final void restoreFromEdge() {
        // Reverses hideToEdge's half-size shift for the recorded edge. With EDGE_NONE it moves
        // nothing but still restores alpha and clears the flag.
        if (!autoHidden) {
            return;
        }

        float y = getHeight() / 2;
        float x = getWidth() / 2;
        switch (status) {
            case EDGE_LEFT:
                moveBy(x, 0);
                break;
            case EDGE_TOP:
                moveBy(0, y);
                break;
            case EDGE_RIGHT:
                moveBy(-x, 0);
                break;
            case EDGE_BOTTOM:
                moveBy(0, -y);
                break;
        }
        setAlpha(1);
        autoHidden = false;
    }

    /**
     * 获取屏幕高宽
     */
    public final void updateScreenSize() {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);
    }


    /**
     * 视图移动
     *
     * @param dx
     * @param dy
     */
    public final void moveBy(float dx, float dy) {
        // Unlike moveWithTouch, this does not clamp to the screen.
        setX(getX() + dx);
        setY(getY() + dy);
    }

    //记录手指点下去时手势识别的视图坐标
    public final void recordTouchStart(MotionEvent event) {
        // Must run on ACTION_DOWN before any moveWithTouch, which measures from these values.
        viewStartX = getX();
        viewStartY = getY();

        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();
    }

    //移动过程中，更新view 的坐标值
    public final void moveWithTouch(MotionEvent event) {

        // For example, a view that started at 200 with the finger down at raw 500, now at 650,
        // gives targetX = 350. The upper clamp runs second, so a view larger than the screen ends
        // at that negative bound.
        float targetX = viewStartX + event.getRawX() - touchDownRawX;
        float targetY = viewStartY + event.getRawY() - touchDownRawY;

        //处理临界值
        if (targetX <= 0) {
            targetX = 0;
        }
        if (targetX > screenWidth - getWidth()) {
            targetX = screenWidth - getWidth();
        }
        setX(targetX);
        if (targetY <= 0) {
            targetY = 0;
        }
        if (targetY > screenHeight - getHeight() - ScreenUtils.dp2px(0)) {
            targetY = screenHeight - getHeight() - ScreenUtils.dp2px(0);
        }
        setY(targetY);

    }


    public final void initViews() {
        // Creates the objects that touch handling and snapping use, and reads the screen size so a
        // snap before any touch has bounds.
        moveAnimator = new MoveAnimator();
        hideTask = new AutoHideTask();

        setClickable(true);

        updateScreenSize();

    }

    public final void notifyClick() {
        // ACTION_DOWN normally clears autoHidden before the tap completes, so this blocks a click
        // only if the ball was hidden after the press.
        if (autoHidden) return;
        if (onActionListener != null) {
            onActionListener.onAction();
        }
    }


    public void setBallVisible(boolean visible) {
        // Only floatView changes. The FloatBall container keeps its own visibility.
        if (visible) {
            floatView.setVisibility(VISIBLE);
        } else {
            floatView.setVisibility(GONE);
        }
    }

    /**
     * 释放资源
     */
    public void release() {

        // onTouchEvent and snapToEdge use the fields nulled here, so neither may run afterwards.
        if (moveAnimator != null) {
            MoveAnimator.releaseAnimator(moveAnimator);
            moveAnimator = null;
        }

        if (hideTask != null) {
            AutoHideTask.stop(hideTask);
            hideTask = null;
        }
        activity = null;
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }

    }


    //运动动画
    public class MoveAnimator implements Runnable {
        /**
         * Posts run with no delay, so it repeats once per main-looper turn until progress reaches
         * 1.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public float destinationX;
        public float destinationY;
        public long startingTime;

        public void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each frame moves the fraction progress of the remaining distance, where progress is
            // elapsed ms over 1000, capped at 1. At 250 ms with 400 px left, it moves 100 px. At 1
            // the move equals the remaining distance, so the ball lands exactly on the target.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 1000f);

            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            moveBy(deltaX, deltaY);

            if (progress < 1) {
                handler.post(this);
            } else {
                hideTask.schedule();
            }
        }

        public final void stop() {
            // Keeps the handler so start still works. release() nulls it instead.
            handler.removeCallbacks(this);
        }

        public final void release() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }

        public static void halt(MoveAnimator moveAnimator) {
            moveAnimator.stop();
        }

        public static void releaseAnimator(MoveAnimator moveAnimator) {
            moveAnimator.release();
        }
    }

    // 隐藏任务
    public class AutoHideTask implements Runnable {
        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            // Returns early when detached, and when the ball is already hidden so the offset is
            // not applied twice.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            if (autoHidden) {
                return;
            }
            autoHidden = true;
            hideToEdge();
        }

        public void schedule() {
            handler.post(this);
        }

        public final void cancelCallbacks() {
            if (handler != null) {
                // After this, schedule can no longer be used on this task.
                handler.removeCallbacks(this);
                handler = null;
            }
        }

        public static void stop(AutoHideTask autoHideTask) {
            autoHideTask.cancelCallbacks();
        }
    }


}
