/*
 * Opens the app's SQLite database through ORMLite, creates the video result table and the video
 * dictionary table, and fills the dictionary with one row per measured field. Each dictionary row
 * holds a field name, an English label, a Chinese label and a text saying how the value is
 * obtained. onCreate builds both tables and then seeds the dictionary with 71 raw inserts.
 * onUpgrade drops both tables and runs onCreate again, so a version increase discards stored
 * result rows and reseeds the dictionary. DAOs are fetched from ORMLite on first request and
 * cached in fields, so later calls share one instance per table.
 */
package com.lorsavan.dataanalyze;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorsavan.dataanalyze.database.SpeedCleanTable;
import com.lorsavan.dataanalyze.database.SpeedDictionaryTable;
import com.lorsavan.dataanalyze.database.VideoCleanTable;
import com.lorsavan.dataanalyze.database.VideoDictionaryTable;
import com.lorsavan.dataanalyze.database.WebCleanTable;
import com.lorsavan.dataanalyze.database.WebDictionaryTable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite's open helper supplies getDao and hands a ConnectionSource to the create and upgrade
 * callbacks, which run when the database is first opened rather than in the constructor.
 */
public class DataAnalyzeDbHelper extends OrmLiteSqliteOpenHelper {

    private Context context;
    /**
     * Starts null and is set on the first getSpeedCleanDao call; seedVideoDictionary calls that
     * getter once per insert, so only the first call does the ORMLite lookup and the rest reuse
     * this instance.
     */
    private Dao<SpeedCleanTable, Integer> speedCleanDao = null;
    private Dao<WebCleanTable, Integer> webCleanDao = null;
    /**
     * Cached DAO for the video result rows, keyed by an Integer id; it stays null until
     * getVideoCleanDao first runs.
     */
    private Dao<VideoCleanTable, Integer> videoCleanDao = null;

    private Dao<SpeedDictionaryTable, String> speedDictionaryDao = null;
    private Dao<WebDictionaryTable, String> webDictionaryDao = null;
    /**
     * Dictionary rows are keyed by a String id rather than an integer; this DAO stays null until
     * getVideoDictionaryDao first runs.
     */
    private Dao<VideoDictionaryTable, String> videoDictionaryDao = null;

    public DataAnalyzeDbHelper(Context context) {
        // SQLiteOpenHelper compares version 39 with the version stored in the file. It calls
        // onCreate for a new file and onUpgrade when the stored version is lower. Raising this
        // number is therefore what makes existing installs drop and reseed both tables.
        super(context, "dataAnalyze.db", null, 39);
        this.context = context;
    }

    // Raw SQL runs on the shared connection, so any DAO can fill the video dictionary table.
    private void seedVideoDictionary(){
        // The statements run one by one in order. The first SQLException jumps to the catch, so
        // every later insert is skipped and rows already written stay, leaving a partial
        // dictionary. On full success the table holds 71 rows, one per statement. Each statement
        // hard-codes tbl_video_dictionary and the columns field, english_name, chinese_name and
        // Calculation_method, so these inserts succeed only while the table created from
        // VideoDictionaryTable keeps that name and those columns.
        try {
            // Every value is an SQL string literal in single quotes, so an apostrophe inside a new
            // label or method text must be doubled or it ends the literal early and fails the
            // insert.
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDownlinkUserperceivedRate','Average Rate of Initial Buffering Phase(Downlink)(kbps)', '初始缓冲平均速率(下行)(用户感知速率)','整个初始缓冲阶段的下行流量/初始缓冲时延 ');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Height','Height(px)', '高度(px)','视频高度');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Width','Width(px)', '宽度(px)','视频宽度');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoURL','Video URL', '视频网址','测试视频的真实URL');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoSize','Video Size(Bytes)', '视频源大小(Bytes)','视频业务源大小');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoDuration','Video Duration(ms)', '视频源时长(ms)','视频业务源时长');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('WebsiteName','Website Name', '网站名称','视频网站名称，如Youtube');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('TotalPlayDuration','Total Play Duration(ms)', '总播放时长(ms)','测试视频播放的时长（不含缓冲）');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('HalfWayStoppedFlag','Whether Stopped In The Testing Process', '测试过程中是否被其它业务中断','视频测试过程中是否被其它业务中断');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('quality','Quality', '清晰度','测试视频的清晰度');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('vmosvalue','mobile vMOS', 'mobile vMOS','视频业务质量，由片源质量和视频观看过程中的缓冲决定。有效取值范围为1到5，包含1和5。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Ping1280BytesAvgRTT','Video E2E RTT(Ping Web Server 512B)(ms)', 'Video E2E RTT（Ping Web Server 512B）','终端到视频Web服务器的平均时延，采用大包Ping，默认为Ping 512字节');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForTotalProcessFromCreate','Average Rate of whole phase(Uplink)(kbps)', '视频平均速率（上行）','从用户点播播放开始到播放结束这段时间下行流量/该阶段时长');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StallingRatio','StallingRatio', '卡顿时长占比','播放过程重缓冲的总时延/（该阶段时长-初始缓冲下载时延-播放过程重缓冲的总时延）');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DLSpeedForTotalProcessFromCreate','Average Download Rate(kbps)', '平均下载速率','从用户点播播放开始到播放结束这段时间下行流量/该阶段时长');\n");
            // This row and the user-defined rows near the end store an empty string for
            // Calculation_method rather than NULL, so readers see '' for fields that have no
            // method text.
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PeekDlSpeed','Maximum Download Rate(kbps)', '峰值下载速率','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForPlay','Average Rate of Playing phase(Uplink)(kbps)', '视频播放阶段平均速率（上行）','视频从播放开始到播放结束这段时间下行流量/该阶段时长');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('TotalRebufLatency','Total ReBuffering Latency(ms)', '重缓冲总时延','播放过程重缓冲的总时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForPlay','Average Rate of Playing phase(Downlink)(kbps)', '视频播放阶段平均速率（下行）','视频从播放开始到播放结束这段时间下行流量/该阶段时长');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('MaxSingleRebufLatency','Maximum Single ReBuffering Latency(ms)', '单次最大重缓冲时延','播放过程最长的重缓冲时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('CountRebufTimes','ReBuffering Times', '重缓冲次数','播放过程重缓冲的总次数');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForFirstBufFromCreate','Average Rate of Initial Buffering Download Phase(Uplink)(kbps)', '初始缓冲下载平均速率(上行)','初始缓冲下载阶段的上行流量/初始缓冲下载时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PlaySuccessFlag','Initial Buffering Success', '初始缓冲成功','初始缓冲达到播放标准并成功播放');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForFirstBufFromCreate','Average Rate of Initial Buffering Download Phase(Downlink)(kbps) ', '初始缓冲下载平均速率(下行)','初始缓冲下载阶段的下行流量/初始缓冲下载时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForFirstBufFromCreateUserPerceived','Average Rate of Initial Buffering Phase (Uplink)(User perceived Rate)(kbps)', '初始缓冲平均速率(上行) (用户感知速率)','整个初始缓冲阶段的上行流量/初始缓冲时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForFirstBufFromCreateUserPerceived','Average Rate of Initial Buffering Phase(Downlink)(User perceived Rate)(kbps) ', '初始缓冲平均速率(下行)(用户感知速率)','整个初始缓冲阶段的下行流量/初始缓冲时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('IniBufDuration','Initial Buffering Latency(User perceived delay)(ms)', '初始缓冲时延（用户感知时延）','从用户点击播放按钮开始到视频开始播放之间的时延');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('LAC','LAC', '位置区编码','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('eNodeBID','ENodeB ID', '基站标识','通过移动平台的特定接口获取，并根据3GPP协议进行解析。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('LocalCellID','Local Cell ID', '本地小区标识','通过移动平台的特定接口获取，并根据3GPP协议进行解析。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PLMN','PLMN', 'PLMN','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('CellSignalStrength','Celluar Signal Strength(dBm)', '无线蜂窝网络场强(dBm)','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UEModel','UE Model', '终端型号','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('NetworkType','Data Network Type', '数据网络类型','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('IMEI','IMEI', 'IMEI','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('ID','ID', '序号','数据插入MySQL后，系统自动给数据加序号。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StartCreateTime','Get Video File Time', '获取视频源文件起始时间','如果是HPD/HLS播放方式，则为客户端获取视频源文件地址后，使用该地址开始创建播放器的时间戳。如果是Youtube Dash播放方式，则为播放器代码初始化完成，开始请求视频播放列表的时间戳。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BitRate','BitRate(kbps)', '码率(kbps)','解析视频网站的响应报文信息，获取视频大小和视频时长，通过视频大小/视频时长获得。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PingAvgRTT','Ping Avg RTT(ms)', 'Ping平均环回时延(ms)','使用Ping命令行，Ping多次视频源URL中所带主机名称DNS解析后得到的IP地址列表中第一个IP所得平均E2E RTT');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PlayRxBytes','Download Traffic For Play(Bytes)', '播放阶段下行流量（Bytes）','1、调用移动平台接口计算下行流量；2、起点：本次测试时，完成初始缓冲，开始播放的时间戳；3、终点：本次测试时，视频播放器关闭的时间戳。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('CellID','Cell ID', 'Cell ID','通过移动平台的特定接口获取，并根据3GPP协议进行解析。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('APN','APN', 'APN','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UEIP','UE IP', '手机IP','通过移动平台的特定接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BaiduLon','Baidu Longitude', '百度经度','调用百度定位接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BaiduLat','Baidu Latitude', '百度纬度','调用百度定位接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GaodeLon','Gaode Longitude', '高德经度','调用高德定位接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GaodeLat','Gaode Latitude', '高德纬度','调用高德定位接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('MapquestLon','Mapquest Longitude', 'Mapquest经度','调用MapQuest定位接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('MapquestLat','Mapquest Latitude', 'Mapquest纬度','调用MapQuest定位接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GpsLongitude','GPS Longitude', 'GPS经度','通过移动平台的GPS接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GpsLatitude','GPS Latitude', 'GPS纬度','通过移动平台的GPS接口获取。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BufferPlayRate','Buffer Play Rate', '缓冲播放比','（重缓冲总时延+ 初始缓冲下载时延）/（停止播放时间 ');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('APPVersionName','APPVersionName', 'APP版本号','在移动应用中设定。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StartBufferTime','Start Buffer Time', '开始缓冲时间','开始初始缓冲的时间戳，此时缓冲区为0%。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StartPlayTime','Start Play Time', '开始播放时间','初始缓冲完成时的时间戳，此时缓冲区为100%。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('WebServerIPs','Web Server IPs', '主机IP地址','通过第三方公司的URL解析API，将视频ID解析为视频URL，再通过DNS服务器解析为IP地址。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('ServerHostIPNum','Server Host IP Num', '主机IP地址个数','统计DNS服务器返回的IP地址个数。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RedirectedVideoURL','Redirected Video URL', '重定向后的视频URL','使用视频URL同视频服务器进行网络交互，视频服务器会返回重定向URL即视频源真实的URL。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RedirectedWebServerIPs','Redirected Web Server IPs', '重定向后的主机IP地址','通过解析重定向视频URL获取到IP地址。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RedirectedServerHostIPNum','Redirected Server Host IP Num', '重定向后的主机IP地址个数','统计真实的视频源IP地址个数。');\n");
            // The three score rows state a valid range of 0 to 5 inclusive in their method text,
            // while the vmosvalue row above states 1 to 5; the text is only stored, and nothing
            // here enforces either range.
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('sLoading','Loading Score', '初始缓冲得分','视频初始缓冲得分，由视频观看过程中的缓冲决定。有效取值范围为0到5，包含0和5。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('sStalling','Stalling Score', '卡顿得分','视频卡顿得分，由视频观看过程中的卡顿情况决定。有效取值范围为0到5，包含0和5。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('sQuality','Quality Score', '视频源质量得分','视频源质量得分，由片源质量决定。有效取值范围为0到5，包含0和5。');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferSizeUserDefined','Initial Buffer Size(User-defined)(s)', '初始缓冲量(用户设定)(s)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VMOSUserDefined','mobile vMOS(User-defined)', 'mobile vMOS(用户设定)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SQualityUserDefined','sQuality(User-defined)', 'sQuality(用户设定)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SLoadingUserDefined','sLoading(User-defined)', 'sLoading(用户设定)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SStallingUserDefined','sStalling(User-defined)', 'sStalling(用户设定)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDurationUserPerceptUserDefined','Initial Buffering Latency(User perceived delay)(User-defined)(ms)', '视频初始缓冲感知时延(用户设定)(ms)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDownlinkRateUserperceivedUserDefined','Video Initial DL Rate(User-defined)(kbps)', '初始缓冲用户感知速率(用户设定)(kbps)','');\n");
            getSpeedCleanDao().updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitPeekDLSpeedUserDefined','Video Initial Max DL Rate(User-defined)(kbps)', '视频缓冲峰值速率(用户设定)(kbps)','');\n");
        } catch (SQLException e) {
            // Only prints the stack trace and does not rethrow, so onCreate carries on as if
            // seeding had worked. Its catch and Log.e call never see this failure, and the error
            // appears only on standard error.
            e.printStackTrace();
        }
    }

    /**
     * The first call asks ORMLite for the DAO and stores it; later calls return the same object.
     * If getDao throws, the SQLException reaches the caller and the field stays null, so the next
     * call tries the lookup again.
     */
    public Dao<SpeedCleanTable, Integer> getSpeedCleanDao() throws SQLException {
        if (speedCleanDao == null) {
            speedCleanDao = getDao(SpeedCleanTable.class);
        }
        return speedCleanDao;
    }

    /**
     * Same lazy pattern as getSpeedCleanDao, for the video result table that onCreate builds.
     */
    public Dao<VideoCleanTable, Integer> getVideoCleanDao() throws SQLException {
        if (videoCleanDao == null) {
            videoCleanDao = getDao(VideoCleanTable.class);
        }
        return videoCleanDao;
    }

    /**
     * Same lazy pattern, for the dictionary table that seedVideoDictionary fills with raw SQL
     * rather than through this DAO.
     */
    public Dao<VideoDictionaryTable, String> getVideoDictionaryDao() throws SQLException {
        if (videoDictionaryDao == null) {
            videoDictionaryDao = getDao(VideoDictionaryTable.class);
        }
        return videoDictionaryDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Tables must be created before seeding, since the inserts target the dictionary table and
        // would fail against a missing one. createTable builds each table from the annotated class
        // definition. A createTable failure is logged and rethrown unchecked, so opening the
        // database fails instead of yielding a helper with missing tables. Seeding errors never
        // reach this catch because seedVideoDictionary swallows them itself.
        try {
            Log.i(DataAnalyzeDbHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, VideoCleanTable.class);
            TableUtils.createTable(connectionSource, VideoDictionaryTable.class);
            // Runs only after both tables exist, so a fresh file ends up with an empty result
            // table and the 71-row dictionary.
            seedVideoDictionary();
        } catch (SQLException e) {
            Log.e(DataAnalyzeDbHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Every upgrade takes the same path regardless of oldVersion and newVersion. Both tables
        // are dropped and rebuilt, so all stored video result rows are lost. For example, a file
        // at version 38 opened with version 39 is dropped, recreated and reseeded with 71
        // dictionary rows.
        try {
            Log.i(DataAnalyzeDbHelper.class.getName(), "onUpgrade");
            // Passing true as the ignore-errors flag lets the drop go on when the table is absent,
            // so an upgrade from a file that never had one of these tables still reaches onCreate.
            TableUtils.dropTable(connectionSource, VideoCleanTable.class, true);
            TableUtils.dropTable(connectionSource, VideoDictionaryTable.class, true);
            // Reusing onCreate keeps a fresh install and an upgraded one on the same schema and
            // dictionary contents. It runs after both drops so the new createTable calls never
            // find an existing table.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            // Only SQLExceptions from the drops land here. A failure inside the nested onCreate is
            // already wrapped as a RuntimeException there and passes straight through this catch,
            // aborting the upgrade the same way.
            Log.e(DataAnalyzeDbHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }
}
