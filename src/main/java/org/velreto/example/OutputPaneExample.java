package org.velreto.example;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.TriggerBuilder;
import org.velreto.common.Initializer;
import org.velreto.event.MonitorEventListener;
import org.velreto.monitor.CocoaMonitor;
import org.velreto.monitor.SysctlInfo;
import org.velreto.psuedoGestalt.CommandShell;
import org.velreto.widgets.impl.SwingTextPaneImpl;

/**
 * OutputPaneExample does a host program's part: it shows a SwingTextPaneImpl
 * in a window and sends System.out to it, so the pane styles each text by the
 * thread that writes it.
 */
public class OutputPaneExample {

  /** A Quartz job that prints one line from its worker thread. */
  public static class HelloJob implements Job {
    public void execute(JobExecutionContext context) {
      System.out.println("Quartz job ran");
    }
  }

  public static void main(String[] args) throws Exception {
    final SwingTextPaneImpl pane = new SwingTextPaneImpl(40, 120);
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("Output pane");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.add(new JScrollPane(pane));
      frame.setSize(900, 600);
      frame.setVisible(true);
    });
    // each write is appended on the writing thread
    System.setOut(new PrintStream(new OutputStream() {
      public void write(int b) {
        write(new byte[] {(byte)b}, 0, 1);
      }

      public void write(byte[] b, int off, int len) {
        pane.append(new String(b, off, len));
      }
    }, true));

    Initializer.initialize();
    System.out.println("Printed by the main thread");
    System.out.println("ERROR: this paragraph is red");
    System.out.println("INFO: this paragraph is blue");
    new CommandShell().command("Mps", true, System.out, System.err);
    Initializer.getScheduler().scheduleJob(JobBuilder.newJob(HelloJob.class).build(),
        TriggerBuilder.newTrigger().startNow().build());
    CocoaMonitor.getInstance().addMonitorEventListener(new MonitorEventListener() {
      public void processLaunched(SysctlInfo info) {
        System.out.println("launched " + info);
      }

      public void processTerminated(SysctlInfo info) {
        System.out.println("terminated " + info);
      }
    });
  }

}
