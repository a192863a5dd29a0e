/*
 * Stand-in for the season stats web site, which cannot be reached from here. It serves the files
 * of one folder by the file name in the request's path, and answers 404 for a name it doesn't
 * have. Requests may name the whole URL, as an HTTP proxy receives them, so the program reaches
 * it with -Dhttp.proxyHost / -Dhttp.proxyPort pointing at this server.
 *
 * Start: java stubs/SeasonSite.java [port] [folder]   (defaults: 8080, stubs/seasons)
 */

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SeasonSite {
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/seasons");
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      Path file = folder.resolve(path.substring(path.lastIndexOf('/') + 1));
      byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
      System.out.println(exchange.getRequestURI() + (body == null ? " 404" : " 200"));
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(body);
        }
      }
      exchange.close();
    });
    server.start();
    System.out.println("Serving " + folder.toAbsolutePath() + " on port " + port);
  }
}
