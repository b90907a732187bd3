/*
 * One image entry with its id, thumbnail path, full-size path and a selection flag. It is
 * Serializable so that lists of it can be passed as Intent extras.
 */
package com.elmedex.community.release;

import java.io.Serializable;

/**
 * 
 * 类名称：ImageItem   
 * 类描述：相册中的一张图片
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

	public String getImagePath() {
		return imagePath;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
