/*
 * Event carrying an Rss id, its RssType and the RssOprType applied.
 */
package com.evtemex.model;

import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;

public final class RssStateChangedEvent {

    public long rssId;
    public RssType rssType;
    public RssOprType oprType;

    public RssStateChangedEvent(long rssId, RssType rssType, RssOprType oprType) {
        this.rssId = rssId;
        this.rssType = rssType;
        this.oprType = oprType;
    }

    /**
     * oprType is ignored, so events for the same id and type but different operations are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RssStateChangedEvent) {
            RssStateChangedEvent rssu = (RssStateChangedEvent)o;
            if (rssu.rssId == rssId && rssu.rssType == rssType)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes only rssId and rssType to match equals; the long sum is cut to int, and a null
        // rssType throws NullPointerException.
        long result = 31L + rssId;
        result += rssType.hashCode();
        return (int)result;
    }

}
