/*
 * Checks that PreferenceStore writes objects as JSON and reads them back into a class, refuses a
 * null value or an empty key, and that ChannelReader reports the app's channel.
 */
package my.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreAndChannelReaderTest {

	/**
	 * A class with fields only, which the store writes and reads back.
	 */
	static class Setting {
		String name;
		int lines;
	}

	@Test
	public void storesJsonRoundTripAndRefusesNullObjectOrEmptyKey() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceStore store = new PreferenceStore(context, "test", Context.MODE_PRIVATE);
		Setting setting = new Setting();
		setting.name = "grid";
		setting.lines = 3;
		assertTrue(store.put("s", setting));
		// A second store with the same name reads the value back, so it is kept in shared
		// preferences and not only in the first instance.
		Setting back = new PreferenceStore(context, "test", Context.MODE_PRIVATE).get("s", Setting.class);
		assertEquals("grid", back.name);
		assertEquals(3, back.lines);

		assertFalse(store.put("n", null));
		assertFalse(store.put("", setting));
		// The refused put stored nothing under "n".
		assertNull(store.get("n", Setting.class));

		assertTrue(store.put("t", "plain text"));
		// A stored string that cannot be turned into a Setting reads back as null instead of
		// throwing.
		assertNull(store.get("t", Setting.class));
	}

	@Test
	public void channelIsReadFromChannelIni() {
		assertEquals("official", ChannelReader.getChannel(RuntimeEnvironment.getApplication()));
	}
}
