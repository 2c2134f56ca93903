/*
 * Base for view animations. A subclass adds animators to animatorSet in prepareAnimation.
 * startAnimation first resets the view's transform and creates a fresh set for the subclass to
 * fill. It then applies the duration, an optional interpolator, a positive start delay and a
 * listener before starting. The setters return this for chaining and are read only when
 * startAnimation runs, so changes apply to the next run.
 */
package com.xh.libcommon.pack;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimator {
    /**
     * Default of 250 ms. It is set on the whole AnimatorSet, which overrides any durations the
     * subclass gives its child animators.
     */
    public long duration=250;
    public long startDelay;
    /**
     * Replaced on every startAnimation, so a reference kept from an earlier run points at that
     * run's set.
     */
    public AnimatorSet animatorSet;
    public Interpolator interpolator;
    public BaseViewAnimator.AnimationListener animationListener;

    protected BaseViewAnimator() {
        animatorSet = new AnimatorSet();
    }

    /**
     * Must add its animators to animatorSet. The set is recreated just before this call, so
     * anything added earlier is discarded.
     */
    public abstract void prepareAnimation(View view);

    /**
     * Returns alpha, scale, translation and all rotations to identity, so each run starts from the
     * same state wherever a previous animation left the view.
     */
    public static void resetView(View view) {
        view.setAlpha(1.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        view.setRotation(0.0F);
        view.setRotationY(0.0F);
        view.setRotationX(0.0F);
    }

    public void startAnimation(View view) {
        resetView(view);
        // A new set per run keeps animators and listeners from an earlier run from being added to
        // the same set again.
        this.animatorSet = new AnimatorSet();
        this.prepareAnimation(view);
        this.animatorSet.setDuration(this.duration);
        if(this.interpolator != null) {
            this.animatorSet.setInterpolator(this.interpolator);
        }

        // Zero or negative delays are skipped, leaving the set's own default.
        if(this.startDelay > 0L) {
            this.animatorSet.setStartDelay(this.startDelay);
        }
        if(this.animationListener != null) {
            // Forwards all four events. The field is read when each event fires, so a listener
            // replaced during a run receives the later events.
            this.animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    animationListener.onAnimationStart(animator);
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationListener.onAnimationEnd(animator);
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                    animationListener.onAnimationCancel(animator);
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                    animationListener.onAnimationRepeat(animator);
                }
            });
        }
        this.animatorSet.start();
    }

    public BaseViewAnimator setStartDelay(long delay) {
        this.startDelay = delay;
        return this;
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public BaseViewAnimator setAnimationListener(BaseViewAnimator.AnimationListener listener) {
        this.animationListener = listener;
        return this;
    }

    public interface AnimationListener {
        public abstract void onAnimationStart(Animator animator);

        public abstract void onAnimationEnd(Animator animator);

        public abstract void onAnimationCancel(Animator animator);

        public abstract void onAnimationRepeat(Animator animator);
    }

    public void animate(View contentView) {
        startAnimation(contentView);
    }

    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

}
