/*
 * Runs one command class's static main on its own thread and gives that thread the command's
 * style. When the class implements StyledInterface, the constructor makes one instance, and
 * getStyleName and style forward to it; with no instance they answer null and false. Lookup and
 * invocation failures are printed to err, not thrown.
 */
package org.velreto.psuedoGestalt;

import java.io.PrintStream;

import javax.swing.text.DefaultStyledDocument;

import org.velreto.widgets.impl.StyledInterface;

/**
 * Runner is the thread that runs one command's static <code>main</code>. Its
 * style is the command's, where the command class implements StyledInterface.
 */
public class Runner extends Thread implements StyledInterface {

  private static int count = 0;

  private final Class<?> cmd;
  private final String[] args;
  private final PrintStream err;
  private StyledInterface styled = null;

  public Runner(Class<?> cmd, String[] args, PrintStream err) {
    // nextCount is synchronized, so Runners built at once get distinct names, starting at
    // Runner-1.
    super("Runner-" + nextCount());
    this.cmd = cmd;
    this.args = args;
    this.err = err;
    if (StyledInterface.class.isAssignableFrom(cmd)) {
      try {
        styled = (StyledInterface)cmd.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException ex) {
        err.println("Runner: " + cmd.getName() + " has no style: " + ex);
      }
    }
  }

  private static synchronized int nextCount() {
    return ++count;
  }

  public void run() {
    try {
      cmd.getMethod("main", String[].class).invoke(null, (Object)args);
    } catch (ReflectiveOperationException ex) {
      // invoke wraps whatever main throws, so the cause is printed instead of the wrapper.
      err.println("Runner: " + cmd.getName() + " failed: "
          + (ex.getCause() != null ? ex.getCause() : ex));
    }
  }

  public String getStyleName() {
    return styled == null ? null : styled.getStyleName();
  }

  public boolean style(String text, DefaultStyledDocument doc, int offset) {
    return styled != null && styled.style(text, doc, offset);
  }

}
