package org.velreto.monitor;

/**
 * SysctlInfo is one process as the process table gives it: its pid and its
 * command name.
 */
public class SysctlInfo {

  private final int pid;
  private final String name;

  public SysctlInfo(int pid, String name) {
    this.pid = pid;
    this.name = name;
  }

  public int getPid() {
    return pid;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return pid + "\t" + name;
  }

}
