/*
 * Measures latency to one host and fills a shared DnsAndPingInfo. ping() first runs the system
 * ping binary and parses its loss, RTT and TTL lines. If that leaves no average RTT, it falls back
 * to timing TCP connects on a worker thread via SocketPingTask. Both paths record the host, adjust
 * the average with correctAverageLoss, and hand the same result object to the callback with code
 * 2. Waits are bounded by pingCount times readTimeout milliseconds.
 */
package com.ralverix.externInterfaces.netprobe;

import android.util.Log;

import com.taldevio.Config;
import com.norvedor.callback.ResultCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.network.DateTimeUtil;
import com.norvedor.network.DnsAndPingInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTester
{
  public static String TAG = PingTester.class.getName();
  
  private Process pingProcess = null;
  private BufferedReader pingReader = null;
  /**
   * Written by runSystemPing, runSocketPings and ping, and never reset, so values from an earlier
   * run on this instance stay unless overwritten.
   */
  private DnsAndPingInfo result = new DnsAndPingInfo();
  private String host = null;
  private int port = 80;
  
  private int parseIntOrMinusOne(String str)
  {
    int result = -1;
    try
    {
      int r = Integer.parseInt(str);
      result = r;
    }
    catch (Exception e) {}
    return result;
  }
  
  private void socketPingWithTimeout()
  {
    Executor executor = Executors.newSingleThreadExecutor();
    FutureTask futureTask = new FutureTask(new SocketPingTask(this));
    executor.execute(futureTask);
    try
    {
      // The returned status string is unused; the values come from what runSocketPings writes into
      // result.
      String out = (String)futureTask.get(Config.pingCount * Config.readTimeout, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {}catch (ExecutionException e)
    {
        futureTask.cancel(true);
    }catch (TimeoutException e) {}
  }
  
  // Recomputes the average RTT with the maximum sample left out.
  private void correctAverageLoss(DnsAndPingInfo info)
  {
    String avgRtt = info.getPingAvgRtt();
    String maxRtt = info.getPingMaxRtt();
    int average = parseIntOrMinusOne(avgRtt);
    int max = parseIntOrMinusOne(maxRtt);
    // Example: pingCount 4, average 20 and max 50 give (80-50)/3 = 10 with integer division. The
    // adjustment is skipped when either value is negative or unparsable, or when pingCount is 1.
    if ((average >= 0) && (max >= 0) && (Config.pingCount > 1)) {
      info.setPingAvgRtt((average * Config.pingCount - max) / (Config.pingCount - 1) + "");
    }
  }
  


  /**
   * Times one TCP connect to the address and port that BackendAddress gives for host and port.
   * Returns -1 on any exception.
   */
  private long socketPing()
  {
    long rtt = -1L;
    Socket sock = null;
    try {
      String sendTime = DateTimeUtil.getCurrentTime();
      sock = new Socket(com.norvedor.net.BackendAddress.host(host), com.norvedor.net.BackendAddress.port(host, port));
      String responseTime = DateTimeUtil.getCurrentTime();
      
      rtt = DateTimeUtil.getTimeDiff(sendTime, responseTime);
      sock.close();
      return rtt;
    } catch (Exception e) {
      e.printStackTrace();
      return -1L;
    } finally {
      if (sock != null)
        try {
          sock.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }
  
  final void runSocketPings(int maxCount)
  {
    long totalRtt = 0L;
    long numReceived = 0L;
    long numSent = 0L;
    long maxRtt = -1L;
    long minRtt = 65535L;
    while (numSent < maxCount)
    {
      long currentRtt = socketPing();
      // Only samples above 0 and at most readTimeout count as received; all others count as lost.
      if ((0L < currentRtt) && (Config.readTimeout >= currentRtt))
      {
        numReceived += 1L;
        totalRtt += currentRtt;
        if (currentRtt > maxRtt) {
          maxRtt = currentRtt;
        }
        if (currentRtt < minRtt) {
          minRtt = currentRtt;
        }
      }
      numSent += 1L;
    }
    float lossRate = 1.0F;
    if (maxCount != 0) {
      // With 4 sent and 3 received, loss is 0.25 and is stored as "25%"; maxCount 0 gives "100%".
      lossRate = (float)(maxCount - numReceived) / maxCount;
    }
    result.setPingLostRate(Long.toString((long)Math.floor(lossRate * 100.0F)) + "%");
    float avgRtt = -1.0F;
    if (0L < numReceived) {
      // totalRtt/numReceived is a long division before the cast, so 10 and 11 over 2 give 10. With
      // no replies the average stays -1.
      avgRtt = (float)(totalRtt / numReceived);
    }
    result.setPingAvgRtt(Long.toString((long)Math.floor(avgRtt)));
    
    result.setPingMaxRtt(Long.toString(maxRtt));
    // Min RTT starts at the 65535 sentinel and is reported as -1 when no sample replaced it. Max
    // RTT likewise stays -1.
    if (65535L <= minRtt) {
      minRtt = -1L;
    }
    result.setPingMinRtt(Long.toString(minRtt));
  }
  
  private boolean runSystemPing(int pingBytes)
  {
    String target = (host != null) ? host.trim() : "";
    // Empty hosts and hosts starting with '-' are refused, so ping cannot take the target as an
    // option.
    if (target.equals("") || target.startsWith("-")) {
      return false;
    }
    // -t255 sets the TTL and -w5 a 5-second deadline. -s sets the payload size and ICMP adds an
    // 8-byte header, so pingBytes 512 sends 504 data bytes.
    String[] pingCommand = { "/system/bin/ping", "-t255", "-c" + Config.pingCount, "-w5", "-s" + (pingBytes - 8), target };
    try {
      pingProcess = Runtime.getRuntime().exec(pingCommand);
      Executor executor = Executors.newSingleThreadExecutor();
      FutureTask futureTask = new FutureTask(new ProcessWaitTask(this, pingProcess));
      executor.execute(futureTask);
      boolean timeout = false;
      try {
        // The exit wait runs on another thread so it can be bounded. Any exception, timeout
        // included, destroys the process and returns false before output is read.
        String out = (String)futureTask.get(Config.pingCount * Config.readTimeout, TimeUnit.MILLISECONDS);
      } catch (Exception e) {
        timeout = true;
        futureTask.cancel(true);
      }
      if (timeout)
      {
        if (pingProcess != null) {
          pingProcess.destroy();
          System.gc();
        }
        return false;
      }
      pingReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
      

      int totalTTL = 0;
      int numTTL = 0;
      try {
        Pattern pingResultPattern = Pattern.compile("[0-9]+%");
        Matcher matcher = null;
        String totalMsg = "";
        
        String snmsg;
        while ((snmsg = pingReader.readLine()) != null)
        {
          Log.i(TAG, snmsg);
          totalMsg = totalMsg + snmsg + "\r";
          
          String lossRates = "";
          if (snmsg.contains("packet loss"))
          {
            // The first "N%" token on the loss line becomes pingLostRate, or "" if none matches.
            matcher = pingResultPattern.matcher(snmsg);
            if (matcher.find()) {
              lossRates = matcher.group();
            }
            result.pingLostRate = lossRates;
          }
          
          if (snmsg.contains("min/avg/max"))
          {
            int labelLength = 20;
            

            // The '=' is searched from index 20 to skip the label, and each value runs up to its
            // first '.', keeping whole milliseconds. For example, "rtt min/avg/max/mdev =
            // 12.345/20.100/30.500/5.000 ms" yields min "12", avg "20" and max "30".
            int minIndexStart = snmsg.indexOf("=", labelLength);
            int minIndexEnd = snmsg.indexOf(".", minIndexStart);
            result.pingMinRtt = snmsg.substring(minIndexStart + 2, minIndexEnd);
            

            int avgIndexStart = snmsg.indexOf("/", minIndexEnd);
            int avgIndexEnd = snmsg.indexOf(".", avgIndexStart);
            result.pingAvgRtt = snmsg.substring(avgIndexStart + 1, avgIndexEnd);
            

            int maxIndexStart = snmsg.indexOf("/", avgIndexEnd);
            int maxIndexEnd = snmsg.indexOf(".", maxIndexStart);
            result.pingMaxRtt = snmsg.substring(maxIndexStart + 1, maxIndexEnd);
          }
          
          if (snmsg.contains("ttl"))
          {
            numTTL++;
            int ttlIndex = snmsg.indexOf("ttl=");
            // The TTL is the text between "ttl=" and the space before "time", so "ttl=55 time=12.3
            // ms" gives 55. A malformed line throws, and the whole run returns false.
            Integer ttl = Integer.valueOf(Integer.parseInt(snmsg.substring(ttlIndex + 4, snmsg.indexOf("time", ttlIndex) - 1)));
            
            totalTTL += ttl.intValue();
            
            // A min TTL of -1 is taken as unset, so the first reply sets it.
            if (result.pingMinTtl == -1) {
              result.pingMinTtl = ttl.intValue();
            }
            if (result.pingMaxTtl < ttl.intValue()) {
              result.pingMaxTtl = ttl.intValue();
            }
            if (result.pingMinTtl > ttl.intValue()) {
              result.pingMinTtl = ttl.intValue();
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        if (pingProcess != null) {
          pingProcess.destroy();
        }
        if (pingReader != null) {
          try
          {
            pingReader.close();
          }
          catch (IOException e1) {
            e1.printStackTrace();
          }
        }
        System.gc();
        return false;
      }
      if (numTTL > 0) {
        result.pingAvgTtl = (totalTTL / numTTL);
      }
      if (pingProcess != null) {
        pingProcess.destroy();
      }
      if (pingReader != null) {
        try
        {
          pingReader.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      System.gc();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace(); return false;
    }
    finally {
      if (pingProcess != null) {
        pingProcess.destroy();
      }
      if (pingReader != null) {
        try
        {
          pingReader.close();
        }
        catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      System.gc();
    }
  }
  
  public void setPort(int port)
  {
    this.port = port;
  }
  
  public boolean ping(ResultCallback callback, String ip, int pingBytes)
  {
    host = ip;
    // Returns true only when the system ping produced an average RTT; the socket fallback returns
    // false even if it measured one.
    boolean ret = false;
    Logger.getInstance().log(TAG, "runPingWithTimeOut: 开始进行Ping - IP " + ip + " pingBytes:" + pingBytes);
    
    runSystemPing(pingBytes);
    
    String pingAvgRTT = result.getPingAvgRtt();
    // A null or "-1" average means the system ping gave no usable RTT line.
    if ((pingAvgRTT == null) || (pingAvgRTT.equals("-1")))
    {
      Log.i(TAG, "runPingWithTimeOut: 命令行Ping执行失败， 使用socket ping, port: " + port);
      socketPingWithTimeout();
      ret = false;
      result.setWebServerIps(ip);
      correctAverageLoss(result);
      callback.onResult(2, result);
    }
    else
    {
      ret = true;
      result.setWebServerIps(ip);
      correctAverageLoss(result);
      callback.onResult(2, result);
    }
    return ret;
  }
}
