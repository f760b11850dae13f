package org.velreto.common;

import org.quartz.Scheduler;

/**
 * Configuration holds the runtime settings that Initializer publishes.
 */
public class Configuration {

  private static Scheduler scheduler = null;

  public static void setScheduler(Scheduler s) {
    scheduler = s;
  }

  public static Scheduler getScheduler() {
    return scheduler;
  }

}
