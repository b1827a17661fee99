/*
 * Taps the owner's dial view; onEnter posts it after one second in auto-start runs.
 */
package com.ralverix.uistatesImpl;

class StartClickRunnable implements Runnable {
	
	final StartStateController owner;
	StartClickRunnable(StartStateController owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.dialView.callOnClick();
	}
}
