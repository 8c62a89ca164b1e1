package com.evtemex;

import com.evtemex.fragment.H5CommonFragment;

/**
 * A screen that shows an H5CommonFragment; WVOrderJs hands it the JS actions it does not handle
 * itself.
 */
public interface H5Container {

    H5CommonFragment getH5Fragment();
}
