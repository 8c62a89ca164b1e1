/*
 * Mutable logger options with defaults of two methods, thread info shown, zero offset and the FULL
 * level. Each setter returns the same instance so calls can be chained, and init puts every field
 * back to its default.
 */
package com.evtemex.logger;

public final class Settings {

  private int methodCount = 2;
  private boolean showThreadInfo = true;
  private int methodOffset = 0;
  private LogTool logTool;
  private LogLevel logLevel = LogLevel.FULL;

  /**
   * It is used to determine log settings such as method count, thread info visibility
   */
  public Settings() {
    // Empty constructor
  }

  /**
   * Puts every setting back to its default, so a chain of setters starts from a known state.
   */
  public Settings init() {
    methodCount = 2;
    showThreadInfo = true;
    methodOffset = 0;
    logTool = null;
    logLevel = LogLevel.FULL;
    return this;
  }

  public Settings hideThreadInfo() {
    showThreadInfo = false;
    return this;
  }

  /**
   * Each deprecated setter only delegates to its current counterpart.
   */
  @Deprecated
  public Settings setMethodCountDeprecated(int methodCount) {
    return setMethodCount(methodCount);
  }

  public Settings setMethodCount(int methodCount) {
    // Negative counts are clamped, so setMethodCount(-3) stores 0.
    this.methodCount = (methodCount < 0) ? 0 : methodCount;
    return this;
  }

  @Deprecated
  public Settings setLogLevelDeprecated(LogLevel logLevel) {
    return setLogLevel(logLevel);
  }

  public Settings setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
    return this;
  }

  @Deprecated
  public Settings setMethodOffsetDeprecated(int offset) {
    return setMethodOffset(offset);
  }

  /**
   * Unlike the method count, the offset is stored unchecked, so negative values are kept.
   */
  public Settings setMethodOffset(int offset) {
    methodOffset = offset;
    return this;
  }

  public Settings setLogTool(LogTool tool) {
    logTool = tool;
    return this;
  }

  public int getMethodCount() {
    return methodCount;
  }

  public boolean isShowThreadInfo() {
    return showThreadInfo;
  }

  public LogLevel getLogLevel() {
    return logLevel;
  }

  public int getMethodOffset() {
    return methodOffset;
  }

  public LogTool getLogTool() {
    // The tool is created lazily. With none set, or after init clears it, the first call creates
    // an AndroidLogTool and keeps it for later calls.
    if (logTool == null) {
      logTool = new AndroidLogTool();
    }
    return logTool;
  }
}
