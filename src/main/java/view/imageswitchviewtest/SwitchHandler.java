/*
 * Static handler behind Image3DSwitchView.setCurrentImage: SWITCH_JUMP_TO calls jumpTo on the view
 * in msg.obj with arg1 as the position.
 */
package view.imageswitchviewtest;

import android.os.Handler;
import android.os.Message;

final class SwitchHandler extends Handler {
    public static final int SWITCH_JUMP_TO = 2;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SWITCH_JUMP_TO:
                ((Image3DSwitchView) msg.obj).jumpTo(msg.arg1);
                break;
        }
    }
}
