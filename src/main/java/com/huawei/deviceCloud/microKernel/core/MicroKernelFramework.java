/*
 * Hosts plugins: it keeps installed Plugin objects by name, loads their code from dex files, runs
 * their activators, and relays service and framework events through a ServiceRegistry and a
 * FrameworkDispatcher. start must be called before checkSinglePlugin or loadPlugin, because only
 * start assigns the Manager they delegate to. Plugin states are plain ints: 1 uninstalled, 2
 * started, 3 installed but not started. installPlugin moves a plugin to 3, startPlugin to 2,
 * stopPlugin back to 3 and uninstallPlugin to 1.
 */
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;
import android.os.Handler;

import com.huawei.deviceCloud.microKernel.manager.Manager;
import com.huawei.deviceCloud.microKernel.manager.update.PluginUpdate;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MicroKernelFramework {

    private static MicroKernelFramework instance = null;

    private Context context;

    private ServiceRegistry serviceRegistry = null;

    private FrameworkDispatcher frameworkEvents = null;

    /**
     * Installed plugins keyed by manifest name; installing a second plugin with the same name
     * replaces the first entry.
     */
    private Map plugins;

    private String baseDir;

    /**
     * Framework-level context built with no owning plugin; each started plugin gets its own
     * context in startPlugin.
     */
    private IPluginContext pluginContext = null;

    private PluginUpdate pluginUpdate;

    /**
     * Assigned only in start.
     */
    private Manager manager;

    /**
     * Builds the registries, the framework context and the updater but loads nothing; start does
     * that through the Manager.
     */
    public MicroKernelFramework(Context context, String baseDir){
        Logger.log("enter new MicroKernelFramework");
        this.context = context;
        this.baseDir = baseDir;
        serviceRegistry = new ServiceRegistry();
        frameworkEvents = new FrameworkDispatcher();
        plugins = new HashMap();
        pluginContext = new PluginContextImpl(this, null);
        pluginUpdate = new PluginUpdate(context);
    }

    private void fireFrameworkEvent(int type, String name) {
        this.frameworkEvents.fireFrameworkEvent(type, name);
    }

    /**
     * Static because it uses only the plugin's own state. State 1 throws, state 3 only logs, and
     * any other state calls the activator's stop with the plugin's context.
     */
    static void stopPlugin(Plugin plugin) throws PluginException {

        Logger.log("enter stopPlugin: "+ plugin.getName());

        switch (plugin.getState()) {
            case 1 : // uninstalled
                throw new IllegalStateException("Cannot stop an uninstalled bundle.");
            case 3 : // installed, not started
                Logger.log("Plugin: " + plugin.getName() + " has not been started yet!");
                break;
            default :
                try {
                    if (plugin.getPluginActivator() != null) {
                        plugin.getPluginActivator().stop(plugin.getPluginContext());
                    }
                }catch (Throwable e) {
                    throw new PluginException("Call activator stop method error at " + plugin.getName());
                }finally {
                    // Runs whether or not stop succeeded, so a failed stop still leaves the plugin
                    // cleaned up in state 3 before the PluginException propagates.
                    cleanupPlugin(plugin);
                    plugin.setState(3);
                }
                break;
        }
    }

    /**
     * Used for plugins whose type is not Normal: every class in the dex is loaded against the
     * thread's context class loader instead of a separate loader. Example: name foo, version 2 and
     * dex path /d give the optimized file /d/foo2.dex.
     */
    private static Plugin loadDexClasses(Plugin plugin) throws IOException {

        // Set first because each loadClass call below defines classes against this loader.
        plugin.setClassLoader(Thread.currentThread().getContextClassLoader());
        String optimizedDexOutputPath = plugin.getDexPath() + "/"+plugin.getName()+plugin.getVersion()+".dex";

        DexFile dex = DexFile.loadDex(plugin.getSourcePath(), optimizedDexOutputPath, 0);
        for (Enumeration<String> classNames = dex.entries(); classNames.hasMoreElements();) {
            String className = classNames.nextElement();

            dex.loadClass(className, plugin.getClassLoader());
        }

        return plugin;
    }

    /**
     * Trims the Activator manifest value and instantiates it through the plugin's class loader, so
     * the loader must be set first. Returns null when the value is absent; a missing class becomes
     * a PluginException with code 5, while instantiation and access errors pass through unchanged.
     */
    private static IPluginActivator createActivator(Plugin plugin) throws Exception {
        String activatorName = plugin.getActivator();

        IPluginActivator pluginActivator=null;
        if (activatorName != null) {
            activatorName = activatorName.trim();
            try {
                pluginActivator = (IPluginActivator) (plugin.getClassLoader().loadClass(activatorName).newInstance());
            } catch (ClassNotFoundException ex) {
                throw new PluginException("Activate error, may be no dex file in package or activator class name error(in manifest.mf) ", 5, ex);
            } catch (InstantiationException ex) {
                throw ex;
            } catch (IllegalAccessException ex) {
                throw ex;
            }
        }
        return pluginActivator;
    }

    /**
     * When the plugin has an activator, drops it and, through the plugin's context, its registered
     * services and service listeners; the context is needed for that, so it is cleared last.
     */
    private static void cleanupPlugin(Plugin plugin) {
        if (plugin.hasActivator()) {
            plugin.setPluginActivator(null);
            plugin.getPluginContext().unRegisterAllService();
            plugin.getPluginContext().removeAllServiceListener();
        }
        plugin.setPluginContext(null);
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore both arguments.
     */
    public static MicroKernelFramework getInstance(Context context, String baseDir) {
        if(null == instance) {
            instance = new MicroKernelFramework(context, baseDir);
        }
        return instance;
    }

    final Context getContext() {
        return context;
    }

    final void removeFrameworkListener(IFrameworkListener listener) {
        frameworkEvents.removeListener(listener);
    }

    final void removeServiceListener(IServiceListener listener) {
        serviceRegistry.removeServiceListener(listener);
    }

    /**
     * State 1 throws and state 2 does nothing; any other state goes through activation: a fresh
     * context, a class loader, then the activator.
     */
    final void startPlugin(Plugin plugin) throws PluginException {

        int currentState = plugin.getState();
        switch (currentState) {
            case 1 : // uninstalled
                throw new IllegalStateException("Can not start an uninstalled Plugin ");
            case 2 : // already started
                break;
            default :
                // The context is set before loading so the activator's start and the cleanup on
                // failure can both use it.
                plugin.setPluginContext(new PluginContextImpl(this, plugin));
                Logger.log("enter activatePlugin! plugin name: " + plugin.getName());
                try {
                    // Normal plugins get their own DexClassLoader over the source file, with the
                    // dex path as optimized output and the thread's context loader as parent;
                    // other types go through loadDexClasses.
                    if (plugin.getType().equals(Constants.NORMAL)) {
                        String sourcePath = plugin.getSourcePath();
                        plugin.setClassLoader(new DexClassLoader(sourcePath, plugin.getDexPath(), null, Thread.currentThread().getContextClassLoader()));
                    } else {
                        plugin = loadDexClasses(plugin);
                    }

                    if (plugin.hasActivator()) {

                        plugin.setPluginActivator(createActivator(plugin));
                        plugin.getPluginActivator().start(plugin.getPluginContext());
                    }
                    // State 2 and the PLUGIN_STARTED event come only after the activator's start
                    // has returned.
                    plugin.setState(2);
                    fireFrameworkEvent(IFrameworkEvent.PLUGIN_STARTED, plugin.getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    cleanupPlugin(plugin);
                    plugin.setState(3);
                    fireFrameworkEvent(IFrameworkEvent.ERROR, plugin.getName());
                    throw new PluginException("Activator start error in Plugin " + plugin + ".", 5, ex);
                }
                break;
        }
    }

    /**
     * Unregisters from the shared registry every service key the given context reports as
     * registered, one key at a time.
     */
    final void dispatchServices(PluginContextImpl pluginContext) {
        ServiceRegistry list = serviceRegistry;
        Set serviceNames = pluginContext.getRegisteredServices();
        Iterator iterator = serviceNames.iterator();
        while (iterator.hasNext()) {
            list.unregisterService(pluginContext, iterator.next());
        }
    }

    final void dispatchService(PluginContextImpl pluginContext, Object key) {
        serviceRegistry.unregisterService(pluginContext, key);
    }

    /**
     * Registers obj under key in the shared registry on behalf of the given context.
     */
    final void dispatchServiceWithArg(PluginContextImpl pluginContext, Object key, Object obj) {
        serviceRegistry.registerService(pluginContext, key, obj);
    }

    public void addFrameworkListener(IFrameworkListener listener) {
        frameworkEvents.addListener(listener);
    }

    public void addServiceListener(IServiceListener listener) {
        serviceRegistry.addServiceListener(listener);
    }

    public void checkSinglePlugin(String pluginname, int resid, int filesize, int reginfo, Context context, Handler handler) throws Exception {
        manager.checkSinglePlugin(pluginname, resid, filesize, reginfo, context, handler);
    }

    public Plugin getPlugin(String pluginName) {

        return (Plugin)plugins.get(pluginName);
    }

    public IPluginContext getPluginContext() {
        return pluginContext;
    }

    /**
     * Copies the installed plugins into a new array; their order follows HashMap iteration, which
     * is not defined.
     */
    public Plugin[] getPlugins() {

        Collection c = plugins.values();
        Plugin[] plugins = new Plugin[c.size()];
        return (Plugin[]) c.toArray(plugins);

    }

    public ArrayList getService(Object key) {
        return serviceRegistry.getServices(key);
    }

    public String getVersion() {
        return "1.0";
    }

    /**
     * Only records the plugin under its name and marks it installed (3); no code is loaded until
     * startPlugin.
     */
    public Plugin installPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.setState(3);
        return plugin;
    }

    /**
     * Asks the manager to load the plugin only when no plugin of that name is installed, so
     * repeated calls for an installed name do nothing.
     */
    public void loadPlugin(String pluginname) {
        if(getPlugin(pluginname) == null) {
            manager.loadPlugin(pluginname);
        }
    }

    public void modifyPluginJsonByObj(ComponentInfo component) {
        pluginUpdate.modifyPluginJsonByObj(component);
    }

    /**
     * Creates the Manager, handing it this framework, and runs its init.
     */
    public void start() throws PluginException {
        manager = Manager.getInstance(context, baseDir, this);
        manager.init();
        Logger.log("MicroKernelFramework init finished!");
    }

    /**
     * Starts plugins in list order; the first failure throws out of the loop, so later plugins
     * stay unstarted and ALL_Plugin_STARTED fires only when every start returned. An empty list
     * fires no event.
     */
    public void startPluginsByOrder(ArrayList order) throws Exception{

        Logger.log("startPluginsByOrder, Plugin number: "+ order.size());

        Plugin plugin = null;
        int pluginNum = order.size();
        if(pluginNum >0){

            for(int i=0; i < pluginNum; i++ ){
                plugin = (Plugin)order.get(i);
                startPlugin(plugin);
            }

            Logger.log("trigger framework listener: all plugin started");

            fireFrameworkEvent(IFrameworkEvent.ALL_Plugin_STARTED, "framework");
        }

    }

    /**
     * Stops each installed plugin, logging and continuing on any error, then drops all framework
     * listeners; the plugins stay in the map.
     */
    public void stop() throws PluginException {

        Set pluginSet = plugins.entrySet();
        for (Iterator i = pluginSet.iterator(); i.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) i.next();
            Plugin plugin = (Plugin) mapEntry.getValue();
            try {
                plugin.stop();
            } catch (Throwable ex) {
                Logger.log("stop Plugin error: " + plugin.getName());
                ex.printStackTrace();
            }
        }

        frameworkEvents.clearListeners();
    }

    /**
     * If stopping throws, the plugin stays in the map; otherwise its entry is removed and its
     * state set to 1, but only when the name was present.
     */
    public void uninstallPlugin(Plugin plugin) throws PluginException {
        try {
            stopPlugin(plugin);
        } catch (PluginException ex) {
            throw ex;
        }
        if (plugins.remove(plugin.getName()) != null) {
            plugin.setState(1);
        }
    }
}
