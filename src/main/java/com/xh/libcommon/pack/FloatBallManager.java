/*
 * Manages a draggable floating ball drawn inside a full-screen FrameLayout layered over an
 * Activity's content view, together with a tip strip at the bottom, a user-centre menu overlay and
 * a close-confirmation dialog. showBall tears down existing views, rebuilds the container, ball
 * and tip, restores the saved edge, position and visibility, and starts the ball's hide countdown.
 * removeBallViews saves the ball's position to FloatBallPrefs before detaching everything. The
 * ball's touch callbacks drive the tip: a drag past 15 px shows it and then highlights it, and
 * releasing inside it opens CloseBallDialog, whose choices reset the saved position. Two Bus event
 * types can each show or remove the ball.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.libcommon.model.XHYBallEv;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatBallManager implements OnActionListener, BallTouchListener {

    /**
     * release() sets this to null, after which showBall returns without building anything.
     */
    public Activity activity;
    public ConsumingFloatBall ballView;
    public FrameLayout.LayoutParams ballParams;
    public FrameLayout container;

    public View tipView;
    public RelativeLayout tipRoot;
    public ImageView tipIcon;
    public TextView tipText;
    public FrameLayout.LayoutParams tipParams;

    /**
     * These three dp values size tipRoot in updateTipHighlight and also define the hit box in
     * isPointInTip, so changing one in only one place would make the highlight disagree with the
     * drawn tip.
     */
    public final int tipWidth = 130;
    public final int tipHeight = 80;
    public final int tipMargin = 45;
    public int orientation = -1;
    public CloseBallDialog optionDialog;
    public UserCenterView menuView;
    public RelativeLayout overlay;

    public FloatBallManager(Activity activity) {
        this.orientation = activity.getResources().getConfiguration().orientation;
        this.activity = activity;
    }

    /**
     * 隐藏悬浮球
     */
    public void hideBall() {
        removeBallViews();
    }

    /**
     * 主动显示悬浮球
     */
    public void restoreBall() {
        showBall();
    }

    /**
     * 释放资源
     */
    public void release() {
        //卸载悬浮球
        if (ballView != null) {
            // Views are removed only while attached, so calling release twice does nothing
            // harmful.
            if (ballView.getWindowToken() != null && ballView.getParent() != null) {
                if (container != null) {
                    container.removeView(ballView);
                }
            }
        }
        if (ballView != null) {
            ballView.release();
        }
        ballView = null;
        ballParams = null;
        //卸载提示
        if (tipView != null) {
            if (tipView.getWindowToken() != null && tipView.getParent() != null) {
                if (container != null) {
                    container.removeView(tipView);
                }
            }
        }
        tipParams = null;
        tipView = null;

        if (optionDialog != null) {
            if (optionDialog.isShowing()) optionDialog.dismiss();
            optionDialog = null;
        }

        // Unlike removeBallViews, release neither saves the ball position nor removes the menu
        // overlay, but it does drop the activity reference.
        this.container = null;
        this.activity = null;
    }

    //显示悬浮窗
    public final void showBall() {
        // Existing views are always removed first, even when the activity is gone and nothing is
        // rebuilt.
        removeBallViews();
        if (activity == null) return;
        // Locking on the class object serialises rebuilds across all manager instances.
        synchronized (FloatBallManager.class) {
            initViews();
            container.addView(ballView);
            loadBallState();
            // The countdown starts after the saved visibility has been applied.
            ballView.startHideCountdown();
        }
    }

    //卸载悬浮窗
    public final void removeBallViews() {
        if (ballView != null) {
            if (ballView.getWindowToken() != null && ballView.getParent() != null) {
                if (container != null) {
                    // Float view coordinates are truncated to int and saved; initBall reads them
                    // on the next showBall.
                    int currentX =(int) ballView.getX();
                    int currentY =(int) ballView.getY();
                    FloatBallPrefs.setBallX(currentX);
                    FloatBallPrefs.setBallY(currentY);
                    container.removeView(ballView);
                }
            }
        }
        if (ballView != null) {
            ballView.release();
        }
        ballView = null;
        ballParams = null;
        if (tipView != null) {
            if (tipView.getWindowToken() != null && tipView.getParent() != null) {
                if (container != null) {
                    container.removeView(tipView);
                }
            }
        }
        tipView = null;
        ballParams = null;

        if (overlay != null) {
            if (overlay.getWindowToken() != null && overlay.getParent() != null) {
                if (container != null) {
                    container.removeView(overlay);
                }
            }
        }
        // The menu is dropped together with its overlay.
        overlay = null;
        menuView = null;
    }

    //初始化悬浮窗所有内容
    public final void initViews() {
        // The container must exist first; initBall and initTip only create views, showBall
        // attaches the ball, and the tip is attached later during a drag.
        container = createContainer();
        initBall();
        initTip();
    }

    //初始化悬浮球
    public final void initBall() {
        ballView = new ConsumingFloatBall(activity);
        ballParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Example: with a 1080 px wide screen and 45 dp worth 135 px, the split is (1080-135)/2 =
        // 472, so a saved x of 300 docks left and 800 docks right. A y outside 0 to the height
        // minus 45 dp is centred vertically, and any other y becomes the top margin. The saved x
        // only chooses the edge.
        int oldX = FloatBallPrefs.getBallX();
        int oldY = FloatBallPrefs.getBallY();
        int screenWidth = ScreenUtil.getScreenWidth(activity) - ScreenUtils.dp2px(45);
        int screenHeight = ScreenUtil.getScreenHeight(activity) - ScreenUtils.dp2px(45);
        // -1,-1 is what the close dialog writes, and 0,0 is also treated as having no position;
        // both cases dock the ball vertically centred on the left edge.
        if (oldX == -1 && oldY == -1) {//位置未知
            ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            ballView.setCurrentStatus(FloatBall.EDGE_LEFT);
        } else if (oldX == 0 && oldY == 0) {//位置未知
            ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            ballView.setCurrentStatus(FloatBall.EDGE_LEFT);
        } else if (oldX <= (screenWidth / 2)) {//靠左
            ballParams.gravity = Gravity.LEFT;
            if (oldY < 0 || oldY > screenHeight) {
                ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else {
                ballParams.topMargin = oldY;
            }
            ballView.setCurrentStatus(FloatBall.EDGE_LEFT);
        } else if (oldX >= (screenWidth / 2)) {//靠右
            ballParams.gravity = Gravity.RIGHT;
            if (oldY < 0 || oldY > screenHeight) {
                ballParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            } else {
                ballParams.topMargin = oldY;
            }
            ballView.setCurrentStatus(FloatBall.EDGE_RIGHT);
        }
        // This manager receives both the drag callbacks and the tap action that opens the menu.
        ballView.setBallTouchListener(this);
        ballView.setBallClickListener(this);
        ballView.setLayoutParams(ballParams);
    }

    //初始化提示
    public final void initTip() {
        tipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The tip is anchored at the bottom and spans the full width; it is created here but
        // attached only once a drag starts.
        tipParams.gravity = Gravity.BOTTOM;
        tipParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tipView = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(StringDecoder.decode(new byte[]{}, new byte[]{}), activity),
                null
        );
        tipRoot = tipView.findViewById(ResourceUtil.getViewId(StringDecoder.decode(new byte[]{}, new byte[]{}), activity));
        tipIcon = tipView.findViewById(ResourceUtil.getViewId(StringDecoder.decode(new byte[]{}, new byte[]{}), activity));
        tipText = tipView.findViewById(ResourceUtil.getViewId(StringDecoder.decode(new byte[]{}, new byte[]{}), activity));
        tipView.setLayoutParams(tipParams);
    }

    //创建父布局
    public final FrameLayout createContainer() {
        // Returns null when no activity is held.
        if (activity == null) return null;
        try {
            FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            try {
                if (container != null) {
                    // A previous container that is still attached is removed from the content
                    // view, so repeated showBall calls do not stack containers.
                    if (container.getWindowToken() != null && container.getParent() != null) {
                        frameLayout.removeView(container);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            container = null;
            FrameLayout frameContainer = new FrameLayout(activity);
            frameContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            FrameLayout.LayoutParams layoutContainerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The container covers the app content at full size, and the ball, tip and overlay are
            // all added inside it.
            frameLayout.addView(frameContainer, layoutContainerParams);
            return frameContainer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //显示菜单
    public final void showMenu() {
        //卸载遮罩
        try {
            // The previous overlay is removed first, so repeated taps do not stack menus.
            if (overlay != null) {
                if (overlay.getWindowToken() != null && overlay.getParent() != null) {
                    container.removeView(overlay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        overlay = null;
        overlay = new RelativeLayout(activity);
        overlay.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.addView(overlay);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The menu's top edge lines up with the ball's current Y.
        int margin = (int) ballView.getY();
        layoutParams.topMargin = margin;
        // On the left edge the menu sits 55 dp plus the left inset to the right of the screen
        // edge; the right edge mirrors this with the right inset.
        if (ballView.getCurrentStatus() == FloatBall.EDGE_LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = ScreenUtils.dp2px(55) + ScreenUtil.getLeftInset(activity);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ScreenUtils.dp2px(55) + ScreenUtil.getRightInset(activity);
        }
        menuView = new UserCenterView(activity).addLogoutBar();
        overlay.addView(menuView, layoutParams);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the overlay closes the menu and snaps the ball back to its
                // edge; returning true consumes every touch, so the app underneath gets none while
                // the menu is open.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    container.removeView(overlay);
                    ballView.realignToEdge();
                }
                return true;
            }
        });
    }

    /**
     * 监听悬浮球状态event
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onStatusEvent(Mode event) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Values other than the two handled here are ignored.
        switch (event.getValue()) {
            case Mode.HIDE_BALL://隐藏悬浮球
                removeBallViews();
                break;
            case Mode.SHOW_BALL://显示悬浮球
                showBall();
                break;
        }
    }
    //上次悬浮球状态
    public final void loadBallState() {
        // Each object holding the key sets the ball's visibility, so the last such object in the
        // array decides it.
        if (!TextUtils.isEmpty(FloatBallPrefs.getBallSettings())) {
            try {
                JSONArray array = new JSONArray(FloatBallPrefs.getBallSettings());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject setting = array.getJSONObject(i);
                    if (setting.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        boolean ballOpen = setting.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                         ballView.setBallVisible(ballOpen);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听悬浮球界面状态event
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onBallEvent(XHYBallEv ev) {
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Same dispatch as onStatusEvent, keyed on the event's action and compared against the
        // Mode constants.
        switch (ev.getAction()) {
            case Mode.HIDE_BALL://隐藏悬浮球
                removeBallViews();
                break;
            case Mode.SHOW_BALL://显示悬浮球
                showBall();
                break;
        }
    }

    @Override
    public void onAction() {
        //显示菜单
        showMenu();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        // Raw screen coordinates of the press are kept so that updateTipHighlight can measure drag
        // distance from them.
        downX = event.getRawX();
        downY = event.getRawY();
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        //悬浮窗往tip移动过程中
        float mx = event.getRawX();
        float my = event.getRawY();
        updateTipHighlight(mx, my);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        //拖动释放
        float mx = event.getRawX();
        float my = event.getRawY();
        handleBallDrop(mx, my);
    }

    public float downX = 0, downY = 0;

    //处理拖动结束后逻辑
    public final void handleBallDrop(float mx, float my) {
        // The hit test runs before anything is removed, while tipRoot still has its on-screen
        // position.
        boolean showing = isPointInTip(mx, my);
        if (showing) {
            // The dialog and its callbacks are created once and reused on later drops.
            if (optionDialog == null){
                optionDialog = new CloseBallDialog(activity, new CloseBallDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        //确认关闭
                        FloatBallPrefs.setBallShown(false);
                        FloatBallPrefs.setBallX(-1);
                        FloatBallPrefs.setBallY(-1);
                    }

                    @Override
                    public void onCancel() {
                        //取消关闭
                        FloatBallPrefs.setBallX(-1);
                        FloatBallPrefs.setBallY(-1);
                        showBall();
                    }
                }).setEnterAnimation(new WobbleAnimator())
                        .setExitAnimation(new ScaleFadeOutAnimation())
                        .setDismissible(true);
            }
            // A dialog that is already visible is dismissed first, so show() starts it fresh.
            if (optionDialog.isShowing()){
                optionDialog.dismiss();
            }
            optionDialog.show();
            // removeBallViews saves the drop position here, and either dialog choice later
            // overwrites it with -1,-1.
            removeBallViews();
        }
        // On an ordinary release outside the tip, only the tip is removed; after a drop inside it,
        // removeBallViews has already set tipView to null.
        if (tipView != null) {
            if (tipView.getWindowToken() != null && tipView.getParent() != null) {
                container.removeView(tipView);
            }
        }
    }

    //检测指定坐标位置是否为tip,是否高亮显示,是否需要显示出来
    public final void updateTipHighlight(float mx, float my) {
        // Nothing happens when views have not been built or the manager has been released.
        if (tipParams == null || tipView == null || activity == null || container == null)
            return;
        float moveX = Math.abs(downX - mx);
        float moveY = Math.abs(downY - my);
        // Either axis must exceed 15 px: with a press at (100,200), a move to (110,216) counts
        // because dy is 16.
        boolean move = moveX > 15 || moveY > 15;
        if (!move) return;
        // The first move past the threshold only attaches and sizes the tip; highlighting starts
        // with the next move.
        if (tipView.getWindowToken() == null || tipView.getParent() == null) {
            //显示
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipRoot.getLayoutParams();
            params.width = ScreenUtils.dp2px(tipWidth);
            params.height = ScreenUtils.dp2px(tipHeight);
            params.setMargins(0, 0, 0, ScreenUtils.dp2px(tipMargin));
            //底端显示一个矩形背景框
            container.addView(tipView);
        } else {
            boolean show = isPointInTip(mx, my);
            // Inside the tip, the icon and text colour switch to the highlighted set; outside,
            // they revert to the default icon and white text.
            if (show) {
                tipIcon.setImageResource(ResourceUtil.getDrawableId(StringDecoder.decode(new byte[]{}, new byte[]{}), activity));
                tipText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else {
                tipIcon.setImageResource(ResourceUtil.getDrawableId(StringDecoder.decode(new byte[]{}, new byte[]{}), activity));
                tipText.setTextColor(Color.WHITE);
            }
        }
    }

    //指定坐标点是否在tip里面
    public final boolean isPointInTip(float mx, float my) {
        int width = ScreenUtils.dp2px(tipWidth);
        int height = ScreenUtils.dp2px(tipHeight);
        int margin = ScreenUtils.dp2px(tipMargin);
        int[] location = new int[2];
        // getLocationOnScreen uses the same screen space as MotionEvent raw coordinates, so the
        // two can be compared directly.
        tipRoot.getLocationOnScreen(location);
        int bx = location[0];
        int by = location[1];
        //左上角坐标为(bx,by)
        return bx != 0 && by != 0 &&
                (mx > bx && mx < (bx + width) && my > by && my < (by + height));
    }

}
