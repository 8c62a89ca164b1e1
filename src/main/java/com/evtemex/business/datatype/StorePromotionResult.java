/*
 * A store's promotions and activities as two lists of Entity, an enabled flag that starts true,
 * and a hasMore flag. Entity identity is the pair of entityType and entityId. A hash set therefore
 * keeps only one entry per id and type, even when their texts differ.
 */
package com.evtemex.business.datatype;

import java.util.List;

public class StorePromotionResult {
    public boolean enabled = true;
    public List<Entity> promotions;
    public List<Entity> activities;
    public boolean hasMore;

    /**
     * entityType holds TYPE_PROMOTION (0) or TYPE_ACTIVITY (1).
     */
    public static final class Entity {
        public static final int TYPE_PROMOTION = 0;
        public static final int TYPE_ACTIVITY = 1;
        public String entityId;
        public int entityType;
        public String entityName;
        public String entityDesc;
        public String entityUrl;
        public String entityPic;
        public String entityTime;

        /**
         * Multiplies the entityId hash by 31 and adds entityType, so the same id hashes to values
         * 1 apart for type 0 and type 1. entityId must be non-null, because it is dereferenced.
         */
        public int hashCode() {
            return this.entityId.hashCode() * 31 + this.entityType;
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            if ((o instanceof Entity)) {
                Entity that = (Entity) o;
                // Name, description, URL, picture and time are ignored, so entries differing only
                // in those fields are equal.
                return (this.entityType == that.entityType) && (this.entityId.equals(that.entityId));
            }
            return false;
        }
    }
}
