package com.bralevo.utils.log;

/**
 * Shared logger of the platform-independent code; errors and warnings go to System.err.
 */
public class Logger {

  private Logger() {
  }

  public static void log(Log.Level level, String msg, Throwable e) {
    java.io.PrintStream out = level.compareTo(Log.Level.WARN) <= 0 ? System.err : System.out;
    out.println(level + " " + msg);
    if (e != null) e.printStackTrace(out);
  }
}
