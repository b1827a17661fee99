// Stand-in for vMOS, the app maker's own video-QoE scoring library (not to be had; its formula is not in
// the tree). The results are stand-in values from this plain monotone model, per segment s:
//   sQuality  = 5 * (0.6 * (r + 1) / 6 + 0.4 * e / (e + 2000))              r = resolution class clamped
//               to -1..5; e = bitrate kbps * (1.3 for H.265/VP9, else 1) * (1 + 0.05 * profile)
//               -> higher resolution or bitrate raises it, 0..5
//   sStalling = 5 * exp(-10 * stallingRatio)                                -> more stalling lowers it, 0..5
//   sLoading  = 5 / (1 + initialBufferTime / 3)   (seconds)                 -> longer buffering lowers it, 0..5
// With n segments, sQuality and sStalling are averaged weighted by videoPlayDuration (all durations 0
// gives NaN), and sLoading comes from the first segment (later ones carry 0 initial buffering).
//   vMOS = 1 + 4 * (sQuality / 5) * (0.3 + 0.7 * sStalling / 5) * (0.7 + 0.3 * sLoading / 5)   -> 1..5
// mCalcVMOSValue_Full returns {vMOS, sQuality, sStalling, sLoading}.
package com.huawei.mlab;

public class vMOS {

	public double[] mCalcVMOSValue_Full(VideoFullInfo[] infos, int n) {
		double quality = 0, stalling = 0, weight = 0;
		for (int s = 0; s < n; s++) {
			VideoFullInfo info = infos[s];
			int r = Math.max(-1, Math.min(5, info.getVideoResolution()));
			double e = info.getVideoBitrate() * (info.getVideoCode() > 0 ? 1.3 : 1.0) * (1 + 0.05 * info.getVideoCodeProfile());
			double w = info.getVideoPlayDuration();
			quality += w * 5 * (0.6 * (r + 1) / 6.0 + 0.4 * e / (e + 2000));
			stalling += w * 5 * Math.exp(-10 * info.getStallingRatio());
			weight += w;
		}
		double sQuality = quality / weight;
		double sStalling = stalling / weight;
		double sLoading = 5 / (1 + infos[0].getInitialBufferTime() / 3);
		double vmos = 1 + 4 * (sQuality / 5) * (0.3 + 0.7 * sStalling / 5) * (0.7 + 0.3 * sLoading / 5);
		return new double[] { vmos, sQuality, sStalling, sLoading };
	}
}
