/*
 * Serves a control socket for an external probe: JSON commands keyed by an ID field are parsed one
 * read at a time and answered with fixed-format JSON replies, each followed by the literal text
 * 0X9F9F. A session opens with ID 0x0001 and Param PA, which sets the capturing flag and installs
 * a tcpdump binary through a root shell if it is absent; while capturing is false, every other
 * recognized ID is ignored without reply. Inside a session the peer can query IMEI, status and
 * version, configure and start a test with 0x1000, which writes settings into the VideoTestManager
 * singleton and shared preferences and launches MainActivity, and end it with 0x1001, which resets
 * those settings and clears the flag. The loop shares the static adbSocketService.running flag
 * with DataSocketHandler.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.urlparse.CountryCodePrefs;
import com.ralverix.uistatesImpl.ytplayer.YouTubeDialogs;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.android.youtube.player.YouTubeIntents;
import com.norvedor.network.DeviceIdProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import mlab.android.speedvideo.operator.R;

public class ProbeSocketHandler  implements Runnable {
    private Socket socket = null;
    /**
     * Set by 0x0001 with Param PA and cleared by 0x1001; every other recognized ID checks it
     * first.
     */
    private boolean capturing=false;
    private Context context;
    /**
     * Test_switch from the last 0x1000 command; the value 2 skips both startCapture and
     * stopCapture.
     */
    private String testSwitch="0";
    /**
     * Pcap_Name from the last 0x1001 command, passed to stopCapture.
     */
    private String pcapName="";
    public ProbeSocketHandler(Context context,Socket socket) {
        this.socket=socket;
        this.context=context;
    }

    /**
     * Returns 0, 1 or 2 for the SoftwareInstalled field of the 0x0003 reply; both nonzero cases
     * need a country code that is non-empty, not CN and not the text null in any case, plus proxy
     * simulate mode.
     */
    private int getSpeedTier()
    {
        int ecn_nrd=0;

        String countryCodePref= CountryCodePrefs.getCountryCode(context);
        if(countryCodePref!=null && !countryCodePref.equals("")&&
                !countryCodePref.equals("CN") && !countryCodePref.toLowerCase().equals("null")
                && TestSettingPrefsActivity.isVideoProxySimulateMode()
                && (!YouTubeIntents.isYouTubeInstalled(context)||YouTubeIntents.getInstalledYouTubeVersionCode(context)<110555634))
        {
            // Tier 1 when YouTubeIntents reports the app missing or its version code below the
            // fixed threshold; this is checked before the resolution, so it wins when both hold.
            ecn_nrd=1;
        }
        else if(countryCodePref!=null && !countryCodePref.equals("")&&
                !countryCodePref.equals("CN")&& !countryCodePref.toLowerCase().equals("null")
                && TestSettingPrefsActivity.isVideoProxySimulateMode()
                && YouTubeDialogs.getSavedResolution(context)<480)
        {
            // Tier 2 when the app check passed but the saved resolution is below 480, e.g. country
            // US, simulate mode on, a recent app and saved resolution 360 give 2.
            ecn_nrd=2;
        }

        return  ecn_nrd;
    }


    /**
     * Same single-read framing as DataSocketHandler: up to 2048 bytes per call, and "end" for both
     * end of stream and a read failure.
     */
    public String readMessage(InputStream input) {

        try {
            byte[] data = new byte[2048];
            int len = input.read(data,0,data.length);
            if(len == -1) {
                return "end";
            } else {
                return new String(data, 0, len, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "end";
        }
    }
    /**
     * Copies the bundled tcpdump asset into the app's files directory; a failure to open the asset
     * is only logged.
     */
    public void installTcpdump()
    {
        try {
            copyStreamTo(context.getResources()
                    .getAssets().open("tcpdump"), new File(context.getFilesDir().toString()+"/tcpdump"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies source into targetFile in 8 KB chunks and closes both streams; failures are logged,
     * not thrown, so callers cannot tell whether the copy finished.
     */
    public void copyStreamTo(final InputStream source, final File targetFile) {

        try{
            // FileOutputStream truncates an existing target, so a repeated install replaces the
            // earlier copy.
            final OutputStream output = new FileOutputStream(targetFile);

            // Copy the data in 8KB chunks
            final byte[] buffer = new byte[8192];
            int bytes;

            while (true) {

                // Read the next chunk
                bytes = source.read(buffer, 0, buffer.length);

                if (bytes == -1)
                    // -1 means we reached the end of file
                    break;

                // Write the read buffer to the destination output stream
                output.write(buffer, 0, bytes);
            }

            // Clean up, we don't need it anymore.
            output.close();
            source.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Runs the given command in a root shell, then copies the files-directory tcpdump into the app
     * data directory and makes it executable.
     */
    public boolean runRootCommand(String command) {

        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            // The relative name tcpdump in the next two lines resolves against this directory,
            // which is the path the PA handler later checks.
            os.writeBytes("cd /data/data/"+ MainApplication.packageName+"\n");
            os.writeBytes("cat " + context.getFilesDir().toString() + "/tcpdump" + " > " + "tcpdump" + "\n");
            os.writeBytes("chmod 755 " + "tcpdump" + "\n");
            os.writeBytes("exit\n");
            os.flush();
            // The exit status of su is not read, so true means only that the commands were written
            // and the shell ended without a Java exception.
            process.waitFor();
        } catch (Exception e) {
            // Also reached when su cannot be started, e.g. on a device without root.
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();

            } catch (Exception e) {

            }
        }
        return true;
    }

    @Override
    public void run() {

        try{
            // Replies go through this buffered stream, so each reply is sent only at its flush
            // call.
            BufferedOutputStream output=new BufferedOutputStream(socket.getOutputStream());
            BufferedInputStream input=new BufferedInputStream(socket.getInputStream());

            // Static flag shared with DataSocketHandler; either handler receiving "end" stops both
            // loops.
            adbSocketService.running=true;
            while(adbSocketService.running)
            {
                try{
                    if(!socket.isConnected())
                    {
                        break;
                    }

                    String message=readMessage(input);
                    if(message.equals("end")) {
                        adbSocketService.running=false;
                        break;
                    }
                    Gson gson = new Gson();
                    // A message without an ID throws here; the exception is caught below and the
                    // message gets no reply.
                    JsonObject root = gson.fromJson(message,JsonObject.class);
                    String id=root.get("ID").getAsString();
                    if(id.equals("0x0001"))
                    {

                        // Any Param other than PA leaves capturing unchanged and sends nothing.
                        if(root.get("Param").getAsString().equals("PA"))
                        {
                            capturing=true;

                            // Checks the root-shell copy under the app data directory, not the
                            // files-directory copy, so install and copy repeat until that file
                            // exists and is non-empty.
                            File f = new File("/data/data/"+ MainApplication.packageName +"/tcpdump");
                            if (!f.exists()||f.length()==0) {
                                installTcpdump();
                                // This chmod runs first in the root shell, before the copy and
                                // chmod of tcpdump.
                                runRootCommand("chmod go-w " + context.getPackageCodePath());
                            }

                            String strMessage="";
                            // Fixed reply; the data channel port is reported as the text 10087.
                            strMessage="{\"ID\":\"0x0001\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"123456\",\"Status\":\"0\",\"PAVersion\":\"1\",\"Data_channel_port\":\"10087\"}";
                            output.write(strMessage.getBytes());
                            // Every JSON reply is followed by this literal text, written as
                            // separate bytes after the object.
                            output.write("0X9F9F".getBytes());
                            output.flush();
                        }
                    }
                    else if(id.equals("0x0002"))
                    {
                        // Outside a session the request is dropped with no reply, and the same
                        // holds for the IDs below.
                        if(capturing==true)
                        {
                            // The IMEI is inserted into the JSON text as is, without escaping.
                            String imei= DeviceIdProvider.getImei(context);
                            String strMessage="";
                            strMessage="{\"ID\":\"0x0002\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"234561\",\"IMEI\":\""+imei+"\"}";
                            output.write(strMessage.getBytes());
                            output.write("0X9F9F".getBytes());
                            output.flush();
                        }

                    }
                    else if(id.equals("0x0003"))
                    {
                        if(capturing==true)
                        {
                            // Returns "1" after a 0x1000 command and "5" after 0x1001, since those
                            // handlers set these values.
                            String strStatus=VideoTestManager.getInstance().getMaxRetries();
                            int ecn_nr=0;

                            // Outside simulate mode the tier stays 0 without calling getSpeedTier.
                            if(TestSettingPrefsActivity.isVideoProxySimulateMode())
                            {
                                 ecn_nr=getSpeedTier();
                            }

                            String strMessage="{\"ID\":\"0x0003\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"SoftwareInstalled\":\""+ecn_nr+"\", \"No.\":\"345612\",\"Status\":\""+strStatus+"\"}";
                            output.write(strMessage.getBytes());
                            output.write("0X9F9F".getBytes());
                            output.flush();
                        }

                    }
                    else if(id.equals("0x0004"))
                    {
                        if(capturing==true)
                        {

                            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_UNINSTALLED_PACKAGES);
                            String currentVerion="";

                            // A version code of 57 gives "57(for Probe)".
                            currentVerion = String.valueOf(packageinfo.versionCode) +"(for Probe)";

                            String strMessage="{\"ID\":\"0x0004\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"456123\",\"Software_version\":\""+currentVerion+"\"}";
                            output.write(strMessage.getBytes());
                            output.write("0X9F9F".getBytes());
                            output.flush();
                        }

                    }
                    else if(id.equals("0x1000"))
                    {
                        if(capturing==true)
                        {
                            // All eleven fields are read before any setter runs, so a missing one
                            // aborts the command with nothing applied and no reply; Test_switch is
                            // read later, after two setters.
                            String Test_count=root.get("Test_count").getAsString();
                            String Video_resolution=root.get("Video_resolution").getAsString();
                            String Test_duration=root.get("Test_duration").getAsString();
                            String Test_url=root.get("Test_url").getAsString();
                            String Test_type=root.get("Test_type").getAsString();
                            String Test_interval=root.get("Test_interval").getAsString();
                            String Test_threshold_traffic=root.get("Test_threshold_traffic").getAsString();
                            String Test_initial_traffic=root.get("Test_initial_traffic").getAsString();
                            String Test_threshold_interval=root.get("Test_threshold_interval").getAsString();
                            String Video_size=root.get("Video_size").getAsString();
                            String Video_duration=root.get("Video_duration").getAsString();

                            // Fields are handed to the manager setters in the fixed pairing below,
                            // which is what the test code reads back.
                            VideoTestManager.getInstance().setCarrier(Video_size);
                            VideoTestManager.getInstance().setOperatorName(Video_duration);
                            testSwitch=root.get("Test_switch").getAsString();
                            VideoTestManager.getInstance().setTimeoutSeconds(Test_duration);
                            VideoTestManager.getInstance().setBufferSize(Test_interval);//Test_interval
                            VideoTestManager.getInstance().setChunkSize(Test_threshold_traffic);
                            VideoTestManager.getInstance().setRetryCount(Test_initial_traffic);
                            VideoTestManager.getInstance().setMaxWaitMs(Test_threshold_interval);
                            // Makes the next 0x0003 reply report status 1.
                            VideoTestManager.getInstance().setMaxRetries("1");

                            // Only types 1 through 9 update the start offset and output file; any
                            // other value keeps the ones from an earlier command.
                            if(Test_type.equals("6")||Test_type.equals("2")
                                    ||Test_type.equals("9")||Test_type.equals("3")
                                    ||Test_type.equals("4")||Test_type.equals("5")
                                    ||Test_type.equals("1")||Test_type.equals("7")
                                    ||Test_type.equals("8"))
                            {
                                VideoTestManager.getInstance().setStartOffset(Test_type);
                                VideoTestManager.getInstance().setOutputFile(Test_url);
                            }

                            VideoTestManager.getInstance().setEndOffset(testSwitch);//Test_switch
                            VideoTestManager.getInstance().setNetworkType("PROBE");
                            VideoTestManager.getInstance().setCurrentUrl("");

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                            // commit writes synchronously, so the count is stored before the
                            // activity starts below.
                            pref.edit().putString(context.getString(R.string.video_test_count_pref_key),
                                    Test_count).commit();

                            String modelName= CellInfoHelper.getInstance().getDeviceInfo().getModel().toLowerCase();

                            // Any value containing auto in any case becomes exactly Auto.
                            if(Video_resolution!=null && Video_resolution.toLowerCase().contains("auto"))
                            {
                                Video_resolution="Auto";
                            }

                            // For one device model, a 2k or 1440 request leaves the resolution
                            // preference unchanged.
                            if(modelName.contains("huawei mt7") && (Video_resolution.contains("2k") || Video_resolution.contains("1440")))
                            {

                            }
                            else {
                                // Defaults to 1080 when no resolution has been saved.
                                String curRes=PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.youku_test_resolution_pref_key),"1080");

                                    // The check is a substring test: saved 1080p and requested
                                    // 1080 keep 1080p, while saved 1080 and requested 720 store
                                    // 720.
                                    if(!curRes.contains(Video_resolution))
                                    {
                                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.youku_test_resolution_pref_key), Video_resolution).commit();
                                    }


                                }



                            if(!testSwitch.equals("2"))
                            {
                                VideoTestManager.getInstance().startCapture();
                            }

                            // Manager flags are set and init called before the activity is
                            // launched, so the activity starts with this configuration already in
                            // place.
                            VideoTestManager.getInstance().setPlaybackEnabled(true);
                            VideoTestManager.getInstance().init(context);
                            VideoTestManager.getInstance().setStopRequested(true);

                            Intent marketIntent = new Intent(context, MainActivity.class);
                            // NEW_TASK is required by Android when starting an activity from a
                            // non-Activity context; the other flags keep it out of recents and the
                            // back stack.
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            context.startActivity(marketIntent);



                            // Sent after the activity launch call, so status 0 acknowledges that
                            // the test was started, not that it completed.
                            String strMessage="{\"ID\":\"0x1000\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"561234\",\"Status\":\"0\"}";
                            output.write(strMessage.getBytes());
                            output.write("0X9F9F".getBytes());
                            output.flush();
                        }

                    }
                    else if(id.equals("0x1001"))
                    {
                        if(capturing==true)
                        {
                            // Undoes the session settings made by 0x1000 and zeroes the test
                            // counters.
                            VideoTestManager.getInstance().setPlaybackEnabled(false);
                            VideoTestManager.getInstance().setStopRequested(false);
                            VideoTestManager.getInstance().setTotalTests(0);
                            VideoTestManager.getInstance().setRemainingTests(0);
                            VideoTestManager.getInstance().setMaxRetries("5");
                            // Cleared before Pcap_Name is read, so a message missing that field
                            // still ends the session but sends no reply and skips stopCapture.
                            capturing=false;

                            pcapName=root.get("Pcap_Name").getAsString();

                            if(!testSwitch.equals("2"))
                            {
                                VideoTestManager.getInstance().stopCapture(pcapName);
                            }

                            String strMessage="{\"ID\":\"0x1001\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"612345\",\"Status\":\"0\"}";
                            output.write(strMessage.getBytes());
                            output.write("0X9F9F".getBytes());
                            output.flush();
                        }

                    }
                    else if(message.equalsIgnoreCase("exit"))
                    {
                        // Plain-text replies carry no trailing marker.
                        String strMessage="exit ok";
                        output.write(strMessage.getBytes());
                        output.flush();
                    }
                    else
                    {
                        // A parsed message whose ID matches none of the branches gets this
                        // plain-text reply.
                        String strMessage="test ok";
                        output.write(strMessage.getBytes());
                        output.flush();
                    }
                }catch (Exception e) {
                    // Per-message failures are logged and the loop goes on reading.
                    e.printStackTrace();
                }
            }

            // Reached only after the loop ends; the finally block closes the socket on every path.
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();

        }finally{
            try {
                if(socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



}
