package org.velreto.event;

import java.util.EventListener;

import org.velreto.monitor.SysctlInfo;

/**
 * MonitorEventListener is told when a process is launched and when one is
 * terminated.
 */
public interface MonitorEventListener extends EventListener {

  void processLaunched(SysctlInfo info);

  void processTerminated(SysctlInfo info);

}
