/*
 * Checks that Initializer.initialize acts only once and prints in order: its Weka line, then the
 * start command's output from a Runner thread, then its Quartz line. It also checks that it
 * publishes a started scheduler through Configuration.
 */
package org.velreto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;

public class InitializerTest {

  /** Each line printed, behind the name of the thread that printed it. */
  final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

  @Test
  public void initializeRunsTheStartCommandsAndPublishesTheScheduler() throws Exception {
    PrintStream saved = System.out;
    // Only println is caught, and each line is tagged with its thread's name, so both the order
    // and the thread of each print can be checked.
    System.setOut(new PrintStream(OutputStream.nullOutputStream()) {
      public void println(String x) {
        lines.add(Thread.currentThread().getName() + ": " + x);
      }
    });
    try {
      // the test's own initial_sched.cmds holds the line Mps
      Initializer.initialize();
      int printed = lines.size();
      Initializer.initialize();
      assertEquals(printed, lines.size(), "a second initialize() does nothing");
    } finally {
      System.setOut(saved);
    }
    int weka = lines.indexOf("main: HalfPipe:Initializer - Weka initialized");
    int quartz = lines.indexOf("main: HalfPipe:Initializer - Quartz initialized");
    int mps = -1;
    // The last line from a Runner-named thread that starts with this pid is taken as the Mps
    // output; if there is none, mps stays -1 and the check below fails.
    for (int i = 0; i < lines.size(); i++)
      if (lines.get(i).matches("Runner.*: " + ProcessHandle.current().pid() + "\t.*"))
        mps = i;
    assertTrue(weka > -1 && weka < mps && mps < quartz, lines.toString());
    Scheduler scheduler = Initializer.getScheduler();
    assertTrue(scheduler.isStarted());
    assertEquals(scheduler, Configuration.getScheduler());
  }

}
