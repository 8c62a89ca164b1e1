/*
 * Stores services by name and by providing plugin context, and tells every service listener after
 * each change. Registering appends an object to that context's list, while unregistering drops the
 * context's whole list. Both then fire an event whose list is the flattened collection of every
 * provider still under that name.
 */
package com.huawei.deviceCloud.microKernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ServiceRegistry
{
  private Set serviceListeners = new HashSet();
  //key为服务名，value为提供服务的插件对应的服务
  private Map serviceMap = new HashMap();
  /*    HashMap{
   *        key1:HashMap{pluginContext1:Arraylist{service1,service2,...},pluginContext2:Arraylist{service1,service2,...},...}
   *        key2:HashMap{pluginContext1:Arraylist{service1,service2,...},pluginContext2:Arraylist{service1,service2,...},...}
   *         ...
   *     }
   * */
  
  
  
  private static ArrayList flattenServices(Map contextMap)
  {
    // Concatenates every context's list in HashMap order, so with A:[s1,s2] and B:[s3] the result
    // is [s1,s2,s3] or [s3,s1,s2]; the list is new, so callers may change it freely.
    ArrayList services = new ArrayList();
    Iterator entryIterator = contextMap.entrySet().iterator();
    while (true)
    {
      if (!entryIterator.hasNext())
        return services;
      Iterator serviceIterator = ((ArrayList)((Map.Entry)entryIterator.next()).getValue()).iterator();
      while (true)
      {
        if (!serviceIterator.hasNext())
          break;
        services.add(serviceIterator.next());
      }
    }
  }

  private void fireServiceEvent(Object servicename,ArrayList services,int type)
  {
    ServiceEventImpl event = new ServiceEventImpl(type, services, servicename);
    Iterator iterator = this.serviceListeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ((IServiceListener)iterator.next()).serviceChanged(event);
    }
  }

  final ArrayList getServices(Object servicename)
  {
	  
    // Null only for a name never registered; once every provider unregisters, the empty inner map
    // stays, so an empty list is returned instead.
    if (!this.serviceMap.containsKey(servicename))
      return null;
    else
    {
    	/*key1:HashMap{pluginContext1:Arraylist{service1,service2,...},pluginContext2:Arraylist{service1,service2,...},...}*/
    	Map map =(Map) this.serviceMap.get(servicename);
    	return flattenServices(map);
    }
    
  }

  final void addServiceListener(IServiceListener listener)
  {
    this.serviceListeners.add(listener);
  }

  final void unregisterService(PluginContextImpl pluginContext,Object servicename)
  {
    if (!this.serviceMap.containsKey(servicename))
      return;
    /*key1:HashMap{pluginContext1:Arraylist{service1,service2,...},pluginContext2:Arraylist{service1,service2,...},...}*/
    Map contextMap = (Map)this.serviceMap.get(servicename);
    // Removes every object this context put under the name at once, then reports the rest, e.g.
    // [s3] after A leaves in the example above; an unknown context fires nothing.
    if (contextMap.containsKey(pluginContext))
    {
      contextMap.remove(pluginContext);
      fireServiceEvent(servicename,flattenServices(contextMap),2);
    }
    else
    {
    	this.serviceMap.put(servicename, contextMap);
    }
    
  }

  final void registerService(PluginContextImpl pluginContext,Object servicename,Object object)
  {
	    Logger.log("enter registerService!"); 
	    Map contextMap;
	    if (!this.serviceMap.containsKey(servicename))
	    { 
	      ArrayList services = new ArrayList();
	      services.add(object);
	      contextMap = new HashMap();
	      contextMap.put(pluginContext,services);
	      
	    }
	    else
	    {
	      contextMap = (Map)this.serviceMap.get(servicename);
	      if (contextMap.containsKey(pluginContext))
	      {
	        ArrayList services = (ArrayList)contextMap.get(pluginContext);
	        services.add(object);
	      }
	      else
	      {
	        ArrayList services = new ArrayList();
	        services.add(object);
	        contextMap.put(pluginContext,services);
	       
	      }
	    }
	    // Putting the map back is harmless for an existing name and required for a new one. The
	    // event lists every provider's objects under this name, duplicates included, since the
	    // lists accept the same object twice.
	    this.serviceMap.put(servicename,contextMap);
	    fireServiceEvent(servicename,flattenServices(contextMap),1);
  }
  
  final void removeServiceListener(IServiceListener listener)
  {
    this.serviceListeners.remove(listener);
  }
  
}
