/*
 * Plain data holder for a brand's id, name and image URL.
 */
package com.evtemex.user.favorite.dto;

public class BrandInfoDTO {
    public String id;
    public String name;
    public String imageUrl;

}
