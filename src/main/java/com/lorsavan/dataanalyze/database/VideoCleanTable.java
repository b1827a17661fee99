/*
 * Maps one video playback test record onto the videoinfocollection table through ORMLite and turns
 * it into CSV output. Nearly every measurement is stored as a string. The three parse helpers turn
 * those strings into numbers, falling back to -1, and convertToTime renders the epoch-millisecond
 * start time as a readable timestamp. getTitlesForCSV and getContentsForCSV produce the same 62
 * columns in the same order, so a column added to one must be added at the same position in the
 * other. Header lookup needs a dao over VideoDictionaryTable, while the row builders read only
 * this object's fields.
 */
package com.lorsavan.dataanalyze.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvedor.entity.POVideo;
import com.norvedor.playback.metrics.VideoMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频数据库表
 */
@DatabaseTable(tableName = "videoinfocollection")
public class VideoCleanTable implements CsvExportable {

	/**
	 * Primary key filled in by ORMLite when the row is created; no CSV output includes it.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	@DatabaseField
	private String IMSI;
	/**
	 * Written into the full row wrapped in single quotes, and into the brief row as is.
	 */
	@DatabaseField
	private String IMEI;
	@DatabaseField
	private String MAC;
	@DatabaseField
	private String UEModel;
	@DatabaseField
	private String SDKNum;
	@DatabaseField
	private String OSNum;
	@DatabaseField
	private String UEResolution;
	@DatabaseField
	private String APN;
	@DatabaseField
	private String UEIP;
	@DatabaseField
	private String NetworkType;
	@DatabaseField
	private String MCC;
	@DatabaseField
	private String MNC;
	@DatabaseField
	private String PLMN;
	@DatabaseField
	private String NetworkOperatorName;
	@DatabaseField
	private String LAC;
	@DatabaseField
	private String CellID;
	@DatabaseField
	private String LinkSpeed;
	@DatabaseField
	private String WiFiSSID;
	@DatabaseField
	private String AutoTestFlag;
	@DatabaseField
	private String Scenario;
	@DatabaseField
	private String CellSignalStrength;
	@DatabaseField
	private String WiFiSingnalStrength;
	@DatabaseField
	private String PlaySuccessFlag;
	@DatabaseField
	private String HalfWayStoppedFlag;
	@DatabaseField
	private String RedirectedVideoURL;
	@DatabaseField
	private String OriginalUrl;
	@DatabaseField
	private String RedirectedServerHostIPNum;
	@DatabaseField
	private String WebsiteName;
	@DatabaseField
	private String ServerHostIPNum;
	@DatabaseField
	private String RedirectedWebServerIPs;
	@DatabaseField
	private String WebServerIPs;
	@DatabaseField
	private String NumBytesVideoServerIPs;
	@DatabaseField
	private String BitRate;
	@DatabaseField
	private String VideoFormat;
	@DatabaseField
	private String VideoEncoding;
	@DatabaseField
	private String VideoDuration;
	@DatabaseField
	private String VideoSize;
	@DatabaseField
	private String Height;
	@DatabaseField
	private String Width;
	/**
	 * Epoch milliseconds kept as text; both row builders pass it through convertToTime, and
	 * initVMOSInfoForShow parses it with _toLong.
	 */
	@DatabaseField
	private String StartCreateTime;
	@DatabaseField
	private String StartPlayTime;
	@DatabaseField
	private long bufferEndTime;
	@DatabaseField
	private String StopPlayTime;
	@DatabaseField
	private int create_to_play_timeUserDefined;
	@DatabaseField
	private String CreateToPlayLatency;
	@DatabaseField
	private String TotalTxBytes;
	@DatabaseField
	private String TotalRxBytes;
	@DatabaseField
	private String PlayRxBytes;
	@DatabaseField
	private String FirstBufLatency;
	@DatabaseField
	private String FirstBufTxBytes;
	@DatabaseField
	private String FirstBufRxBytes;
	@DatabaseField
	private String FirstBufRxBytesFromCreate;
	@DatabaseField
	private int FirstBufRxBytesFromCreateUserDefined;
	@DatabaseField
	private String DlSpeedForFirstBuf;
	@DatabaseField
	private String DlSpeedForFirstBufFromCreate;
	@DatabaseField
	private String DLSpeedForTotalProcessFromCreate;
	@DatabaseField
	private String DLSpeedForTotalProcessFromCreateUserPercept;
	@DatabaseField
	private String IniBufDuration;
	@DatabaseField
	private String TotalPlayDuration;
	@DatabaseField
	private String VideoURL;
	@DatabaseField
	private String CountRebufTimes;
	@DatabaseField
	private String TotalRebufLatency;
	@DatabaseField
	private String StallingRatio;
	@DatabaseField
	private String BufferPlayRate;

	@DatabaseField
	private String PingAvgRTT;
	@DatabaseField
	private String Ping1280BytesAvgRTT;
	@DatabaseField
	private String PingNumBytesCustomServerAvgRTT;
	@DatabaseField
	private String PingNumBytesVideoServerAvgRTT;
	@DatabaseField
	private String PingNumBytesVideoServerSecondTryAvgRTT;
	@DatabaseField
	private String PingNumBytesWebServerAvgRTT;
	@DatabaseField
	private String GpsLatitude;
	@DatabaseField
	private String GpsLongitude;
	@DatabaseField
	private String BaiduLat;
	@DatabaseField
	private String BaiduLon;
	@DatabaseField
	private String GaodeLat;
	@DatabaseField
	private String GaodeLon;
	@DatabaseField
	private String MapquestLat;
	@DatabaseField
	private String MapquestLon;
	@DatabaseField
	private String APPVersionName;
	@DatabaseField
	private String ENodeBID;
	@DatabaseField
	private String LocalCellID;
	@DatabaseField
	private String VMOS;
	@DatabaseField
	private String quality;
	@DatabaseField
	private String InitialBufferingDownlinkRateUserperceived;
	@DatabaseField
	private String InitialBufferingDurationUserPercept;
	@DatabaseField
	private String City;
	@DatabaseField
	private String Country;
	@DatabaseField
	private String Province;
	@DatabaseField
	private String Street;
	@DatabaseField
	private String DlSpeedForTotalProcess;
	@DatabaseField
	private String DlSpeedForPlay;
	@DatabaseField
	private String InitBufPeekThr;
	@DatabaseField
	private String DlSpeedForPlayUserPercept;
	@DatabaseField
	private String PeekDlSpeed;
	@DatabaseField
	private String SLoading;
	@DatabaseField
	private String SStalling;
	@DatabaseField
	private String SQuality;
	@DatabaseField
	private String VideoServerISPName;
	@DatabaseField
	private String testType;
	@DatabaseField
	private String NetworkInfoDetail;
	@DatabaseField
	private String MaxSingleRebufLatency;
	@DatabaseField
	private String IsCellChanged;
	@DatabaseField
	private String IsNetworkTypeChanged;
	@DatabaseField
	private int InitialBufferingDurationUserPerceptUserDefined;
	/**
	 * When the full CSV row is built, a zero or negative value here is replaced with 2.
	 */
	@DatabaseField
	private int InitialBufferSizeUserDefined;
	@DatabaseField
	private int InitialBufferingDownlinkRateUserperceivedUserDefined;
	@DatabaseField
	private double VMOSUserDefined;
	@DatabaseField
	private double SLoadingUserDefined;
	@DatabaseField
	private double SStallingUserDefined;
	@DatabaseField
	private double SQualityUserDefined;
	@DatabaseField
	private long bufferEndTimeUserDefined;
	@DatabaseField
	private int InitPeekDLSpeedUserDefined;
	@DatabaseField
	private int InitEndDLSpeedUserDefined;
	@DatabaseField
	private String firstReachableHopIp;
	@DatabaseField
	private String firstReachableHopAvgRtt;
	@DatabaseField
	private String FirstReachableHopAvgRttAfterVideo;
	@DatabaseField
	private String StartBufferTime;

	/**
	 * 字符串转化为时间字符串
	 * 
	 * @param dateStr
	 *            输入的字符串，形如1440495662881
	 * @return 返回转换后的日期字符串，如2015-08-25 16:21:02
	 */
	private String convertToTime(String dateStr) {
		// Stays empty when parsing fails, so a null or non-numeric value such as "abc" yields an
		// empty cell instead of an exception.
		String time = "";
		try {
			long timeLong = Long.parseLong(dateStr);
			time = dateFormat.format(new Date(timeLong));
		} catch (Exception e) {
		}
		return time;
	}
	

	/**
	 * Parses a whole number and returns -1 for null or unparseable text: "720" gives 720, while
	 * "12.5" or "" gives -1 because parseInt rejects them.
	 */
	private int _toInt(String integer) {
		int v = -1;
		try {
			v = Integer.parseInt(integer);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Same contract as _toInt for 64-bit values; a numeric string beyond the long range also falls
	 * back to -1.
	 */
	private long _toLong(String longlong) {
		long l = -1;
		try {
			l = Long.parseLong(longlong);
		} catch (Exception e) {
		}
		return l;
	}

	/**
	 * Accepts decimals, so "12.5" gives 12.5; a null argument makes parseDouble throw, which is
	 * caught and gives -1.
	 */
	private double _toDouble(String _double) {
		double d = -1;
		try {
			d = Double.parseDouble(_double);
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * 根据表中字段初始化POVideo并创建VideoMetrics对象
	 */
	private VideoMetrics initVMOSInfoForShow() {
		// Copies the stored strings into POVideo as numbers, so every empty or non-numeric column
		// reaches its setter as -1.
		POVideo videoInfo = new POVideo();
		videoInfo.setWebsiteName(WebsiteName);
		videoInfo.setHeight(_toInt(Height));
		videoInfo.setCreate_to_play_time(_toLong(CreateToPlayLatency));
		videoInfo.setBiteRate(_toDouble(BitRate));
		videoInfo.setDuration(_toLong(VideoDuration));
		videoInfo.setVideo_size(_toLong(VideoSize));
		videoInfo.setFirstBufRxBytesFromCreate(_toLong(FirstBufRxBytesFromCreate));
		// These three ping averages are passed as raw strings, unlike the numeric columns around
		// them.
		videoInfo.setPing1280BytesAvgRTT(Ping1280BytesAvgRTT);
		videoInfo.setPingAvgRTT(PingAvgRTT);
		videoInfo.setPingNumBytesVideoServerAvgRTT(PingNumBytesVideoServerAvgRTT);
		videoInfo.setTotal_buffer_time(_toLong(TotalRebufLatency));
		videoInfo.setStartcreatetime_millions(_toLong(StartCreateTime));
		videoInfo.setTotal_play_time(_toLong(TotalPlayDuration));
		// FirstBufLatency goes through _toInt, so a decimal value such as "350.0" becomes -1, not
		// 350.
		videoInfo.setFirst_buffer_time(_toInt(FirstBufLatency));
		return new VideoMetrics(videoInfo);
	}

	/**
	 * 获取用于导出CSV的数据
	 */
	@Override
	public String[] getContentsForCSV(Context context, Dao<?, ?> dao) {
		// Cells are appended in a fixed order that must match tblName in getTitlesForCSV column
		// for column; null fields stay as null elements in the returned array.
		List<String> singleRow = new ArrayList<String>();
		try {
			// The default is written into the field itself, not just into the output, so it stays
			// on this object after the call.
			if (InitialBufferSizeUserDefined <= 0) {// 未设置时使用默认值2
				InitialBufferSizeUserDefined = 2;
			}
			singleRow.add(convertToTime(StartCreateTime));
			singleRow.add(APPVersionName);
			// The quotes are added by string concatenation, so an IMEI of 123 becomes '123' and a
			// null IMEI becomes the text 'null'.
			singleRow.add("'" + IMEI + "'");
			singleRow.add(UEModel);
			singleRow.add(OSNum);
			singleRow.add(UEResolution);
			singleRow.add(NetworkType);
			singleRow.add(PLMN);
			singleRow.add(NetworkOperatorName);
			singleRow.add(Country);
			singleRow.add(City);
			singleRow.add(Street);
			singleRow.add(Scenario);
			singleRow.add(CellSignalStrength);
			singleRow.add(LAC);
			singleRow.add(ENodeBID);
			singleRow.add(LocalCellID);
			singleRow.add(VMOS);
			singleRow.add(SQuality);
			singleRow.add(SLoading);
			singleRow.add(SStalling);
			singleRow.add(BitRate);
			singleRow.add(quality);
			singleRow.add(WebsiteName);
			singleRow.add(PlaySuccessFlag);
			singleRow.add(InitialBufferingDurationUserPercept);
			singleRow.add(InitialBufferingDownlinkRateUserperceived);
			singleRow.add(InitBufPeekThr);
			singleRow.add(MaxSingleRebufLatency);
			singleRow.add(CountRebufTimes);
			singleRow.add(TotalRebufLatency);
			singleRow.add(StallingRatio);
			singleRow.add(DlSpeedForPlay);
			singleRow.add(DlSpeedForPlayUserPercept);
			singleRow.add(DLSpeedForTotalProcessFromCreate);
			singleRow.add(DLSpeedForTotalProcessFromCreateUserPercept);
			singleRow.add(PeekDlSpeed);
			singleRow.add(TotalPlayDuration);
			singleRow.add(NumBytesVideoServerIPs);
			singleRow.add(VideoServerISPName);
			singleRow.add(PingNumBytesVideoServerAvgRTT);
			singleRow.add(testType);
			singleRow.add(VideoFormat);
			singleRow.add(VideoDuration);
			singleRow.add(VideoSize);
			singleRow.add(Height);
			singleRow.add(Width);
			singleRow.add(BaiduLon);
			singleRow.add(BaiduLat);
			singleRow.add(GaodeLon);
			singleRow.add(GaodeLat);
			singleRow.add(GpsLongitude);
			singleRow.add(GpsLatitude);
			singleRow.add(IsCellChanged);
			singleRow.add(IsNetworkTypeChanged);
			singleRow.add(NetworkInfoDetail);
			singleRow.add(APN);
			singleRow.add(UEIP);
			
			singleRow.add(FirstReachableHopAvgRttAfterVideo);
			singleRow.add(OriginalUrl);
			singleRow.add(VideoEncoding);

			// Last column, under the final title InitialBufferSizeUserDefined; it is at least 1
			// because of the default applied above.
			singleRow.add(String.valueOf(InitialBufferSizeUserDefined));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything above throws, the cells added so far are still returned, giving a row
		// shorter than the header.
		return singleRow.toArray(new String[0]);
	}

	/**
	 * 获取用于导出CSV的数据 导出少量指标
	 */
	public String[] getBriefContentsForCSV(Context context, Dao<?, ?> dao) {
		// Builds a 52-cell row with its own selection and order. IMEI is unquoted, the buffer-size
		// default is not applied, and MapquestLon/Lat, VideoURL and HalfWayStoppedFlag appear only
		// in this row.
		List<String> singleRow = new ArrayList<String>();
		try {
			singleRow.add(convertToTime(StartCreateTime));
			singleRow.add(IMEI);
			singleRow.add(UEModel);
			singleRow.add(NetworkType);
			singleRow.add(PLMN);
			singleRow.add(CellSignalStrength);
			singleRow.add(LAC);
			singleRow.add(ENodeBID);
			singleRow.add(LocalCellID);
			singleRow.add(InitialBufferingDurationUserPercept);
			singleRow.add(InitialBufferingDownlinkRateUserperceived);
			singleRow.add(PeekDlSpeed);
			singleRow.add(PlaySuccessFlag);
			singleRow.add(CountRebufTimes);
			singleRow.add(TotalRebufLatency);
			singleRow.add(DlSpeedForPlay);
			singleRow.add(StallingRatio);
			singleRow.add(DLSpeedForTotalProcessFromCreate);
			singleRow.add(PingNumBytesVideoServerAvgRTT);
			singleRow.add(VMOS);
			singleRow.add(quality);
			singleRow.add(HalfWayStoppedFlag);
			singleRow.add(TotalPlayDuration);
			singleRow.add(WebsiteName);
			singleRow.add(VideoDuration);
			singleRow.add(VideoURL);
			singleRow.add(Height);
			singleRow.add(Width);
			singleRow.add(BitRate);
			singleRow.add(APN);
			singleRow.add(UEIP);
			singleRow.add(BaiduLon);
			singleRow.add(BaiduLat);
			singleRow.add(GaodeLon);
			singleRow.add(GaodeLat);
			singleRow.add(MapquestLon);
			singleRow.add(MapquestLat);
			singleRow.add(GpsLongitude);
			singleRow.add(GpsLatitude);
			singleRow.add(APPVersionName);
			singleRow.add(SLoading);
			singleRow.add(SQuality);
			singleRow.add(SStalling);
			singleRow.add(City);
			singleRow.add(Country);
			singleRow.add(VideoServerISPName);
			singleRow.add(InitBufPeekThr);
			singleRow.add(NetworkInfoDetail);
			singleRow.add(Scenario);
			singleRow.add(FirstReachableHopAvgRttAfterVideo);
			singleRow.add(OriginalUrl);
			singleRow.add(VideoEncoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return singleRow.toArray(new String[0]);

	}

	/**
	 * 提供用于导出CSV的标题
	 */
	@Override
	public List<String[]> getTitlesForCSV(Context context, Dao<?, ?> dao) {
		// Dictionary keys for the full row, in the same order as getContentsForCSV; "Unique ID"
		// heads the quoted IMEI column.
		String[] tblName = { "StartCreateTime", "APPVersionName", "Unique ID",
				"UEModel", "OSNum", "UEResolution", "NetworkType", "PLMN",
				"NetworkOperatorName", "Country", "City", "Street", "Scenario",
				"CellSignalStrength", "LAC", "ENodeBID", "LocalCellID", "VMOS",
				"SQuality", "SLoading", "SStalling", "BitRate", "quality",
				"WebsiteName", "PlaySuccessFlag",
				"InitialBufferingDurationUserPercept",
				"InitialBufferingDownlinkRateUserperceived", "InitBufPeekThr",
				"MaxSingleRebufLatency", "CountRebufTimes", "TotalRebufLatency",
				"StallingRatio", "DlSpeedForPlay", "DlSpeedForPlayUserPercept",
				"DLSpeedForTotalProcessFromCreate",
				"DLSpeedForTotalProcessFromCreateUserPercept", "PeekDlSpeed",
				"TotalPlayDuration", "NumBytesVideoServerIPs",
				"VideoServerISPName", "PingNumBytesVideoServerAvgRTT",
				"testType", "VideoFormat", "VideoDuration", "VideoSize",
				"Height", "Width", "BaiduLon", "BaiduLat", "GaodeLon",
				"GaodeLat", "GpsLongitude", "GpsLatitude", "IsCellChanged",
				"IsNetworkTypeChanged", "NetworkInfoDetail", "APN", "UEIP",
				"FirstReachableHopAvgRttAfterVideo", "OriginalUrl", "VideoEncoding",
				"InitialBufferSizeUserDefined",};
		List<String[]> status = new ArrayList<String[]>();
		try {
			List<String> chineseNames = new ArrayList<String>();
			List<String> engNames = new ArrayList<String>();
			List<String> calculation = new ArrayList<String>();
			for (String item : tblName) {
				// Finds dictionary rows whose field column equals the key. The dao must be over
				// VideoDictionaryTable, or the cast below throws and the catch returns an empty
				// list, because the header rows are added only after the loop.
				List<?> result = dao.queryForEq("field", item);
				// When a key matches several rows, only the first one is used.
				VideoDictionaryTable dictionary = (result == null || result
						.size() == 0) ? null : (VideoDictionaryTable) result.get(0);
				if (dictionary != null) {
					chineseNames.add(dictionary.getChinese_name());
					engNames.add(dictionary.getEnglish_name());
					calculation.add(dictionary.getCalculation_method());
				} else {
					Log.e("dataanalyze.database", "数据字典数据库中无此项目" + item);
					chineseNames.add("");
					// A missing entry still produces a column by falling back to the raw key as
					// its English name, so the header stays as wide as the data row.
					engNames.add(item);
					calculation.add("");
				}
			}
			// The result is exactly two rows: a one-cell label row, then the 62 English names.
			status.add(new String[] { "测试数据:" });
			status.add(engNames.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
