/*
 * Sets up the runtime once: it picks a log stream, loads Weka packages, creates a Quartz
 * scheduler, passes it to SchedulerInit and stores it in Configuration, then feeds each line of
 * the class-path resource initial_sched.cmds to a shared CommandShell. getScheduler runs this on
 * first use and then returns the scheduler held by Configuration. Setup counts as done only after
 * the whole command file has been read.
 */
package org.velreto.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.velreto.psuedoGestalt.CommandShell;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import us.ixtaro.osx.LogOut;
import us.ixtaro.quartz.SchedulerInit;

import weka.core.WekaPackageManager;

/**
 * Initialize runtime environment.
 */
public class Initializer {

  /**
   * Stays false if any step after Weka loading throws, so the next call repeats the whole
   * sequence, including Weka loading and scheduler creation.
   */
  private static boolean inited = false;

  final static CommandShell cmdShell = new CommandShell();

  static PrintStream syslog = null;

  public static void initialize() {
    if (inited)
      return;

    if (System.getProperty("os.name").equals("Mac OS X")) {
      syslog = LogOut.getInstance();
    } else {
      syslog = System.out;
    }

    Logger weka_logger = LoggerFactory.getLogger("org.velreto");
    weka_logger.info("weka loading packages...");
    try {
      // Throwable is caught here so that a Weka failure still lets the scheduler be set up.
      WekaPackageManager.loadPackages(false, true, false);
    } catch (Throwable tossed) {
      tossed.printStackTrace();
    }
    weka_logger.info("weka after loading packages...");

    syslog.println("HalfPipe:Initializer - Weka initialized");
    try {
      SchedulerFactory sf = new StdSchedulerFactory();
      Scheduler scheduler = sf.getScheduler();
      new SchedulerInit().run(scheduler);

      // Stored before the command file runs, so Configuration already holds the scheduler while
      // those commands execute.
      Configuration.setScheduler(scheduler);

      weka_logger.info("initializer scheduler is set");

      try (URLClassLoader ucl = new URLClassLoader(new URL[] {});
          BufferedReader rdr = new BufferedReader(new InputStreamReader(ucl
              .getResourceAsStream("initial_sched.cmds")))) {

        String line = rdr.readLine();
        while(line != null) {
          // Each line runs with the flag set to true, and both output streams go to System.out.
          cmdShell.command(line, true, System.out, System.out);
          line = rdr.readLine();
        }
        inited = true;
      }
      syslog.println("HalfPipe:Initializer - Quartz initialized");
    } catch (SchedulerException scex) {
      // Errors go to both the syslog stream and standard error; inited remains false.
      scex.printStackTrace(syslog);
      scex.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace(syslog);
      ex.printStackTrace();
    }
  }

  public static Scheduler getScheduler() {
    if (!inited)
      initialize();
    return Configuration.getScheduler();
  }

}
