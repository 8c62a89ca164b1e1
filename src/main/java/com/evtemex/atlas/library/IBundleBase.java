/*
 * Base type that every registered service implementation must implement.
 */
package com.evtemex.atlas.library;

import java.util.ArrayList;

public interface IBundleBase {
    public ArrayList<String> getInitDependency();
}
