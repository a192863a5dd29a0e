package telrenor.jnbastats;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Season text in the fixed-width layout that PlayerStatsModel reads, served over HTTP on loopback.
 */
class Seasons {

  /**
   * One player line. Stats in file order: GP MIN FGM FGA 3M 3A FTM FTA OR TR AS ST TO BK PF PTS GS.
   */
  static String line(String name, String team, String ps, int... s) {
    return String.format("%-16s  %-3s %-2s %2d %4d %4d %4d %3d %3d %3d %4d %3d %4d %4d %3d %3d %3d %3d"
        + " %4d %4d%14s%2d", name, team, ps, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8],
        s[9], s[10], s[11], s[12], s[13], s[14], 0, s[15], "", s[16]);
  }

  /** A season file: a header line, then the player lines. */
  static String season(String... lines) {
    return "PLAYER-NAME       TM  PS GP  MIN  FGM  FGA  3M  3A FTM  FTA  OR   TR ...\n"
        + String.join("\n", lines) + "\n";
  }

  /** Serves each file by the name in the request's path and records every request's URI. */
  static HttpServer serve(Map<String, String> files, List<URI> requests) throws IOException {
    HttpServer server = HttpServer.create(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI());
      byte[] body = files.get(exchange.getRequestURI().getPath().substring(1))
          .getBytes(StandardCharsets.US_ASCII);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  /** Downloads and reads a totals model of these player lines. */
  static PlayerStatsModel totals(String... lines) throws Exception {
    HttpServer server = serve(Map.of("season.txt", season(lines)), new ArrayList<URI>());
    try {
      PlayerStatsModel model = new PlayerStatsModel(
          new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/season.txt"));
      model.readStats();
      return model;
    } finally {
      server.stop(0);
    }
  }
}
