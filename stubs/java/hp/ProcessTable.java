package hp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.velreto.event.MonitorEventListener;
import org.velreto.monitor.SysctlInfo;

/**
 * Stand-in for the OS X native library hp, the Java half behind stubs/native/hp.c:
 * the process list from /proc, and a thread that polls it to tell the one
 * listener it holds of each process that starts or ends.
 */
public class ProcessTable {

  private static volatile MonitorEventListener listener = null;
  private static Thread watcher = null;

  public static SysctlInfo[] list() {
    return snapshot().values().toArray(new SysctlInfo[0]);
  }

  /**
   * Hold l (null: none) and tell it of each process that starts or ends from now on.
   */
  public static synchronized void listen(MonitorEventListener l) {
    listener = l;
    if (watcher == null) {
      Map<Integer, SysctlInfo> first = snapshot();
      watcher = new Thread(() -> watch(first), "hp-watcher");
      watcher.setDaemon(true);
      watcher.start();
    }
  }

  static Map<Integer, SysctlInfo> snapshot() {
    Map<Integer, SysctlInfo> procs = new TreeMap<Integer, SysctlInfo>();
    for (File dir : new File("/proc").listFiles()) {
      if (!dir.getName().matches("\\d+"))
        continue;
      int pid = Integer.parseInt(dir.getName());
      try {
        procs.put(pid, new SysctlInfo(pid, Files.readString(new File(dir, "comm").toPath()).trim()));
      } catch (IOException ended) {
        // the process ended while the table was read
      }
    }
    return procs;
  }

  static void watch(Map<Integer, SysctlInfo> before) {
    while (true) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException ex) {
        return;
      }
      Map<Integer, SysctlInfo> now = snapshot();
      MonitorEventListener l = listener;
      if (l != null) {
        for (Map.Entry<Integer, SysctlInfo> e : now.entrySet())
          if (!before.containsKey(e.getKey()))
            l.processLaunched(e.getValue());
        for (Map.Entry<Integer, SysctlInfo> e : before.entrySet())
          if (!now.containsKey(e.getKey()))
            l.processTerminated(e.getValue());
      }
      before = now;
    }
  }

}
