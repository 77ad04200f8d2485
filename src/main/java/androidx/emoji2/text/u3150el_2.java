package androidx.emoji2.text;

import android.view.WindowManager;

// The app's API 28 helper: lets an immersive window draw into the display cutout.
public final class u3150el_2 {
    public static void ㅝel(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
