package us.ixtaro.quartz;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * Stand-in for the scheduler set-up of the us.ixtaro library, which can't be
 * had here: it starts the scheduler so the jobs scheduled on it run.
 */
public class SchedulerInit {

  public void run(Scheduler scheduler) throws SchedulerException {
    scheduler.start();
  }

}
