/*
 * Holds one video test record as a flat bean that ORMLite maps to the "video" table, one column
 * per annotated field, with _id generated by the database. Plain getters and setters fill and read
 * the fields; some take the instance lock and some do not. The same fields are exported three
 * ways: getTitlesForCsv and getCSVContent walk the declared fields by reflection to build a header
 * row and a value row that line up by index, toJSON wraps each field as a name, type and value
 * entry, and toString prints a fixed subset. A few helpers combine fields into display text, a
 * timestamp or coordinates.
 */
package com.norvedor.entity;

import com.taldevio.utils.json.JsonConvertible;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvedor.d.videoconf.MathUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "video")
public class POVideo implements JsonConvertible, Serializable {
    /**
     * The serial version is fixed at 42, so Java serialization accepts older and newer layouts of
     * this class as the same version. Because it is a declared field, getDeclaredFields returns it
     * along with the instance fields. It therefore appears in the CSV header and value row with
     * the value 42, and in the toJSON array with type "long".
     */
    static final long serialVersionUID = 42L;
    /**
     * Only synchronized accessors read or write this value, and toString prints it. Like every
     * field here, it is exported under its exact Java name by the reflective CSV and JSON methods.
     */
    @DatabaseField
    private String APPVersionName;
    @DatabaseField
    private String AdaptiveStateChangeInfoList;
    @DatabaseField
    private int AirInterfaceDlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private int AirInterfaceUlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private String CTag;
    /**
     * getLocation reads this value as the middle part of its text. A null value or the literal
     * text "null" is treated there as missing.
     */
    @DatabaseField
    private String City;
    /**
     * getLocation puts this value first, before the city and the street. The literal text "null"
     * counts as missing there, just like a Java null.
     */
    @DatabaseField
    private String Country;
    @DatabaseField
    private int DLSpeedForTotalProcessFromCreate;
    @DatabaseField
    private int DLSpeedForTotalProcessFromCreateUserPercept;
    /**
     * Only synchronized accessors read or write this long, and toString prints it under the label
     * DNSLatency.
     */
    @DatabaseField
    private long DNSLatency;
    @DatabaseField
    private int DlSpeedForFirstBufAirInterfaceFromCreate;
    @DatabaseField
    private int DlSpeedForFirstBufFromCreate;
    @DatabaseField
    private int DlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private int DlSpeedForPlayUserPercept;
    @DatabaseField
    private int DlSpeedForTotalProcessAirInterfaceFromCreate;
    @DatabaseField
    private double DownloadDLAverageSpeed;
    @DatabaseField
    private double DownloadDLPeakSpeed;
    @DatabaseField
    private int ENodeBID;
    @DatabaseField
    private long FirstBufAirTxBytesFromCreate;
    @DatabaseField
    private long FirstBufRxBytesAirInterfaceFromCreate;
    @DatabaseField
    private long FirstBufRxBytesFromCreate;
    @DatabaseField
    private int FirstBufRxBytesFromCreate2Seconds;
    @DatabaseField
    private int FirstBufRxBytesFromCreateOTT;
    @DatabaseField
    private int FirstBufRxBytesFromCreateOTT4Seconds;
    @DatabaseField
    private int FirstBufRxBytesFromCreateUserDefined;
    @DatabaseField
    private long FirstBufTxBytesFromCreate;
    @DatabaseField
    private long FirstReachableHopAvgRtt;
    @DatabaseField
    private long FirstReachableHopAvgRttAfterVideo;
    @DatabaseField
    private String FirstReachableHopIp;
    @DatabaseField
    private long FirstReachableHopMaxRtt;
    @DatabaseField
    private long FirstReachableHopMaxRttAfterVideo;
    @DatabaseField
    private long FirstReachableHopMinRtt;
    @DatabaseField
    private long FirstReachableHopMinRttAfterVideo;
    @DatabaseField
    private int FirstReachableHopNum;
    @DatabaseField
    private long FirstReachableHopRttStandardDeviation;
    /**
     * getlatitude parses this String first. Only when parsing fails or yields exactly 0 does it
     * fall back to latBaidu.
     */
    @DatabaseField
    private String GpsLatitude;
    /**
     * getlongtitude parses this String first. It falls back to lonBaidu when parsing throws or
     * when the result is 0.
     */
    @DatabaseField
    private String GpsLongitude;
    @DatabaseField
    private String HDVerifyDebugInfo;
    @DatabaseField
    private String HDVerifyDetail;
    @DatabaseField
    private String HDVerifyResult;
    @DatabaseField
    private String IMSI;
    @DatabaseField
    private String IndoorScenarioInfo;
    @DatabaseField
    private int InitBufPeekThr;
    @DatabaseField
    private int InitBufPeekThrUserDefined;
    @DatabaseField
    private double InitEndDLSpeed;
    @DatabaseField
    private int InitEndDLSpeed2Seconds;
    @DatabaseField
    private int InitEndDLSpeedOTT;
    @DatabaseField
    private int InitEndDLSpeedOTT4Seconds;
    @DatabaseField
    private int InitEndDLSpeedUserDefined;
    @DatabaseField
    private double InitPeekDLSpeed;
    @DatabaseField
    private int InitPeekDLSpeed2Seconds;
    @DatabaseField
    private int InitPeekDLSpeedOTT;
    @DatabaseField
    private int InitPeekDLSpeedOTT4Seconds;
    @DatabaseField
    private int InitPeekDLSpeedUserDefined;
    @DatabaseField
    private double InitialBufferSizeOTT;
    @DatabaseField
    private int InitialBufferSizeUserDefined;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceived;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceived2Seconds;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceivedOTT;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceivedUserDefined;
    @DatabaseField
    private int InitialBufferingDurationUserPercept;
    @DatabaseField
    private int InitialBufferingDurationUserPercept2Seconds;
    @DatabaseField
    private int InitialBufferingDurationUserPerceptOTT;
    @DatabaseField
    private int InitialBufferingDurationUserPerceptOTT4Seconds;
    @DatabaseField
    private int InitialBufferingDurationUserPerceptUserDefined;
    /**
     * The boolean flags from here on default to false until a setter changes them. Their getters
     * follow the isX naming pattern, so a bean-style reader sees the property names without the Is
     * prefix.
     */
    @DatabaseField
    private boolean IsCellChanged;
    @DatabaseField
    private boolean IsFirstReachableHopRttAvailable;
    @DatabaseField
    private boolean IsFullTracerouteTest;
    @DatabaseField
    private boolean IsHalfWayStopped;
    @DatabaseField
    private boolean IsNetworkTypeChanged;
    /**
     * The accessors for this field are named getIsSelectPublic and setIsSelectPublic, not after
     * the field. The database column, CSV header and JSON name still use IsPublic.
     */
    @DatabaseField
    private boolean IsPublic;
    /**
     * Unlike the boolean Is fields around it, this is an int. It is stored and exported as a
     * number, for example "0" in CSV and JSON.
     */
    @DatabaseField
    private int IsStimulationMode;
    @DatabaseField
    private boolean IsUploadedToThirdIp;
    @DatabaseField
    private int LocalCellID;
    @DatabaseField
    private int MPDDownloadLatency;
    @DatabaseField
    private int NetworkCapibilityBandwidth;
    @DatabaseField
    private String NetworkISPName;
    @DatabaseField
    private String NetworkInfoDetail;
    /**
     * getCarrierAndDBm prints this String. Null or the text "null" is replaced there by "unknown".
     */
    @DatabaseField
    private String NetworkOperatorName;
    @DatabaseField
    private String NetworkType;
    @DatabaseField
    private long NumBytesVideoServerDNSLatency;
    @DatabaseField
    private int NumBytesVideoServerHostIPNum;
    @DatabaseField
    private String NumBytesVideoServerIPs;
    @DatabaseField
    private int NumBytesWebServerDNSLatency;
    @DatabaseField
    private int NumBytesWebServerHostIPNum;
    @DatabaseField
    private String NumBytesWebServerIPs;
    @DatabaseField
    private int OLDFirstBufRxBytesFromCreate;
    @DatabaseField
    private int OLDcreate_to_play_time;
    @DatabaseField
    private String OriginalTracerouteInfo;
    @DatabaseField
    private String OriginalUrl;
    @DatabaseField
    private String PLMN;
    @DatabaseField
    private String PTag;
    @DatabaseField
    private double PeekDlSpeed;
    @DatabaseField
    private String PingAvgRTT;
    @DatabaseField
    private int PingAvgTTL;
    @DatabaseField
    private String PingLostRate;
    @DatabaseField
    private String PingMaxRTT;
    @DatabaseField
    private String PingMinRTT;
    @DatabaseField
    private String PingNumBytesVideoServerAvgRTT;
    @DatabaseField
    private int PingNumBytesVideoServerSecondTryAvgRTT;
    @DatabaseField
    private int PingNumBytesWebServerAvgRTT;
    @DatabaseField
    private String Province;
    @DatabaseField
    private String RSRQ;
    @DatabaseField
    private String RebufferInfo;
    @DatabaseField
    private int RebufferSizeUserDefined;
    @DatabaseField
    private String SINR;
    @DatabaseField
    private double SLoading;
    @DatabaseField
    private double SLoading2Seconds;
    @DatabaseField
    private double SLoadingOTT;
    @DatabaseField
    private double SLoadingOTT4Seconds;
    @DatabaseField
    private double SLoadingUserDefined;
    @DatabaseField
    private double SQuality;
    @DatabaseField
    private double SQuality2Seconds;
    @DatabaseField
    private double SQualityOTT;
    @DatabaseField
    private double SQualityOTT4Seconds;
    @DatabaseField
    private double SQualityUserDefined;
    @DatabaseField
    private double SStalling;
    @DatabaseField
    private double SStalling2Seconds;
    @DatabaseField
    private double SStallingOTT;
    @DatabaseField
    private double SStallingOTT4Seconds;
    @DatabaseField
    private double SStallingUserDefined;
    @DatabaseField
    private String Scenario;
    @DatabaseField
    private String SegmentInfoList;
    @DatabaseField
    private int ServerHostIPNum;
    @DatabaseField
    private String ServerStatus;
    @DatabaseField
    private int SimuCountRebufTimes;
    @DatabaseField
    private double SimuDLSpeedForTotalProcessFromCreateUserPercept;
    @DatabaseField
    private int SimuDlSpeedForPlayUserPercept;
    @DatabaseField
    private double SimuSStalling4Seconds;
    @DatabaseField
    private double SimuStallingRatio;
    @DatabaseField
    private long SimuTotalPlayDuration;
    @DatabaseField
    private long SimuTotalRebufLatency;
    @DatabaseField
    private double SimuVMOS4Seconds;
    @DatabaseField
    private double StallingRatio;
    /**
     * getLocation appends this value last, with no trailing space. A null value or the text "null"
     * leaves that part out.
     */
    @DatabaseField
    private String Street;
    @DatabaseField
    private int TestFlag;
    @DatabaseField
    private String TestType;
    @DatabaseField
    private String TracerouteMethod;
    @DatabaseField
    private int TracerouteTimes;
    @DatabaseField
    private String UEExternalIP;
    @DatabaseField
    private int UEResolution;
    @DatabaseField
    private int UlSpeedForFirstBufAirInterfaceFromCreate;
    @DatabaseField
    private int UlSpeedForFirstBufFromCreate;
    @DatabaseField
    private int UlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private int UlSpeedForTotalProcessAirInterfaceFromCreate;
    @DatabaseField
    private int UlSpeedForTotalProcessFromCreate;
    @DatabaseField
    private int UploadE2ERTT;
    @DatabaseField
    private String UploadServerIP;
    @DatabaseField
    private String UploadSpeedDebugInfo;
    @DatabaseField
    private double UploadULAverageSpeed;
    @DatabaseField
    private double UploadULPeakSpeed;
    @DatabaseField
    private int Use8RTTInYouTubeOTTMode;
    @DatabaseField
    private double VMOS;
    @DatabaseField
    private double VMOS2Seconds;
    @DatabaseField
    private String VMOSFullInfo;
    @DatabaseField
    private double VMOSOTT;
    @DatabaseField
    private double VMOSOTT4Seconds;
    @DatabaseField
    private double VMOSUserDefined;
    @DatabaseField
    private String VideoBufferInitialFailureReasons;
    @DatabaseField
    private String VideoEncoding;
    @DatabaseField
    private int VideoPrepareLatency;
    @DatabaseField
    private int VideoServerHttpResponseLatency;
    @DatabaseField
    private String VideoServerISPName;
    @DatabaseField
    private String WebServerIPs;
    @DatabaseField
    private int YouTubeAppVersion;
    @DatabaseField
    private int YouTubeMpdToSegInterval;
    @DatabaseField
    private String YoukuM3U8Content;
    /**
     * ORMLite assigns this id from the database when the row is created and writes it back into
     * the object. Before that it stays 0, and updates use it to find the row.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private long air_total_dl_bytes;
    @DatabaseField
    private long air_total_ul_bytes;
    @DatabaseField
    private String apn;
    @DatabaseField
    private int avgAirDownlinkSpeedForPlay;
    @DatabaseField
    private int avgAirUplinkSpeedForPlay;
    @DatabaseField
    private int avgDownlinkSpeedForPlay;
    @DatabaseField
    private int avgUplinkSpeedForPlay;
    @DatabaseField
    private double biteRate;
    @DatabaseField
    private long bufferEndTime;
    @DatabaseField
    private long bufferEndTime2Seconds;
    @DatabaseField
    private long bufferEndTimeOTT;
    @DatabaseField
    private long bufferEndTimeOTT4Seconds;
    @DatabaseField
    private long bufferEndTimeUserDefined;
    /**
     * cellid and lac are Strings, while the LocalCellID and ENodeBID columns above are ints. Each
     * has its own column and export entry.
     */
    @DatabaseField
    private String cellid;
    @DatabaseField
    private int count_buffer_times;
    @DatabaseField
    private long create_to_play_time;
    @DatabaseField
    private int create_to_play_time2Seconds;
    @DatabaseField
    private int create_to_play_timeOTT;
    @DatabaseField
    private int create_to_play_timeOTT4Seconds;
    @DatabaseField
    private int create_to_play_timeUserDefined;
    /**
     * getCarrierAndDBm prints this int unchanged inside parentheses. Its default is 0, so a record
     * with no value shows "( 0 )".
     */
    @DatabaseField
    private int dbm;
    /**
     * getDurationAndSize divides this value by 1000 and labels the result in seconds, so that
     * method treats it as milliseconds.
     */
    @DatabaseField
    private long duration;
    @DatabaseField
    private long first_buffer_air_dl_bytes;
    @DatabaseField
    private long first_buffer_air_ul_bytes;
    @DatabaseField
    private long first_buffer_dl_bytes;
    @DatabaseField
    private long first_buffer_time;
    @DatabaseField
    private long first_buffer_ul_bytes;
    @DatabaseField
    private int height;
    @DatabaseField
    private String imei;
    @DatabaseField
    private boolean isPlayed;
    @DatabaseField
    private boolean isUploaded;
    @DatabaseField
    private boolean isUploadedToAlternateIp;
    @DatabaseField
    private String lac;
    /**
     * getlatitude falls back to this String when GpsLatitude cannot be parsed or parses to 0.
     */
    @DatabaseField
    private String latBaidu;
    @DatabaseField
    private String latGaode;
    @DatabaseField
    private String latMapquest;
    /**
     * latitude and longtitude are separate String columns. getlatitude and getlongtitude do not
     * consult them; those methods read the Gps and Baidu fields.
     */
    @DatabaseField
    private String latitude;
    @DatabaseField
    private int link_speed;
    /**
     * getlongtitude falls back to this String when GpsLongitude cannot be parsed or parses to 0.
     */
    @DatabaseField
    private String lonBaidu;
    @DatabaseField
    private String lonGaode;
    @DatabaseField
    private String lonMapquest;
    @DatabaseField
    private String longtitude;
    @DatabaseField
    private String mac;
    @DatabaseField
    private long max_single_buffer_time;
    @DatabaseField
    private int mcc;
    @DatabaseField
    private int mnc;
    @DatabaseField
    private String model;
    @DatabaseField
    private long play_air_dl_bytes;
    @DatabaseField
    private long play_air_ul_bytes;
    @DatabaseField
    private long play_dl_bytes;
    @DatabaseField
    private long play_ul_bytes;
    @DatabaseField
    private String quality;
    @DatabaseField
    private String release_num;
    /**
     * This is the only boxed numeric field, so it can hold null. In that case getCSVContent writes
     * "null", toJSON writes a JSON null and toString prints null. Unboxing a null value into an
     * int throws a NullPointerException.
     */
    @DatabaseField
    private Integer rssi;
    @DatabaseField
    private String sdk;
    @DatabaseField
    private long startbuffertime_millions;
    /**
     * gettestTime passes this value to new Date(long), so it is read as milliseconds since the
     * epoch.
     */
    @DatabaseField
    private long startcreatetime_millions;
    @DatabaseField
    private long startplaytime_millions;
    @DatabaseField
    private long stopplaytime_millions;
    /**
     * gettestTime does not apply this offset. It formats the creation time in the JVM default time
     * zone.
     */
    @DatabaseField
    private int timezoneOffset;
    @DatabaseField
    private String tmpStartCreateTime;
    @DatabaseField
    private String tmpStopPlayTime;
    @DatabaseField
    private long total_buffer_time;
    @DatabaseField
    private long total_dl_bytes;
    @DatabaseField
    private long total_play_time;
    @DatabaseField
    private long total_ul_bytes;
    @DatabaseField
    private String ueIp;
    @DatabaseField
    private String videoURL;
    @DatabaseField
    private String video_format;
    /**
     * getDurationAndSize divides this value by 1024 twice and labels the result MB, so that method
     * treats it as bytes.
     */
    @DatabaseField
    private long video_size;
    @DatabaseField
    private String websiteName;
    @DatabaseField
    private int width;
    @DatabaseField
    private int wifi_dbm;
    @DatabaseField
    private String wifissid;
    /**
     * These fields are initialized here, unlike those above. A new instance therefore exports 0
     * for the TTL ints and an empty string for the Ping1280Bytes Strings, not "null".
     */
    @DatabaseField
    private int PingMaxTTL = 0;
    @DatabaseField
    private int PingMinTTL = 0;
    /**
     * The Ping1280Bytes Strings start as empty strings. In CSV that gives an empty cell between
     * commas, and in toJSON a value of "" instead of JSON null.
     */
    @DatabaseField
    private String Ping1280BytesLostRate = new String();
    @DatabaseField
    private String Ping1280BytesAvgRTT = new String();
    @DatabaseField
    private String Ping1280BytesMaxRTT = new String();
    @DatabaseField
    private String Ping1280BytesMinRTT = new String();
    @DatabaseField
    private int Ping1280BytesAvgTTL = 0;
    @DatabaseField
    private int Ping1280BytesMaxTTL = 0;
    @DatabaseField
    private int Ping1280BytesMinTTL = 0;
    @DatabaseField
    private int IsUseOTTBufferInYouTubeOTTMode = 0;

    /**
     * Builds the CSV header: one entry per field of POVideo, in the order getDeclaredFields
     * returns them. Static fields such as serialVersionUID are included. The names contain no
     * commas, so joining them with commas and splitting them again gives back exactly one entry
     * per field.
     */
    public static String[] getTitlesForCsv() {
        // The header comes from POVideo.class, but getCSVContent uses this.getClass(). They match
        // only when the runtime class is POVideo itself. A subclass would report only its own
        // declared fields in the value row.
        Field[] fileds = POVideo.class.getDeclaredFields();
        StringBuffer sbTitle = new StringBuffer();
        Field temp = null;
        for (int i = 0; i < fileds.length; ++i) {
            temp = fileds[i];
            // skip the synthetic reference to an enclosing instance
            if (temp.getName().equals("this$0")) {
                continue;
            }
            // Each name is followed by a comma, so the buffer always ends with a trailing
            // separator that the substring below removes.
            sbTitle.append(temp.getName());
            sbTitle.append(",");
        }
        // Cutting the last character drops the trailing comma. For example,
        // "APPVersionName,AdaptiveStateChangeInfoList," becomes
        // "APPVersionName,AdaptiveStateChangeInfoList". The class always has declared fields, so
        // the buffer is never empty here.
        String sbTmp = sbTitle.substring(0, sbTitle.length() - 1);
        // Splitting on commas turns the joined names back into the header array. For the two names
        // above it returns a two-element array.
        String[] result = sbTmp.split(",");
        return result;
    }



    /**
     * This getter is synchronized on the instance, so it waits while another thread holds any
     * synchronized accessor of the same object. The unsynchronized getters and setters in this
     * class do not take that lock.
     */
    public synchronized String getAPPVersionName() {
        return this.APPVersionName;
    }

    /**
     * This accessor is not synchronized, like most of the metric fields. Only the accessors
     * declared synchronized share the instance lock.
     */
    public String getAdaptiveStateChangeInfoList() {
        return this.AdaptiveStateChangeInfoList;
    }

    public int getAirInterfaceDlSpeedForInitPhaseFromCreate() {
        return this.AirInterfaceDlSpeedForInitPhaseFromCreate;
    }

    public int getAirInterfaceUlSpeedForInitPhaseFromCreate() {
        return this.AirInterfaceUlSpeedForInitPhaseFromCreate;
    }

    public synchronized long getAir_total_dl_bytes() {
        return this.air_total_dl_bytes;
    }

    public synchronized long getAir_total_ul_bytes() {
        return this.air_total_ul_bytes;
    }

    public synchronized String getApn() {
        return this.apn;
    }

    public int getAvgAirDownlinkSpeedForPlay() {
        return this.avgAirDownlinkSpeedForPlay;
    }

    public int getAvgAirUplinkSpeedForPlay() {
        return this.avgAirUplinkSpeedForPlay;
    }

    public synchronized int getAvgDownlinkSpeedForPlay() {
        return this.avgDownlinkSpeedForPlay;
    }

    public int getAvgUplinkSpeedForPlay() {
        return this.avgUplinkSpeedForPlay;
    }

    public synchronized double getBiteRate() {
        return this.biteRate;
    }

    public long getBufferEndTime() {
        return this.bufferEndTime;
    }

    public long getBufferEndTime2Seconds() {
        return this.bufferEndTime2Seconds;
    }

    public long getBufferEndTimeOTT() {
        return this.bufferEndTimeOTT;
    }

    public long getBufferEndTimeOTT4Seconds() {
        return this.bufferEndTimeOTT4Seconds;
    }

    public long getBufferEndTimeUserDefined() {
        return this.bufferEndTimeUserDefined;
    }

    /**
     * Builds one CSV value row in the same field order as getTitlesForCsv, so index i of the row
     * belongs to header i. Each value is turned into text with String.valueOf, so a null becomes
     * "null", a boolean becomes "true" or "false" and a double keeps Java's own format, such as
     * "0.0".
     */
    public String[] getCSVContent() {
        // this.getClass() gives the runtime class. For a POVideo instance, this is the same field
        // list that the header uses.
        Field[] field = this.getClass().getDeclaredFields();
        StringBuffer sbTmp = new StringBuffer();
        Field temp = null;
        try {
            for (int i = 0; i < field.length; ++i) {
                temp = field[i];
                if (temp.getName().equals("this$0")) {
                    continue;
                }
                // Commas inside a value are replaced with spaces before joining, so the split
                // below gives exactly one cell per field. For example, the value "a,b" is exported
                // as "a b".
                sbTmp.append(String.valueOf(temp.get(this)).replace(",", " "));
                sbTmp.append(',');
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // This drops the trailing comma. If nothing was appended, sbTmp.length() - 1 is -1 and
        // substring throws StringIndexOutOfBoundsException.
        String sbTmpS = sbTmp.substring(0, sbTmp.length() - 1);
        // String.split keeps empty cells between commas, so "x,,y" gives three cells. It drops
        // empty cells at the end, so an empty value in the last position makes the array one
        // shorter than the header.
        String[] result = sbTmpS.split(",");
        return result;
    }

    public String getCTag() {
        return this.CTag;
    }

    /**
     * Returns the operator name followed by the signal value in parentheses. For example, a null
     * or "null" operator name and dbm -95 give "unknown ( -95 )". Each field is read through its
     * own getter, and only getDbm takes the instance lock.
     */
    public String getCarrierAndDBm() {
        String carrierName = this.getNetworkOperatorName();
        int dbm = this.getDbm();
        // Both a Java null and the four-letter text "null" count as missing. The text form is what
        // String.valueOf produces for null, so both cases print "unknown".
        if (carrierName == null || carrierName.equals("null")) {
            carrierName = "unknown";
        }
        return carrierName + " ( " + dbm + " )";
    }

    public synchronized String getCellid() {
        return this.cellid;
    }

    public String getCity() {
        return this.City;
    }

    public synchronized int getCount_buffer_times() {
        return this.count_buffer_times;
    }

    public String getCountry() {
        return this.Country;
    }

    public synchronized long getCreate_to_play_time() {
        return this.create_to_play_time;
    }

    public int getCreate_to_play_time2Seconds() {
        return this.create_to_play_time2Seconds;
    }

    public int getCreate_to_play_timeOTT() {
        return this.create_to_play_timeOTT;
    }

    public int getCreate_to_play_timeOTT4Seconds() {
        return this.create_to_play_timeOTT4Seconds;
    }

    public int getCreate_to_play_timeUserDefined() {
        return this.create_to_play_timeUserDefined;
    }

    public int getDLSpeedForTotalProcessFromCreate() {
        return this.DLSpeedForTotalProcessFromCreate;
    }

    public int getDLSpeedForTotalProcessFromCreateUserPercept() {
        return this.DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public synchronized long getDNSLatency() {
        return this.DNSLatency;
    }

    /**
     * getCarrierAndDBm reads dbm through this synchronized getter.
     */
    public synchronized int getDbm() {
        return this.dbm;
    }

    public int getDlSpeedForFirstBufAirInterfaceFromCreate() {
        return this.DlSpeedForFirstBufAirInterfaceFromCreate;
    }

    public int getDlSpeedForFirstBufFromCreate() {
        return this.DlSpeedForFirstBufFromCreate;
    }

    public int getDlSpeedForInitPhaseFromCreate() {
        return this.DlSpeedForInitPhaseFromCreate;
    }

    public int getDlSpeedForPlayUserPercept() {
        return this.DlSpeedForPlayUserPercept;
    }

    public int getDlSpeedForTotalProcessAirInterfaceFromCreate() {
        return this.DlSpeedForTotalProcessAirInterfaceFromCreate;
    }

    public double getDownloadDLAverageSpeed() {
        return this.DownloadDLAverageSpeed;
    }

    public double getDownloadDLPeakSpeed() {
        return this.DownloadDLPeakSpeed;
    }

    public synchronized long getDuration() {
        return this.duration;
    }

    /**
     * Formats the video size and play length as "size MB / duration s". Each value is rounded with
     * MathUtils.round, using 2 digits for the size and 1 for the duration. For example, video_size
     * 5242880 and duration 95400 give 5242880 / 1024 / 1024 = 5.0 and 95400 / 1000 = 95.4, so the
     * result is "5.0 MB / 95.4 s".
     */
    public String getDurationAndSize() {
        // The duration and size come from two separate synchronized getter calls, so each read
        // holds the instance lock only for itself.
        long tmpDuration = this.getDuration();
        long size = this.getVideo_size();
        double durationS = 0.0D;
        // A duration of zero or less skips the division and rounding, so the seconds part stays
        // 0.0.
        if (tmpDuration > 0) {
            durationS = MathUtils.round((double) tmpDuration / 1000.0D, 1);
        }
        double sizeMB = 0.0D;
        // A size of zero or less keeps sizeMB at 0.0. A record with neither value prints "0.0 MB /
        // 0.0 s".
        if (size > 0) {
            sizeMB = MathUtils.round((double) size / 1024.0D / 1024.0D, 2);
        }
        // Concatenating the doubles uses Double.toString, so a whole number still shows one
        // decimal, as in "5.0".
        return sizeMB + " MB / " + durationS + " s";
    }

    public int getENodeBID() {
        return this.ENodeBID;
    }

    public long getFirstBufAirTxBytesFromCreate() {
        return this.FirstBufAirTxBytesFromCreate;
    }

    public long getFirstBufRxBytesAirInterfaceFromCreate() {
        return this.FirstBufRxBytesAirInterfaceFromCreate;
    }

    public long getFirstBufRxBytesFromCreate() {
        return this.FirstBufRxBytesFromCreate;
    }

    public int getFirstBufRxBytesFromCreate2Seconds() {
        return this.FirstBufRxBytesFromCreate2Seconds;
    }

    public int getFirstBufRxBytesFromCreateOTT() {
        return this.FirstBufRxBytesFromCreateOTT;
    }

    public int getFirstBufRxBytesFromCreateOTT4Seconds() {
        return this.FirstBufRxBytesFromCreateOTT4Seconds;
    }

    public int getFirstBufRxBytesFromCreateUserDefined() {
        return this.FirstBufRxBytesFromCreateUserDefined;
    }

    public long getFirstBufTxBytesFromCreate() {
        return this.FirstBufTxBytesFromCreate;
    }

    public long getFirstReachableHopAvgRtt() {
        return this.FirstReachableHopAvgRtt;
    }

    public long getFirstReachableHopAvgRttAfterVideo() {
        return this.FirstReachableHopAvgRttAfterVideo;
    }

    public String getFirstReachableHopIp() {
        return this.FirstReachableHopIp;
    }

    public long getFirstReachableHopMaxRtt() {
        return this.FirstReachableHopMaxRtt;
    }

    public long getFirstReachableHopMaxRttAfterVideo() {
        return this.FirstReachableHopMaxRttAfterVideo;
    }

    public long getFirstReachableHopMinRtt() {
        return this.FirstReachableHopMinRtt;
    }

    public long getFirstReachableHopMinRttAfterVideo() {
        return this.FirstReachableHopMinRttAfterVideo;
    }

    public int getFirstReachableHopNum() {
        return this.FirstReachableHopNum;
    }

    public long getFirstReachableHopRttStandardDeviation() {
        return this.FirstReachableHopRttStandardDeviation;
    }

    public long getFirst_buffer_air_dl_bytes() {
        return this.first_buffer_air_dl_bytes;
    }

    public long getFirst_buffer_air_ul_bytes() {
        return this.first_buffer_air_ul_bytes;
    }

    public synchronized long getFirst_buffer_dl_bytes() {
        return this.first_buffer_dl_bytes;
    }

    public synchronized long getFirst_buffer_time() {
        return this.first_buffer_time;
    }

    public synchronized long getFirst_buffer_ul_bytes() {
        return this.first_buffer_ul_bytes;
    }

    public String getGpsLatitude() {
        return this.GpsLatitude;
    }

    public String getGpsLongitude() {
        return this.GpsLongitude;
    }

    public String getHDVerifyDebugInfo() {
        return this.HDVerifyDebugInfo;
    }

    public String getHDVerifyDetail() {
        return this.HDVerifyDetail;
    }

    public String getHDVerifyResult() {
        return this.HDVerifyResult;
    }

    public synchronized int getHeight() {
        return this.height;
    }

    public synchronized String getIMSI() {
        return this.IMSI;
    }

    public synchronized String getImei() {
        return this.imei;
    }

    public String getIndoorScenarioInfo() {
        return this.IndoorScenarioInfo;
    }

    public int getInitBufPeekThr() {
        return this.InitBufPeekThr;
    }

    public int getInitBufPeekThrUserDefined() {
        return this.InitBufPeekThrUserDefined;
    }

    public double getInitEndDLSpeed() {
        return this.InitEndDLSpeed;
    }

    public int getInitEndDLSpeed2Seconds() {
        return this.InitEndDLSpeed2Seconds;
    }

    public int getInitEndDLSpeedOTT() {
        return this.InitEndDLSpeedOTT;
    }

    public int getInitEndDLSpeedOTT4Seconds() {
        return this.InitEndDLSpeedOTT4Seconds;
    }

    public int getInitEndDLSpeedUserDefined() {
        return this.InitEndDLSpeedUserDefined;
    }

    public double getInitPeekDLSpeed() {
        return this.InitPeekDLSpeed;
    }

    public int getInitPeekDLSpeed2Seconds() {
        return this.InitPeekDLSpeed2Seconds;
    }

    public int getInitPeekDLSpeedOTT() {
        return this.InitPeekDLSpeedOTT;
    }

    public int getInitPeekDLSpeedOTT4Seconds() {
        return this.InitPeekDLSpeedOTT4Seconds;
    }

    public int getInitPeekDLSpeedUserDefined() {
        return this.InitPeekDLSpeedUserDefined;
    }

    public double getInitialBufferSizeOTT() {
        return this.InitialBufferSizeOTT;
    }

    public int getInitialBufferSizeUserDefined() {
        return this.InitialBufferSizeUserDefined;
    }

    public int getInitialBufferingDownlinkRateUserperceived() {
        return this.InitialBufferingDownlinkRateUserperceived;
    }

    public int getInitialBufferingDownlinkRateUserperceived2Seconds() {
        return this.InitialBufferingDownlinkRateUserperceived2Seconds;
    }

    public int getInitialBufferingDownlinkRateUserperceivedOTT() {
        return this.InitialBufferingDownlinkRateUserperceivedOTT;
    }

    public int getInitialBufferingDownlinkRateUserperceivedOTT4Seconds() {
        return this.InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    }

    public int getInitialBufferingDownlinkRateUserperceivedUserDefined() {
        return this.InitialBufferingDownlinkRateUserperceivedUserDefined;
    }

    public int getInitialBufferingDurationUserPercept() {
        return this.InitialBufferingDurationUserPercept;
    }

    public int getInitialBufferingDurationUserPercept2Seconds() {
        return this.InitialBufferingDurationUserPercept2Seconds;
    }

    public int getInitialBufferingDurationUserPerceptOTT() {
        return this.InitialBufferingDurationUserPerceptOTT;
    }

    public int getInitialBufferingDurationUserPerceptOTT4Seconds() {
        return this.InitialBufferingDurationUserPerceptOTT4Seconds;
    }

    public int getInitialBufferingDurationUserPerceptUserDefined() {
        return this.InitialBufferingDurationUserPerceptUserDefined;
    }

    /**
     * This is the getter for the IsPublic field despite its name. Exports use IsPublic, so
     * searches for either name should cover both.
     */
    public boolean getIsSelectPublic() {
        return this.IsPublic;
    }

    public int getIsStimulationMode() {
        return this.IsStimulationMode;
    }

    public int getIsUseOTTBufferInYouTubeOTTMode() {
        return this.IsUseOTTBufferInYouTubeOTTMode;
    }

    public synchronized String getLac() {
        return this.lac;
    }

    public synchronized String getLatBaidu() {
        return this.latBaidu;
    }

    public synchronized String getLatGaode() {
        return this.latGaode;
    }

    public synchronized String getLatMapquest() {
        return this.latMapquest;
    }

    public synchronized String getLatitude() {
        return this.latitude;
    }

    public synchronized int getLink_speed() {
        return this.link_speed;
    }

    public int getLocalCellID() {
        return this.LocalCellID;
    }

    /**
     * Joins country, city and street with single spaces into one line and trims the ends. For
     * example, Country "A", City "B" and a null Street give "A B". If all three are missing, the
     * result is the empty string, not null.
     */
    public String getLocation() {
        String tempStreet = this.getStreet();
        String tempCity = this.getCity();
        String tempCountry = this.getCountry();
        String cityLine = "";
        String countryLine = "";
        String StreetLine = "";
        // The street is taken without a trailing space because it always comes last in the joined
        // text.
        if (tempStreet != null && !tempStreet.equals("null")) {
            StreetLine = tempStreet;
        }

        // The city gets a trailing space so that a following street is separated from it. The trim
        // below removes the space when no street follows.
        if (tempCity != null && !tempCity.equals("null")) {
            cityLine = tempCity + " ";
        }

        // The country gets a trailing space for the same reason. Its value appears first in the
        // result even though it is checked last.
        if (tempCountry != null && !tempCountry.equals("null")) {
            countryLine = tempCountry + " ";
        }

        // trim removes the trailing space left when later parts are missing. It also removes
        // leading or trailing whitespace inside the values themselves.
        String mark = (countryLine + cityLine + StreetLine).trim();
        return mark;
    }

    public synchronized String getLonBaidu() {
        return this.lonBaidu;
    }

    public synchronized String getLonGaode() {
        return this.lonGaode;
    }

    public synchronized String getLonMapquest() {
        return this.lonMapquest;
    }

    public synchronized String getLongtitude() {
        return this.longtitude;
    }

    public int getMPDDownloadLatency() {
        return this.MPDDownloadLatency;
    }

    public synchronized String getMac() {
        return this.mac;
    }

    public synchronized long getMax_single_buffer_time() {
        return this.max_single_buffer_time;
    }

    public synchronized int getMcc() {
        return this.mcc;
    }

    public synchronized int getMnc() {
        return this.mnc;
    }

    public synchronized String getModel() {
        return this.model;
    }

    public int getNetworkCapibilityBandwidth() {
        return this.NetworkCapibilityBandwidth;
    }

    public String getNetworkISPName() {
        return this.NetworkISPName;
    }

    public String getNetworkInfoDetail() {
        return this.NetworkInfoDetail;
    }

    public String getNetworkOperatorName() {
        return this.NetworkOperatorName;
    }

    public synchronized String getNetworkType() {
        return this.NetworkType;
    }

    public long getNumBytesVideoServerDNSLatency() {
        return this.NumBytesVideoServerDNSLatency;
    }

    public int getNumBytesVideoServerHostIPNum() {
        return this.NumBytesVideoServerHostIPNum;
    }

    public String getNumBytesVideoServerIPs() {
        return this.NumBytesVideoServerIPs;
    }

    public int getNumBytesWebServerDNSLatency() {
        return this.NumBytesWebServerDNSLatency;
    }

    public int getNumBytesWebServerHostIPNum() {
        return this.NumBytesWebServerHostIPNum;
    }

    public String getNumBytesWebServerIPs() {
        return this.NumBytesWebServerIPs;
    }

    public int getOLDFirstBufRxBytesFromCreate() {
        return this.OLDFirstBufRxBytesFromCreate;
    }

    public int getOLDcreate_to_play_time() {
        return this.OLDcreate_to_play_time;
    }

    public String getOriginalTracerouteInfo() {
        return this.OriginalTracerouteInfo;
    }

    public String getOriginalUrl() {
        return this.OriginalUrl;
    }

    public synchronized String getPLMN() {
        return this.PLMN;
    }

    public String getPTag() {
        return this.PTag;
    }

    public double getPeekDlSpeed() {
        return this.PeekDlSpeed;
    }

    public String getPing1280BytesAvgRTT() {
        return this.Ping1280BytesAvgRTT;
    }

    public int getPing1280BytesAvgTTL() {
        return this.Ping1280BytesAvgTTL;
    }

    public String getPing1280BytesLostRate() {
        return this.Ping1280BytesLostRate;
    }

    public String getPing1280BytesMaxRTT() {
        return this.Ping1280BytesMaxRTT;
    }

    public int getPing1280BytesMaxTTL() {
        return this.Ping1280BytesMaxTTL;
    }

    public String getPing1280BytesMinRTT() {
        return this.Ping1280BytesMinRTT;
    }

    public int getPing1280BytesMinTTL() {
        return this.Ping1280BytesMinTTL;
    }

    public synchronized String getPingAvgRTT() {
        return this.PingAvgRTT;
    }

    public synchronized int getPingAvgTTL() {
        return this.PingAvgTTL;
    }

    public synchronized String getPingLostRate() {
        return this.PingLostRate;
    }

    public synchronized String getPingMaxRTT() {
        return this.PingMaxRTT;
    }

    public synchronized int getPingMaxTTL() {
        return this.PingMaxTTL;
    }

    public synchronized String getPingMinRTT() {
        return this.PingMinRTT;
    }

    public synchronized int getPingMinTTL() {
        return this.PingMinTTL;
    }

    public String getPingNumBytesVideoServerAvgRTT() {
        return this.PingNumBytesVideoServerAvgRTT;
    }

    public int getPingNumBytesVideoServerSecondTryAvgRTT() {
        return this.PingNumBytesVideoServerSecondTryAvgRTT;
    }

    public int getPingNumBytesWebServerAvgRTT() {
        return this.PingNumBytesWebServerAvgRTT;
    }

    public long getPlay_air_dl_bytes() {
        return this.play_air_dl_bytes;
    }

    public long getPlay_air_ul_bytes() {
        return this.play_air_ul_bytes;
    }

    public long getPlay_dl_bytes() {
        return this.play_dl_bytes;
    }

    public long getPlay_ul_bytes() {
        return this.play_ul_bytes;
    }

    public String getProvince() {
        return this.Province;
    }

    public String getQuality() {
        return this.quality;
    }

    public String getRSRQ() {
        return this.RSRQ;
    }

    public String getRebufferInfo() {
        return this.RebufferInfo;
    }

    public int getRebufferSizeUserDefined() {
        return this.RebufferSizeUserDefined;
    }

    public synchronized String getRelease_num() {
        return this.release_num;
    }

    /**
     * The Integer return can be null. Callers that assign it to an int unbox it and get a
     * NullPointerException when no value was set.
     */
    public synchronized Integer getRssi() {
        return this.rssi;
    }

    public String getSINR() {
        return this.SINR;
    }

    public double getSLoading() {
        return this.SLoading;
    }

    public double getSLoading2Seconds() {
        return this.SLoading2Seconds;
    }

    public double getSLoadingOTT() {
        return this.SLoadingOTT;
    }

    public double getSLoadingOTT4Seconds() {
        return this.SLoadingOTT4Seconds;
    }

    public double getSLoadingUserDefined() {
        return this.SLoadingUserDefined;
    }

    public double getSQuality() {
        return this.SQuality;
    }

    public double getSQuality2Seconds() {
        return this.SQuality2Seconds;
    }

    public double getSQualityOTT() {
        return this.SQualityOTT;
    }

    public double getSQualityOTT4Seconds() {
        return this.SQualityOTT4Seconds;
    }

    public double getSQualityUserDefined() {
        return this.SQualityUserDefined;
    }

    public double getSStalling() {
        return this.SStalling;
    }

    public double getSStalling2Seconds() {
        return this.SStalling2Seconds;
    }

    public double getSStallingOTT() {
        return this.SStallingOTT;
    }

    public double getSStallingOTT4Seconds() {
        return this.SStallingOTT4Seconds;
    }

    public double getSStallingUserDefined() {
        return this.SStallingUserDefined;
    }

    public String getScenario() {
        return this.Scenario;
    }

    public synchronized String getSdk() {
        return this.sdk;
    }

    public String getSegmentInfoList() {
        return this.SegmentInfoList;
    }

    public synchronized int getServerHostIPNum() {
        return this.ServerHostIPNum;
    }

    public String getServerStatus() {
        return this.ServerStatus;
    }

    public int getSimuCountRebufTimes() {
        return this.SimuCountRebufTimes;
    }

    public double getSimuDLSpeedForTotalProcessFromCreateUserPercept() {
        return this.SimuDLSpeedForTotalProcessFromCreateUserPercept;
    }

    public int getSimuDlSpeedForPlayUserPercept() {
        return this.SimuDlSpeedForPlayUserPercept;
    }

    public double getSimuSStalling4Seconds() {
        return this.SimuSStalling4Seconds;
    }

    public double getSimuStallingRatio() {
        return this.SimuStallingRatio;
    }

    public long getSimuTotalPlayDuration() {
        return this.SimuTotalPlayDuration;
    }

    public long getSimuTotalRebufLatency() {
        return this.SimuTotalRebufLatency;
    }

    public double getSimuVMOS4Seconds() {
        return this.SimuVMOS4Seconds;
    }

    public double getStallingRatio() {
        return this.StallingRatio;
    }

    public synchronized long getStartbuffertime_millions() {
        return this.startbuffertime_millions;
    }

    public synchronized long getStartcreatetime_millions() {
        return this.startcreatetime_millions;
    }

    public synchronized long getStartplaytime_millions() {
        return this.startplaytime_millions;
    }

    public synchronized long getStopplaytime_millions() {
        return this.stopplaytime_millions;
    }

    public String getStreet() {
        return this.Street;
    }

    public int getTestFlag() {
        return this.TestFlag;
    }

    public String getTestType() {
        return this.TestType;
    }

    public int getTimezoneOffset() {
        return this.timezoneOffset;
    }

    public synchronized String getTmpStartCreateTime() {
        return this.tmpStartCreateTime;
    }

    public synchronized String getTmpStopPlayTime() {
        return this.tmpStopPlayTime;
    }

    public synchronized long getTotal_buffer_time() {
        return this.total_buffer_time;
    }

    public synchronized long getTotal_dl_bytes() {
        return this.total_dl_bytes;
    }

    public synchronized long getTotal_play_time() {
        return this.total_play_time;
    }

    public synchronized long getTotal_ul_bytes() {
        return this.total_ul_bytes;
    }

    public String getTracerouteMethod() {
        return this.TracerouteMethod;
    }

    public int getTracerouteTimes() {
        return this.TracerouteTimes;
    }

    public String getUEExternalIP() {
        return this.UEExternalIP;
    }

    public int getUEResolution() {
        return this.UEResolution;
    }

    public synchronized String getUeIp() {
        return this.ueIp;
    }

    public int getUlSpeedForFirstBufAirInterfaceFromCreate() {
        return this.UlSpeedForFirstBufAirInterfaceFromCreate;
    }

    public int getUlSpeedForFirstBufFromCreate() {
        return this.UlSpeedForFirstBufFromCreate;
    }

    public int getUlSpeedForInitPhaseFromCreate() {
        return this.UlSpeedForInitPhaseFromCreate;
    }

    public int getUlSpeedForTotalProcessAirInterfaceFromCreate() {
        return this.UlSpeedForTotalProcessAirInterfaceFromCreate;
    }

    public int getUlSpeedForTotalProcessFromCreate() {
        return this.UlSpeedForTotalProcessFromCreate;
    }

    public int getUploadE2ERTT() {
        return this.UploadE2ERTT;
    }

    public String getUploadServerIP() {
        return this.UploadServerIP;
    }

    public String getUploadSpeedDebugInfo() {
        return this.UploadSpeedDebugInfo;
    }

    public double getUploadULAverageSpeed() {
        return this.UploadULAverageSpeed;
    }

    public double getUploadULPeakSpeed() {
        return this.UploadULPeakSpeed;
    }

    public int getUse8RTTInYouTubeOTTMode() {
        return this.Use8RTTInYouTubeOTTMode;
    }

    public double getVMOS() {
        return this.VMOS;
    }

    public double getVMOS2Seconds() {
        return this.VMOS2Seconds;
    }

    public String getVMOSFullInfo() {
        return this.VMOSFullInfo;
    }

    public double getVMOSOTT() {
        return this.VMOSOTT;
    }

    public double getVMOSOTT4Seconds() {
        return this.VMOSOTT4Seconds;
    }

    public double getVMOSUserDefined() {
        return this.VMOSUserDefined;
    }

    public String getVideoBufferInitialFailureReasons() {
        return this.VideoBufferInitialFailureReasons;
    }

    public String getVideoEncoding() {
        return this.VideoEncoding;
    }

    public int getVideoPrepareLatency() {
        return this.VideoPrepareLatency;
    }

    public int getVideoServerHttpResponseLatency() {
        return this.VideoServerHttpResponseLatency;
    }

    public String getVideoServerISPName() {
        return this.VideoServerISPName;
    }

    public synchronized String getVideoURL() {
        return this.videoURL;
    }

    public synchronized String getVideo_format() {
        return this.video_format;
    }

    public synchronized long getVideo_size() {
        return this.video_size;
    }

    public synchronized String getWebServerIPs() {
        return this.WebServerIPs;
    }

    public synchronized String getWebsiteName() {
        return this.websiteName;
    }

    public synchronized int getWidth() {
        return this.width;
    }

    public synchronized int getWifi_dbm() {
        return this.wifi_dbm;
    }

    public synchronized String getWifissid() {
        return this.wifissid;
    }

    public int getYouTubeAppVersion() {
        return this.YouTubeAppVersion;
    }

    public int getYouTubeMpdToSegInterval() {
        return this.YouTubeMpdToSegInterval;
    }

    public String getYoukuM3U8Content() {
        return this.YoukuM3U8Content;
    }

    public synchronized long get_id() {
        return this._id;
    }

    /**
     * Returns a latitude as a double, trying GpsLatitude first and latBaidu second, and 0 when
     * neither parses. Any exception from parsing, including the NullPointerException for a null
     * String, is swallowed. For example, GpsLatitude "abc" and latBaidu "31.2" give 31.2.
     */
    public double getlatitude() {
        double d = 0;
        try {
            String latitudeString = this.getGpsLatitude();
            // Double.parseDouble ignores surrounding whitespace and also accepts "NaN". A NaN is
            // not equal to 0, so it is returned without trying the fallback.
            d = Double.parseDouble(latitudeString);
        } catch (Exception e) {
        }

        // The fallback runs both when the parse failed and when the GPS value really was 0 or
        // -0.0. A stored latitude of exactly 0 is therefore replaced by latBaidu whenever that
        // field parses.
        if (d == 0) {
            try {
                String latitudeString = this.getLatBaidu();
                d = Double.parseDouble(latitudeString);
            } catch (Exception e) {
            }
        }
        // If both sources fail, the result is 0. Callers cannot tell that case apart from an
        // actual coordinate of 0.
        return d;
    }

    /**
     * Works like getlatitude, but reads GpsLongitude first and lonBaidu second. It returns 0 when
     * neither parses or when both parse to 0. For example, GpsLongitude null and lonBaidu "121.5"
     * give 121.5.
     */
    public double getlongtitude() {
        double d = 0;
        try {
            String longtitudeString = this.getGpsLongitude();
            d = Double.parseDouble(longtitudeString);
        } catch (Exception e) {

        }
        // As in getlatitude, a GPS longitude of exactly 0 also triggers the fallback, because a
        // failed parse and a real zero look the same here.
        if (d == 0) {
            try {
                String longtitudeString = this.getLonBaidu();
                d = Double.parseDouble(longtitudeString);
            } catch (Exception e) {
            }

        }
        return d;
    }

    /**
     * Formats the creation timestamp as "yyyy-MM-dd HH:mm:ss" in the JVM default time zone. For
     * example, startcreatetime_millions 0 formats as "1970-01-01 00:00:00" when the default zone
     * is UTC. A record whose creation time was never set shows that epoch date.
     */
    public String gettestTime() {
        // A new SimpleDateFormat is made on every call, so no formatter instance is shared between
        // threads calling this method.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The creation time is read through the synchronized getter. timezoneOffset plays no part
        // in the formatted text.
        long startcreatetimel = this.getStartcreatetime_millions();
        String timestr = dateformat.format(new Date(startcreatetimel));
        return timestr;
    }

    public boolean isCellChanged() {
        return this.IsCellChanged;
    }

    public boolean isFirstReachableHopRttAvailable() {
        return this.IsFirstReachableHopRttAvailable;
    }

    public boolean isFullTracerouteTest() {
        return this.IsFullTracerouteTest;
    }

    /**
     * The doubled "isIs" comes from the IsHalfWayStopped field name. The getter is synchronized,
     * like its setter.
     */
    public synchronized boolean isIsHalfWayStopped() {
        return this.IsHalfWayStopped;
    }

    public boolean isNetworkTypeChanged() {
        return this.IsNetworkTypeChanged;
    }

    /**
     * Reads the isPlayed flag under the instance lock. Its paired setter is named setPlayed, not
     * setIsPlayed.
     */
    public synchronized boolean isPlayed() {
        return this.isPlayed;
    }

    /**
     * Reads the isUploaded flag under the instance lock. The alternate-IP and third-IP flags below
     * are read without the lock.
     */
    public synchronized boolean isUploaded() {
        return this.isUploaded;
    }

    /**
     * Paired with setIsUploadedToAlternateIp. Unlike isUploaded, neither accessor is synchronized.
     */
    public boolean isUploadedToAlternateIp() {
        return this.isUploadedToAlternateIp;
    }

    /**
     * The field is IsUploadedToThirdIp with a capital I, while the getter drops the prefix.
     * Exports use the field's spelling.
     */
    public boolean isUploadedToThirdIp() {
        return this.IsUploadedToThirdIp;
    }

    /**
     * Setters declared synchronized publish their write under the same lock that the synchronized
     * getters take. The unsynchronized setters below do not.
     */
    public synchronized void setAPPVersionName(String APPVersionName) {
        this.APPVersionName = APPVersionName;
    }

    public void setAdaptiveStateChangeInfoList(String AdaptiveStateChangeInfoList) {
        this.AdaptiveStateChangeInfoList = AdaptiveStateChangeInfoList;
    }

    public void setAirInterfaceDlSpeedForInitPhaseFromCreate(int AirInterfaceDlSpeedForInitPhaseFromCreate) {
        this.AirInterfaceDlSpeedForInitPhaseFromCreate = AirInterfaceDlSpeedForInitPhaseFromCreate;
    }

    public void setAirInterfaceUlSpeedForInitPhaseFromCreate(int AirInterfaceUlSpeedForInitPhaseFromCreate) {
        this.AirInterfaceUlSpeedForInitPhaseFromCreate = AirInterfaceUlSpeedForInitPhaseFromCreate;
    }

    public synchronized void setAir_total_dl_bytes(long air_total_dl_bytes) {
        this.air_total_dl_bytes = air_total_dl_bytes;
    }

    public synchronized void setAir_total_ul_bytes(long air_total_ul_bytes) {
        this.air_total_ul_bytes = air_total_ul_bytes;
    }

    public synchronized void setApn(String apn) {
        this.apn = apn;
    }

    public void setAvgAirDownlinkSpeedForPlay(int avgAirDownlinkSpeedForPlay) {
        this.avgAirDownlinkSpeedForPlay = avgAirDownlinkSpeedForPlay;
    }

    public void setAvgAirUplinkSpeedForPlay(int avgAirUplinkSpeedForPlay) {
        this.avgAirUplinkSpeedForPlay = avgAirUplinkSpeedForPlay;
    }

    public synchronized void setAvgDownlinkSpeedForPlay(int avgDownlinkSpeedForPlay) {
        this.avgDownlinkSpeedForPlay = avgDownlinkSpeedForPlay;
    }

    public void setAvgUplinkSpeedForPlay(int avgUplinkSpeedForPlay) {
        this.avgUplinkSpeedForPlay = avgUplinkSpeedForPlay;
    }

    public synchronized void setBiteRate(double biteRate) {
        this.biteRate = biteRate;
    }

    public void setBufferEndTime(long bufferEndTime) {
        this.bufferEndTime = bufferEndTime;
    }

    public void setBufferEndTime2Seconds(long bufferEndTime2Seconds) {
        this.bufferEndTime2Seconds = bufferEndTime2Seconds;
    }

    public void setBufferEndTimeOTT(long bufferEndTimeOTT) {
        this.bufferEndTimeOTT = bufferEndTimeOTT;
    }

    public void setBufferEndTimeOTT4Seconds(long bufferEndTimeOTT4Seconds) {
        this.bufferEndTimeOTT4Seconds = bufferEndTimeOTT4Seconds;
    }

    public void setBufferEndTimeUserDefined(long bufferEndTimeUserDefined) {
        this.bufferEndTimeUserDefined = bufferEndTimeUserDefined;
    }

    public void setCTag(String CTag) {
        this.CTag = CTag;
    }

    public synchronized void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public synchronized void setCount_buffer_times(int count_buffer_times) {
        this.count_buffer_times = count_buffer_times;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    /**
     * create_to_play_time is a long, while its 2Seconds, OTT, OTT4Seconds and UserDefined variants
     * are ints. Each variant is a separate column.
     */
    public synchronized void setCreate_to_play_time(long create_to_play_time) {
        this.create_to_play_time = create_to_play_time;
    }

    public void setCreate_to_play_time2Seconds(int create_to_play_time2Seconds) {
        this.create_to_play_time2Seconds = create_to_play_time2Seconds;
    }

    public void setCreate_to_play_timeOTT(int create_to_play_timeOTT) {
        this.create_to_play_timeOTT = create_to_play_timeOTT;
    }

    public void setCreate_to_play_timeOTT4Seconds(int create_to_play_timeOTT4Seconds) {
        this.create_to_play_timeOTT4Seconds = create_to_play_timeOTT4Seconds;
    }

    public void setCreate_to_play_timeUserDefined(int create_to_play_timeUserDefined) {
        this.create_to_play_timeUserDefined = create_to_play_timeUserDefined;
    }

    public void setDLSpeedForTotalProcessFromCreate(int DLSpeedForTotalProcessFromCreate) {
        this.DLSpeedForTotalProcessFromCreate = DLSpeedForTotalProcessFromCreate;
    }

    public void setDLSpeedForTotalProcessFromCreateUserPercept(int DLSpeedForTotalProcessFromCreateUserPercept) {
        this.DLSpeedForTotalProcessFromCreateUserPercept = DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public synchronized void setDNSLatency(long DNSLatency) {
        this.DNSLatency = DNSLatency;
    }

    /**
     * getCarrierAndDBm reads the value stored here through getDbm.
     */
    public synchronized void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public void setDlSpeedForFirstBufAirInterfaceFromCreate(int DlSpeedForFirstBufAirInterfaceFromCreate) {
        this.DlSpeedForFirstBufAirInterfaceFromCreate = DlSpeedForFirstBufAirInterfaceFromCreate;
    }

    public void setDlSpeedForFirstBufFromCreate(int DlSpeedForFirstBufFromCreate) {
        this.DlSpeedForFirstBufFromCreate = DlSpeedForFirstBufFromCreate;
    }

    public void setDlSpeedForInitPhaseFromCreate(int DlSpeedForInitPhaseFromCreate) {
        this.DlSpeedForInitPhaseFromCreate = DlSpeedForInitPhaseFromCreate;
    }

    public void setDlSpeedForPlayUserPercept(int DlSpeedForPlayUserPercept) {
        this.DlSpeedForPlayUserPercept = DlSpeedForPlayUserPercept;
    }

    public void setDlSpeedForTotalProcessAirInterfaceFromCreate(int DlSpeedForTotalProcessAirInterfaceFromCreate) {
        this.DlSpeedForTotalProcessAirInterfaceFromCreate = DlSpeedForTotalProcessAirInterfaceFromCreate;
    }

    public void setDownloadDLAverageSpeed(double DownloadDLAverageSpeed) {
        this.DownloadDLAverageSpeed = DownloadDLAverageSpeed;
    }

    public void setDownloadDLPeakSpeed(double DownloadDLPeakSpeed) {
        this.DownloadDLPeakSpeed = DownloadDLPeakSpeed;
    }

    /**
     * getDurationAndSize divides this value by 1000 and prints it in seconds. A value of zero or
     * less is shown as 0.0 s.
     */
    public synchronized void setDuration(long duration) {
        this.duration = duration;
    }

    public void setENodeBID(int ENodeBID) {
        this.ENodeBID = ENodeBID;
    }

    public void setFirstBufAirTxBytesFromCreate(long FirstBufAirTxBytesFromCreate) {
        this.FirstBufAirTxBytesFromCreate = FirstBufAirTxBytesFromCreate;
    }

    public void setFirstBufRxBytesAirInterfaceFromCreate(long FirstBufRxBytesAirInterfaceFromCreate) {
        this.FirstBufRxBytesAirInterfaceFromCreate = FirstBufRxBytesAirInterfaceFromCreate;
    }

    public void setFirstBufRxBytesFromCreate(long FirstBufRxBytesFromCreate) {
        this.FirstBufRxBytesFromCreate = FirstBufRxBytesFromCreate;
    }

    public void setFirstBufRxBytesFromCreate2Seconds(int FirstBufRxBytesFromCreate2Seconds) {
        this.FirstBufRxBytesFromCreate2Seconds = FirstBufRxBytesFromCreate2Seconds;
    }

    public void setFirstBufRxBytesFromCreateOTT(int FirstBufRxBytesFromCreateOTT) {
        this.FirstBufRxBytesFromCreateOTT = FirstBufRxBytesFromCreateOTT;
    }

    public void setFirstBufRxBytesFromCreateOTT4Seconds(int FirstBufRxBytesFromCreateOTT4Seconds) {
        this.FirstBufRxBytesFromCreateOTT4Seconds = FirstBufRxBytesFromCreateOTT4Seconds;
    }

    public void setFirstBufRxBytesFromCreateUserDefined(int FirstBufRxBytesFromCreateUserDefined) {
        this.FirstBufRxBytesFromCreateUserDefined = FirstBufRxBytesFromCreateUserDefined;
    }

    public void setFirstBufTxBytesFromCreate(long FirstBufTxBytesFromCreate) {
        this.FirstBufTxBytesFromCreate = FirstBufTxBytesFromCreate;
    }

    public void setFirstReachableHopAvgRtt(long FirstReachableHopAvgRtt) {
        this.FirstReachableHopAvgRtt = FirstReachableHopAvgRtt;
    }

    public void setFirstReachableHopAvgRttAfterVideo(long FirstReachableHopAvgRttAfterVideo) {
        this.FirstReachableHopAvgRttAfterVideo = FirstReachableHopAvgRttAfterVideo;
    }

    public void setFirstReachableHopIp(String FirstReachableHopIp) {
        this.FirstReachableHopIp = FirstReachableHopIp;
    }

    public void setFirstReachableHopMaxRtt(long FirstReachableHopMaxRtt) {
        this.FirstReachableHopMaxRtt = FirstReachableHopMaxRtt;
    }

    public void setFirstReachableHopMaxRttAfterVideo(long FirstReachableHopMaxRttAfterVideo) {
        this.FirstReachableHopMaxRttAfterVideo = FirstReachableHopMaxRttAfterVideo;
    }

    public void setFirstReachableHopMinRtt(long FirstReachableHopMinRtt) {
        this.FirstReachableHopMinRtt = FirstReachableHopMinRtt;
    }

    public void setFirstReachableHopMinRttAfterVideo(long FirstReachableHopMinRttAfterVideo) {
        this.FirstReachableHopMinRttAfterVideo = FirstReachableHopMinRttAfterVideo;
    }

    public void setFirstReachableHopNum(int FirstReachableHopNum) {
        this.FirstReachableHopNum = FirstReachableHopNum;
    }

    public void setFirstReachableHopRttStandardDeviation(long FirstReachableHopRttStandardDeviation) {
        this.FirstReachableHopRttStandardDeviation = FirstReachableHopRttStandardDeviation;
    }

    public void setFirst_buffer_air_dl_bytes(long first_buffer_air_dl_bytes) {
        this.first_buffer_air_dl_bytes = first_buffer_air_dl_bytes;
    }

    public void setFirst_buffer_air_ul_bytes(long first_buffer_air_ul_bytes) {
        this.first_buffer_air_ul_bytes = first_buffer_air_ul_bytes;
    }

    public synchronized void setFirst_buffer_dl_bytes(long first_buffer_dl_bytes) {
        this.first_buffer_dl_bytes = first_buffer_dl_bytes;
    }

    public synchronized void setFirst_buffer_time(long first_buffer_time) {
        this.first_buffer_time = first_buffer_time;
    }

    public synchronized void setFirst_buffer_ul_bytes(long first_buffer_ul_bytes) {
        this.first_buffer_ul_bytes = first_buffer_ul_bytes;
    }

    /**
     * This String is parsed by getlatitude. Text that Double.parseDouble rejects makes that method
     * fall back to latBaidu.
     */
    public void setGpsLatitude(String GpsLatitude) {
        this.GpsLatitude = GpsLatitude;
    }

    public void setGpsLongitude(String GpsLongitude) {
        this.GpsLongitude = GpsLongitude;
    }

    public void setHDVerifyDebugInfo(String HDVerifyDebugInfo) {
        this.HDVerifyDebugInfo = HDVerifyDebugInfo;
    }

    /**
     * The parameter name differs from the field, but the value is stored in HDVerifyDetail, which
     * is exported under that name.
     */
    public void setHDVerifyDetail(String videoDataDetail) {
        this.HDVerifyDetail = videoDataDetail;
    }

    public void setHDVerifyResult(String HDVerifyResult) {
        this.HDVerifyResult = HDVerifyResult;
    }

    public synchronized void setHeight(int height) {
        this.height = height;
    }

    public synchronized void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public synchronized void setImei(String imei) {
        this.imei = imei;
    }

    public void setIndoorScenarioInfo(String IndoorScenarioInfo) {
        this.IndoorScenarioInfo = IndoorScenarioInfo;
    }

    public void setInitBufPeekThr(int InitBufPeekThr) {
        this.InitBufPeekThr = InitBufPeekThr;
    }

    public void setInitBufPeekThrUserDefined(int InitBufPeekThrUserDefined) {
        this.InitBufPeekThrUserDefined = InitBufPeekThrUserDefined;
    }

    public void setInitEndDLSpeed(double InitEndDLSpeed) {
        this.InitEndDLSpeed = InitEndDLSpeed;
    }

    public void setInitEndDLSpeed2Seconds(int InitEndDLSpeed2Seconds) {
        this.InitEndDLSpeed2Seconds = InitEndDLSpeed2Seconds;
    }

    public void setInitEndDLSpeedOTT(int InitEndDLSpeedOTT) {
        this.InitEndDLSpeedOTT = InitEndDLSpeedOTT;
    }

    public void setInitEndDLSpeedOTT4Seconds(int InitEndDLSpeedOTT4Seconds) {
        this.InitEndDLSpeedOTT4Seconds = InitEndDLSpeedOTT4Seconds;
    }

    public void setInitEndDLSpeedUserDefined(int InitEndDLSpeedUserDefined) {
        this.InitEndDLSpeedUserDefined = InitEndDLSpeedUserDefined;
    }

    public void setInitPeekDLSpeed(double InitPeekDLSpeed) {
        this.InitPeekDLSpeed = InitPeekDLSpeed;
    }

    public void setInitPeekDLSpeed2Seconds(int InitPeekDLSpeed2Seconds) {
        this.InitPeekDLSpeed2Seconds = InitPeekDLSpeed2Seconds;
    }

    public void setInitPeekDLSpeedOTT(int InitPeekDLSpeedOTT) {
        this.InitPeekDLSpeedOTT = InitPeekDLSpeedOTT;
    }

    public void setInitPeekDLSpeedOTT4Seconds(int InitPeekDLSpeedOTT4Seconds) {
        this.InitPeekDLSpeedOTT4Seconds = InitPeekDLSpeedOTT4Seconds;
    }

    public void setInitPeekDLSpeedUserDefined(int InitPeekDLSpeedUserDefined) {
        this.InitPeekDLSpeedUserDefined = InitPeekDLSpeedUserDefined;
    }

    public void setInitialBufferSizeOTT(double InitialBufferSizeOTT) {
        this.InitialBufferSizeOTT = InitialBufferSizeOTT;
    }

    public void setInitialBufferSizeUserDefined(int InitialBufferSizeUserDefined) {
        this.InitialBufferSizeUserDefined = InitialBufferSizeUserDefined;
    }

    public void setInitialBufferingDownlinkRateUserperceived(int InitialBufferingDownlinkRateUserperceived) {
        this.InitialBufferingDownlinkRateUserperceived = InitialBufferingDownlinkRateUserperceived;
    }

    public void setInitialBufferingDownlinkRateUserperceived2Seconds(int InitialBufferingDownlinkRateUserperceived2Seconds) {
        this.InitialBufferingDownlinkRateUserperceived2Seconds = InitialBufferingDownlinkRateUserperceived2Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceivedOTT(int InitialBufferingDownlinkRateUserperceivedOTT) {
        this.InitialBufferingDownlinkRateUserperceivedOTT = InitialBufferingDownlinkRateUserperceivedOTT;
    }

    public void setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(int InitialBufferingDownlinkRateUserperceivedOTT4Seconds) {
        this.InitialBufferingDownlinkRateUserperceivedOTT4Seconds = InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceivedUserDefined(int InitialBufferingDownlinkRateUserperceivedUserDefined) {
        this.InitialBufferingDownlinkRateUserperceivedUserDefined = InitialBufferingDownlinkRateUserperceivedUserDefined;
    }

    public void setInitialBufferingDurationUserPercept(int InitialBufferingDurationUserPercept) {
        this.InitialBufferingDurationUserPercept = InitialBufferingDurationUserPercept;
    }

    public void setInitialBufferingDurationUserPercept2Seconds(int InitialBufferingDurationUserPercept2Seconds) {
        this.InitialBufferingDurationUserPercept2Seconds = InitialBufferingDurationUserPercept2Seconds;
    }

    public void setInitialBufferingDurationUserPerceptOTT(int InitialBufferingDurationUserPerceptOTT) {
        this.InitialBufferingDurationUserPerceptOTT = InitialBufferingDurationUserPerceptOTT;
    }

    public void setInitialBufferingDurationUserPerceptOTT4Seconds(int InitialBufferingDurationUserPerceptOTT4Seconds) {
        this.InitialBufferingDurationUserPerceptOTT4Seconds = InitialBufferingDurationUserPerceptOTT4Seconds;
    }

    public void setInitialBufferingDurationUserPerceptUserDefined(int InitialBufferingDurationUserPerceptUserDefined) {
        this.InitialBufferingDurationUserPerceptUserDefined = InitialBufferingDurationUserPerceptUserDefined;
    }

    public void setIsCellChanged(boolean IsCellChanged) {
        this.IsCellChanged = IsCellChanged;
    }

    public void setIsFirstReachableHopRttAvailable(boolean IsFirstReachableHopRttAvailable) {
        this.IsFirstReachableHopRttAvailable = IsFirstReachableHopRttAvailable;
    }

    public void setIsFullTracerouteTest(boolean IsFullTracerouteTest) {
        this.IsFullTracerouteTest = IsFullTracerouteTest;
    }

    public synchronized void setIsHalfWayStopped(boolean IsHalfWayStopped) {
        this.IsHalfWayStopped = IsHalfWayStopped;
    }

    public void setIsNetworkTypeChanged(boolean IsNetworkTypeChanged) {
        this.IsNetworkTypeChanged = IsNetworkTypeChanged;
    }

    /**
     * This sets the IsPublic field, the column that getIsSelectPublic reads.
     */
    public void setIsSelectPublic(boolean IsPublic) {
        this.IsPublic = IsPublic;
    }

    public void setIsStimulationMode(int IsStimulationMode) {
        this.IsStimulationMode = IsStimulationMode;
    }

    public void setIsUploadedToAlternateIp(boolean isUploadedToAlternateIp) {
        this.isUploadedToAlternateIp = isUploadedToAlternateIp;
    }

    public void setIsUploadedToThirdIp(boolean IsUploadedToThirdIp) {
        this.IsUploadedToThirdIp = IsUploadedToThirdIp;
    }

    public void setIsUseOTTBufferInYouTubeOTTMode(int IsUseOTTBufferInYouTubeOTTMode) {
        this.IsUseOTTBufferInYouTubeOTTMode = IsUseOTTBufferInYouTubeOTTMode;
    }

    public synchronized void setLac(String lac) {
        this.lac = lac;
    }

    /**
     * getlatitude parses this value only when GpsLatitude fails to parse or parses to 0.
     */
    public synchronized void setLatBaidu(String latBaidu) {
        this.latBaidu = latBaidu;
    }

    public synchronized void setLatGaode(String latGaode) {
        this.latGaode = latGaode;
    }

    public synchronized void setLatMapquest(String latMapquest) {
        this.latMapquest = latMapquest;
    }

    public synchronized void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public synchronized void setLink_speed(int link_speed) {
        this.link_speed = link_speed;
    }

    public void setLocalCellID(int LocalCellID) {
        this.LocalCellID = LocalCellID;
    }

    /**
     * getlongtitude parses this value only when GpsLongitude fails to parse or parses to 0.
     */
    public synchronized void setLonBaidu(String lonBaidu) {
        this.lonBaidu = lonBaidu;
    }

    public synchronized void setLonGaode(String lonGaode) {
        this.lonGaode = lonGaode;
    }

    public synchronized void setLonMapquest(String lonMapquest) {
        this.lonMapquest = lonMapquest;
    }

    public synchronized void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public void setMPDDownloadLatency(int MPDDownloadLatency) {
        this.MPDDownloadLatency = MPDDownloadLatency;
    }

    public synchronized void setMac(String mac) {
        this.mac = mac;
    }

    public synchronized void setMax_single_buffer_time(long max_single_buffer_time) {
        this.max_single_buffer_time = max_single_buffer_time;
    }

    public synchronized void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public synchronized void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public synchronized void setModel(String model) {
        this.model = model;
    }

    public void setNetworkCapibilityBandwidth(int NetworkCapibilityBandwidth) {
        this.NetworkCapibilityBandwidth = NetworkCapibilityBandwidth;
    }

    public void setNetworkISPName(String NetworkISPName) {
        this.NetworkISPName = NetworkISPName;
    }

    public void setNetworkInfoDetail(String NetworkInfoDetail) {
        this.NetworkInfoDetail = NetworkInfoDetail;
    }

    public void setNetworkOperatorName(String NetworkOperatorName) {
        this.NetworkOperatorName = NetworkOperatorName;
    }

    public synchronized void setNetworkType(String NetworkType) {
        this.NetworkType = NetworkType;
    }

    public void setNumBytesVideoServerDNSLatency(long NumBytesVideoServerDNSLatency) {
        this.NumBytesVideoServerDNSLatency = NumBytesVideoServerDNSLatency;
    }

    public void setNumBytesVideoServerHostIPNum(int NumBytesVideoServerHostIPNum) {
        this.NumBytesVideoServerHostIPNum = NumBytesVideoServerHostIPNum;
    }

    public void setNumBytesVideoServerIPs(String NumBytesVideoServerIPs) {
        this.NumBytesVideoServerIPs = NumBytesVideoServerIPs;
    }

    public void setNumBytesWebServerDNSLatency(int NumBytesWebServerDNSLatency) {
        this.NumBytesWebServerDNSLatency = NumBytesWebServerDNSLatency;
    }

    public void setNumBytesWebServerHostIPNum(int NumBytesWebServerHostIPNum) {
        this.NumBytesWebServerHostIPNum = NumBytesWebServerHostIPNum;
    }

    public void setNumBytesWebServerIPs(String NumBytesWebServerIPs) {
        this.NumBytesWebServerIPs = NumBytesWebServerIPs;
    }

    public void setOLDFirstBufRxBytesFromCreate(int OLDFirstBufRxBytesFromCreate) {
        this.OLDFirstBufRxBytesFromCreate = OLDFirstBufRxBytesFromCreate;
    }

    public void setOLDcreate_to_play_time(int OLDcreate_to_play_time) {
        this.OLDcreate_to_play_time = OLDcreate_to_play_time;
    }

    public void setOriginalTracerouteInfo(String OriginalTracerouteInfo) {
        this.OriginalTracerouteInfo = OriginalTracerouteInfo;
    }

    public void setOriginalUrl(String OriginalUrl) {
        this.OriginalUrl = OriginalUrl;
    }

    public synchronized void setPLMN(String PLMN) {
        this.PLMN = PLMN;
    }

    public void setPTag(String PTag) {
        this.PTag = PTag;
    }

    public void setPeekDlSpeed(double PeekDlSpeed) {
        this.PeekDlSpeed = PeekDlSpeed;
    }

    public void setPing1280BytesAvgRTT(String Ping1280BytesAvgRTT) {
        this.Ping1280BytesAvgRTT = Ping1280BytesAvgRTT;
    }

    public void setPing1280BytesAvgTTL(int Ping1280BytesAvgTTL) {
        this.Ping1280BytesAvgTTL = Ping1280BytesAvgTTL;
    }

    public void setPing1280BytesLostRate(String Ping1280BytesLostRate) {
        this.Ping1280BytesLostRate = Ping1280BytesLostRate;
    }

    public void setPing1280BytesMaxRTT(String Ping1280BytesMaxRTT) {
        this.Ping1280BytesMaxRTT = Ping1280BytesMaxRTT;
    }

    public void setPing1280BytesMaxTTL(int Ping1280BytesMaxTTL) {
        this.Ping1280BytesMaxTTL = Ping1280BytesMaxTTL;
    }

    public void setPing1280BytesMinRTT(String Ping1280BytesMinRTT) {
        this.Ping1280BytesMinRTT = Ping1280BytesMinRTT;
    }

    public void setPing1280BytesMinTTL(int Ping1280BytesMinTTL) {
        this.Ping1280BytesMinTTL = Ping1280BytesMinTTL;
    }

    public synchronized void setPingAvgRTT(String PingAvgRTT) {
        this.PingAvgRTT = PingAvgRTT;
    }

    public synchronized void setPingAvgTTL(int PingAvgTTL) {
        this.PingAvgTTL = PingAvgTTL;
    }

    public synchronized void setPingLostRate(String PingLostRate) {
        this.PingLostRate = PingLostRate;
    }

    public synchronized void setPingMaxRTT(String PingMaxRTT) {
        this.PingMaxRTT = PingMaxRTT;
    }

    public synchronized void setPingMaxTTL(int PingMaxTTL) {
        this.PingMaxTTL = PingMaxTTL;
    }

    public synchronized void setPingMinRTT(String PingMinRTT) {
        this.PingMinRTT = PingMinRTT;
    }

    public synchronized void setPingMinTTL(int PingMinTTL) {
        this.PingMinTTL = PingMinTTL;
    }

    public void setPingNumBytesVideoServerAvgRTT(String PingNumBytesVideoServerAvgRTT) {
        this.PingNumBytesVideoServerAvgRTT = PingNumBytesVideoServerAvgRTT;
    }

    public void setPingNumBytesVideoServerSecondTryAvgRTT(int PingNumBytesVideoServerSecondTryAvgRTT) {
        this.PingNumBytesVideoServerSecondTryAvgRTT = PingNumBytesVideoServerSecondTryAvgRTT;
    }

    public void setPingNumBytesWebServerAvgRTT(int PingNumBytesWebServerAvgRTT) {
        this.PingNumBytesWebServerAvgRTT = PingNumBytesWebServerAvgRTT;
    }

    public void setPlay_air_dl_bytes(long play_air_dl_bytes) {
        this.play_air_dl_bytes = play_air_dl_bytes;
    }

    public void setPlay_air_ul_bytes(long play_air_ul_bytes) {
        this.play_air_ul_bytes = play_air_ul_bytes;
    }

    public void setPlay_dl_bytes(long play_dl_bytes) {
        this.play_dl_bytes = play_dl_bytes;
    }

    public void setPlay_ul_bytes(long play_ul_bytes) {
        this.play_ul_bytes = play_ul_bytes;
    }

    /**
     * Sets isPlayed under the instance lock, pairing with the synchronized isPlayed getter.
     */
    public synchronized void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRSRQ(String RSRQ) {
        this.RSRQ = RSRQ;
    }

    public void setRebufferInfo(String RebufferInfo) {
        this.RebufferInfo = RebufferInfo;
    }

    public void setRebufferSizeUserDefined(int RebufferSizeUserDefined) {
        this.RebufferSizeUserDefined = RebufferSizeUserDefined;
    }

    public synchronized void setRelease_num(String release_num) {
        this.release_num = release_num;
    }

    /**
     * Accepts null, which the CSV row exports as "null" and toJSON as a JSON null.
     */
    public synchronized void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setSINR(String SINR) {
        this.SINR = SINR;
    }

    public void setSLoading(double SLoading) {
        this.SLoading = SLoading;
    }

    public void setSLoading2Seconds(double SLoading2Seconds) {
        this.SLoading2Seconds = SLoading2Seconds;
    }

    public void setSLoadingOTT(double SLoadingOTT) {
        this.SLoadingOTT = SLoadingOTT;
    }

    public void setSLoadingOTT4Seconds(double SLoadingOTT4Seconds) {
        this.SLoadingOTT4Seconds = SLoadingOTT4Seconds;
    }

    public void setSLoadingUserDefined(double SLoadingUserDefined) {
        this.SLoadingUserDefined = SLoadingUserDefined;
    }

    public void setSQuality(double SQuality) {
        this.SQuality = SQuality;
    }

    public void setSQuality2Seconds(double SQuality2Seconds) {
        this.SQuality2Seconds = SQuality2Seconds;
    }

    public void setSQualityOTT(double SQualityOTT) {
        this.SQualityOTT = SQualityOTT;
    }

    public void setSQualityOTT4Seconds(double SQualityOTT4Seconds) {
        this.SQualityOTT4Seconds = SQualityOTT4Seconds;
    }

    public void setSQualityUserDefined(double SQualityUserDefined) {
        this.SQualityUserDefined = SQualityUserDefined;
    }

    public void setSStalling(double SStalling) {
        this.SStalling = SStalling;
    }

    public void setSStalling2Seconds(double SStalling2Seconds) {
        this.SStalling2Seconds = SStalling2Seconds;
    }

    public void setSStallingOTT(double SStallingOTT) {
        this.SStallingOTT = SStallingOTT;
    }

    public void setSStallingOTT4Seconds(double SStallingOTT4Seconds) {
        this.SStallingOTT4Seconds = SStallingOTT4Seconds;
    }

    public void setSStallingUserDefined(double SStallingUserDefined) {
        this.SStallingUserDefined = SStallingUserDefined;
    }

    /**
     * The parameter is named GpsScenario, but the value lands in the Scenario field and column.
     */
    public void setScenario(String GpsScenario) {
        this.Scenario = GpsScenario;
    }

    public synchronized void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSegmentInfoList(String SegmentInfoList) {
        this.SegmentInfoList = SegmentInfoList;
    }

    public synchronized void setServerHostIPNum(int ServerHostIPNum) {
        this.ServerHostIPNum = ServerHostIPNum;
    }

    public void setServerStatus(String ServerStatus) {
        this.ServerStatus = ServerStatus;
    }

    public void setSimuCountRebufTimes(int SimuCountRebufTimes) {
        this.SimuCountRebufTimes = SimuCountRebufTimes;
    }

    public void setSimuDLSpeedForTotalProcessFromCreateUserPercept(double SimuDLSpeedForTotalProcessFromCreateUserPercept) {
        this.SimuDLSpeedForTotalProcessFromCreateUserPercept = SimuDLSpeedForTotalProcessFromCreateUserPercept;
    }

    public void setSimuDlSpeedForPlayUserPercept(int SimuDlSpeedForPlayUserPercept) {
        this.SimuDlSpeedForPlayUserPercept = SimuDlSpeedForPlayUserPercept;
    }

    public void setSimuSStalling4Seconds(double SimuSStalling4Seconds) {
        this.SimuSStalling4Seconds = SimuSStalling4Seconds;
    }

    public void setSimuStallingRatio(double SimuStallingRatio) {
        this.SimuStallingRatio = SimuStallingRatio;
    }

    public void setSimuTotalPlayDuration(long SimuTotalPlayDuration) {
        this.SimuTotalPlayDuration = SimuTotalPlayDuration;
    }

    public void setSimuTotalRebufLatency(long SimuTotalRebufLatency) {
        this.SimuTotalRebufLatency = SimuTotalRebufLatency;
    }

    public void setSimuVMOS4Seconds(double SimuVMOS4Seconds) {
        this.SimuVMOS4Seconds = SimuVMOS4Seconds;
    }

    public void setStallingRatio(double StallingRatio) {
        this.StallingRatio = StallingRatio;
    }

    public synchronized void setStartbuffertime_millions(long startbuffertime_millions) {
        this.startbuffertime_millions = startbuffertime_millions;
    }

    /**
     * gettestTime turns this value into a date with new Date(long), so it should be epoch
     * milliseconds.
     */
    public synchronized void setStartcreatetime_millions(long startcreatetime_millions) {
        this.startcreatetime_millions = startcreatetime_millions;
    }

    public synchronized void setStartplaytime_millions(long startplaytime_millions) {
        this.startplaytime_millions = startplaytime_millions;
    }

    public synchronized void setStopplaytime_millions(long stopplaytime_millions) {
        this.stopplaytime_millions = stopplaytime_millions;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public void setTestFlag(int TestFlag) {
        this.TestFlag = TestFlag;
    }

    public void setTestType(String TestType) {
        this.TestType = TestType;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public synchronized void setTmpStartCreateTime(String tmpStartCreateTime) {
        this.tmpStartCreateTime = tmpStartCreateTime;
    }

    public synchronized void setTmpStopPlayTime(String tmpStopPlayTime) {
        this.tmpStopPlayTime = tmpStopPlayTime;
    }

    public synchronized void setTotal_buffer_time(long total_buffer_time) {
        this.total_buffer_time = total_buffer_time;
    }

    public synchronized void setTotal_dl_bytes(long total_dl_bytes) {
        this.total_dl_bytes = total_dl_bytes;
    }

    public synchronized void setTotal_play_time(long total_play_time) {
        this.total_play_time = total_play_time;
    }

    public synchronized void setTotal_ul_bytes(long total_ul_bytes) {
        this.total_ul_bytes = total_ul_bytes;
    }

    public void setTracerouteMethod(String TracerouteMethod) {
        this.TracerouteMethod = TracerouteMethod;
    }

    /**
     * The parameter starts lowercase, but it sets the TracerouteTimes field, which is exported
     * with the capital T.
     */
    public void setTracerouteTimes(int tracerouteTimes) {
        this.TracerouteTimes = tracerouteTimes;
    }

    public void setUEExternalIP(String UEExternalIP) {
        this.UEExternalIP = UEExternalIP;
    }

    public void setUEResolution(int UEResolution) {
        this.UEResolution = UEResolution;
    }

    public synchronized void setUeIp(String ueIp) {
        this.ueIp = ueIp;
    }

    public void setUlSpeedForFirstBufAirInterfaceFromCreate(int UlSpeedForFirstBufAirInterfaceFromCreate) {
        this.UlSpeedForFirstBufAirInterfaceFromCreate = UlSpeedForFirstBufAirInterfaceFromCreate;
    }

    public void setUlSpeedForFirstBufFromCreate(int UlSpeedForFirstBufFromCreate) {
        this.UlSpeedForFirstBufFromCreate = UlSpeedForFirstBufFromCreate;
    }

    public void setUlSpeedForInitPhaseFromCreate(int UlSpeedForInitPhaseFromCreate) {
        this.UlSpeedForInitPhaseFromCreate = UlSpeedForInitPhaseFromCreate;
    }

    public void setUlSpeedForTotalProcessAirInterfaceFromCreate(int UlSpeedForTotalProcessAirInterfaceFromCreate) {
        this.UlSpeedForTotalProcessAirInterfaceFromCreate = UlSpeedForTotalProcessAirInterfaceFromCreate;
    }

    public void setUlSpeedForTotalProcessFromCreate(int UlSpeedForTotalProcessFromCreate) {
        this.UlSpeedForTotalProcessFromCreate = UlSpeedForTotalProcessFromCreate;
    }

    public void setUploadE2ERTT(int uploadE2ERTT) {
        this.UploadE2ERTT = uploadE2ERTT;
    }

    public void setUploadServerIP(String UploadServerIP) {
        this.UploadServerIP = UploadServerIP;
    }

    public void setUploadSpeedDebugInfo(String UploadSpeedDebugInfo) {
        this.UploadSpeedDebugInfo = UploadSpeedDebugInfo;
    }

    public void setUploadULAverageSpeed(double UploadULAverageSpeed) {
        this.UploadULAverageSpeed = UploadULAverageSpeed;
    }

    public void setUploadULPeakSpeed(double UploadULPeakSpeed) {
        this.UploadULPeakSpeed = UploadULPeakSpeed;
    }

    /**
     * Sets isUploaded under the instance lock. The alternate-IP and third-IP setters set their own
     * flags without it.
     */
    public synchronized void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setUse8RTTInYouTubeOTTMode(int Use8RTTInYouTubeOTTMode) {
        this.Use8RTTInYouTubeOTTMode = Use8RTTInYouTubeOTTMode;
    }

    public void setVMOS(double VMOS) {
        this.VMOS = VMOS;
    }

    public void setVMOS2Seconds(double VMOS2Seconds) {
        this.VMOS2Seconds = VMOS2Seconds;
    }

    public void setVMOSFullInfo(String VMOSFullInfo) {
        this.VMOSFullInfo = VMOSFullInfo;
    }

    public void setVMOSOTT(double VMOSOTT) {
        this.VMOSOTT = VMOSOTT;
    }

    public void setVMOSOTT4Seconds(double VMOSOTT4Seconds) {
        this.VMOSOTT4Seconds = VMOSOTT4Seconds;
    }

    public void setVMOSUserDefined(double VMOSUserDefined) {
        this.VMOSUserDefined = VMOSUserDefined;
    }

    public void setVideoBufferInitialFailureReasons(String VideoBufferInitialFailureReasons) {
        this.VideoBufferInitialFailureReasons = VideoBufferInitialFailureReasons;
    }

    public void setVideoEncoding(String VideoEncoding) {
        this.VideoEncoding = VideoEncoding;
    }

    public void setVideoPrepareLatency(int VideoPrepareLatency) {
        this.VideoPrepareLatency = VideoPrepareLatency;
    }

    public void setVideoServerHttpResponseLatency(int VideoServerHttpResponseLatency) {
        this.VideoServerHttpResponseLatency = VideoServerHttpResponseLatency;
    }

    public void setVideoServerISPName(String VideoServerISPName) {
        this.VideoServerISPName = VideoServerISPName;
    }

    public synchronized void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public synchronized void setVideo_format(String video_format) {
        this.video_format = video_format;
    }

    /**
     * getDurationAndSize divides this value by 1048576 to get MB. Zero or negative sizes print as
     * 0.0 MB.
     */
    public synchronized void setVideo_size(long video_size) {
        this.video_size = video_size;
    }

    public synchronized void setWebServerIPs(String WebServerIPs) {
        this.WebServerIPs = WebServerIPs;
    }

    public synchronized void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public synchronized void setWidth(int width) {
        this.width = width;
    }

    public synchronized void setWifi_dbm(int wifi_dbm) {
        this.wifi_dbm = wifi_dbm;
    }

    public synchronized void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public void setYouTubeAppVersion(int YouTubeAppVersion) {
        this.YouTubeAppVersion = YouTubeAppVersion;
    }

    public void setYouTubeMpdToSegInterval(int YouTubeMpdToSegInterval) {
        this.YouTubeMpdToSegInterval = YouTubeMpdToSegInterval;
    }

    public void setYoukuM3U8Content(String YoukuM3U8Content) {
        this.YoukuM3U8Content = YoukuM3U8Content;
    }

    /**
     * ORMLite updates and deletes locate the row by this id. Setting it on a persisted object
     * changes which row those calls act on.
     */
    public synchronized void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Serializes every declared field as an object with "name", "type" and "value" inside a "data"
     * array, then adds fixed "table" and "database" labels. For example, the output looks like
     * {"data":[{"name":"_id","type":"long","value":"7"},...],"table":"videoinfocollection","database":"remoteqoe"}.
     * IllegalAccessException is thrown to the caller rather than caught.
     */
    @Override
    public String toJSON() throws IllegalAccessException {
        // Unlike getCSVContent, this loop has no check for "this$0". serialVersionUID is included
        // as a declared field.
        Field[] fields = this.getClass().getDeclaredFields();
        JsonObject jo = new JsonObject();
        JsonArray ja = new JsonArray();
        Field temp;
        JsonObject jo2;
        for (int i = 0; i < fields.length; ++i) {
            temp = fields[i];
            if (temp.getName().equals("firstBufferDetails")) {
                continue;
            }
            jo2 = new JsonObject();
            jo2.addProperty("name", temp.getName());
            // getSimpleName gives the short type name, such as "int", "double", "String" or
            // "Integer" for rssi. Receivers can use it to parse the value text back.
            jo2.addProperty("type", temp.getType().getSimpleName());
            // Only boxed or reference values can be null here. Primitive fields always come back
            // as boxed numbers or booleans.
            if (temp.get(this) == null) {
                // Gson stores a null JsonElement passed to add as JsonNull, so the entry gets
                // "value":null instead of the text "null".
                jo2.add("value", null);
            } else {
                // Every non-null value is sent as a JSON string, so numbers arrive as text, such
                // as "0.0" for a double or "false" for a boolean. Reflection reads the field a
                // second time here.
                jo2.addProperty("value", String.valueOf(temp.get(this)));
            }

            ja.add(jo2);
        }

        // Gson's JsonObject keeps insertion order, so "data" comes before "table" and "database"
        // in the output text.
        jo.add("data", ja);
        jo.addProperty("table", "videoinfocollection");
        jo.addProperty("database", "remoteqoe");
        return jo.toString();

    }

    /**
     * Prints a fixed, hand-picked subset of fields for logging. It reads them directly without the
     * instance lock, and fields added to the class do not appear here unless listed.
     */
    @Override
    public String toString() {
        // Each label is written by hand, so the text shown before a value does not have to match
        // the field it prints. The label initialBufferingDuration, for example, is followed by
        // first_buffer_dl_bytes.
        return "POVideo [_id=" + this._id + ", video_format=" + this.video_format + ", videoURL=" + this.videoURL
                + ", websiteName=" + this.websiteName + ", biteRate=" + this.biteRate + ", first_buffer_time="
                + this.first_buffer_time + ", initialBufferingDuration=" + this.first_buffer_dl_bytes
                + ", first_buffer_ul_bytes=" + this.first_buffer_ul_bytes + ", count_buffer_times="
                + this.count_buffer_times + ", total_buffer_time=" + this.total_buffer_time
                + ", max_single_buffer_time=" + this.max_single_buffer_time + ", total_ul_bytes="
                + this.total_ul_bytes + ", total_dl_bytes=" + this.total_dl_bytes + ", startcreatetime_millions="
                + this.startcreatetime_millions + ", startbuffertime_millions=" + this.startbuffertime_millions
                + ", startplaytime_millions=" + this.startplaytime_millions + ", stopplaytime_millions="
                + this.stopplaytime_millions + ", create_to_play_time=" + this.create_to_play_time + ", PLMN="
                + this.PLMN + ", IMSI=" + this.IMSI + ", NetworkType=" + this.NetworkType + ", dbm=" + this.dbm
                + ", imei=" + this.imei + ", cellid=" + this.cellid + ", lac=" + this.lac + ", duration="
                + this.duration + ", video_size=" + this.video_size + ", width=" + this.width + ", height="
                + this.height + ", isUploaded=" + this.isUploaded + ", latMapquest=" + this.latMapquest
                + ", lonMapquest=" + this.lonMapquest + ", latBaidu=" + this.latBaidu + ", lonBaidu=" + this.lonBaidu
                + ", latGaode=" + this.latGaode + ", lonGaode=" + this.lonGaode + ", latitude=" + this.latitude
                + ", longtitude=" + this.longtitude + ", mcc=" + this.mcc + ", mnc=" + this.mnc + ", mac=" + this.mac
                + ", ueIp=" + this.ueIp + ", wifissid=" + this.wifissid + ", link_speed=" + this.link_speed
                + ", wifi_dbm=" + this.wifi_dbm + ", model=" + this.model + ", sdk=" + this.sdk + ", release_num="
                + this.release_num + ", apn=" + this.apn + ", rssi=" + this.rssi + ", isPlayed=" + this.isPlayed
                + ", avgDownlinkSpeedForPlay=" + this.avgDownlinkSpeedForPlay + ", APPVersionName="
                + this.APPVersionName + ", IsHalfWayStopped=" + this.IsHalfWayStopped + ", DNSLatency="
                + this.DNSLatency + ", ServerHostIPNum=" + this.ServerHostIPNum + ", WebServerIPs="
                + this.WebServerIPs + ", PingLostRate=" + this.PingLostRate + ", PingAvgRTT=" + this.PingAvgRTT
                + ", PingMaxRTT=" + this.PingMaxRTT + ", PingMinRTT=" + this.PingMinRTT + ", PingAvgTTL="
                + this.PingAvgTTL + ", PingMaxTTL=" + this.PingMaxTTL + ", PingMinTTL=" + this.PingMinTTL + "]";
    }

}
