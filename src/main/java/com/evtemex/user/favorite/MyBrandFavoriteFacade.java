/*
 * Adds, checks and removes a favorite, each keyed by a shop id.
 */
package com.evtemex.user.favorite;

public interface MyBrandFavoriteFacade {
    public void addFavorite(String shopId);

    public Boolean isFavorite(String shopId);

    public void removeFavorite(String shopId);
}
