/*
 * Exercises JsonUtils' map and string request helpers over HTTP against the running server. It
 * covers a paged GET list, a POST login with a hashed password, a GET that names no user and
 * relies on the saved login user, and a body that is HTML, not JSON. `results` checks that the
 * answer's code is 0 and unwraps its `results`, so a server error fails with the whole answer
 * printed.
 */
package com.cn.daldaren.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.lib.utilities.MD5Utils;
import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.profile.entity.UserBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** JsonUtils' requests through HttpURLConnectionUtils against the backend stand-in. */
public class JsonUtilsTest extends AppTestBase {

	@SuppressWarnings("unchecked")
	private static Map<String, Object> results(Map<String, Object> answer) {
		// The whole answer is the failure message, so a non-zero code shows the server's reply.
		// Casting to Number accepts whichever numeric type the parser produced.
		assertEquals(String.valueOf(answer), 0, ((Number) answer.get("code")).intValue());
		return (Map<String, Object>) answer.get("results");
	}

	/** GET parameters in the query, POST as a form, the logged-in user named by the default headers */
	@Test
	public void getAndPostRequests() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("page", 3);
		data.put("size", 5);
		Map<String, Object> list = JsonUtils.getMapForUrlWithDefaultHeader(server.getUrl() + "?r=textInfo/list", Constant.HTTPGET, data, null);
		// Page 3 with size 5 is expected to hold three rows, which holds only if both paging
		// parameters reached the server.
		assertEquals(3, ((List<?>) list.get("results")).size());

		UserBean user = register("13800000005", "secret5");
		data.clear();
		data.put("username", "13800000005");
		// The login form carries the MD5 hash of the password, not the plain text.
		data.put("password", MD5Utils.md5("secret5"));
		assertEquals(user.getId(), results(JsonUtils.getMapForUrlWithDefaultHeader(server.getUrl() + "?r=user/login", Constant.HTTPPOST, data, null)).get("id"));

		// No parameters follow, so the user must come from the default headers. Saving the login
		// user after the call would leave centre with no user to answer for.
		MyApplication.saveLoginUser(user);
		assertEquals(user.getId(), results(JsonUtils.getMapForUrlWithDefaultHeader(server.getUrl() + "?r=user/centre", Constant.HTTPGET, null, null)).get("id"));
	}

	@Test
	public void bodyThatIsNotJson() throws Exception {
		String url = server.getUrl() + "?r=system/about";
		assertTrue(JsonUtils.getJsonForUrlWithDefaultHeader(url, Constant.HTTPGET, null, null).contains("<h2>游戏烧麦</h2>"));
		// Read as a string, the same body passes; read as a map, it must throw
		// JsonTransformException, and any other exception fails the test.
		try {
			JsonUtils.getMapForUrlWithDefaultHeader(url, Constant.HTTPGET, null, null);
			fail();
		} catch (JsonTransformException expected) {
		}
	}
}
