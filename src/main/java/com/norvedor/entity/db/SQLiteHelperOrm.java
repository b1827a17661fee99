/*
 * Android SQLite open helper, built on ORMLite, for the "oplayer.db" file, which holds five entity
 * tables. The helper creates the tables on first open. When the stored schema version is older
 * than DATABASE_VERSION, it upgrades them. When the stored version is newer, it only logs. Each
 * DbHelper call constructs one of these helpers and closes it afterwards. Errors in creating or
 * upgrading the tables are logged and never rethrown, so opening the database goes on.
 */
package com.norvedor.entity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.taldevio.MainApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralvilia.sqlite.upgrade.SqliteTableUpgrader;
import com.norvedor.filelog.AppLogger;
import com.norvedor.filelog.Logger;
import com.norvedor.entity.POCase;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.POMedia;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.POVideo;

import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
	/**
	 * Log tag for errors in creating or upgrading tables.
	 */
	private static final String TAG = SQLiteHelperOrm.class.getName();

	private static final String DATABASE_NAME = "oplayer.db";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. A lower stored version
	 * triggers onUpgrade, and a higher one triggers onDowngrade.
	 */
	private static final int DATABASE_VERSION = 85;

	public SQLiteHelperOrm(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Uses the context returned by MainApplication.getInstance(), so callers such as DbHelper need
	 * no Context of their own.
	 */
	public SQLiteHelperOrm() {
		super(MainApplication.getInstance(), DATABASE_NAME, null,
				DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource source) {
		try {
			// The createTable calls run in order. An exception in one skips the rest, leaving only
			// the earlier tables.
			TableUtils.createTable(source, POMedia.class);
			
			TableUtils.createTable(source, POVideo.class);
			TableUtils.createTable(source, POCase.class);
			TableUtils.createTable(source, POServerselect.class);
			TableUtils.createTable(source, POGrade.class);
		} catch (java.sql.SQLException e) {
			AppLogger.logException(TAG, "create table Exception", e);
		}
	}

	/**
	 * Overrides the SQLiteOpenHelper default, which throws on downgrade. Here the file is opened
	 * without any schema change and the event is only logged.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.getInstance().log(TAG, "oplayer发生了数据库降级， from " + oldVersion + " to " + newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource source,
			int oldVersion, int newVersion) {
	    
	    try {
	        // On API level HONEYCOMB (11) and higher, the data is kept and the "video" table is
	        // handed to SqliteTableUpgrader. On older versions, all tables are dropped and
	        // recreated.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Passes the open database and a create-table statement for "video" that lists its
				// full set of columns, with _id as the INTEGER PRIMARY KEY.
				SqliteTableUpgrader
						.upgradeTable(
								db,
								"create table if not exists video(_id INTEGER PRIMARY KEY,video_format,videoURL,websiteName,biteRate,first_buffer_time,first_buffer_dl_bytes,first_buffer_ul_bytes,count_buffer_times,total_buffer_time,max_single_buffer_time,total_play_time,total_ul_bytes,total_dl_bytes,startcreatetime_millions,startbuffertime_millions,startplaytime_millions,stopplaytime_millions,create_to_play_time,PLMN,IMSI,NetworkType,dbm,imei,cellid,lac,duration,video_size,width,height,isUploaded,latMapquest,lonMapquest,latBaidu,lonBaidu,latGaode,lonGaode,longtitude,latitude,mcc,mnc,rssi,mac,ueIp,wifissid,link_speed,wifi_dbm,model,sdk,release_num,isPlayed,avgDownlinkSpeedForPlay,APPVersionName,IsHalfWayStopped,apn,DNSLatency,ServerHostIPNum,WebServerIPs,PingLostRate,PingAvgRTT,PingMaxRTT,PingMinRTT,PingAvgTTL,PingMaxTTL,PingMinTTL,air_total_ul_bytes,air_total_dl_bytes,tmpStartCreateTime,tmpStopPlayTime,avgAirDownlinkSpeedForPlay,avgUplinkSpeedForPlay,avgAirUplinkSpeedForPlay,first_buffer_air_dl_bytes,first_buffer_air_ul_bytes,play_dl_bytes,play_ul_bytes,play_air_dl_bytes,play_air_ul_bytes,quality,DLSpeedForTotalProcessFromCreate,DlSpeedForFirstBufFromCreate,DlSpeedForTotalProcessAirInterfaceFromCreate,DlSpeedForFirstBufAirInterfaceFromCreate,UlSpeedForTotalProcessFromCreate,UlSpeedForFirstBufFromCreate,UlSpeedForTotalProcessAirInterfaceFromCreate,UlSpeedForFirstBufAirInterfaceFromCreate,FirstBufRxBytesFromCreate,FirstBufRxBytesAirInterfaceFromCreate,FirstBufTxBytesFromCreate,FirstBufAirTxBytesFromCreate,DlSpeedForInitPhaseFromCreate,UlSpeedForInitPhaseFromCreate,AirInterfaceDlSpeedForInitPhaseFromCreate,AirInterfaceUlSpeedForInitPhaseFromCreate,Ping1280BytesLostRate,Ping1280BytesAvgRTT,Ping1280BytesMaxRTT,Ping1280BytesMinRTT,Ping1280BytesAvgTTL,Ping1280BytesMaxTTL,Ping1280BytesMinTTL,GpsLongitude,GpsLatitude,timezoneOffset,HDVerifyResult,HDVerifyDetail,City,Province,Country,ENodeBID,LocalCellID,NetworkOperatorName,TestType,PingNumBytesVideoServerAvgRTT,NumBytesVideoServerDNSLatency,NumBytesVideoServerHostIPNum,NumBytesVideoServerIPs,OriginalUrl,PeekDlSpeed,VideoServerISPName,YoukuM3U8Content,NetworkCapibilityBandwidth,InitPeekDLSpeed,Scenario,Street,VideoServerHttpResponseLatency,NetworkInfoDetail,IsCellChanged,IsNetworkTypeChanged,FirstReachableHopNum,FirstReachableHopIp,FirstReachableHopAvgRtt,FirstReachableHopMinRtt,FirstReachableHopMaxRtt,IsFirstReachableHopRttAvailable,IsFullTracerouteTest,FirstReachableHopRttStandardDeviation,OriginalTracerouteInfo,TracerouteMethod,TracerouteTimes,UEResolution,VMOS,SQuality,SLoading,SStalling,InitialBufferingDownlinkRateUserperceived,InitialBufferingDurationUserPercept,StallingRatio,DlSpeedForPlayUserPercept,DLSpeedForTotalProcessFromCreateUserPercept,PingNumBytesVideoServerSecondTryAvgRTT,InitialBufferingDurationUserPercept2SEC,InitialBufferingDownlinkRateUserPercept2SEC,FirstReachableHopAvgRttAfterVideo,FirstReachableHopMinRttAfterVideo,FirstReachableHopMaxRttAfterVideo,OLDFirstBufRxBytesFromCreate,OLDcreate_to_play_time,VideoEncoding,RebufferInfo,HDVerifyDebugInfo,InitEndDLSpeed,isUploadedToAlternateIp,YouTubeMpdToSegInterval,NumBytesWebServerDNSLatency,PingNumBytesWebServerAvgRTT,NumBytesWebServerHostIPNum,NumBytesWebServerIPs,MPDDownloadLatency,InitialBufferSizeUserDefined,VMOSUserDefined,SQualityUserDefined,SLoadingUserDefined,SStallingUserDefined,InitialBufferingDurationUserPerceptUserDefined,InitialBufferingDownlinkRateUserperceivedUserDefined,InitPeekDLSpeedUserDefined,bufferEndTimeUserDefined,bufferEndTime,create_to_play_timeUserDefined,FirstBufRxBytesFromCreateUserDefined,InitEndDLSpeedUserDefined,VideoBufferInitialFailureReasons,UEExternalIP,NetworkISPName,IndoorScenarioInfo,IsStimulationMode,VMOS2Seconds,SQuality2Seconds,SLoading2Seconds,SStalling2Seconds,InitialBufferingDurationUserPercept2Seconds,InitialBufferingDownlinkRateUserperceived2Seconds,InitPeekDLSpeed2Seconds,bufferEndTime2Seconds,create_to_play_time2Seconds,FirstBufRxBytesFromCreate2Seconds,InitEndDLSpeed2Seconds,RebufferSizeUserDefined,SINR,RSRQ,VideoPrepareLatency,VMOSOTT,SQualityOTT,SLoadingOTT,SStallingOTT,InitialBufferingDurationUserPerceptOTT,InitialBufferingDownlinkRateUserperceivedOTT,InitPeekDLSpeedOTT,bufferEndTimeOTT,create_to_play_timeOTT,FirstBufRxBytesFromCreateOTT,InitEndDLSpeedOTT,InitialBufferSizeOTT,Use8RTTInYouTubeOTTMode,IsUseOTTBufferInYouTubeOTTMode,VMOSOTT4Seconds,SQualityOTT4Seconds,SLoadingOTT4Seconds,SStallingOTT4Seconds,InitialBufferingDurationUserPerceptOTT4Seconds,InitialBufferingDownlinkRateUserperceivedOTT4Seconds,InitPeekDLSpeedOTT4Seconds,bufferEndTimeOTT4Seconds,create_to_play_timeOTT4Seconds,FirstBufRxBytesFromCreateOTT4Seconds,InitEndDLSpeedOTT4Seconds,YouTubeAppVersion,SegmentInfoList,AdaptiveStateChangeInfoList,VMOSFullInfo,CTag,PTag,SimuTotalRebufLatency,SimuCountRebufTimes,SimuTotalPlayDuration,SimuDlSpeedForPlayUserPercept,IsPublic,InitBufPeekThr,IsUploadedToThirdIp,InitBufPeekThrUserDefined,SimuStallingRatio,SimuDLSpeedForTotalProcessFromCreateUserPercept,SimuVMOS4Seconds,SimuSStalling4Seconds,ServerStatus,UploadULPeakSpeed,UploadULAverageSpeed,DownloadDLPeakSpeed,DownloadDLAverageSpeed,UploadE2ERTT,UploadServerIP,TestFlag,UploadSpeedDebugInfo);");
	        
	        } else {
	          // The true argument ignores errors when dropping, so a missing table does not stop
	          // the remaining drops. Every stored row in these five tables is lost.
	          TableUtils.dropTable(source, POMedia.class, true);
	          
	          TableUtils.dropTable(source, POVideo.class, true);
	          TableUtils.dropTable(source, POCase.class, true);
	          TableUtils.dropTable(source, POServerselect.class, true);
	          TableUtils.dropTable(source, POGrade.class, true);
	          // Recreates all five empty tables through the same path used on first install.
	          onCreate(db, source);
	        }
	    } catch (Exception e) {
	      // Catches any Exception so that a failed upgrade is only logged.
	      AppLogger.logException(TAG, "upgrade database Exception", e);
	    }
	  }

}
