package com.taobao.lol.mtop;

import android.content.Context;
import android.os.AsyncTask;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Stand-in for the TBLol beacon library's MTOP task (not served by any registry): sends the
 * request through the MTOP client in the background and hands the answer to onPostExecute.
 */
public class MtopRequestTask extends AsyncTask<IMTOPDataObject, Void, MtopResponse> {
    protected final Context context;
    protected final Class<?> responseClass;

    public MtopRequestTask(Context context, Class<?> responseClass) {
        this.context = context;
        this.responseClass = responseClass;
    }

    @Override
    protected MtopResponse doInBackground(IMTOPDataObject... requests) {
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        return Mtop.instance(context).build(requests[0], null).syncRequest();
    }

    @Override
    protected void onPostExecute(MtopResponse response) {
    }
}
