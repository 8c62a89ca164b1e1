package com.huawei.deviceCloud.microKernel.core;

import java.util.ArrayList;

/**
 * An event from the Plugin Framework describing a service lifecycle
 * change. It is passed to the <code>serviceChanged</code> method of
 * <code>IServiceListener</code> objects.
 *
 * @see IServiceListener
 */
public interface IServiceEvent {

    /**
     * The service for this event is registered with pluginframework.
     *
     * @see #getType()
     */
    public final static int REGISTERED = 1;

    /**
     * The service for this event is unregistering with pluginframework.
     * @see #getType()
     */
    public final static int UNREGISTERING = 2;

    /**
     * Get the key which identify the services.
     *
     * <p>
     * This method returns the key of the services for this
     * event.
     *
     * @return The key of the services for this event.
     */
    public Object getServiceName();

    /**
     * Get the services.
     *
     * @return The services.
     */
    public ArrayList getServices();

    /**
     * Get the type of service change of this service event.
     *
     * @return New state of services for this event.
     */
    public int getType();

}
