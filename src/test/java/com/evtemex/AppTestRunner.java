package com.evtemex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.IOException;

import standin.server.StandInServer;

/**
 * Robolectric runner for the app's tests: before Robolectric creates the Application, it starts
 * one stand-in server for the JVM (with the answers of the folder named by the property
 * launch.data, if any) and points the app's gateway and H5 host settings at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static StandInServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            server();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Keeps this runner and the server out of Robolectric's class loader, so tests store their
     * answers in the one server that the app's gateway settings point at.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class).doNotAcquirePackage("standin.server").build();
    }

    /** The stand-in server; tests store the answers they need with put(name, json). */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            String data = System.getProperty("launch.data");
            server = new StandInServer(0, data == null ? null : new File(data)).start();
            System.setProperty("mtop.gateway", server.getUrl());
            System.setProperty("shop.gateway", server.getUrl());
            System.setProperty("h5.host", server.getUrl());
        }
        return server;
    }
}
