/*
 * Declares a one-method callback contract, onDestroy, taking no arguments and returning nothing.
 */
package com.evtemex.activity;

public interface ActivityMonitor { void onDestroy(); }
