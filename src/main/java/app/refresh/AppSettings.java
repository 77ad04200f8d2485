/*
 * Adapts the ultra-ptr PtrHandler callbacks to two abstract methods. The refresh check sees only
 * the content view, and the start callback sees only the frame; the header view is dropped.
 */
package app.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

// Pull-to-refresh handler base: hands ultra-ptr's callbacks on to canStartRefresh/onRefreshStart.
public abstract class AppSettings implements PtrHandler {
    public abstract boolean canStartRefresh(View content);

    public abstract void onRefreshStart(PtrFrameLayout frame);

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canStartRefresh(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefreshStart(frame);
    }
}
