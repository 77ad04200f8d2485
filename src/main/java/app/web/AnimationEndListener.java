/*
 * Each AnimatorListener callback is defined, but only onAnimationEnd does anything.
 */
package app.web;

import android.animation.Animator;
import android.view.View;

// Hides the progress bar when its animation has reached 100 (mode 0 = BrowserView, otherwise WebViewController).
public final class AnimationEndListener implements Animator.AnimatorListener {

    public final int mode;
    public final Object target;

    public AnimationEndListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                BrowserView browserView = (BrowserView) target;
                // Checks the target value rather than the animator, so an animation that ends at
                // 60 leaves the bar visible. A cancel also reaches onAnimationEnd, and the same
                // check applies then.
                if (browserView.pendingValue >= 100)
                    browserView.progressBar.setVisibility(View.GONE);
                break;
            default:
                WebViewController webViewController = (WebViewController) target;
                if (webViewController.progress >= 100)
                    webViewController.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
