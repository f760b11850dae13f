package us.ixtaro.osx;

import java.io.PrintStream;

/**
 * Stand-in for the OS X system log of the us.ixtaro library, which can't be had
 * here: its lines go to standard error.
 */
public class LogOut {

  public static PrintStream getInstance() {
    return System.err;
  }

}
