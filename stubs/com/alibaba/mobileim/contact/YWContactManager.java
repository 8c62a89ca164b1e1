package com.alibaba.mobileim.contact;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OpenIM SDK's contact manager (not served by any registry). There is no IM
 * server: the manager knows the contacts the kit has met (conversations opened, contacts
 * blocked) and keeps the block list itself; block changes and syncs are confirmed on the main
 * thread with what it holds.
 */
public class YWContactManager implements IYWContactService {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, IYWContact> mContacts = new ConcurrentHashMap<String, IYWContact>();
    private final Map<String, IYWContact> mBlackContacts = new ConcurrentHashMap<String, IYWContact>();

    /** Remembers a contact the kit has met, keeping a known one. */
    public IYWContact addContact(String userId, String appKey) {
        IYWContact contact = mContacts.get(userId);
        if (contact == null) {
            contact = new YWContactImpl(userId, appKey, null);
            mContacts.put(userId, contact);
        }
        return contact;
    }

    public IYWContact getWXIMContact(String userId) {
        return userId == null ? null : mContacts.get(userId);
    }

    @Override
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return getWXIMContact(userId);
    }

    @Override
    public boolean isBlackContact(String userId, String appKey) {
        return userId != null && mBlackContacts.containsKey(userId);
    }

    @Override
    public void addBlackContact(String userId, String appKey, final IWxCallback callback) {
        final IYWContact contact = addContact(userId, appKey);
        mBlackContacts.put(userId, contact);
        succeed(callback, contact);
    }

    @Override
    public void removeBlackContact(String userId, String appKey, final IWxCallback callback) {
        IYWContact contact = mBlackContacts.remove(userId);
        succeed(callback, contact != null ? contact : addContact(userId, appKey));
    }

    public void syncBlackContacts(IWxCallback callback) {
        succeed(callback, new ArrayList<IYWContact>(mBlackContacts.values()));
    }

    private void succeed(final IWxCallback callback, final Object result) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }
}
