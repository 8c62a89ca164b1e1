/*
 * An empty marker interface: it declares no methods or constants.
 */
package com.evtemex.framework;

public interface Keep {
}
