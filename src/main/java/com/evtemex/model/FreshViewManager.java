/*
 * Keeps a per-tag set of seen feed/owner pairs in one lazily created shared instance. addViewModes
 * merges pairs into the set for a tag and creates that set on first use. containsViewMode checks
 * whether a pair is recorded, comparing by value through FreshViewMode's equals and hashCode.
 * removeViewModes filters a caller's set against the stored one, and loadFeed passes a set to
 * FreshFeedViewBusiness.
 */
package com.evtemex.model;

import android.content.Context;

import com.evtemex.business.FreshFeedViewBusiness;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FreshViewManager {
    private static FreshViewManager instance;
    private Map<String, Set<FreshViewMode>> viewModes;
    private FreshViewManager(){
        this.viewModes = new HashMap<String, Set<FreshViewMode>>();
    }

    public static FreshViewManager getInstance() {
        if (instance == null) {
            instance = new FreshViewManager();
        }
        return instance;
    }

    /**
     * Copies the given pairs into the stored set, so later changes to the caller's set do not
     * affect it, and duplicate pairs collapse into one.
     */
    public void addViewModes(String tag, Set<FreshViewMode> viewModes){
        Set<FreshViewMode> exitModels = this.viewModes.get(tag);
        if (exitModels == null) {
            exitModels = new HashSet<FreshViewMode>(80);
            this.viewModes.put(tag,exitModels);
        }
        exitModels.addAll(viewModes);
    }

    /**
     * Removes from the caller's removeViewModes every pair already recorded under tag. The stored
     * set is unchanged, and an unknown tag leaves the argument as it is.
     */
    public void removeViewModes(String tag,Set<FreshViewMode> removeViewModes){
        Set<FreshViewMode> exitModels = this.viewModes.get(tag);
        if(exitModels != null){
            removeViewModes.removeAll(exitModels);
        }
    }

    public boolean containsViewMode(String tag,long feedId,long ownerId){
        Set<FreshViewMode> modes = this.viewModes.get(tag);
        if (modes == null) {
            return false;
        }else{
            // A fresh FreshViewMode matches a stored one when both feedId and ownerId are equal.
            return modes.contains(new FreshViewMode(feedId,ownerId));
        }
    }

    /**
     * Creates a FreshFeedViewBusiness for the tag and set and calls only cancelRemote on it.
     */
    public void loadFeed(Context context,String tag, Set<FreshViewMode> viewModes){
        FreshFeedViewBusiness feedViewBusiness = new FreshFeedViewBusiness(context,tag,viewModes);
        feedViewBusiness.cancelRemote();
    }

    public static class FreshViewMode{
        private long feedId;
        private long ownerId;

        public FreshViewMode(long feedId,long ownerId){
            this.feedId = feedId;
            this.ownerId = ownerId;
        }


        public long getFeedId() {
            return feedId;
        }

        public void setFeedId(long feedId) {
            this.feedId = feedId;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FreshViewMode)) return false;
            FreshViewMode that = (FreshViewMode) o;
            if (feedId != that.feedId) return false;
            return ownerId == that.ownerId;
        }

        @Override
        public int hashCode() {
            // Folds each long's high and low 32 bits together, as Long.hashCode does, then
            // combines the two with 31; this is consistent with equals.
            int result = (int) (feedId ^ (feedId >>> 32));
            result = 31 * result + (int) (ownerId ^ (ownerId >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "FreshViewMode{" +
                    "feedId=" + feedId +
                    ", ownerId=" + ownerId +
                    '}';
        }
    }
}
