/*
 * Disk cache that writes a bitmap to a temporary file beside its target and renames it into place
 * only after compression succeeds, so a half-written file never carries the key's name.
 */
package my.common.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiscCache;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileDiscCache extends BaseDiscCache {

	private static final String TEMP_IMAGE_POSTFIX = ".tmp";

	public FileDiscCache(File cacheDir) {
		super(cacheDir);
	}

	/** Saves bitmap to file. */
	@Override
	public boolean save(String key, Bitmap bitmap) throws FileNotFoundException {
		File imageFile = getFile(key);

		File tmpFile = new File(imageFile.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
		boolean savedSuccessfully = false;
		// Compression format, quality and buffer size come from BaseDiscCache. If the temp file
		// can't be opened, the exception propagates before there is anything to clean up.
		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
		try {
			savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
		} finally {
			IoUtils.closeSilently(os);
			if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
				savedSuccessfully = false;
			}
			if (!savedSuccessfully) {
				tmpFile.delete();
			}
		}
		return savedSuccessfully;
	}

}
