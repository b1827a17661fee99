/*
 * Callable that runs pingCount socket pings on the executor thread, writing into the tester's
 * result, then returns a fixed status string.
 */
package com.ralverix.externInterfaces.netprobe;

import com.taldevio.Config;

import java.util.concurrent.Callable;

class SocketPingTask implements Callable
{
  final PingTester owner;
  
  SocketPingTask(PingTester obj)
  {
    owner = obj;
  }
  
  public String doSocketPing()
  {
     owner.runSocketPings(Config.pingCount);
    return "采用Socket Ping主机成功返回";
  }
  
  @Override
  public Object call()
  {
    return doSocketPing();
  }
}
