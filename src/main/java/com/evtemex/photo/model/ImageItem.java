package com.evtemex.photo.model;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One picked image: its id, original and thumbnail paths, the zoomed copy, and the filtered copies
 * made from each of those per filter index. lastFilterIndex is the filter chosen last (0 = none).
 */
public class ImageItem implements Keep, Serializable {
    private long imageId;
    private String imagePath;
    private String thumbnailPath;
    private String zoomPath;

    public int lastFilterIndex;
    /** Filtered copies of the zoomed image, by filter index. */
    public HashMap<Integer, String> filteredBitmapsPath = new HashMap<Integer, String>();
    /** Filtered copies of the thumbnail, by filter index. */
    public HashMap<Integer, String> filteredBitmapsPathThumbnail = new HashMap<Integer, String>();
    /** Filtered copies of the original image, by filter index. */
    public HashMap<Integer, String> filteredBitmapsPathImage = new HashMap<Integer, String>();

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getZoomPath() {
        return zoomPath;
    }

    public void setZoomPath(String zoomPath) {
        this.zoomPath = zoomPath;
    }
}
