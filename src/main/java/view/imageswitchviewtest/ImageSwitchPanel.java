/*
 * Plain View that looks up the image switch layout and Image3DSwitchView inside a parent view and
 * turns show, hide and next-image requests into PanelHandler messages, passing the dial view in
 * msg.obj (1 show, 2 hide, 4 next). Current-image queries and changes go straight to the switch
 * view.
 */
package view.imageswitchviewtest;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import mlab.android.speedvideo.operator.R;

import view.DialView;

public class ImageSwitchPanel extends View {
	public View parentView = null;
	LinearLayout switchLayout = null;
	Image3DSwitchView switchView = null;
	private final int showState = 1;
	private final int hideState = 2;
	private final int resizeState = 3;

	@SuppressLint("HandlerLeak")
	public Handler handler;

	/**
	 * The parent view must contain imageSwitchLayout and image_switch_view; otherwise these fields
	 * are null.
	 */
	public ImageSwitchPanel(View view) {
		super(view.getContext());
		handler = new PanelHandler(this);
		parentView = view;
		switchLayout = (LinearLayout) view.findViewById(R.id.imageSwitchLayout);
		switchView = (Image3DSwitchView) view.findViewById(R.id.image_switch_view);
	}

	public void sendShow(DialView obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = showState;
		handler.sendMessage(msg);
	}

	public void sendHide(DialView obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = hideState;
		handler.sendMessage(msg);
	}

	public void sendNextImage(DialView obj) {
		Message msg = new Message();
		msg.obj = obj;
		// Show the next image
		msg.what = 4;
		handler.sendMessage(msg);
	}

	public int getCurrentImageId() {
		return switchView.getCurrentImageId();
	}

	public void setCurrentImage(int idx) {
		// The switch view jumps through its own static handler, so the change happens after this
		// call returns.
		switchView.setCurrentImage(idx);
	}
}
