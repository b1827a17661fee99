/*
 * Callable that blocks until the ping process exits and returns its exit code as text.
 * cancel(true) on its FutureTask interrupts the wait with InterruptedException.
 */
package com.ralverix.externInterfaces.netprobe;

import java.util.concurrent.Callable;

class ProcessWaitTask implements Callable
{
  final PingTester owner;
  final Process process;
  
  ProcessWaitTask(PingTester tester, Process process)
  {
    owner = tester;
    this.process = process;
  }
  
  public String waitForExit()
    throws InterruptedException
  {
    return process.waitFor() + "";
  }
  
  @Override
  public Object call()
    throws InterruptedException
  {
    return waitForExit();
  }
}
