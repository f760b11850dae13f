package applescript;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.velreto.monitor.SysctlInfo;

import hp.ProcessTable;

/**
 * Stand-in for the OS X AppleScript script engine, a host that can't be had
 * here. It reads a script that asks a list of properties of every process
 * (<code>repeat with p in every process</code> ... <code>{unix id of p, ...}</code>)
 * and answers them from this machine's process table: one list per process,
 * items as text in the order the script names them. A property this machine
 * has no value for answers "missing value", as AppleScript writes it.
 */
public class AppleScriptEngine extends AbstractScriptEngine {

  static final String MISSING = "missing value";
  static final List<String> PROPERTIES = List.of("unix id", "name",
      "POSIX path of application file", "creator type", "bundle identifier");
  private static final Pattern LOOP = Pattern.compile("repeat with (\\w+) in every process");
  private static final Pattern LIST = Pattern.compile("\\{([^{}]+)\\}");

  public Object eval(Reader reader, ScriptContext context) throws ScriptException {
    try {
      return eval(new BufferedReader(reader).lines().collect(Collectors.joining("\n")), context);
    } catch (UncheckedIOException ex) {
      throw new ScriptException(ex);
    }
  }

  public Object eval(String script, ScriptContext context) throws ScriptException {
    Matcher loop = LOOP.matcher(script);
    Matcher list = LIST.matcher(script);
    if (!loop.find() || !list.find(loop.end()))
      throw new ScriptException("AppleScript stand-in: the script asks nothing of every process");
    String of = " of " + loop.group(1);
    List<String> props = new ArrayList<String>();
    for (String item : list.group(1).split(",")) {
      String asked = item.trim();
      String prop = asked.substring(0, Math.max(0, asked.length() - of.length()));
      if (!asked.endsWith(of) || !PROPERTIES.contains(prop))
        throw new ScriptException("AppleScript stand-in: can't read " + asked);
      props.add(prop);
    }
    ArrayList<ArrayList<String>> procs = new ArrayList<ArrayList<String>>();
    for (SysctlInfo p : ProcessTable.list()) {
      ArrayList<String> row = new ArrayList<String>();
      for (String prop : props)
        row.add(value(prop, p));
      procs.add(row);
    }
    return procs;
  }

  static String value(String prop, SysctlInfo p) {
    switch (prop) {
    case "unix id":
      return String.valueOf(p.getPid());
    case "name":
      return p.getName();
    case "POSIX path of application file":
      return ProcessHandle.of(p.getPid()).flatMap(h -> h.info().command()).orElse(MISSING);
    default:
      // creator type and bundle identifier: no process here has one
      return MISSING;
    }
  }

  public Bindings createBindings() {
    return new SimpleBindings();
  }

  public ScriptEngineFactory getFactory() {
    return new Factory();
  }

  /**
   * The factory that javax.script finds under the name "AppleScript".
   */
  public static class Factory implements ScriptEngineFactory {

    public String getEngineName() {
      return "AppleScript";
    }

    public String getEngineVersion() {
      return "stand-in";
    }

    public List<String> getExtensions() {
      return List.of("as", "scpt");
    }

    public List<String> getMimeTypes() {
      return List.of();
    }

    public List<String> getNames() {
      return List.of("AppleScript");
    }

    public String getLanguageName() {
      return "AppleScript";
    }

    public String getLanguageVersion() {
      return "stand-in";
    }

    public Object getParameter(String key) {
      switch (key) {
      case ScriptEngine.NAME:
      case ScriptEngine.ENGINE:
      case ScriptEngine.LANGUAGE:
        return "AppleScript";
      case ScriptEngine.ENGINE_VERSION:
      case ScriptEngine.LANGUAGE_VERSION:
        return "stand-in";
      default:
        return null;
      }
    }

    public String getMethodCallSyntax(String obj, String m, String... args) {
      return m + "(" + String.join(", ", args) + ") of " + obj;
    }

    public String getOutputStatement(String toDisplay) {
      return "log \"" + toDisplay + "\"";
    }

    public String getProgram(String... statements) {
      return String.join("\n", statements);
    }

    public ScriptEngine getScriptEngine() {
      return new AppleScriptEngine();
    }

  }

}
