/*
 * Built only through getInstance_, which stores the given context and copies it into the parent's
 * context field used to build rows; rebind swaps it the same way.
 */
package com.evtemex.leaguer.adapter;

import android.content.Context;

public final class LeaguerPointsAdapter_
    extends LeaguerPointsAdapter
{

    private Context context_;

    private LeaguerPointsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LeaguerPointsAdapter_ getInstance_(Context context) {
        return new LeaguerPointsAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
