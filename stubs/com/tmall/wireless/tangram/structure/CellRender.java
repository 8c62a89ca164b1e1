package com.tmall.wireless.tangram.structure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Tangram's binding mark (Tangram is a renderer whose calls here don't match any
 * served version): a cell view method with a key takes the cell's value of that key; one without
 * a key takes the whole BaseCell, after the keyed ones.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CellRender {
    String key() default "";
}
