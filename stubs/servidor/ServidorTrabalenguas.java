/*
 * Stand-in for the app's servers, android.servidor.example and stats.example, which can't be had
 * here. The JVM's http.proxyHost / http.proxyPort point at it, so each request reaches it with its
 * full URL, and it answers by path: version.txt gives the published version number; loginvii and
 * estadisticas record the form; ultimasfilasvii answers {"data":[...]} with the rows of filas.json
 * whose tra_id is above the idUltimolocal sent.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServidorTrabalenguas {

	private static final Pattern ID_ULTIMO = Pattern.compile("\"idUltimolocal\"\\s*:\\s*\"?(\\d+)");
	private static final Pattern TRA_ID = Pattern.compile("\"tra_id\"\\s*:\\s*\"(\\d+)\"");

	/** El número de versión publicado. */
	public volatile int version;

	/** Cada petición recibida: su ruta, un espacio y su cuerpo. */
	public final List<String> recibidos = new CopyOnWriteArrayList<String>();

	public ServidorTrabalenguas(int version) throws IOException {
		this.version = version;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::responder);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void responder(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		recibidos.add(path + " " + body);
		int status = 200;
		String reply = "";
		if (path.equals("/trabalenguas/version.txt")) {
			reply = String.valueOf(version);
		} else if (path.equals("/trabalenguas/ultimasfilasvii")) {
			reply = filas(body);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else if (!path.equals("/trabalenguas/loginvii") && !path.equals("/trabalenguas/estadisticas")) {
			status = 404;
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String filas(String body) throws IOException {
		Matcher ultimo = ID_ULTIMO.matcher(body);
		long idUltimo = ultimo.find() ? Long.parseLong(ultimo.group(1)) : 0;
		List<String> nuevas = new ArrayList<String>();
		for (String fila : Files.readAllLines(Paths.get("stubs/servidor/filas.json"), StandardCharsets.UTF_8)) {
			Matcher id = TRA_ID.matcher(fila);
			if (id.find() && Long.parseLong(id.group(1)) > idUltimo) {
				nuevas.add(fila);
			}
		}
		return "{\"data\":[" + String.join(",", nuevas) + "]}";
	}
}
