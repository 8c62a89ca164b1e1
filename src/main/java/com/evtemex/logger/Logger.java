package com.evtemex.logger;

import mtopsdk.mtop.domain.MtopResponse;

public final class Logger {

  private static final String TAG = "PRETTYLOGGER";
  /**
   * One shared printer behind every static call. init replaces it and clear resets its settings.
   */
  private static Printer printer = new LoggerPrinter();

  private Logger() {
    // Empty constructor
  }

  /**
   * It is used to get the settings object in order to change settings
   *
   * @return the settings instance
   */
  public static Settings init() {
    return init(TAG);
  }

  /**
   * It is used to change the tag
   *
   * @param tag is the given string which will be used in Logger as TAG
   */
  public static Settings init(String tag) {
    // Each init builds a new printer, so earlier settings are dropped.
    printer = new LoggerPrinter();
    return printer.init(tag);
  }

  /**
   * Clear all the existing printers
   */
  public static void clear() {
    printer.clear();
  }

  /**
   * @return the appropriate printer
   */
  public static Printer tag(String tag) {
    // Keeps the method count from the current settings.
    return printer.t(tag, printer.getSettings().getMethodCount());
  }

  /**
   * Returns a printer that uses the given method count
   *
   * @param methodCount    defines number of method info to show
   * @return the printer
   */
  public static Printer tagWithMethodCount(int methodCount) {
    // No tag is passed, only the method count.
    return printer.t(null, methodCount);
  }

  /**
   * Returns a printer that uses the given tag and method count
   *
   * @param tag            is the tag for this printer
   * @param methodCount    defines number of method info to show
   * @return the printer
   */
  public static Printer tag(String tag, int methodCount) {
    return printer.t(tag, methodCount);
  }

  /**
   * Log debug messages
   *
   * @param message to be logged
   * @param args    given arguments
   */
  public static void debug(String message, Object... args) {
    printer.d(message, args);
  }

  /**
   * Log Error messages
   *
   * @param message to be logged
   * @param args    given arguments
   */
  public static void error(String message, Object... args) {
    // Passes a null throwable to the three-argument overload.
    printer.e(null, message, args);
  }

  /**
   * Log Error messages
   *
   * @param throwable is the error
   * @param message to be logged
   * @param args    given arguments
   */
  public static void error(Throwable throwable, String message, Object... args) {
    printer.e(throwable, message, args);
  }

  /**
   * Log info messages
   *
   * @param message to be logged
   * @param args    given arguments
   */
  public static void info(String message, Object... args) {
    printer.i(message, args);
  }

  /**
   * Log verbose messages
   *
   * @param message to be logged
   * @param args    given arguments
   */
  public static void verbose(String message, Object... args) {
    printer.v(message, args);
  }

  /**
   * Log warning messages
   *
   * @param message to be logged
   * @param args    given arguments
   */
  public static void warning(String message, Object... args) {
    printer.w(message, args);
  }

  /**
   * Log assertion messages
   *
   * @param message to be logged
   * @param args    given arguments
   */
  public static void wtf(String message, Object... args) {
    printer.wtf(message, args);
  }


  /**
   * Formats the given response ,and sends it to {@link #debug(String, Object...)}
   * MtopResponse
   * @param response the response to log
   */
  public static void printResponse(MtopResponse response) {
    StringBuilder sb = new StringBuilder("MtopResponse: ");
    // If any getter throws, including on a null response, the text built so far is still logged.
    // Example: a null response logs just "MtopResponse: ".
    try {
      sb.append("[api=").append(response.getApi());
      sb.append(",retCode=").append(response.getRetCode());
      sb.append(",retMsg=").append(response.getRetMsg());
      sb.append(",data=").append(response.getDataJsonObject());
      sb.append("]");
    } catch (Throwable e) {
    	e.printStackTrace();
    }
    debug(sb.toString());
  }

  /**
   * Formats the json content and print it
   * @param json the json content
   */
  public static void json(String json) {
    printer.json(json);
  }

  /**
   * Formats the xml content and print it
   * @param xml the xml content
   */
  public static void xml(String xml) {
    printer.xml(xml);
  }
}
