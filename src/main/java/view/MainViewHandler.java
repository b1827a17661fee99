/*
 * Applies state changes to the result panel's ping, vMOS and download areas, chosen by the
 * message's what code, on the handler's thread. It reads and writes the panel's alpha and flag
 * fields, which pulse tasks such as AlphaPulseTask also step. Reset codes (0, 3, 6) restore full
 * alpha and show the in-progress look. Pulse codes (1, 4, 7) only copy the current alpha onto an
 * image or text. Result codes (2, 8) end the pulse and show the value. Codes 11 and 12 show or
 * hide the result layout and shrink or grow a dial view by that layout's height.
 */
package view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import mlab.android.speedvideo.operator.R;

class MainViewHandler extends Handler {
	final ResultPanelView outer;

	MainViewHandler(final ResultPanelView resultPanel) {
		outer = resultPanel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// Reset the ping view and start the pulse timer
		case 0:

			// Starting at full alpha with pingFlag false makes the first pulse step fade downward,
			// because AlphaPulseTask subtracts spacing while the flag is false.
			outer.pingAlpha = outer.fullAlpha;
			outer.pingFlag = false;
			outer.pingImage.setAlpha(outer.pingAlpha);
			outer.pingText.setTextColor(outer.valueColor);

			outer.pingValueLayout.setVisibility(View.GONE);
			outer.pingImage.setImageResource(outer.pingSolidDrawable);
			outer.pingImage.setVisibility(View.VISIBLE);

			outer.startDoingPingTimer();
			if (null != outer.doingPingTask) {
				// Runs the pulse task at once and then every unitSize milliseconds; nothing is
				// scheduled when startDoingPingTimer left no task.
				outer.doingPingTimer.schedule(outer.doingPingTask, 0, outer.unitSize);
			}
			break;

		// Show the ping result
		case 2:

			// 停止脉搏效果
			outer.stopDoingPingTimer();

			// Resetting the pulse state here means a later restart begins again from full alpha.
			outer.pingAlpha = outer.fullAlpha;
			outer.pingFlag = false;

			outer.pingImage.setVisibility(View.GONE);
			// A zero or negative arg1 means there is no usable ping value, so "--" is shown
			// instead.
			if (msg.arg1 > 0) {
				outer.pingValueText.setText("" + msg.arg1);
			} else {
				outer.pingValueText.setText("--");
			}

			// 测试结果区域显示文字
			outer.pingValueText.setTextColor(outer.valueColor);
			outer.pingText.setTextColor(outer.labelColor);

			outer.pingValueLayout.setVisibility(View.VISIBLE);
			break;

		// Ping pulse step
		case 1:
			outer.pingImage.setAlpha(outer.pingAlpha);
			break;

		// Reset the vMOS view
		case 3:

			// 初始化脉搏效果参数
			outer.vmosAlpha = outer.fullAlpha;
			outer.vmosFlag = false;
			outer.vmosImage.setAlpha(outer.vmosAlpha);
			outer.vmosText.setTextColor(outer.valueColor);

			// 设置视图效果
			outer.vmosValueText.setVisibility(View.GONE);
			outer.vmosImage.setImageResource(outer.vmosSolidDrawable);
			outer.vmosImage.setVisibility(View.GONE);
			outer.vmosBarChart.setVisibility(View.VISIBLE);

			break;

		// vMOS pulse step
		case 4:
			outer.vmosImage.setAlpha(outer.vmosAlpha);
			break;

		// Show the vMOS bar chart
		case 13:
			outer.vmosImage.setVisibility(View.GONE);
			outer.vmosBarChart.setVisibility(View.VISIBLE);
			break;

		// Reset the download view
		case 6:

			// 初始化脉搏效果参数
			outer.downloadAlpha = outer.fullAlpha;
			outer.downloadFlag = false;
			// Download text pulses through the alpha of a white text color rather than a view
			// alpha; for example, an alpha of 128 gives half-transparent white.
			outer.downloadValueText.setTextColor(Color.argb(outer.downloadAlpha, 255, 255, 255));
			outer.downloadValueUnitText.setTextColor(Color.argb(outer.downloadAlpha, 255, 255, 255));
			outer.downloadText.setTextColor(outer.valueColor);

			// 设置视图
			outer.downloadText.setText(outer.getResources().getString(R.string.current_dl));
			outer.downloadImage.setVisibility(View.GONE);

			outer.downloadValueLayout.setVisibility(View.VISIBLE);
			break;

		// Download pulse step: re-applies the current downloadAlpha to both value texts as white
		// with that alpha.
		case 7:

			// 设置颜色渐变效果
			outer.downloadValueText.setTextColor(Color.argb(outer.downloadAlpha, 255, 255, 255));
			outer.downloadValueUnitText.setTextColor(Color.argb(outer.downloadAlpha, 255, 255, 255));
			break;

		// Update the current download speed
		case 9:
			// msg.obj is shown through string concatenation, so a null object is displayed as
			// "null".
			outer.downloadValueText.setText("" + msg.obj);
			break;

		// Set the max download speed.
		case 8:
			outer.downloadAlpha = outer.fullAlpha;
			outer.downloadFlag = false;

			// 设置视图
			if (0 < (Double) msg.obj) {
				outer.downloadValueText.setText("" + msg.obj);
			} else {
				outer.downloadValueText.setText("--");
			}

			outer.downloadValueText.setTextColor(outer.valueColor);
			outer.downloadValueUnitText.setTextColor(outer.valueColor);
			outer.downloadText.setTextColor(outer.labelColor);

			outer.downloadText.setText(outer.getResources().getString(R.string.max_dl));

			outer.downloadImage.setVisibility(View.GONE);
			outer.downloadValueText.setVisibility(View.VISIBLE);
			outer.vmosText.setTextColor(outer.labelColor);

			break;

		// Reset ping, vMOS and download views
		case 10:
			outer.resetPingView();
			outer.resetVmosView();
			outer.resetDownloadView();
			break;

		// Show the result panel
		case 11: {
			DialView dialView = (DialView) msg.obj;
			// The initialized flag pairs this shrink with the grow in case 12, so repeated show
			// messages change the height only once; for example, a 200 px result layout takes a
			// 900 px dial to 700 px, and hiding brings it back to 900.
			if ((null != dialView) && (true == dialView.initialized)) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialView.getLayoutParams();
				layoutParams.height -= outer.resultLayout.getBottom() - outer.resultLayout.getTop();
				dialView.setLayoutParams(layoutParams);

				dialView.initialized = false;
			}
			// The result layout is shown even when no dial view was passed.
			outer.resultLayout.setVisibility(View.VISIBLE);
			break;
		}
		// Hide the result panel
		case 12: {
			DialView dialView = (DialView) msg.obj;
			if ((null != dialView) && (false == dialView.initialized)) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialView.getLayoutParams();
				layoutParams.height += outer.resultLayout.getBottom() - outer.resultLayout.getTop();
				dialView.setLayoutParams(layoutParams);

				dialView.initialized = true;
			}
			outer.resultLayout.setVisibility(View.GONE);
			break;
		}
		}
	}
}
