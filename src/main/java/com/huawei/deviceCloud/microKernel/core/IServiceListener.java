package com.huawei.deviceCloud.microKernel.core;

/**
 * A ServiceListener interface is used to receive ServiceEvents.
 *
 * <p>
 * ServiceListener object are registered with the Plugin Framework
 * using the IPluginContext.addServiceListener method.
 * ServiceListener objects are called with a ServiceEvent object
 * when a service is registered or unregistered.
 *
 * @see IServiceEvent
 */
public interface IServiceListener {

    /**
     * Compare event.getType() with IServiceEvent.REGISTERED and UNREGISTERING to tell registration
     * from removal.
     */
    public void serviceChanged(IServiceEvent event);

}
