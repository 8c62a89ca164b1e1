/*
 * Each log call first takes and clears this thread's one-shot tag and method count. Then, unless
 * the level is NONE, it writes an optional header entry followed by the message chunks, all
 * through write and the settings' LogTool. json and xml pretty-print their input and pass the
 * result to d, or pass the error and raw input to e. log is synchronized, so the entries of one
 * message are not interleaved with another message from this printer. init replaces the tag and
 * the settings; clear replaces only the settings.
 */
package com.evtemex.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The Printer behind Logger. Each message goes to the settings' LogTool with an optional header:
 * the thread name and the calling methods (methodCount of them, skipping methodOffset frames above
 * the caller). Long messages are cut into chunks of CHUNK_SIZE characters. Nothing is printed when
 * the log level is NONE.
 */
final class LoggerPrinter implements Printer {

  private static final String DEFAULT_TAG = "PRETTYLOGGER";

  /**
   * Kept below the 4076 bytes that Android writes of one log line.
   */
  private static final int CHUNK_SIZE = 4000;

  /**
   * Also used as the XML indent width.
   */
  private static final int JSON_INDENT = 2;

  /**
   * The tag and method count given by t() hold for the next message of the same thread only.
   */
  private final ThreadLocal<String> localTag = new ThreadLocal<String>();
  private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<Integer>();

  private String tag = DEFAULT_TAG;
  private Settings settings = new Settings();

  @Override
  public Settings getSettings() {
    return settings;
  }

  @Override
  public Settings init(String tag) {
    // An empty or null tag is refused, and the old tag and settings stay.
    if (TextUtils.isEmpty(tag)) {
      throw new IllegalArgumentException("tag may not be null or empty");
    }
    this.tag = tag;
    this.settings = new Settings();
    return settings;
  }

  @Override
  public Printer t(String tag, int methodCount) {
    // A null tag keeps any tag already set on this thread, while the method count is always
    // replaced.
    if (tag != null) {
      localTag.set(tag);
    }
    localMethodCount.set(methodCount);
    return this;
  }

  @Override
  public void d(String message, Object... args) {
    log(Log.DEBUG, null, message, args);
  }

  @Override
  public void e(String message, Object... args) {
    log(Log.ERROR, null, message, args);
  }

  @Override
  public void e(Throwable throwable, String message, Object... args) {
    log(Log.ERROR, throwable, message, args);
  }

  @Override
  public void i(String message, Object... args) {
    log(Log.INFO, null, message, args);
  }

  @Override
  public void v(String message, Object... args) {
    log(Log.VERBOSE, null, message, args);
  }

  @Override
  public void w(String message, Object... args) {
    log(Log.WARN, null, message, args);
  }

  @Override
  public void wtf(String message, Object... args) {
    log(Log.ASSERT, null, message, args);
  }

  @Override
  public void json(String json) {
    if (TextUtils.isEmpty(json)) {
      d("Empty/Null json content");
      return;
    }
    try {
      String text = json.trim();
      // The trimmed text decides the kind: "  [1,2]" is printed as an array, and text starting
      // with any other character is reported as invalid.
      if (text.startsWith("{")) {
        d(new JSONObject(text).toString(JSON_INDENT));
      } else if (text.startsWith("[")) {
        d(new JSONArray(text).toString(JSON_INDENT));
      } else {
        e("Invalid Json");
      }
    } catch (JSONException ex) {
      e(ex.getMessage() + "\n" + json);
    }
  }

  @Override
  public void xml(String xml) {
    if (TextUtils.isEmpty(xml)) {
      d("Empty/Null xml content");
      return;
    }
    try {
      Source input = new StreamSource(new StringReader(xml));
      StreamResult output = new StreamResult(new StringWriter());
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(JSON_INDENT));
      transformer.transform(input, output);
      // Puts a line break after the first '>', so whatever the transformer writes first ends its
      // own line.
      d(output.getWriter().toString().replaceFirst(">", ">\n"));
    } catch (Exception ex) {
      // Any failure, malformed input included, is logged as an error together with the raw input.
      e(ex.getMessage() + "\n" + xml);
    }
  }

  @Override
  public void clear() {
    settings = new Settings();
  }

  private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
    // The one-shot values are removed before the level check, so a t() call never carries over to
    // a later message, even when this one prints nothing.
    String tag = localTag.get();
    Integer methodCount = localMethodCount.get();
    localTag.remove();
    localMethodCount.remove();
    if (settings.getLogLevel() == LogLevel.NONE) {
      return;
    }
    if (tag == null) {
      tag = this.tag;
    }
    // A count of 0 or less gives no method lines.
    int count = methodCount == null ? settings.getMethodCount() : methodCount;

    // String.format runs only when arguments are given, so a message with a lone % and no
    // arguments prints as it is.
    String text = message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args));
    if (throwable != null) {
      text = text + " : " + Log.getStackTraceString(throwable);
    }

    StringBuilder header = new StringBuilder();
    if (settings.isShowThreadInfo()) {
      header.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
    }
    appendMethods(header, count);
    if (header.length() > 0) {
      // trim drops the header's last newline, and the header goes out as its own entry before the
      // text.
      write(priority, tag, header.toString().trim());
    }
    if (text.isEmpty()) {
      text = "Empty/NULL log message";
    }
    // Example: 9000 characters go out as 0-4000, 4000-8000 and 8000-9000.
    for (int start = 0; start < text.length(); start += CHUNK_SIZE) {
      write(priority, tag, text.substring(start, Math.min(text.length(), start + CHUNK_SIZE)));
    }
  }

  /**
   * Adds up to count "Class.method (File:line)" lines, the caller of Logger first.
   */
  private void appendMethods(StringBuilder header, int count) {
    if (count <= 0) {
      return;
    }
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    int first = -1;
    // Keeps the last frame of LoggerPrinter or Logger, so first points at the next frame in the
    // trace, the code that called Logger.
    for (int i = 0; i < trace.length; i++) {
      String name = trace[i].getClassName();
      if (name.equals(LoggerPrinter.class.getName()) || name.equals(Logger.class.getName())) {
        first = i + 1;
      }
    }
    if (first < 0) {
      return;
    }
    // methodOffset skips that many more frames; for example, 1 starts the list at the caller's
    // caller.
    first += settings.getMethodOffset();
    for (int i = first; i < trace.length && i < first + count; i++) {
      StackTraceElement element = trace[i];
      header.append(element.getClassName()).append('.').append(element.getMethodName())
          .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
    }
  }

  private void write(int priority, String tag, String chunk) {
    LogTool tool = settings.getLogTool();
    switch (priority) {
      case Log.ERROR:
        tool.e(tag, chunk);
        break;
      case Log.INFO:
        tool.i(tag, chunk);
        break;
      case Log.VERBOSE:
        tool.v(tag, chunk);
        break;
      case Log.WARN:
        tool.w(tag, chunk);
        break;
      case Log.ASSERT:
        tool.wtf(tag, chunk);
        break;
      // Log.DEBUG and any priority not listed go to d.
      default:
        tool.d(tag, chunk);
        break;
    }
  }
}
