/*
 * An empty marker class; an instance carries nothing but its type.
 */
package com.evtemex.eventbus;

public class MallPoiOnScanEvent {
}
