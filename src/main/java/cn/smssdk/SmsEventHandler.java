/*
 * Base callback type whose three hooks do nothing unless a subclass overrides them.
 */
package cn.smssdk;

public class SmsEventHandler {
	public void onStart() {
	}

	public void onEvent(int event, int result, Object data) {
	}

	public void onResult(int event, Object data) {
	}
}
