/*
 * Posted to the main looper by StartStateController.checkYouTubeClient, it shows the YouTube
 * install dialog on the owner's context.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.uistatesImpl.ytplayer.YouTubeDialogs;

class InitYouTubeRunnable implements Runnable { 
	final StartStateController owner;
	
	InitYouTubeRunnable(StartStateController owner) {
		this.owner = owner;
	}
	
	@Override 
	public void run() { 
	  // 安装youtube对话框  
		YouTubeDialogs.showInstallDialog(owner.context);  
	} 
	}
