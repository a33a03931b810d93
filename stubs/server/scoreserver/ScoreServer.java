/*
 * Stand-in for the game's online score server, which is not part of this project. It keeps the
 * scores it receives in memory and lists each board best first, in the plain protocol that
 * com.ns.Connector speaks:
 *   POST /submit                  form fields board, name, email, score
 *   GET  /scores?board=survivor   one "score  name" line per entry, best first
 * Start it with: java stubs/server/scoreserver/ScoreServer.java [port]   (port 8089 by default)
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private final Map<String, List<String[]>> boards = new HashMap<>();
	private final HttpServer http;

	public ScoreServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/submit", exchange -> {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			int score = Integer.parseInt(form.get("score"));
			synchronized (boards) {
				List<String[]> board = boards.computeIfAbsent(form.get("board"), b -> new ArrayList<>());
				int at = 0;
				while (at < board.size() && Integer.parseInt(board.get(at)[0]) >= score) {
					at++;
				}
				board.add(at, new String[] {String.valueOf(score), form.get("name")});
			}
			reply(exchange, "ok\n");
		});
		http.createContext("/scores", exchange -> {
			StringBuilder text = new StringBuilder();
			synchronized (boards) {
				for (String[] entry : boards.getOrDefault(form(exchange.getRequestURI().getRawQuery())
						.get("board"), new ArrayList<>())) {
					text.append(entry[0]).append("  ").append(entry[1]).append('\n');
				}
			}
			reply(exchange, text.toString());
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Score server stand-in listening on localhost:" + server.port());
	}
}
