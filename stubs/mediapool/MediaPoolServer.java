package mediapool;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the media-pool server that the app's MediaPoolUpdater downloads from
 * (getPathServerMediaPool(), R.string.media_pool_server). It serves the files of one folder over
 * HTTP on this machine: GET /name answers 200 with the file's bytes and their length, anything
 * else 404. The path is percent-decoded as the app encodes it (URLEncoder, "+" sent as "%20"), so
 * "+" stays a plus. The folder stubs/mediapool/content holds mpSrvContent.txt and each sample
 * word's .wrf/.wrc pack (made by make_content.py).
 * Start: java stubs/mediapool/MediaPoolServer.java [port, default 8089] [folder]
 */
public class MediaPoolServer {

	public static final String CONTENT = "stubs/mediapool/content";

	private final HttpServer server;
	private final File folder;

	/** Starts serving folder on localhost; port 0 takes a free one. */
	public MediaPoolServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** The base URL the app appends the encoded file names to. */
	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		// getPath() is the decoded path
		String name = exchange.getRequestURI().getPath().substring(1);
		File file = new File(folder, name);
		if (!exchange.getRequestMethod().equals("GET") || name.contains("/") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream body = exchange.getResponseBody()) {
				Files.copy(file.toPath(), body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		MediaPoolServer server = new MediaPoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				new File(args.length > 1 ? args[1] : CONTENT));
		System.out.println("media pool server at " + server.getUrl());
	}
}
