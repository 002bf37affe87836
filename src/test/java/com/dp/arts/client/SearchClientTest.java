/*
 * Tests SearchClient against an in-process HTTP server that listens on a free loopback port,
 * records every request URI and answers each one with the fixed ANSWER. Each test gets a fresh
 * server from startServer and has it stopped in stopServer. Setting slowSearches makes the first N
 * non-admin requests sleep for one second, which forces client timeouts. The assertions expect the
 * client to send /admin?action=hastatus before its first search, so search requests start at index
 * 1 of received.
 */
package com.dp.arts.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dp.arts.client.request.Request;
import com.dp.arts.client.request.TermQuery;
import com.dp.arts.client.response.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SearchClientTest {

	/**
	 * The answer holds one record and one statistics map, which the tests read back as shopname
	 * and the count 3 for category "10".
	 */
	private static final String ANSWER = "{\"status\":\"OK\",\"totalhits\":1,\"records\":[{\"shopname\":\"蜀香\"}],"
			+ "\"statistics\":{\"viewcategoryid\":{\"10\":3}}}";

	private HttpServer server;
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Synchronized because the handler adds from executor threads while the test thread reads the
	 * list.
	 */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** The first slowSearches searches are answered after 1 s. */
	private final AtomicInteger slowSearches = new AtomicInteger();
	private String url;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back when url is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				received.add(exchange.getRequestURI().toString());
				// getAndDecrement lets each search use up one slow slot. With slowSearches at 1,
				// the first search sees 1 and sleeps, and later searches see 0 or less and answer
				// at once. Admin checks never touch the counter.
				if (!exchange.getRequestURI().getPath().startsWith("/admin") && slowSearches.getAndDecrement() > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt, such as the one from shutdownNow in stopServer, ends the
						// handler without sending any answer.
						return;
					}
				}
				byte[] body = ANSWER.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		// A cached pool gives each exchange its own thread, so a sleeping slow search does not
		// hold up the retry that follows it.
		server.setExecutor(executor);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/search/shop";
	}

	@After
	public void stopServer() {
		server.stop(0);
		executor.shutdownNow();
		// Clears the property set by harnessPrintsTheStatistics so it does not leak into later
		// tests.
		System.clearProperty("arts.server");
	}

	private static Request request() {
		Request request = new Request(Request.Platform.WWW, "shop");
		request.addQuery(new TermQuery("cityid", "1"));
		return request;
	}

	@Test
	public void searchSendsTheRequestAndParsesTheAnswer() throws IOException {
		Request request = request();
		Response response = new SearchClient(url).search(request);

		assertEquals(Response.OK, response.getStatus());
		assertEquals("蜀香", response.getRecordList().get(0).get("shopname"));
		assertEquals(Integer.valueOf(3), response.getStatResult("viewcategoryid").get("10"));
		// The health check is recorded first, then the search, whose query string is exactly the
		// request's text form.
		assertEquals("/admin?action=hastatus", received.get(0));
		assertEquals("/search/shop?" + request.toString(), received.get(1));
	}

	@Test
	public void errorsWithoutServerOrQuery() throws IOException {
		int port;
		// Binding to port 0 and then closing the socket gives a port with nothing listening on it,
		// so the client's connection fails.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		assertEquals(Response.ERROR, new SearchClient("http://127.0.0.1:" + port + "/search").search(request()).getStatus());

		// A request without a query ends in ERROR without any search reaching the server, so only
		// this client's health check is recorded. The first client never reached this server.
		assertEquals(Response.ERROR, new SearchClient(url).search(new Request(Request.Platform.WWW, "shop")).getStatus());
		assertEquals(Collections.singletonList("/admin?action=hastatus"), received);
	}

	@Test
	public void triesAgainAfterATimeout() throws IOException {
		slowSearches.set(1);
		// With these settings one slow try followed by a fast one succeeds, which leaves three
		// recorded requests: the health check, the timed-out search and the retry.
		SearchClient client = new SearchClient(url, 300, 1, 4, true);
		assertEquals(1, client.search(request()).getTotalHits());
		assertEquals(3, received.size());

		// Two slow answers in a row must make search throw rather than return, so the test expects
		// no third try with these settings.
		slowSearches.set(2);
		try {
			client.search(request());
			fail("search returned although every try timed out");
		} catch (SocketTimeoutException expected) {
		}
	}

	@Test
	public void harnessPrintsTheStatistics() {
		// main finds the server through this property, and its printout is captured by swapping
		// System.out, which the finally block restores even if main throws.
		System.setProperty("arts.server", "127.0.0.1:" + server.getAddress().getPort());
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed));
		try {
			SearchClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main must search /search/tuangou with a term on cityid 1 and a countin stat over 10 and
		// 101. The fixed answer's {"10":3} then appears in the printout as {10=3}.
		assertTrue(received.get(1).startsWith("/search/tuangou?query=term(cityid,1)&stat=countin(viewcategoryid,10,101)"));
		assertTrue(printed.toString().contains("{10=3}"));
	}
}
