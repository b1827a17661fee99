/*
 * Serves one connected socket as a data channel: run registers the handler with VideoTestManager
 * through setListener, then reads JSON messages and copies cell measurement fields into the
 * CellInfoHelper singleton. Test events arrive through the listener callbacks, and each one starts
 * a new sender object holding this handler; those senders write their reports to outputStream. The
 * read loop is governed by the static adbSocketService.running flag, which run sets to true and
 * clears when the peer closes or a read fails, so another handler looping on that flag also stops.
 * outputStream is assigned only inside run, so anything writing before run has opened the streams
 * finds it null.
 */
package com.lorsavan.adapter.adb_socket;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.lorsavan.cellinfo.CellInfoHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.entity.VideoInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class DataSocketHandler implements TestEventListener,Runnable {
    /**
     * Package-private so sender threads in this package can check owner.socket before writing.
     */
    Socket socket = null;
    /**
     * Shared by every sender thread through owner.outputStream; assigned in run and closed when
     * the read loop ends.
     */
    BufferedOutputStream outputStream;

    public DataSocketHandler(Socket socket) {
        this.socket = socket;
    }

    /**
     * Builds the scene label as website, stream type and encoding joined by single spaces, e.g.
     * website containing local, test type dash_vod and encoding H264 give "local DASH H264".
     */
    final String describeVideo(VideoInfo info) {
        String vt="";
        // Checks run in order and the first match wins, so a test type containing both HLS and
        // DASH yields HLS; a null test type throws here.
        if(info.getTestType().toUpperCase().contains("HLS"))
        {
            vt="HLS";
        }
        else if(info.getTestType().toUpperCase().contains("HPD"))
        {
            vt="HPD";
        }
        else if(info.getTestType().toUpperCase().contains("DASH"))
        {
            vt="DASH";
        }
        String identifier="";

        // Substring checks are case-sensitive; an unmatched name is kept as is, and a null name
        // stays null and prints as "null" in the result.
        identifier=info.getWebsiteName();
        if(identifier!=null && identifier.contains("youku"))
        {
            identifier = "Youku";
        }
        else if(identifier!=null && identifier.contains("youtube"))
        {
            identifier = "YouTube";
        }
        else if(identifier!=null && identifier.contains("tencent"))
        {
            identifier = "Tencent";
        }
        else if(identifier!=null && identifier.contains("iqiyi"))
        {
            identifier = "Iqiyi";
        }
        else if(identifier!=null && identifier.contains("sohu"))
        {
            identifier = "Sohu";
        }
        else if(identifier!=null && identifier.contains("local"))
        {
            identifier = "local";
        }


        String etype=info.getVideoEncoding();

        // With no stream type match and no encoding, a website name abc gives "abc  " with two
        // trailing spaces.
        String otherInfo=identifier+" "+vt+" "+(etype==null?"":etype);
        return otherInfo;

    }
    /**
     * Returns whatever a single read delivers, up to 2048 bytes, so one message split across
     * reads, or two sent together, reach the caller as those pieces.
     */
    public String readMessage(InputStream input) {

        try {
            byte[] data = new byte[2048];
            // read blocks until data arrives; -1 means the peer closed its side.
            int len = input.read(data,0,data.length);
            if(len == -1) {
                return "end";
            } else {
                return new String(data, 0, len, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure is reported as "end", the same value as a closed stream, so the
            // caller leaves its loop either way.
            return "end";
        }
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onKqiReady(StatusData statusData) {
        // Each callback starts a new sender carrying this handler and the event data, so the
        // calling thread does not wait on socket writes.
        KqiReporter send=new KqiReporter(this,statusData);
        send.start();


    }

    @Override
    public void onVideoInfo(VideoInfo videoInfo) {
        VideoResultSender send=new VideoResultSender(this,videoInfo);
        send.start();
    }

    @Override
    public void onStop() {
        StartReporter test=new StartReporter(this);
        test.start();
    }

    @Override
    public void onFirstBuffer(VideoInfo videoInfo) {
        FirstBufferReporter test=new FirstBufferReporter(this,videoInfo);
        test.start();
    }

    @Override
    public void onRealtimeStats(VideoInfo videoInfo) {
        RealtimeStatsSender send=new RealtimeStatsSender(this,videoInfo);
        send.start();
    }

    @Override
    public void onTotalDownload(VideoInfo videoInfo) {
        TotalDownloadReporter send=new TotalDownloadReporter(this,videoInfo);
        send.start();

    }

    @Override
    public void run() {


        // Registered before the streams exist, so events can arrive while outputStream is still
        // null.
        VideoTestManager.getInstance().setListener(this);

        try{

            BufferedInputStream input=new BufferedInputStream(socket.getInputStream());
            outputStream=new BufferedOutputStream(socket.getOutputStream());

            // Static flag shared with ProbeSocketHandler; clearing it here also ends that
            // handler's loop on its next check.
            adbSocketService.running=true;
            while(adbSocketService.running)
            {
                try{

                    // isConnected stays true once the socket has connected, even after the peer
                    // closes, so peer shutdown is detected through the "end" value from
                    // readMessage instead.
                    if(!socket.isConnected())
                    {
                        break;
                    }
                    String message = readMessage(input);

                    // A peer that sends exactly the text end also stops the loop, since it cannot
                    // be told apart from end of stream.
                    if(message.equals("end")) {
                        //连接socket接收到退出socket读消息循环标志

                        adbSocketService.running=false;
                        break;

                    }
                    Gson gson = new Gson();
                    // ID, Cat and Version must all be present; JsonObject.get returns null for a
                    // missing key, the resulting exception is caught below and the message is
                    // skipped.
                    JsonObject root = gson.fromJson(message,JsonObject.class);
                    String id=root.get("ID").getAsString();
                    String category=root.get("Cat").getAsString();
                    String version=root.get("Version").getAsString();

                    // IDs are compared as exact strings, and every branch first stores the ID
                    // itself through setHexCellId.
                    if(id.equals("0x1001"))
                    {
                        CellInfoHelper.getInstance().setHexCellId(id);
                        String PCI=root.get("PCI").getAsString();
                        String RSRQ=root.get("RSRQ").getAsString();
                        String RSSI=root.get("RSSI").getAsString();
                        String SINR=root.get("SINR").getAsString();
                        String TAC=root.get("TAC").getAsString();
                        String EARFCN=root.get("EARFCN").getAsString();
                        String CQIcode0=root.get("CQI_code0").getAsString();
                        String PDSCHRBsec=root.get("PDSCHRB_sec").getAsString();
                        String PDSCHBLER0=root.get("PDSCHBLER_0").getAsString();

                        // Consumers of CellInfoHelper read these values back through the setters
                        // paired here, so changing a pairing changes what they see.
                        CellInfoHelper.getInstance().setPci(CQIcode0);
                        CellInfoHelper.getInstance().setMcc(PCI);
                        CellInfoHelper.getInstance().setMnc(RSRQ);
                        CellInfoHelper.getInstance().setLac(RSSI);
                        CellInfoHelper.getInstance().setCid(SINR);
                        CellInfoHelper.getInstance().setRnc(TAC);
                        CellInfoHelper.getInstance().setTac(EARFCN);

                    }
                    else if(id.equals("0x1002"))
                    {
                        CellInfoHelper.getInstance().setHexCellId(id);
                        String PSC=root.get("PSC").getAsString();
                        String RSCP=root.get("RSCP").getAsString();
                        String EcIo=root.get("Ec/Io").getAsString();
                        String UARFCN=root.get("UARFCN").getAsString();

                        CellInfoHelper.getInstance().setEarfcn(PSC);//PSC
                        CellInfoHelper.getInstance().setPid(RSCP);//RSCP
                        CellInfoHelper.getInstance().setSid(EcIo);//Ec/Io
                        CellInfoHelper.getInstance().setNid(UARFCN);
                    }
                    else if(id.equals("0x1003"))
                    {
                        // This ID only records itself; no fields are read.
                        CellInfoHelper.getInstance().setHexCellId(id);
                    }
                    else if(id.equals("0x1004"))
                    {
                        CellInfoHelper.getInstance().setHexCellId(id);
                        String BCCHARFCN=root.get("BCCH_ARFCN").getAsString();
                        String RxlevSubidle=root.get("Rxlev(sub/idle)").getAsString();
                        String RxQualFull=root.get("RxQual_Full").getAsString();
                        String CIWorst=root.get("C/I_Worst").getAsString();

                        CellInfoHelper.getInstance().setBid(BCCHARFCN);//BCCHARFCN
                        CellInfoHelper.getInstance().setEcgi(RxlevSubidle);//Rxlev(sub/idle)
                        CellInfoHelper.getInstance().setCi(RxQualFull);//RxQual_Full
                        CellInfoHelper.getInstance().setBand(CIWorst);//C/I_Worst
                    }


                }catch (Exception e) {
                    // A failing message is logged and the loop continues with the next read.
                    e.printStackTrace();
                }
            }


            input.close();
            if(outputStream != null)
            {
                outputStream.close();
            }


        } catch (Exception e) {
            e.printStackTrace();

        }finally{
            // Runs on every exit path, including a failure while opening the streams.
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
