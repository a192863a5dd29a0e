/*
 * Checks the applet's window against a loopback HTTP server that stands in for the season site,
 * reached through the JVM's proxy properties so each request carries the site's full URL. Before
 * each test, openWindow starts the server, builds the applet on the event thread and keeps its two
 * combo boxes and its table; the tests then work those controls on the event thread, while
 * requests, which the server thread fills, shows what was downloaded.
 */
package telrenor.jnbastats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Drives the applet's window with the season site's requests sent, through the JVM's proxy
 * settings, to a server of the test's own.
 */
public class JNBAStatsTest {
  // RT 80, RTG 8.0; RT 20, RTG 5.0; RT 72, RTG 9.0.
  static final String BAKER = Seasons.line("BAKER,JO", "ANT", "PG",
      10, 300, 40, 80, 0, 0, 10, 10, 0, 20, 10, 0, 0, 0, 0, 90, 5);
  /**
   * Rating is PTS + TR + AS + ST + BK minus missed field goals, missed free throws and TO, divided
   * by GP: here (40 - 20) / 4 = 5.0.
   */
  static final String ADAMS = Seasons.line("ADAMS,TY", "BAY", "SF",
      4, 80, 20, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40, 1);
  /**
   * (60 + 12) / 8 = 9.0, so CROSS tops the per-game view sorted by RTG.
   */
  static final String CROSS = Seasons.line("CROSS,ED", "ELK", "C",
      8, 160, 30, 30, 0, 0, 0, 0, 0, 12, 0, 0, 0, 0, 0, 60, 8);
  // RTG 2.5; RTG 10.0.
  static final String DUNN = Seasons.line("DUNN,AL", "FOX", "PF",
      2, 40, 5, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0);
  /**
   * DUNN's rating is (10 - 5) / 2 = 2.5 and EVANS's is 20 / 2 = 10.0, so EVANS comes first.
   */
  static final String EVANS = Seasons.line("EVANS,BO", "FOX", "SG",
      2, 40, 10, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 2);

  /**
   * Synchronized because the server's handler thread adds to it while the test thread reads it.
   */
  List<URI> requests = Collections.synchronizedList(new ArrayList<URI>());
  HttpServer site;
  JComboBox seasons, views;
  JTable table;

  @Before
  public void openWindow() throws Throwable {
    openWindow(Seasons.season(BAKER, ADAMS, CROSS));
  }

  void openWindow(String playoffs) throws Throwable {
    // A test that calls openWindow again finds the site that @Before started; stopping it leaves
    // only the new server on the proxy port.
    if (site != null) {
      site.stop(0);
    }
    site = Seasons.serve(Map.of("playoffsRD.txt", playoffs,
        "08-09RD.txt", Seasons.season(DUNN, EVANS)), requests);
    // Set before init, so the first season download already goes to this server.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    onEventThread(() -> {
      JNBAStats applet = new JNBAStats();
      applet.init();
      // Relies on the content pane holding the season box, the view box and the table's scroll
      // pane at indexes 0, 1 and 2.
      seasons = (JComboBox) applet.getContentPane().getComponent(0);
      views = (JComboBox) applet.getContentPane().getComponent(1);
      table = (JTable) ((JScrollPane) applet.getContentPane().getComponent(2)).getViewport()
          .getView();
    });
  }

  @After
  public void closeSite() {
    // Cleared so that later code does not send requests to a server that has stopped.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    site.stop(0);
  }

  static void onEventThread(Runnable steps) throws Throwable {
    try {
      // invokeAndWait wraps what the steps throw; rethrowing the cause reports a failed assertion
      // as itself.
      SwingUtilities.invokeAndWait(steps);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  List<String> players() {
    List<String> names = new ArrayList<String>();
    for (int r = 0; r < table.getRowCount(); r++) {
      // Names come padded to 16 characters, as in "SMITH JOHN      ".
      names.add(((String) table.getValueAt(r, 0)).trim());
    }
    return names;
  }

  void clickHeader(String column, int modifiers) {
    JTableHeader header = table.getTableHeader();
    // The click lands 2 pixels inside the header cell of the named column.
    Rectangle r = header.getHeaderRect(table.getColumnModel().getColumnIndex(column));
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), modifiers, r.x + 2, r.y + 2, 1, false));
  }

  @Test
  public void opensOnPlayoffsPerGameByRatingThroughTheProxy() throws Throwable {
    onEventThread(() -> {
      assertEquals(0, seasons.getSelectedIndex());
      assertEquals("Totals Per Game", views.getSelectedItem());
      assertEquals("RTG", table.getColumnName(table.getColumnCount() - 1));
      assertEquals(Arrays.asList("CROSS ED", "BAKER JO", "ADAMS TY"), players());
      // Sized by the widest sample value, not left at the default width.
      assertTrue(table.getColumnModel().getColumn(3).getPreferredWidth() < 75);
    });
    // A proxy receives the whole URL of the site.
    assertEquals(Arrays.asList(URI.create("http://www.courtnumbers.example/playoffsRD.txt")),
        requests);
  }

  @Test
  public void seasonPickDownloadsThatSeason() throws Throwable {
    onEventThread(() -> seasons.setSelectedIndex(1));
    // Index 1 because index 0 holds the playoffs file downloaded when the window opened.
    assertEquals(URI.create("http://www.courtnumbers.example/08-09RD.txt"), requests.get(1));
    onEventThread(() -> assertEquals(Arrays.asList("EVANS BO", "DUNN AL"), players()));
  }

  @Test
  public void failedDownloadLeavesAnEmptyTableUntilASeasonLoads() throws Throwable {
    // The season holds only a line that is not a player line, so the table starts with no rows.
    openWindow(Seasons.season("NOT A PLAYER LINE"));
    onEventThread(() -> {
      assertEquals(0, table.getRowCount());
      seasons.setSelectedIndex(1);
      assertEquals(Arrays.asList("EVANS BO", "DUNN AL"), players());
      seasons.setSelectedIndex(0);
      views.setSelectedItem("Totals");
      assertEquals(0, table.getRowCount());
    });
  }

  @Test
  public void viewPickSwitchesWithoutDownload() throws Throwable {
    onEventThread(() -> {
      views.setSelectedItem("Totals");
      // Totals has 22 columns, with RT last at index 21; rows are ordered by RT: 80, 72, 20.
      assertEquals("RT", table.getColumnName(21));
      assertEquals(Arrays.asList("BAKER JO", "CROSS ED", "ADAMS TY"), players());
      views.setSelectedItem("Totals Per 48min");
      assertEquals("RT48", table.getColumnName(17));
    });
    // Changing the view reuses the season already loaded, so only the opening request was made.
    assertEquals(1, requests.size());
  }

  @Test
  public void headerClickSortsTextUpNumbersDownAndShiftReverses() throws Throwable {
    onEventThread(() -> {
      clickHeader("PLAYER", 0);
      assertEquals(Arrays.asList("ADAMS TY", "BAKER JO", "CROSS ED"), players());
      clickHeader("PLAYER", InputEvent.SHIFT_DOWN_MASK);
      assertEquals(Arrays.asList("CROSS ED", "BAKER JO", "ADAMS TY"), players());
      // GP is 10, 8 and 4, so a plain click orders numbers from largest to smallest.
      clickHeader("GP", 0);
      assertEquals(Arrays.asList("BAKER JO", "CROSS ED", "ADAMS TY"), players());
      clickHeader("GP", InputEvent.SHIFT_DOWN_MASK);
      assertEquals(Arrays.asList("ADAMS TY", "CROSS ED", "BAKER JO"), players());
    });
  }
}
