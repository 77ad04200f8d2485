/*
 * Settles a pending JavaScript dialog result when a dialog button is clicked. Modes 0 and 2
 * confirm it, while mode 1 and any other mode cancel it, and a null result is skipped.
 * X5ChromeClient uses 0/1 for alert buttons and 2/3 for confirm buttons.
 */
package app.web;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        JsResult result;
        switch (mode) {
            case 0:
                result = this.result;
                if (result != null) {
                    result.confirm();
                    break;
                }
                break;
            case 1:
                result = this.result;
                if (result != null) {
                    result.cancel();
                    break;
                }
                break;
            case 2:
                result = this.result;
                if (result != null) {
                    result.confirm();
                    break;
                }
                break;
            default:
                result = this.result;
                if (result != null) {
                    result.cancel();
                    break;
                }
                break;
        }
    }
}
