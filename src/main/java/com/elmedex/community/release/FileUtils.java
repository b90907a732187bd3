/*
 * Saves bitmaps as JPEG files in a formats folder under the app cache directory, and clears that
 * folder. saveBitmap writes into it, deleteDir empties it but keeps the folder, and deleteAllDir
 * removes the folder itself. SDPATH is computed once, when the class loads, from the application
 * instance, so that instance must exist before first use.
 */
package com.elmedex.community.release;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

import com.elmedex.community.app.mApplication;

/**
 * 
 * 类名称：FileUtils   
 * 类描述：发布图片的临时保存目录(应用缓存目录下的formats文件夹)
 */
public class FileUtils {

	/** 临时图片目录，以/结尾 */
	public static String SDPATH = mApplication.getInstance().getCacheDir()
			.getAbsolutePath()
			+ "/formats/";

	/**
	 * 保存图片为 SDPATH + picName + ".JPEG"
	 * @param bm
	 * @param picName
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			// Creates the folder on the first save; mkdirs also builds any missing parent folders.
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// An older file with the same name is deleted first, so saving the same picName twice
			// replaces the image.
			File f = new File(SDPATH, picName + ".JPEG");
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			// Quality 90 on the 0–100 scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录下的所有文件(保留目录)
	 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only plain files are deleted; subfolders and their contents stay.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 删除目录及其中所有文件
	 */
	public static void deleteAllDir() {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			return;
		}
		deleteFile(dir);
	}

	/**
	 * Works depth-first, deleting children before their folder, because File.delete fails on a
	 * directory that is not empty.
	 */
	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		file.delete();
	}
}
