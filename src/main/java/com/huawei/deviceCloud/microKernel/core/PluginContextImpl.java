/*
 * Gives one plugin its view of the framework: most calls forward to the shared
 * MicroKernelFramework, while this object records which service listeners it added and which
 * service names it registered, so they can be undone for this plugin alone. getResource reads from
 * this plugin's own archive through ResourceLoader, and getResourceId looks ids up in the host
 * application's resources.
 */
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class PluginContextImpl
  implements IPluginContext
{
  private MicroKernelFramework framework = null;
  private Plugin plugin = null;
  private Set services = new HashSet();
  /**
   * Listeners added through this context; the guards in addServiceListener and
   * removeServiceListener keep the framework's registrations in step with this set.
   */
  private Set serviceListeners = new HashSet();

  PluginContextImpl(MicroKernelFramework framework, Plugin plugin)
  {
    this.framework = framework;
    this.plugin = plugin;
  }

  /**
   * Returns the live set of service names rather than a copy, so callers also see later
   * registrations.
   */
  final Set getRegisteredServices()
  {
    return this.services;
  }

  public final void addFrameworkListener(IFrameworkListener listener)
  {
    this.framework.addFrameworkListener(listener);
  }

  public final void addServiceListener(IServiceListener listener)
  {
    // Skipping known listeners stops the framework from receiving the same listener twice through
    // this context.
    if (this.serviceListeners.contains(listener))
      return;
    this.framework.addServiceListener(listener);
    this.serviceListeners.add(listener);
  }

  public final Context getAppContext()
  {
    return this.framework.getContext();
  }

  public final MicroKernelFramework getFramework()
  {
    return this.framework;
  }

  public final Plugin getPlugin()
  {
    return this.plugin;
  }

  public final Plugin getPlugin(String name)
  {
    return this.framework.getPlugin(name);
  }

  public final Plugin[] getPlugins()
  {
    return this.framework.getPlugins();
  }
  public final int getResourceId(String type,String resourcePath)
  {
    return ResourceLoader.getResourceId(this.getAppContext(), type, resourcePath);
  }
 
  public final InputStream getResource(String resourcePath) throws Exception
  {
	  InputStream inputStream = null;
	  Plugin plugin = this.getPlugin();
	  // With no plugin attached, the result is null rather than an exception.
	  if(plugin!=null)
	  {
		  inputStream=ResourceLoader.loadResource(plugin, resourcePath); 
	  }
    return inputStream;
  }


  public final ArrayList getService(Object type)
  {
    return this.framework.getService(type);
  }

  public final Plugin installPlugin(Plugin plugin)
  {
    return this.framework.installPlugin(plugin);
  }

  public final void registerService(Object serviceName, Object object)
  {
    // The framework is told first and the name is recorded afterwards; a name registered twice is
    // stored once, because services is a set.
    this.framework.dispatchServiceWithArg(this,serviceName, object);
    this.services.add(serviceName);
  }

  public final void removeAllServiceListener()
  {
    // iterate over a copy, removeServiceListener changes the set
    Iterator iterator = new ArrayList(this.serviceListeners).iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      removeServiceListener((IServiceListener)iterator.next());
    }
  }

  public final void removeFrameworkListener(IFrameworkListener listener)
  {
    this.framework.removeFrameworkListener(listener);
  }

  public final void removeServiceListener(IServiceListener listener)
  {
    if (!this.serviceListeners.contains(listener))
      return;
    this.framework.removeServiceListener(listener);
    this.serviceListeners.remove(listener);
  }

  public final void unRegisterAllService()
  {
    this.framework.dispatchServices(this);
  }

  public final void unRegisterService(Object object)
  {
    this.framework.dispatchService(this,object);
  }
}
