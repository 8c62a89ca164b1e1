package com.evtemex.logger;

/**
 * The backend for Logger's static methods. t gives a printer for one tag and method count.
 */
public interface Printer {

  /**
   * @return instance of settings that can be used in order to change settings
   */
  Settings getSettings();

  /**
   * Sets the tag and returns the settings so they can be changed.
   */
  Settings init(String tag);

  Printer t(String tag, int methodCount);

  void d(String message, Object... args);

  void e(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void i(String message, Object... args);

  void v(String message, Object... args);

  void w(String message, Object... args);

  void wtf(String message, Object... args);

  /**
   * Formats the given json content and print it
   * @param json the json content
   */
  void json(String json);

  /**
   * Formats the given xml content and print it
   * @param xml the xml content
   */
  void xml(String xml);

  /**
   * Clears this printer
   */
  void clear();

}
