// Stand-in for the Vitamio player SDK's io.vov.vitamio.widget.MediaController: a view that the stand-in
// VideoView keeps; it shows no controls, since the stand-in player shows no picture.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	public MediaController(Context context) {
		super(context);
	}
}
