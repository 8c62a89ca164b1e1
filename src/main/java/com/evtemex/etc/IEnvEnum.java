/*
 * Supplies one string value for each environment: dev, prod and test.
 */
package com.evtemex.etc;

public interface IEnvEnum {

    /**
     * 环境配置项
     */
    public String devValue();

    public String prodValue();

    public String testValue();
}
