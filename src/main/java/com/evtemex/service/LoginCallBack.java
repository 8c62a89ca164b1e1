/*
 * Empty implementation of every ILoginCallBack method, so subclasses override only the events they
 * handle.
 */
package com.evtemex.service;

public class LoginCallBack implements ILoginCallBack {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void isInLogin() {

    }

}
