/*
 * Initializes the ExtPlugIn servlet against a temporary property folder and an in-memory database,
 * then calls service with no request and checks the HTML info page it writes. The response is a
 * dynamic proxy: setHeader calls are recorded in a map, getWriter returns a PrintWriter over a
 * StringWriter, and every other method returns null.
 */
package com.calvivik.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtPlugInTest {

	@Rule
	public TemporaryFolder hostProp = new TemporaryFolder();

	@Test
	public void startsThenShowsTheVersionPage() throws Exception {
		System.setProperty("host.prop.dir", hostProp.getRoot().getPath());
		System.setProperty("host.db.url", "jdbc:h2:mem:extPlugIn;DB_CLOSE_DELAY=-1");
		StringWriter page = new StringWriter();
		PrintWriter writer = new PrintWriter(page);
		Map<String, String> headers = new HashMap<String, String>();
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if (method.getName().equals("setHeader")) {
						headers.put((String) args[0], (String) args[1]);
					}
					return method.getName().equals("getWriter") ? writer : null;
				});

		ExtPlugIn servlet = new ExtPlugIn();
		servlet.init();
		// Passing null as the request means service must build the page without reading anything
		// from the request.
		servlet.service(null, resp);

		// The map is keyed by the exact header name, so the servlet must call setHeader with
		// lowercase "content-type".
		assertEquals("text/html;charset=UTF-8", headers.get("content-type"));
		String text = page.toString();
		assertTrue(text, text.contains(" 插件名 : calvivik common plug-in<br/>"));
		assertTrue(text, text.contains(" 插件编码 : com.calvivik.common<br/>"));
		assertTrue(text, text.contains(" 插件版本 : 1.0.0<br/>"));
		// String.matches needs the whole text to match. (?s) lets .* span the earlier lines, so
		// the update-time line, formatted as yyyy-MM-dd HH:mm:ss, must be the last thing written.
		assertTrue(text, text.matches("(?s).* 更新时间 : \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d<br/>"));
	}
}
