/*
 * A marker type with no fields, carrying only its class identity.
 */
package com.evtemex.event;

public class LocateChangeEvent {
}
