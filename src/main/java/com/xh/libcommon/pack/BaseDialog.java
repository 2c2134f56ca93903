/*
 * Chainable layer over BaseGameDialog. Its setters return the subclass type T, so calls can be
 * chained. setContent uses createView() when it returns a view and falls back to the layout id
 * otherwise, and dismiss plays an exit animation before closing. The base runs setContent,
 * initData and then initViews during onCreate, and initViews here calls bindListeners, so a
 * subclass that overrides initViews without calling super never gets bindListeners.
 */
package com.xh.libcommon.pack;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

/**
 * 可链式设置的弹窗基类。子类或按 getLayoutId()/initData()/initViews() 建内容，
 * 或重写 createView() 直接给出内容视图，再在 bindListeners() 里绑定事件。
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends BaseGameDialog {

    public Context context;
    public BaseViewAnimator exitAnimation;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        setCancelable(cancelable);
    }

    /** 直接给出内容视图；为 null 时按 getLayoutId() 加载 */
    public View createView() {
        return null;
    }

    public void bindListeners() {
    }

    @Override
    public void setContent() {
        View view = createView();
        if (view == null) {
            super.setContent();
        } else {
            setContentView(view);
        }
    }

    /** 用 createView() 建内容的子类没有布局 id */
    @Override
    public int getLayoutId() {
        // Subclasses that build their content from a layout must override this; 0 serves only when
        // createView supplies the view, because setContent then never reads the id.
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        bindListeners();
    }

    @SuppressWarnings("unchecked")
    public T setEnterAnimation(BaseViewAnimator animator) {
        setShowAnimator(animator);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setExitAnimation(BaseViewAnimator animator) {
        exitAnimation = animator;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDismissible(boolean dismissible) {
        // Turns back-button cancelling and outside-touch cancelling on or off together.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return (T) this;
    }

    /** 有退出动画时先播放动画再关闭 */
    @Override
    public void dismiss() {
        // With no exit animation, or when the dialog is not showing, it closes at once, since
        // there is nothing to animate.
        if (exitAnimation == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // The real dismiss runs from both the end and the cancel callbacks, so a cancelled
        // animation still closes the dialog. BaseDialog.super is used so this override is not
        // entered again.
        exitAnimation.setAnimationListener(new BaseViewAnimator.AnimationListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).animate(findViewById(android.R.id.content));
    }
}
