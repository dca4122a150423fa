package my.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velnotro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static ServerError server(int status, String body) {
		return new ServerError(new NetworkResponse(status, body.getBytes(), null, false));
	}

	@Test
	public void eachErrorKindGetsItsText() {
		String down = context.getString(R.string.generic_server_down);
		String generic = context.getString(R.string.generic_error);
		assertEquals(down, ErrorMessages.getErrorMessage(new TimeoutError(), context));
		assertEquals(context.getString(R.string.no_internet), ErrorMessages.getErrorMessage(new NetworkError(), context));
		assertEquals(context.getString(R.string.no_internet), ErrorMessages.getErrorMessage(new NoConnectionError(), context));
		assertEquals(generic, ErrorMessages.getErrorMessage(new ParseError(), context));
		assertEquals(generic, ErrorMessages.getErrorMessage(new VolleyError(), context));
		assertEquals(generic, ErrorMessages.getErrorMessage(new ServerError(), context));
		assertEquals(generic, ErrorMessages.getErrorMessage("not an error", context));
	}

	@Test
	public void serverErrorBodiesOf422_404_401AreReadOthersAreServerDown() {
		for (int status : new int[] { 422, 404, 401 })
			assertEquals("bad name", ErrorMessages.getErrorMessage(server(status, "{\"error\":\"bad name\"}"), context));
		assertNull(ErrorMessages.getErrorMessage(server(422, "{\"message\":\"x\"}"), context));
		assertEquals("response.statusCode=404, response.data=<html>",
				ErrorMessages.getErrorMessage(server(404, "<html>"), context));
		assertEquals(context.getString(R.string.generic_server_down),
				ErrorMessages.getErrorMessage(server(500, "{\"error\":\"x\"}"), context));
		assertEquals("denied", ErrorMessages.getErrorMessage(
				new AuthFailureError(new NetworkResponse(401, "{\"error\":\"denied\"}".getBytes(), null, false)), context));
	}
}
