package com.jalneto.i;

/**
 * 类  名：IChooseFileListener
 * 功  能：多功能选择监听
 */

public interface IChooseFileListener {

    /**
     * Each method reports one outcome of the chooser opened through showChooseFileDialog.
     */
    public void onChooseCamera();

    public void onChoosePhotos();

    public void onDismiss();

}
