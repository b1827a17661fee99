/*
 * Picks video URLs and their metadata from configuration files on device storage. Spreadsheet
 * workbooks under configDir are chosen by resolution mode and SDK level, and a support CSV maps
 * country codes to sheet names. pickRandomUrls samples URLs from a country sheet plus the
 * worldwide sheet. randomVideoUrlInfo picks one row from the 30-second workbook, and
 * loadVideoUrlInfo picks a per-video CSV from a directory chosen by test settings and reads the
 * row for one itag. Most failures are caught and printed or logged, so callers get empty lists,
 * empty strings or null rather than exceptions.
 */
package com.norvedor.d.videoconf;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.logging.FileLogger;
import com.norvedor.network.AppPaths;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.io.FileUtils;

public class VideoUrlLoader{
	private Context context=null;
    public static final String logTag = YoutubeUrlChecker.class.getName();
    public static String baseDir = AppPaths.rootDir;
    public static String xlsFile1080P264 = "Popular_1080P_Youtube_264.xls";
    public static String xlsFile1080Pvp9 = "Popular_1080P_Youtube_vp9.xls";
    public static String xlsFile2K264 = "Popular_2K_Youtube_264.xls";
    public static String xlsFile2Kvp9 = "Popular_2K_Youtube_vp9.xls";
    public static String xlsFile720P264 = "Popular_720_Youtube_264.xls";
    public static String xlsFile720Pvp9 = "Popular_720_Youtube_vp9.xls";
    public static String youtube30sUrlFile = "YouTube_30s_url.xls";
    public static String supportCsvFile = "Youtube_support.csv";
    /**
     * Every workbook and the support CSV are read from this directory, not from baseDir.
     */
    public static String configDir = AppPaths.rootDir + "syncFiles/VideoUrlConf/";

    /**
     * loadVideoUrlInfo chooses one of these five roots and appends "vp9/" or "264/".
     */
    public static String stimulateModeDir = baseDir+"syncFiles/youtubePlayer/stimulate_mode_urls/";
    public static String stimulateUrlDir = baseDir+"VideoUrl/stimulate_mode_urls/";
    public static String liveStimulateUrlDir = baseDir+"VideoUrl/stimulate_mode_urls/live/";
    public static String fallbackStimulateDir = baseDir+"VideoUrl/stimulate_mode_urls/";
    public static String fallbackLiveStimulateDir = baseDir+"VideoUrl/stimulate_mode_urls/live/";
    public int maxCount = 100;

    public VideoUrlLoader(Context context) {
        this.context = context;
    }
    
	/**
	 * Reads the whole file as text in the platform default charset; any failure returns what was
	 * read so far, or "" if the file could not be opened.
	 */
	private static String readConfigFile(Context context, String filename) {
        String fileContentStr = "";
		try {
					String path = configDir+filename;
					File file = new File(path);
					InputStream instream = new FileInputStream(file);
					byte[] buffer = new byte[30 * 20480];
					int numRead = 0;
					while ((numRead = instream.read(buffer)) > 0) {
						fileContentStr = fileContentStr + new String(buffer, 0, numRead);
					};

		} catch (Exception e) {
			e.printStackTrace();
		}
        return fileContentStr;
	}

    /**
     * Drops everything from the last dot: "abc.csv" gives "abc", "a.b.c" gives "a.b", ".csv" gives
     * "", and a string with no dot, an empty string or null comes back unchanged.
     */
    public static String stripExtension(String str) {
        // Handle null case specially.
        if (str != null && str.length() > 0) {
            // Get position of last '.'.
            int pos = str.lastIndexOf('.');
            // If there wasn't any '.' just return the string as is.
            if (pos > -1 && pos < str.length())
                return str.substring(0, pos);
        }
        return str;
    }
    
    /**
     * Returns up to number distinct list positions, drawn without replacement from the chosen
     * workbook; fewer come back when the list runs out or entries fail the length check.
     */
    private ArrayList<String> pickRandomUrls(int number, String resolutionMode, String country){
        String csvFileContents = readFileContents(supportCsvFile);
        String xlsSheetName = findCsvValue(csvFileContents, country);
        ArrayList<String> xlsUrlList = new ArrayList<String>();
        // The 2K branch tests for the LOLLIPOP level, while the other branches test for KITKAT;
        // any unmatched mode uses the 1080P workbooks.
        if (resolutionMode.contains("2k")||resolutionMode.contains("1440")) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile2Kvp9);
			} else {
				xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile2K264);
			}
		} else if(resolutionMode.contains("1080")){
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile1080P264);
            } else {
                xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile1080Pvp9);
            }
        }else if (resolutionMode.contains("720")||resolutionMode.contains("uq")) {
        	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile720P264);
			} else {
				xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile720Pvp9);
			}
		} else {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile1080P264);
            } else {
                xlsUrlList = readSheetUrls(context, xlsSheetName, xlsFile1080Pvp9);
            }
        }
        ArrayList<String> randomUrls =  new ArrayList<String>();
        int len = xlsUrlList.size();
        // len always equals the list size, since each pass both decrements it and removes one
        // element; with 5 URLs and number 2 the loop ends after two kept entries or five passes.
        while(true){
        	 if(len <= 0  || randomUrls.size() >= number){
                 break;
             }
        	 // The generator is re-seeded from the clock on every pass, and the drawn index goes
        	 // through getFixedValue with the current size before use.
        	 Random random = new Random(System.currentTimeMillis());
	         int rIndex = random.nextInt(len);
	         int fixedIndex = TestSettingPrefsActivity.getFixedValue(rIndex, len);
	         len--;
	         String videoUrl = xlsUrlList.get(fixedIndex);
	         String refUrl = "https://www.youtube.com/watch?v=H05nEoNeeT8"; //用来判断url的有效性
	         // Only URLs exactly as long as refUrl are kept; with this refUrl that is 43
	         // characters, so a trailing parameter or a shorter id drops the entry.
	         if(videoUrl.length() == refUrl.length()){
	        	 randomUrls.add(videoUrl);
	         }
	         // Removing the entry whether or not it was kept stops it from being drawn again.
	         xlsUrlList.remove(fixedIndex);
        	
        }
        return randomUrls;
    }
    
    /**
     * Collects column 1 of every row with at least two columns, upper-cased, skipping the
     * "CountryCode" header cell; a read failure returns the codes gathered so far.
     */
    public static ArrayList<String> loadCountryCodes(Context context) {
        ArrayList<String> countryCodeList = new ArrayList<String>();
		try {
			String csvFileContents = readConfigFile(context, supportCsvFile);
			InputStream inputStream = new ByteArrayInputStream(csvFileContents.getBytes());
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            CSVReader csvReader = new CSVReader(inputStreamReader);
            List<String[]> fileContents = csvReader.readAll();
            for (String[] row : fileContents) {
                if(row.length>=2){
                    if(row[1] != null && !row[1].equals("CountryCode")){
                        countryCodeList.add(row[1].toUpperCase());
                    }
                }
            }
        } catch (Exception e2) {
            FileLogger.getInstance().info(logTag, "csv文件读取失败");
            e2.printStackTrace();
        }
        return countryCodeList;
    }
    
    /**
     * Gathers column 1 of rows whose column 0 equals the sheet name, then always appends the
     * "Worldwide (All)" rows.
     */
    private ArrayList<String> readSheetUrls(Context context, String sheetName, String fileName) {
		ArrayList<String> videoUrlList = new ArrayList<String>();
		Workbook rwb = null;
		try {
			String path = configDir + fileName;
			File file = new File(path);
			InputStream instream = new FileInputStream(file);
			rwb = Workbook.getWorkbook(instream);
            Sheet sheetCountry = rwb.getSheet(sheetName);
            // A missing country sheet falls back to the worldwide sheet, so its rows are added
            // twice, once here and once below.
            if(sheetCountry==null){
                sheetName = "Worldwide (All)";
                sheetCountry = rwb.getSheet(sheetName);
            }
			int rsRowsCountry = sheetCountry.getRows();
			for(int j=0;j<rsRowsCountry;j++){
				String id = sheetCountry.getCell(0, j).getContents();
				//添加country选择的地址
				if(id.equals(sheetName)){
					videoUrlList.add(sheetCountry.getCell(1, j).getContents());
				}

			}
            //总是添加WorldWide里的地址
            Sheet sheetWW = rwb.getSheet("Worldwide (All)");
            int rsRowsWW = sheetWW.getRows();
            for (int j = 0; j < rsRowsWW; j++) {
                String id = sheetWW.getCell(0, j).getContents();
                if (id.equals("Worldwide (All)")) {
                    videoUrlList.add(sheetWW.getCell(1, j).getContents());
                }
            }
			rwb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoUrlList;
	}
    /**
     * Same read as readConfigFile but decoded as UTF-8 per chunk; the return inside finally
     * discards any exception, so a failure yields the partial or empty text.
     */
    private String readFileContents(String fileName){
        String result = "";

        try {
            String path = configDir+fileName;
            File file = new File(path);
            InputStream instream = new FileInputStream(file);
            byte[] buffer = new byte[30 * 20480];
            int numRead = 0;
            while ((numRead = instream.read(buffer)) > 0) {
                result = result + new String(buffer, 0, numRead, "utf-8");
            }

        } catch(FileNotFoundException fnfe) {
            Log.e(logTag, "File not found error ", fnfe);
        } catch(IOException ioe) {
            Log.e(logTag, "Exception: " + ioe);
        } finally {
            return result;
        }
    }

    /**
     * Returns column 0 of the last row whose column 1 equals countryCode exactly (case-sensitive),
     * or null when none matches; the return in finally also swallows runtime exceptions such as a
     * one-column row.
     */
    private String findCsvValue(String csvVideoUrlConfContents, String countryCode) {
        String xlsSheet = null;
        try {
            InputStream inputStream = new ByteArrayInputStream(csvVideoUrlConfContents.getBytes());
            CSVReader csvReader = new CSVReader(new InputStreamReader(inputStream));
            String[] rowItems;
            while ((rowItems = csvReader.readNext()) != null) {
                if (rowItems[1].equals(countryCode)) {
                    xlsSheet = rowItems[0];
                }
            }
            csvReader.close();
        } catch (IOException ioe) {
            Log.e(logTag, "parse csv string failed: ", ioe);
            ioe.printStackTrace();
        } finally {
            return xlsSheet;
        }
    }

	/**
	 * Builds one ProfileVideoInfo per row: column 1 is the URL, column 3 a length in seconds,
	 * column 2 the rate used for size.
	 */
	private ArrayList<ProfileVideoInfo> readVideoUrlInfos(Context context, String sheetName) {
		ArrayList<ProfileVideoInfo> videoUrlInfos = new ArrayList<ProfileVideoInfo>();
		Workbook rwb = null;
		try {
			String path = configDir+youtube30sUrlFile;
			File file = new File(path);
			InputStream instream = new FileInputStream(file);
			rwb = Workbook.getWorkbook(instream);
			Sheet sheetCountry = rwb.getSheet(sheetName);
            // An unknown sheet name falls back to the "1080P264" sheet.
            if(sheetCountry==null){
                sheetCountry = rwb.getSheet("1080P264");
            }
			int rsRows = sheetCountry.getRows();
			for (int i = 0; i < rsRows; i++) {
                // Each row has its own try, so a header or a non-numeric row is printed and
                // skipped without stopping the rest.
                try {
                    ProfileVideoInfo videoInfo = new ProfileVideoInfo();
                    videoInfo.setOriginalUrl(sheetCountry.getCell(1, i).getContents());
                    double durationDouble = Double.parseDouble(sheetCountry.getCell(3, i).getContents()) * 1000;
                    videoInfo.setDuration((int) (durationDouble));
                    // size = col2 × seconds × 1024 / 8; for col2 = 8 and col3 = 30 the duration is
                    // 30000 and size is 8 × 30 × 128 = 30720, formatted with no decimals.
                    double sizeDouble = Double.parseDouble(sheetCountry.getCell(2, i).getContents()) * durationDouble / 1000.0 * 1024 / 8;
                    DecimalFormat df = new DecimalFormat("#");
                    videoInfo.setSize(df.format(sizeDouble));
                    videoUrlInfos.add(videoInfo);
                }catch (Exception e){
                    e.printStackTrace();
                }
			}
			rwb.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoUrlInfos;
	}

    /**
     * Maps the mode to a sheet name with the same branch rules as pickRandomUrls and returns one
     * random row, or null when nothing was read.
     */
    public ProfileVideoInfo randomVideoUrlInfo(String resolutionMode, String countryCode) {
        String xlsSheetName = "";
        if (resolutionMode.contains("2k")||resolutionMode.contains("1440")) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                xlsSheetName = "2KVP9";
            } else {
                xlsSheetName = "2K264";
            }
        } else if(resolutionMode.contains("1080")){
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                xlsSheetName = "1080P264";
            } else {
                xlsSheetName = "1080PVP9";
            }
        }else if (resolutionMode.contains("720")||resolutionMode.contains("uq")) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                xlsSheetName = "720P264";
            } else {
                xlsSheetName = "720PVP9";
            }
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                xlsSheetName = "1080P264";
            } else {
                xlsSheetName = "1080PVP9";
            }
        }
        ArrayList<ProfileVideoInfo> xlsUrlList = readVideoUrlInfos(context, xlsSheetName);
        Random random = new Random(System.currentTimeMillis());
        // No rows read means no pick, because the nextInt bound must be positive.
        if (xlsUrlList.isEmpty()) {
            return null;
        }
        int rIndex = random.nextInt(xlsUrlList.size());
        int fixedIndex = TestSettingPrefsActivity.getFixedValue(rIndex, xlsUrlList.size());
        return xlsUrlList.get(fixedIndex);
    }
    /**
     * Returns null when the chosen directory holds no CSV or the file has no row for the wanted
     * itag.
     */
    public ProfileVideoInfo loadVideoUrlInfo(boolean isVP9, String url) {
        // Trace: not IBS/probe, no override, local server, auto resolution and a url containing
        // "youtube" gives stimulateUrlDir; IBS/probe with override gives fallbackLiveStimulateDir;
        // most other paths end in stimulateModeDir.
        String fullRepUrl = TestSettingPrefsActivity.isIbsOrProbe() ?
                TestSettingPrefsActivity.isOverrideEnabled()?fallbackLiveStimulateDir:fallbackStimulateDir :
                TestSettingPrefsActivity.isOverrideEnabled()?liveStimulateUrlDir:
                TestSettingPrefsActivity.isLocalVideoServer() ?
                        (TestSettingPrefsActivity.isAutoResolution()?
                                (url!=null&&url.contains("youtube")? stimulateUrlDir:stimulateModeDir)
                                :stimulateModeDir):stimulateModeDir;
        String dirPath = fullRepUrl + (isVP9 ? "vp9" : "264") + "/";
        String[] extensions = new String[]{"csv"};
        Collection<File> files = FileUtils.listFiles(new File(dirPath), extensions, false);
        List<File> videoConf = new ArrayList<>();
        for (File file : files) {
            videoConf.add(file);
        }
        if(videoConf.size()==0){
            return null;
        }
        // Math.random() times the count truncates to an index from 0 to count − 1 before
        // getFixedValue is applied.
        int random = TestSettingPrefsActivity.getFixedValue((int)(Math.random()*videoConf.size()), videoConf.size());
        File targetFile = videoConf.get(random);
        if(url!=null&&(Config.enableProbeX||TestSettingPrefsActivity.isLocalVideoServer())){
            for(int in=0;in<videoConf.size();in++){
                // With probe or local server, the last file whose base name is contained in url
                // replaces the random pick. A null url keeps the random pick.
                if(url.contains(stripExtension(videoConf.get(in).getName()))){
                    targetFile = videoConf.get(in);
                }
            }
        }

        ProfileVideoInfo videoInfo = new ProfileVideoInfo();
        // The file's base name is used as the video id, so "abc.csv" gives a watch URL ending in
        // "abc".
        videoInfo.setOriginalUrl("https://www.youtube.com/watch?v="+stripExtension(targetFile.getName()));
        FileReader fileReader = null;
        BufferedReader br = null;
        String line = null;
        // 248 is read for VP9 and 137 for H.264, matching the comment below.
        int itag = isVP9 ? 248:137;
        try {
            fileReader = new FileReader(targetFile);
            br = new BufferedReader(fileReader);
            // The first line is read and discarded as a header.
            line = br.readLine();
            //vp9: 248; 264: 137
            while ((line = br.readLine()) != null) {
                String[] splitedLine = line.split(",");
                // Column 0 is the itag; the first matching row sets size from column 1 and
                // duration from column 2 in seconds times 1000, so 12.5 becomes 12500.
                if(Integer.parseInt(splitedLine[0].trim()) == itag){
                    double videoSize = Double.parseDouble(splitedLine[2].trim());
                    videoInfo.setSize(splitedLine[1].trim());
                    videoInfo.setDuration((int) (videoSize*1000));
                    return videoInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only reorders arguments for pickRandomUrls.
     */
    public ArrayList<String> getRandomUrls(String resolutionMode, int number, String country){
        return pickRandomUrls(number, resolutionMode, country);
    }
    
}
