package com.android.lib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.daldaren.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Download through FileCallBack and upload through FileUploadCallback, both through Request. */
public class FileTransferTest extends AppTestBase {

	/**
	 * Gives each test a fresh directory for downloaded and uploaded files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Written by whichever callback fires; null means no answer yet, which is what the wait polls
	 * for.
	 */
	private Object result;
	private final List<int[]> progress = new ArrayList<>();

	/**
	 * Clears result and progress first so a value left by the previous run cannot end the wait
	 * early; an AppException result fails the test with its status and message.
	 */
	private Object run(Request request, ICallback<?> callback) {
		result = null;
		progress.clear();
		request.setCallback(callback);
		request.execute();
		waitUntil(() -> result != null);
		if (result instanceof AppException) {
			throw new AssertionError(((AppException) result).getStatu() + " " + ((AppException) result).getMessage());
		}
		return result;
	}

	@Test
	public void downloadWithProgressThroughBothTools() throws Exception {
		// The expected bytes are read over plain HTTP, apart from Request, so the comparison
		// checks each tool's output rather than the file served.
		String url = server.getUrl() + "img/x.png";
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		// Runs the same download with every RequestTool, each into its own file named after the
		// tool.
		for (Request.RequestTool tool : Request.RequestTool.values()) {
			String path = new File(tmp.getRoot(), tool + ".png").getPath();
			Request request = new Request("");
			request.url = url;
			request.tool = tool;
			assertEquals(path, run(request, new FileCallBack(path) {
				public void onProgressUpdate(int p, int max) { progress.add(new int[] { p, max }); }
				public void onSuccess(String r) { result = r; }
				public void onFailure(AppException e) { result = e; }
			}));
			assertArrayEquals(tool.name(), served, Files.readAllBytes(new File(path).toPath()));
			// The last progress report must be complete and counted in kilobytes with integer
			// division, e.g. a 5000-byte file ends at {4, 4}.
			assertArrayEquals(new int[] { served.length / 1024, served.length / 1024 }, progress.get(progress.size() - 1));
		}
	}

	/** a file that can't be written fails the download and gives its pooled connection back (two per route) */
	@Test
	public void downloadToAFileThatCannotBeOpenedFailsAndFreesItsConnection() throws Exception {
		// Three HTTPCLIENT downloads: the first two write into a directory that does not exist and
		// must fail with IOException, and the third must still succeed, which shows the failed
		// ones did not keep the pool's connections.
		for (int i = 0; i < 3; i++) {
			Request request = new Request("");
			request.url = server.getUrl() + "img/x.png";
			request.tool = Request.RequestTool.HTTPCLIENT;
			String path = new File(tmp.getRoot(), i < 2 ? "missing/x.png" : "x.png").getPath();
			Object answer = run(request, new FileCallBack(path) {
				public void onProgressUpdate(int p, int max) { }
				public void onSuccess(String r) { result = r; }
				// Stores only the status here, so run does not throw and the loop can compare it.
				public void onFailure(AppException e) { result = e.getStatu(); }
			});
			assertEquals(i < 2 ? AppException.ExceptionStatu.IOException : path, answer);
		}
	}

	/** one file (HttpURLConnection, progress reported) and a FileEntity list (HttpClient) reach a server the test runs */
	@Test
	public void uploadReachesTheServerAsMultipart() throws Exception {
		final Map<String, String> parts = new ConcurrentHashMap<>();
		HttpServer receiver = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Splits the body on the boundary taken from the Content-Type header, records each part's
		// content under its form-field name, and answers with the count of named parts.
		receiver.createContext("/", ex -> {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String delim = "--" + type.substring(type.indexOf("boundary=") + 9);
			// ISO-8859-1 maps each byte to one char, so the body can be split as text without
			// losing bytes.
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			int n = 0;
			for (String part : body.split("\r\n" + delim)) {
				// A piece counts only if it has both a header/body separator and a name attribute;
				// the closing "--" piece has neither.
				int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
				if (head > 0 && name > 0) {
					parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4));
					n++;
				}
			}
			byte[] answer = ("parts " + n).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		receiver.start();
		try {
			// 3000 ASCII characters, so the file is 3000 bytes and its received content can be
			// compared as a string.
			char[] content = new char[3000];
			Arrays.fill(content, 'x');
			File file = tmp.newFile("a.txt");
			Files.write(file.toPath(), new String(content).getBytes(StandardCharsets.UTF_8));
			String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + receiver.getAddress().getPort() + "/upload";

			Request request = new Request("", Request.RequestMethod.POST);
			request.url = url;
			assertEquals("parts 1", run(request, new FileUploadCallback(file.getPath()) {
				public void onProgressUpdate(int p, int max) { progress.add(new int[] { p, max }); }
				public void onSuccess(String r) { result = r; }
				public void onFailure(AppException e) { result = e; }
			}));
			assertEquals(new String(content), parts.get("file"));
			// Upload progress also ends complete in kilobytes: 3000 / 1024 gives {2, 2}.
			assertArrayEquals(new int[] { 2, 2 }, progress.get(progress.size() - 1));

			request = new Request("", Request.RequestMethod.POST);
			request.url = url;
			// The list form goes over HTTPCLIENT; the server then sees two parts, the file as
			// "file0" and a field named "data".
			request.tool = Request.RequestTool.HTTPCLIENT;
			ArrayList<FileEntity> files = new ArrayList<FileEntity>();
			files.add(new FileEntity("a.txt", "text/plain", file.getPath()));
			assertEquals("parts 2", run(request, new FileUploadCallback(files) {
				public void onProgressUpdate(int p, int max) { }
				public void onSuccess(String r) { result = r; }
				public void onFailure(AppException e) { result = e; }
			}));
			assertEquals(new String(content), parts.get("file0"));
			assertTrue(parts.containsKey("data"));

			// a list with a missing file is reported, not sent cut off
			files.add(new FileEntity("gone.txt", "text/plain", new File(tmp.getRoot(), "gone.txt").getPath()));
			// run is not used here because it throws on the failure this case expects, so result
			// is reset by hand.
			result = null;
			request.setCallback(new FileUploadCallback(files) {
				public void onProgressUpdate(int p, int max) { }
				public void onSuccess(String r) { result = r; }
				public void onFailure(AppException e) { result = e; }
			});
			request.execute();
			waitUntil(() -> result != null);
			assertEquals(AppException.ExceptionStatu.FileNotFoundException, ((AppException) result).getStatu());
		} finally {
			receiver.stop(0);
		}
	}
}
