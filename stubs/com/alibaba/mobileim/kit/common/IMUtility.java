package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;

/**
 * Stand-in for the OpenIM kit's helpers (not served by any registry): a contact's profile as the
 * user's contacts know it, or null.
 */
public class IMUtility {

    public static IYWContact getContactProfileInfo(UserContext userContext, String userId, String appKey) {
        return userContext == null ? null : userContext.getContactManager().getContactProfileInfo(userId, appKey);
    }
}
