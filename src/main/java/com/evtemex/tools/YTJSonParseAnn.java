/*
 * Field annotation kept at runtime, so reflection can read its jsonType string.
 */
package com.evtemex.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface YTJSonParseAnn {
	public String jsonType();
}
