/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyriro.downloadimage;

public class AFinalDownloader {

}
