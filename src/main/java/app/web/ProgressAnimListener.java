/*
 * Copies each animation frame's integer value into a progress bar and a progress field on one of
 * two owners chosen by mode. Mode 0 treats the target as a BrowserView, and every other mode
 * treats it as a WebViewController. The animator must produce Integer values and the target must
 * match the mode, otherwise the casts throw.
 */
package app.web;

import android.animation.ValueAnimator;

public final class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;

    public ProgressAnimListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i;
        switch (mode) {
            case 0:
                i = (Integer) valueAnimator.getAnimatedValue();
                BrowserView browserView = (BrowserView) target;
                browserView.progressBar.setProgress(i);
                // pendingValue is what BrowserChromeClient.onProgressChanged checks against 95 to
                // decide whether to finish the bar at 100.
                browserView.pendingValue = i;
                break;
            default:
                i = (Integer) valueAnimator.getAnimatedValue();
                WebViewController webViewController = (WebViewController) target;
                webViewController.progressBar.setProgress(i);
                webViewController.progress = i;
                break;
        }
    }
}
