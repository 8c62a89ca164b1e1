package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.http.HttpNetwork;

/**
 * Stand-in for ANet's degradable network (the Taobao network SDK is not served by any registry).
 * The SDK falls back from its own protocol to plain HTTP; the stand-in has only plain HTTP, so it
 * sends through HttpNetwork.
 */
public class DegradableNetwork extends HttpNetwork {

    public DegradableNetwork(Context context) {
        super(context);
    }
}
