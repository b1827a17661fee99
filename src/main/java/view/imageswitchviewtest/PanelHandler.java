/*
 * Handles ImageSwitchPanel messages on the handler's thread: 1 shrinks the dial view by the switch
 * layout's height, 2 grows it back and hides the layout, 3 sizes the switch layout to the result
 * layout's height, and 4 advances the switch view.
 */
package view.imageswitchviewtest;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mlab.android.speedvideo.operator.R;

import view.DialView;

class PanelHandler extends Handler {
	final ImageSwitchPanel outer;

	PanelHandler(final ImageSwitchPanel panel) {
		outer = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: {
			DialView dialView = (DialView) msg.obj;
			if (null != dialView) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialView.getLayoutParams();
				// The height comes from the layout's current bounds; for example, top 900 and
				// bottom 1200 take 300 px off the dial.
				layoutParams.height -= outer.switchLayout.getBottom() - outer.switchLayout.getTop();
				dialView.setLayoutParams(layoutParams);
			}
			break;
		}
		case 2: {
			DialView dialView = (DialView) msg.obj;
			if (null != dialView) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialView.getLayoutParams();
				layoutParams.height += outer.switchLayout.getBottom() - outer.switchLayout.getTop();
				dialView.setLayoutParams(layoutParams);
			}
			outer.switchLayout.setVisibility(View.GONE);
			break;
		}
		case 3: {
			LinearLayout resultLayout = (LinearLayout) outer.parentView.findViewById(R.id.resultLayout);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) outer.getLayoutParams();
			// The panel view's own RelativeLayout params get the result layout's height and are
			// then applied to the switch layout.
			layoutParams.height = resultLayout.getBottom() - resultLayout.getTop();
			outer.switchLayout.setLayoutParams(layoutParams);
			break;
		}
		// Show the next image
		case 4:
			outer.switchView.showNext();
			break;
		}
	}
}
