/*
 * Levels held by Settings, where FULL is the default and NONE the other choice.
 */
package com.evtemex.logger;

public enum LogLevel {

  FULL,

  NONE
}
