/*
 * Declares an empty public class with no fields or methods.
 */
package com.evtemex;

public class NoticeDetailWebView {
}
