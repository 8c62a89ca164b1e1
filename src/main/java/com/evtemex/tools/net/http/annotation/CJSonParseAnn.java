/*
 * Declares a field annotation kept at runtime, so reflection can read its jsonType string naming
 * the type that field's JSON is parsed into.
 */
package com.evtemex.tools.net.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CJSonParseAnn {
    /****
     * @return 解析要使用的类型
     */
	String jsonType();
}
