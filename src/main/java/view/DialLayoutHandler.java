/*
 * Handles what == 1 messages that carry a root view. When there is enough room, it resizes the
 * dial view and the background panel to fractions of the dial's screen height. It then hides the
 * image switch layout. An arg1 of 1 sizes the dial with horizontalRatio, and any other value uses
 * verticalRatio.
 */
package view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mlab.android.speedvideo.operator.R;

class DialLayoutHandler extends Handler {
	final DialView dialView;

	DialLayoutHandler(DialView dialView) {
		this.dialView = dialView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			View view = (View) msg.obj;
			if (null != view) {
				LinearLayout resultLayout = (LinearLayout) view
						.findViewById(R.id.resultLayout);
				DialView dialViewOfView = (DialView) view
						.findViewById(R.id.dialView);
				LinearLayout viewBackground = (LinearLayout) view
						.findViewById(R.id.viewBackground);
				RelativeLayout.LayoutParams dialViewParams = (RelativeLayout.LayoutParams) dialViewOfView
						.getLayoutParams();
				RelativeLayout.LayoutParams dialBackgroundViewParams = (RelativeLayout.LayoutParams) viewBackground
						.getLayoutParams();
				// A non-positive screen height skips resizing, which also keeps the division below
				// from dividing by zero.
				if (dialView.screenHeight <= 0) {
				} else {
					// backgroundRatio is the panel's current height as a share of the screen; for
					// example, 400 px on a 2000 px screen gives 0.2. Resizing happens only if
					// centerRatio minus this share exceeds borderRatio.
					float backgroundRatio = ((float) viewBackground.getBottom() - viewBackground
							.getTop()) / dialView.screenHeight;
					float resultWidth = dialView.centerRatio - backgroundRatio;
					if (resultWidth <= dialView.borderRatio) {

					} else {
						if (1 == msg.arg1) {
							dialViewParams.height = (int) (dialView.screenHeight * dialView.horizontalRatio);
						} else {
							dialViewParams.height = (int) (dialView.screenHeight * dialView.verticalRatio);
						}
						dialBackgroundViewParams.height = (int) (dialView.screenHeight * dialView.centerRatio);
						dialViewOfView.setLayoutParams(dialViewParams);
						viewBackground
								.setLayoutParams(dialBackgroundViewParams);
					}
				}
				// The image switch layout is hidden whether or not resizing happened, as long as
				// the message carried a view.
				LinearLayout imageSmallLayout = (LinearLayout) view
						.findViewById(R.id.imageSwitchLayout);
				if (null != imageSmallLayout) {
					imageSmallLayout.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}
}
