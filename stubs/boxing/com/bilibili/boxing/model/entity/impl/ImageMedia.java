/*
 * Stand-in for the image picker library boxing (com.bilibili.boxing), which is not served: a small
 * working replacement with only the members the app calls. A picked picture; without a separate
 * thumbnail its thumbnail path is the picture's own file.
 */
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {
    private final String thumbnailPath;

    public ImageMedia(String id, String path) {
        this(id, path, path);
    }

    public ImageMedia(String id, String path, String thumbnailPath) {
        super(id, path);
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
