package org.velreto.psuedoGestalt;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * CommandShell runs command lines. The first word of a line names a class of
 * package <code>org.velreto.cmds</code>, whose static <code>main</code> is run
 * in a new Runner with the other words as its arguments.
 */
public class CommandShell {

  static final String CMDS = "org.velreto.cmds.";

  /**
   * Run one command line.
   * 
   * @param line  The command and its arguments
   * @param wait  True to return only once the command has ended
   * @param out  Not read: a command prints to System.out
   * @param err  The stream for the shell's and the command's errors
   */
  public void command(String line, boolean wait, PrintStream out, PrintStream err) {
    String[] words = line.trim().split("\\s+");
    if (words[0].isEmpty())
      return;
    Class<?> cmd;
    try {
      cmd = Class.forName(CMDS + words[0]);
      cmd.getMethod("main", String[].class);
    } catch (ReflectiveOperationException ex) {
      err.println("CommandShell: unknown command " + words[0]);
      return;
    }
    Runner runner = new Runner(cmd, Arrays.copyOfRange(words, 1, words.length), err);
    runner.start();
    if (wait) {
      try {
        runner.join();
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
      }
    }
  }

}
