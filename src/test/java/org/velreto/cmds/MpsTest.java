/*
 * Captures what Mps.main prints to System.out and checks that one line is this JVM's pid, a tab,
 * then its executable path.
 */
package org.velreto.cmds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class MpsTest {

  @Test
  public void printsALineForThisProcess() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    System.setOut(new PrintStream(bytes, true));
    try {
      Mps.main(new String[0]);
    } finally {
      // Restored in finally, so a main that throws still leaves System.out as it was.
      System.setOut(saved);
    }
    ProcessHandle self = ProcessHandle.current();
    String path = self.info().command().get();
    assertTrue(bytes.toString().lines().anyMatch(
        l -> l.startsWith(self.pid() + "\t") && l.endsWith("\t" + path)), bytes.toString());
  }

}
