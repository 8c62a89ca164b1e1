/*
 * Adds file-chooser handling, given the web upload callback, to the lifecycle hooks.
 */
package com.jalneto.i;

import android.webkit.ValueCallback;

public interface IFileUploader extends ILiefCycle{

    public void openFileChooser(ValueCallback uploadMsg,String acceptType,String capture);

}
