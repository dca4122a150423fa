/*
 * Checks how ErrorMessages.getErrorMessage turns Volley error kinds and server response bodies
 * into texts, comparing them with the app's string resources.
 */
package my.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.velnotro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private String text(Object error) {
		return ErrorMessages.getErrorMessage(error, context);
	}

	private static ServerError server(int status, String body) {
		// The response has no headers and is not marked as not-modified; the body is the string's
		// bytes in the default charset.
		return new ServerError(new NetworkResponse(status, body.getBytes(), null, false));
	}

	@Test
	public void eachErrorKindGetsItsText() {
		assertEquals(context.getString(R.string.generic_server_down), text(new TimeoutError()));
		assertEquals(context.getString(R.string.no_internet), text(new NoConnectionError()));
		assertEquals(context.getString(R.string.generic_error), text(new ParseError()));
		// A ServerError with no response gives generic_error. The ServerErrors below carry a
		// response and go down the status path instead.
		assertEquals(context.getString(R.string.generic_error), text(new ServerError()));
	}

	@Test
	public void serverErrorBodiesOf422_404_401AreReadOthersAreServerDown() {
		for (int status : new int[] { 422, 404, 401 })
			assertEquals("bad name", text(server(status, "{\"error\":\"bad name\"}")));
		// A 422 body that is JSON but has no "error" field gives null, not a fallback text.
		assertNull(text(server(422, "{\"message\":\"x\"}")));
		// A 404 body that is not JSON gives a diagnostic text with the status and the raw body.
		assertEquals("response.statusCode=404, response.data=<html>", text(server(404, "<html>")));
		// Status 500 is not 422, 404 or 401, so the body is ignored and the result is the
		// server-down text.
		assertEquals(context.getString(R.string.generic_server_down), text(server(500, "{\"error\":\"x\"}")));
		assertEquals("denied", text(new AuthFailureError(
				new NetworkResponse(401, "{\"error\":\"denied\"}".getBytes(), null, false))));
	}
}
