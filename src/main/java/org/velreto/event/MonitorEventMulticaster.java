package org.velreto.event;

import org.velreto.monitor.SysctlInfo;

/**
 * MonitorEventMulticaster chains MonitorEventListeners as the AWT multicaster
 * does: each event is handed on to both halves of the chain.
 */
public class MonitorEventMulticaster implements MonitorEventListener {

  protected final MonitorEventListener a, b;

  protected MonitorEventMulticaster(MonitorEventListener a, MonitorEventListener b) {
    this.a = a;
    this.b = b;
  }

  /**
   * @return The chain of a and b; null for none
   */
  public static MonitorEventListener add(MonitorEventListener a, MonitorEventListener b) {
    if (a == null)
      return b;
    if (b == null)
      return a;
    return new MonitorEventMulticaster(a, b);
  }

  /**
   * @return The chain l without oldl; null for none
   */
  public static MonitorEventListener remove(MonitorEventListener l, MonitorEventListener oldl) {
    if (l == oldl || l == null)
      return null;
    if (l instanceof MonitorEventMulticaster) {
      MonitorEventMulticaster m = (MonitorEventMulticaster)l;
      MonitorEventListener a2 = remove(m.a, oldl);
      MonitorEventListener b2 = remove(m.b, oldl);
      return a2 == m.a && b2 == m.b ? l : add(a2, b2);
    }
    return l;
  }

  public void processLaunched(SysctlInfo info) {
    a.processLaunched(info);
    b.processLaunched(info);
  }

  public void processTerminated(SysctlInfo info) {
    a.processTerminated(info);
    b.processTerminated(info);
  }

}
