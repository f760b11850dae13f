package org.velreto.monitor;

import javax.swing.SwingUtilities;

import org.velreto.cmdIO.CmdMonitor;
import org.velreto.event.MonitorEventListener;
import org.velreto.event.MonitorEventMulticaster;

/**
 * CocoaMonitor is a process monitor backed by the native <code>hp</code>
 * library, which is loaded on the event dispatch thread when the singleton
 * is created.
 */
public class CocoaMonitor implements CmdMonitor {

	private static CocoaMonitor instance = null;
	private MonitorEventListener mel = null;

	private CocoaMonitor() {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {

				public void run() {
					System.loadLibrary("hp");
				}

			});
		} catch (Exception ex) {
			throw new IllegalStateException("Cocoa monitor init failed", ex);
		}
	}

	public static CocoaMonitor getInstance() {
		if (instance == null)
			instance = new CocoaMonitor();
		return instance;
	}

	/**
	 * This needs the hp library, which only the first getInstance call loads.
	 */
	public static final native SysctlInfo[] getProcessList();

	private static final native void addListener(MonitorEventListener mel);
	
	public void addMonitorEventListener(MonitorEventListener l) {
		mel = MonitorEventMulticaster.add(mel, l);
		addListener(mel);
	}
  
  public void removeMonitorEventListener(MonitorEventListener l) {
    mel = MonitorEventMulticaster.remove(mel, l);
    addListener(mel);
  }

}
