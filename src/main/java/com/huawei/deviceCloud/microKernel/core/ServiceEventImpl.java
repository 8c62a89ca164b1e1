/*
 * Holds one service change: a type code (1 for a registration, 2 for a removal, as fired by
 * ServiceRegistry), the service name and the providers' services listed at that moment.
 */
package com.huawei.deviceCloud.microKernel.core;

import java.util.ArrayList;

final class ServiceEventImpl
  implements IServiceEvent
{
  private int type;
  private ArrayList services = null;
  private Object serviceName;

  ServiceEventImpl(int type, ArrayList services, Object servicename)
  {
    this.services = services;
    this.type = type;
    this.serviceName=servicename;
  }

  public final Object getServiceName()
  {
    return this.serviceName;
  }
  
  public final ArrayList getServices()
  {
    return this.services;
  }

  public final int getType()
  {
    return this.type;
  }
}
