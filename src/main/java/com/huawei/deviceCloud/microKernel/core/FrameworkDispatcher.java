/*
 * Keeps a set of framework listeners; each fire call wraps the type and plugin name in one event
 * object that is passed to every registered listener, in the set's unspecified order.
 */
package com.huawei.deviceCloud.microKernel.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class FrameworkDispatcher
{
  /**
   * Being a set, adding the same listener twice still delivers each event to it only once.
   */
  private Set listeners = new HashSet();

  final void addListener(IFrameworkListener listener)
  {
    this.listeners.add(listener);
  }

  final void clearListeners()
  {
    this.listeners.clear();
  }

  final void fireFrameworkEvent(int type, String pluginName)
  {
    FrameworkEventImpl event = new FrameworkEventImpl(type, pluginName);
    Iterator iterator = this.listeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ((IFrameworkListener)iterator.next()).frameworkEvent(event);
    }
  }

  final void removeListener(IFrameworkListener listener)
  {
    this.listeners.remove(listener);
  }
}
