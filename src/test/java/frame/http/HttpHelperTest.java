/*
 * Tests HttpHelper's GET, raw-byte POST and multipart uploads against a JDK HttpServer bound to a
 * free loopback port. For each request, the server handler records the method, raw path,
 * Content-Type and body in fields the tests read afterwards. It answers with the current status
 * and reply fields, which tests change part-way through to drive failure paths. Every failure is
 * checked the same way: the returned ApiResponse has a null raw body. The size of the requests
 * list shows whether a call reached the server at all.
 */
package frame.http;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameApplication;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.upload.request.UploadForm;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// HttpHelper reads its proxy settings through PrefsUtils, which needs the FrameApplication instance.
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class HttpHelperTest {

    /**
     * This is the default JSON answer; tests compare raw bodies with it and read its code of 1.
     */
    private static final String REPLY = "{\"code\":1}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * The handler runs on server threads, so the values it records go into a synchronized list and
     * volatile fields that the test thread then reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String contentType;
    private volatile byte[] body;
    private volatile int status = 200;
    private volatile String reply = REPLY;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the chosen port back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The whole request body is read before the response is sent, so each upload is
            // captured complete.
            body = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath());
            byte[] out = reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The form holds a plain File under "photo" and a nested UploadForm under "extra", so both
     * ways of attaching a file are exercised; assertFilesSent checks each part by file name and
     * content.
     */
    private Map<String, Object> fileForm() throws Exception {
        File photo = tmp.newFile("a.jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(UTF_8));
        File second = tmp.newFile("b.jpg");
        Files.write(second.toPath(), "SECOND".getBytes(UTF_8));
        UploadForm more = new UploadForm();
        more.addFile("more", second);
        Map<String, Object> form = new HashMap<String, Object>();
        form.put("photo", photo);
        form.put("extra", more);
        return form;
    }

    private void assertFilesSent() {
        // ISO-8859-1 maps every byte to one char, so the raw multipart bytes can be searched as
        // text without decoding errors.
        String sent = new String(body, ISO_8859_1);
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(sent.contains("name=\"photo\"; filename=\"a.jpg\"") && sent.contains("JPEGDATA"));
        assertTrue(sent.contains("name=\"more\"; filename=\"b.jpg\"") && sent.contains("SECOND"));
    }

    @Test
    public void getReturnsTheBodyOf200() {
        ApiResponse resp = new HttpHelper().get(url("/user"), null);
        assertEquals(REPLY, resp.getRawBody());
        assertEquals(1, resp.getJson().optInt("code"));
        assertEquals("GET /user", requests.get(0));

        // The separators of the query are hidden (empty): key and value run together, URL-encoded,
        // and cutting the trailing separator cuts the value's last character.
        Map<String, String> values = new HashMap<String, String>();
        values.put("a b", "12");
        new HttpHelper().get(url("/user"), values);
        // Traced: "a b" encodes to "a+b" and "12" loses its last character to "1", so the path
        // becomes /usera+b1.
        assertEquals("GET /usera+b1", requests.get(1));

        // Parameters that all lack a value add nothing to the address.
        Map<String, String> empty = new HashMap<String, String>();
        empty.put("a", null);
        assertEquals(REPLY, new HttpHelper().get(url("/user"), empty).getRawBody());
        assertEquals("GET /user", requests.get(2));
    }

    @Test
    public void jsonPostSendsTheBytes() throws Exception {
        byte[] json = new JSONObject().put("id", 7).toString().getBytes(UTF_8);
        ApiResponse resp = new HttpHelper().postBytes(url("/post"), json, "application/json");
        assertEquals(REPLY, resp.getRawBody());
        assertEquals("POST /post", requests.get(0));
        assertEquals("application/json", contentType);
        assertArrayEquals(json, body);

        // postJson names its charset with a hidden (empty) string: String.getBytes("") fails and
        // nothing is sent.
        assertNull(new HttpHelper().postJson(url("/post"), new JSONObject()).getRawBody());
        // Only the earlier postBytes request reached the server.
        assertEquals(1, requests.size());
    }

    @Test
    public void multipartUploadSendsTheFiles() throws Exception {
        Map<String, Object> form = fileForm();
        assertEquals(REPLY, new HttpHelper().postFormDefault(url("/up"), form).getRawBody());
        // Both method names are hidden (empty) and so equal: the form goes out as a PUT.
        assertEquals("PUT /up", requests.get(0));
        assertFilesSent();

        // A text field gets a hidden (empty) charset, which commons-httpclient refuses while it
        // writes the body: the upload fails.
        form.put("name", "x");
        assertNull(new HttpHelper().postFormDefault(url("/up"), form).getRawBody());
    }

    @Test
    public void uploadWithProgressReportsUpTo100() throws Exception {
        List<Integer> progress = new ArrayList<Integer>();
        // The third argument is an empty string; the callback collects every percentage reported
        // while the body is written.
        ApiResponse resp = new HttpHelper().postFormWithProgress(url("/up"), fileForm(), "",
                p -> progress.add(p));
        assertEquals(REPLY, resp.getRawBody());
        assertFilesSent();
        // A first value below 100 shows that progress was reported in steps and not only once at
        // the end.
        assertTrue(progress.get(0) < 100);
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void non200RefusedAndBlankGiveNoBody() throws Exception {
        Map<String, Object> form = fileForm();
        HttpHelper http = new HttpHelper();
        // With status 500 all four calls return no body, although the count of 4 shows that each
        // request reached the server.
        status = 500;
        assertNull(http.get(url("/a"), null).getRawBody());
        assertNull(http.postBytes(url("/a"), new byte[] {1}, "application/json").getRawBody());
        assertNull(http.postFormDefault(url("/a"), form).getRawBody());
        assertNull(http.postFormWithProgress(url("/a"), form, "", p -> { }).getRawBody());
        assertEquals(4, requests.size());

        status = 200;
        // A reply of a single space gives no body from either form upload.
        reply = " ";
        assertNull(http.postFormDefault(url("/a"), form).getRawBody());
        assertNull(http.postFormWithProgress(url("/a"), form, "", p -> { }).getRawBody());

        // A port is bound and then closed, leaving a loopback address with nothing listening, so
        // each call fails to connect.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/a";
        socket.close();
        assertNull(http.get(closed, null).getRawBody());
        assertNull(http.postBytes(closed, new byte[] {1}, "application/json").getRawBody());
        assertNull(http.postFormDefault(closed, form).getRawBody());
        assertNull(http.postFormWithProgress(closed, form, "", p -> { }).getRawBody());
    }

    @Test
    public void offlineOrAValueUnderTheEmptyPrefsKeySendsNothing() {
        // When the helper is built with true, neither call sends a request; the empty requests
        // list at the end confirms this.
        assertNull(new HttpHelper(true).get(url("/a"), null).getRawBody());
        assertNull(new HttpHelper(true).postBytes(url("/a"), new byte[] {1}, "text/plain").getRawBody());

        // The proxy host and port are read under hidden (empty) preference keys, the key every
        // preference of the app has here: a flag stored there breaks the proxy lookup.
        PrefsUtils.putBoolean("", true);
        assertNull(new HttpHelper().get(url("/a"), null).getRawBody());
        assertNull(new HttpHelper().postBytes(url("/a"), new byte[] {1}, "text/plain").getRawBody());
        assertTrue(requests.isEmpty());
    }
}
