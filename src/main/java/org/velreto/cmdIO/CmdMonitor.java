package org.velreto.cmdIO;

import org.velreto.event.MonitorEventListener;

/**
 * CmdMonitor is a process monitor that tells its listeners when a process is
 * launched or terminated.
 */
public interface CmdMonitor {

  void addMonitorEventListener(MonitorEventListener l);

  void removeMonitorEventListener(MonitorEventListener l);

}
