/*
 * Runs an unknown command and then Mps through CommandShell with System.out captured. The unknown
 * one must print nothing to out and one error line; Mps must print this process's line.
 */
package org.velreto.psuedoGestalt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class CommandShellTest {

  @Test
  public void runsACommandAndRefusesAnUnknownOne() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      CommandShell shell = new CommandShell();
      shell.command("NoSuchCommand x", true, System.out, new PrintStream(err, true));
      assertEquals("", out.toString());
      assertEquals(1, err.toString().lines().count(), err.toString());

      // wait: the command has ended when command() returns
      shell.command("Mps", true, System.out, new PrintStream(err, true));
      assertTrue(out.toString().lines().anyMatch(l -> l.startsWith(ProcessHandle.current().pid() + "\t")));
      // Both calls share err, so a count still at 1 means Mps wrote no error.
      assertEquals(1, err.toString().lines().count(), err.toString());
    } finally {
      System.setOut(saved);
    }
  }

}
