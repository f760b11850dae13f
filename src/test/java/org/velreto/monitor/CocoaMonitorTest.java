/*
 * Checks that the monitor's process list holds this JVM under the name java. It then checks that
 * each added listener hears a short sleep process launch and end, and that after removal only the
 * kept listener hears the next one.
 */
package org.velreto.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.velreto.event.MonitorEventListener;

public class CocoaMonitorTest {

  /** Records each event as "launched PID" or "terminated PID". */
  static class Recorder implements MonitorEventListener {
    final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    public void processLaunched(SysctlInfo info) {
      events.add("launched " + info.getPid());
    }

    public void processTerminated(SysctlInfo info) {
      events.add("terminated " + info.getPid());
    }

    /** Wait for the launch and then the termination of pid, passing over other processes. */
    void await(long pid) throws InterruptedException {
      for (String want : new String[] {"launched " + pid, "terminated " + pid}) {
        String got;
        do {
          // A 10-second poll that times out gives null, which ends the loop and fails
          // assertEquals; events of other processes are passed over.
          got = events.poll(10, TimeUnit.SECONDS);
        } while (got != null && !got.equals(want));
        assertEquals(want, got);
      }
    }
  }

  @Test
  public void listsProcessesAndTellsListenersUntilRemoved() throws Exception {
    CocoaMonitor monitor = CocoaMonitor.getInstance();
    long self = ProcessHandle.current().pid();
    assertTrue(Arrays.stream(CocoaMonitor.getProcessList())
        .anyMatch(p -> p.getPid() == self && p.getName().equals("java")));

    Recorder removed = new Recorder();
    Recorder kept = new Recorder();
    monitor.addMonitorEventListener(removed);
    monitor.addMonitorEventListener(kept);
    long first = new ProcessBuilder("sleep", "1").start().pid();
    removed.await(first);
    kept.await(first);

    monitor.removeMonitorEventListener(removed);
    // Events queued before removal are cleared, so only events that arrive after it can fail the
    // final check.
    removed.events.clear();
    long second = new ProcessBuilder("sleep", "1").start().pid();
    kept.await(second);
    // kept has already seen the second process end, so any event removed would have received by
    // then is already in its queue.
    assertTrue(removed.events.isEmpty(), removed.events.toString());
  }

}
