/*
 * Holds static state shared by the screens of a publish flow: the selected paths, their compressed
 * bitmaps, a processed count and a selection limit. Also decodes a file scaled down so that
 * neither side exceeds 1000 px. Because everything is static, selections stay visible across
 * screens until something clears the lists.
 */
package com.elmedex.community.release;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 
 * 类名称：Bimp   
 * 类描述：发布时已选图片的共享缓存
 */
public class Bimp {
	/** 已处理(压缩并保存)的图片张数 */
	public static int max = 0;
	/** 最多可选张数，各发布界面自己设置 */
	public static int size = 9;
	/** 压缩后的图片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 已选图片的路径 */
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 按路径读取图片并压缩，宽高都不超过1000像素
	 * @param path 图片路径
	 * @return
	 * @throws IOException
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the dimensions, so no pixel memory is allocated.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			// Finds the smallest shift that fits both sides within 1000. For example, 3000x2000
			// needs i=2 (750x500), which gives inSampleSize 4.
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}
}
