/*
 * Declares an empty public class with no fields or methods.
 */
package com.evtemex.http;

public class ConnectNet {

}
