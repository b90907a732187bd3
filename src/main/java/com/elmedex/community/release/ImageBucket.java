/*
 * Groups an album's name, image count and list of image items.
 */
package com.elmedex.community.release;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
