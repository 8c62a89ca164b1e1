/*
 * Immutable carrier of a framework event's type code and plugin name, both fixed by the
 * constructor and read back through the getters.
 */
package com.huawei.deviceCloud.microKernel.core;

final class FrameworkEventImpl
  implements IFrameworkEvent
{
  private String pluginName;
  private int type = -1;

  FrameworkEventImpl(int type, String pluginName)
  {
    this.type = type;
    this.pluginName = pluginName;
  }

  public final String getPluginName()
  {
    return this.pluginName;
  }

  public final int getType()
  {
    return this.type;
  }
}
