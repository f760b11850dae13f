/*
 * Runs an AppleScript resource from the class path through the javax.script engine named
 * "AppleScript", reads the result as a list of per-process lists, and prints one tab-separated
 * line per process on standard output. It also implements StyledInterface with a fixed style name
 * and no extra styling.
 */
package org.velreto.cmds;

import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.text.DefaultStyledDocument;

import org.velreto.widgets.impl.StyledInterface;

public class Mps implements StyledInterface {
  
  /**
   * Run the AppleScript resource Scripts/mps.as to enumerate processes and
   * print one tab separated line per process.
   * 
   * @param args
   */
  @SuppressWarnings("unchecked")
  public static void main(String[] args) {
    // A URLClassLoader with no URLs finds resources only through its parent loader; getFile() then
    // supplies the path FileReader opens, so the script must resolve to a plain file on disk.
    ClassLoader cl = new URLClassLoader(new URL[]{});
    URL u = cl.getResource("Scripts/mps.as");
    String f = u.getFile();
    ScriptEngineManager factory = 
        new ScriptEngineManager(Thread.currentThread().getContextClassLoader());
    ScriptEngine engine = factory.getEngineByName("AppleScript");
    
    try (FileReader rdr = new FileReader(f)) {
      ArrayList<ArrayList<?>> procs = 
          (ArrayList<ArrayList<?>>)engine.eval(rdr);
      // Entries 0 to 4 are read as pid, name, path, creator and bundle id, but printed in the
      // order pid, name, bundle id, creator, path.
      for (ArrayList<?> proc : procs) {
        String pid = proc.get(0).toString();
        String name = proc.get(1).toString();
        String path = proc.get(2).toString();
        String creator = proc.get(3).toString();
        String bundleid = proc.get(4).toString();
        // short names get an extra tab to keep the columns aligned
        String space = "\t";
        // E.g. "Finder" (6 chars) is followed by two tabs, while an 11-char name gets one.
        if (name.length() > 10) {
          space = "";
        }
        System.out.println(pid + "\t" + name + space + 
                           "\t" + bundleid + "\t" + creator + "\t" + path);
      }
    } catch (IOException ioex) {
      ioex.printStackTrace();
    } catch (ScriptException exception) {
      exception.printStackTrace();
    }
  }
  
  public String getStyleName() {
    // Matches the "mono" style that SwingTextPaneImpl registers; style() returning false applies
    // nothing more.
    return "mono";
  }
  
  public boolean style(String text, DefaultStyledDocument doc, int offset) {
    return false;
  }
  
}
