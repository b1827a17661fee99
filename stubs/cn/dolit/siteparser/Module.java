// Stand-in for the licensed cn.dolit.siteparser.Module (script-driven video-site parser). There is no
// licence here and none is made: init always refuses, whatever key it gets, and parse gives no result.
package cn.dolit.siteparser;

import android.content.Context;
import android.util.Log;

public class Module {

	private static final String TAG = "siteparser";

	/** Returned by init: no valid licence. */
	private static final int ERR_NO_LICENCE = -1;

	private int logLevel = Log.WARN;

	public void setLogLevel(int level) {
		this.logLevel = level;
	}

	/** Always refuses (non-zero): the licence cannot be checked here, so no key passes. */
	public int init(String scriptPath, String licenceKey, Context context) {
		if (logLevel <= Log.WARN) {
			Log.w(TAG, "init refused: no licence for the site parser");
		}
		return ERR_NO_LICENCE;
	}

	/** No parser without a licence: always null. */
	public String parse(String requestJson) {
		return null;
	}
}
