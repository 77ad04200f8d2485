package app.tasks;

import app.ui.ScrollRefreshHandler;

/**
 * Runnable posted for later that acts on target according to mode.
 */
public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes other than 8 and 9 do nothing, and for those two, target must be a
        // ScrollRefreshHandler.
        switch (mode) {
            case 8:
            case 9:
                // end the pull-to-refresh (8: X5 view, 9: system view)
                ((ScrollRefreshHandler) target).layout.refreshComplete();
                break;
        }
    }
}
