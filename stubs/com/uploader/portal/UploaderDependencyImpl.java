package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;

/**
 * Stand-in for the ARUP uploader's dependency (not served by any registry): the context and the
 * environment.
 */
public class UploaderDependencyImpl implements IUploaderDependency {
    private final Context mContext;
    private final UploaderEnvironmentImpl2 mEnvironment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        mContext = context;
        mEnvironment = environment;
    }
}
