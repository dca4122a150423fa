/*
 * Checks that FileDiscCache.save writes an image that get returns as a decodable file. The ".tmp"
 * file next to the target must be gone after a save, whether it succeeds or fails.
 */
package my.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileDiscCacheTest {

	@Test
	public void saveWritesTheImageAndLeavesNoTempFileEvenWhenTheRenameFails() throws Exception {
		File dir = Files.createTempDirectory("disc").toFile();
		FileDiscCache cache = new FileDiscCache(dir);
		Bitmap bitmap = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);

		assertTrue(cache.save("k", bitmap));
		File saved = cache.get("k");
		byte[] bytes = Files.readAllBytes(saved.toPath());
		assertEquals(8, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
		assertFalse(new File(saved.getPath() + ".tmp").exists());

		File blocked = cache.get("b");
		// Making a directory at the target path makes the final step fail, so save returns false.
		assertTrue(new File(blocked, "x").mkdirs());
		assertFalse(cache.save("b", bitmap));
		assertFalse(new File(blocked.getPath() + ".tmp").exists());
		// The folder holds only two entries, the saved "k" file and the "b" directory, so no
		// temporary file is left behind.
		assertEquals(2, dir.list().length);
	}
}
