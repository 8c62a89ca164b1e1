/*
 * Output sink for log lines, with one method per Android log level, each taking a tag and a
 * message; Settings holds the tool in use.
 */
package com.evtemex.logger;

public interface LogTool {

  public abstract void d(String tag, String message);

  public abstract void e(String tag, String message);

  public abstract void w(String tag, String message);

  public abstract void i(String tag, String message);

  public abstract void v(String tag, String message);

  public abstract void wtf(String tag, String message);

}
