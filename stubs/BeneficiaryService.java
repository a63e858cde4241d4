// Stand-in for the web service that WebServiceCall posts to, which can't be had here. It keeps each
// Beni_entry_andriod entry in memory, prints it, and answers how many entries it stored; any other
// method is unknown (404). Start it before the app: java stubs/BeneficiaryService.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BeneficiaryService {

	static final List<Map<String, String>> entries = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", BeneficiaryService::handle);
		server.start();
		System.out.println("listening on port " + port);
	}

	static synchronized void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/Beni_entry_andriod")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Map<String, String> entry = new LinkedHashMap<>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] pair = field.split("=", 2);
			entry.put(URLDecoder.decode(pair[0], UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], UTF_8) : "");
		}
		int stored = 0;
		if (String.valueOf(entry.get("beneficiaries")).matches("\\d+")) {
			entries.add(entry);
			System.out.println("stored " + entry);
			stored = 1;
		}
		byte[] reply = String.valueOf(stored).getBytes(UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}
}
