/*
 * Stand-in for the search server, which can't be had here: a plain in-memory search over a JSON
 * file of documents, not a search engine. It answers query= with term, keyword and geo
 * expressions, sort=, stat=, limit= and fl=; any other expression, and any notquery=, filter= or
 * rerank= part, gets an ERROR answer naming it. A path under /admin answers 200.
 *
 * Usage: StubSearchServer <port> <documents.json>
 */
package com.dp.arts.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.arts.client.util.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubSearchServer implements HttpHandler {

	private final List<JSONObject> docs;

	public StubSearchServer(List<JSONObject> docs) {
		this.docs = docs;
	}

	public static void main(String[] args) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", new StubSearchServer(JSON.parseArray(text, JSONObject.class)));
		server.start();
		System.out.println("stand-in search server listening on 127.0.0.1:" + args[0]);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String body;
		if (exchange.getRequestURI().getPath().startsWith("/admin")) {
			body = "OK";
		} else {
			try {
				body = JSON.toJSONString(search(exchange.getRequestURI().getRawQuery()));
			} catch (IllegalArgumentException e) {
				JSONObject error = new JSONObject(true);
				error.put("status", "ERROR");
				error.put("message", e.getMessage());
				body = error.toJSONString();
			}
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	JSONObject search(String rawQuery) {
		Map<String, String> parts = new HashMap<String, String>();
		for (String part : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				parts.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		for (String unsupported : Arrays.asList("notquery", "filter", "rerank")) {
			if (parts.containsKey(unsupported)) {
				throw new IllegalArgumentException("unsupported part: " + unsupported + "=");
			}
		}
		if (!parts.containsKey("query")) {
			throw new IllegalArgumentException("missing part: query=");
		}
		List<String> expressions = splitTopLevel(parts.get("query"));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject doc : docs) {
			boolean match = true;
			for (String expression : expressions) {
				match &= matches(doc, expression);
			}
			if (match) {
				hits.add(doc);
			}
		}
		if (parts.containsKey("sort")) {
			sort(hits, splitTopLevel(parts.get("sort")));
		}

		JSONObject statistics = new JSONObject(true);
		if (parts.containsKey("stat")) {
			for (String stat : splitTopLevel(parts.get("stat"))) {
				List<String> args = arguments(stat);
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				for (String value : args.subList(1, args.size())) {
					counts.put(StringUtils.urlDecode(value), 0);
				}
				boolean countAll = stat.startsWith("count(");
				if (countAll ? args.size() != 1 : !stat.startsWith("countin(")) {
					throw new IllegalArgumentException("unsupported stat: " + stat);
				}
				for (JSONObject doc : hits) {
					for (String value : values(doc, args.get(0))) {
						if (countAll || counts.containsKey(value)) {
							Integer count = counts.get(value);
							counts.put(value, count == null ? 1 : count + 1);
						}
					}
				}
				statistics.put(args.get(0), counts);
			}
		}

		int start = 0;
		int num = 10;
		if (parts.containsKey("limit")) {
			String[] limit = parts.get("limit").split(",");
			start = Integer.parseInt(limit[0]);
			num = Integer.parseInt(limit[1]);
		}
		List<String> fields = parts.containsKey("fl") ? splitTopLevel(parts.get("fl")) : null;
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		for (JSONObject doc : hits.subList(Math.min(start, hits.size()), Math.min(start + num, hits.size()))) {
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (String key : doc.keySet()) {
				if (fields == null || fields.contains(key)) {
					record.put(key, doc.getString(key));
				}
			}
			records.add(record);
		}

		JSONObject answer = new JSONObject(true);
		answer.put("status", "OK");
		answer.put("totalhits", hits.size());
		answer.put("totaldocs", docs.size());
		answer.put("records", records);
		answer.put("statistics", statistics);
		return answer;
	}

	private boolean matches(JSONObject doc, String expression) {
		List<String> args = arguments(expression);
		if (expression.startsWith("term(")) {
			List<String> values = values(doc, args.get(0));
			for (String token : args.subList(1, args.size())) {
				if (values.contains(StringUtils.urlDecode(token))) {
					return true;
				}
			}
			return false;
		}
		if (expression.startsWith("keyword(") && args.size() == 2) {
			String value = doc.getString(args.get(0));
			return value != null && value.contains(StringUtils.urlDecode(args.get(1)));
		}
		if (expression.startsWith("geo(") && args.size() == 3) {
			String value = doc.getString(args.get(0));
			return value != null && distance(value, args.get(1)) <= Double.parseDouble(args.get(2));
		}
		throw new IllegalArgumentException("unsupported expression: " + expression);
	}

	/**
	 * Great-circle distance in meters between two "lng:lat" points.
	 */
	private static double distance(String from, String to) {
		String[] a = from.split(":");
		String[] b = to.split(":");
		double lat1 = Math.toRadians(Double.parseDouble(a[1]));
		double lat2 = Math.toRadians(Double.parseDouble(b[1]));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/**
	 * Orders the hits by each asc(f) or desc(f) in turn, numbers as numbers; a missing value sorts
	 * first, so a key that no document holds keeps the file's order.
	 */
	private static void sort(List<JSONObject> hits, List<String> sortItems) {
		Collections.sort(hits, new Comparator<JSONObject>() {
			public int compare(JSONObject left, JSONObject right) {
				for (String item : sortItems) {
					String key = arguments(item).get(0);
					int result = compareValues(left.getString(key), right.getString(key));
					if (result != 0) {
						return item.startsWith("desc(") ? -result : result;
					}
				}
				return 0;
			}
		});
	}

	private static int compareValues(String left, String right) {
		if (left == null || right == null) {
			return left == null ? (right == null ? 0 : -1) : 1;
		}
		try {
			return Double.compare(Double.parseDouble(left), Double.parseDouble(right));
		} catch (NumberFormatException e) {
			return left.compareTo(right);
		}
	}

	/**
	 * A field's values: a field may hold several separated by commas.
	 */
	private static List<String> values(JSONObject doc, String field) {
		String value = doc.getString(field);
		return value == null ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
	}

	/**
	 * The arguments inside name(...), split on the commas outside nested parentheses.
	 */
	private static List<String> arguments(String expression) {
		int open = expression.indexOf('(');
		if (open < 0 || !expression.endsWith(")")) {
			throw new IllegalArgumentException("unsupported expression: " + expression);
		}
		return splitTopLevel(expression.substring(open + 1, expression.length() - 1));
	}

	private static List<String> splitTopLevel(String text) {
		List<String> items = new ArrayList<String>();
		int depth = 0;
		int begin = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				items.add(text.substring(begin, i));
				begin = i + 1;
			}
		}
		items.add(text.substring(begin));
		return items;
	}
}
