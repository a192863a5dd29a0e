/*
 * Downloads a fixed-width season text file through the proxy picked from the system settings and
 * turns each player line into a table row of totals. The constructor opens the connection and the
 * reader. readStats then consumes the stream, parses every line after the header, computes two
 * derived columns, closes the reader and only then sets the column names and width samples. Rows
 * are vectors in columnNames order, and the table methods read straight from them, so the model is
 * usable only after readStats. Subclasses reuse rows, columnNames, longValues and the table
 * methods but fill rows from another model instead of a URL.
 */
package telrenor.jnbastats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PlayerStatsModel extends AbstractTableModel {
  private URL url;
  private URLConnection conn;
  private InputStream is;
  /**
   * Opened by the constructor and consumed by one readStats call, which closes it.
   */
  private BufferedReader in;
  /**
   * Chosen by setProxy and used by connect, so setProxy must run first.
   */
  private Proxy proxy;

  String[] columnNames;
  /**
   * Widest sample value per column; initColumnSizes passes these to the cell renderers to size the
   * columns, and readStats sets the array again alongside the column names.
   */
  Object[] longValues = { "ANDERSON,SHANDON", "MIA", "SG", new Integer(82),
      new Integer(82), new Integer(3485), new Integer(868), new Integer(1940),
      new Integer(201), new Integer(582), new Integer(604), new Integer(753),
      new Integer(2461), new Integer(293), new Integer(858), new Integer(1126),
      new Integer(711), new Integer(225), new Integer(299), new Integer(262),
      new Integer(344), new Integer(3630) };

  /**
   * One Vector per player, with values in columnNames order; null until readStats.
   */
  Vector rows;

  /**
   * Opens nothing; subclasses start from this constructor and read their rows from another model.
   */
  public PlayerStatsModel() {
  }

  /**
   * Failures here are only printed and leave the reader unset; the next readStats call then
   * throws, and the caller's catch handles it.
   */
  public PlayerStatsModel(URL nbaStats) {
    this();
    try{
      url = nbaStats;
      setProxy();
      is = null;
      connect();
      in = new BufferedReader(new InputStreamReader(is));
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Select the proxy for the URL from the system proxy settings.
   *
   * @throws URISyntaxException  URL couldn't be converted to URI syntax.
   */
  private void setProxy() throws URISyntaxException {
    // Use system default proxy settings.
    System.setProperty("java.net.useSystemProxies", "true");

    // Setting the property first makes the default selector consult the operating system's proxy
    // settings; only the first proxy returned is used.
    List l = ProxySelector.getDefault().select(url.toURI());
    if (l.size() >= 1) {
      proxy = (Proxy) l.iterator().next();

      System.out.println("proxy hostname : " + proxy.type());
      InetSocketAddress addr = (InetSocketAddress) proxy.address();

      // A DIRECT entry has no address.
      if(addr == null) {
          System.out.println("No Proxy");
      } else {
          System.out.println("proxy hostname : " + addr.getHostName());
          System.out.println("proxy port : " + addr.getPort());
      }
    }
    else {
      // An empty list falls back to a direct connection.
      proxy = Proxy.NO_PROXY;
    }
  }

  /**
   * Opens the connection through the chosen proxy and keeps its input stream for the constructor's
   * reader.
   */
  public void connect() throws Exception{
    System.out.println("Opening URL " + url);
    conn = url.openConnection(proxy);
    conn.connect();
    is = conn.getInputStream();
  }

  public void readStats() throws IOException {
    // The first line is the header and is discarded.
    String input = in.readLine();
    rows = new Vector();
    // Skip the header line, parse each player line into a row and calculate some stats.
    while ((input = in.readLine()) != null) {
      // The replacement keeps the line length the same, so the fixed character offsets below still
      // line up.
      input = input.replace(',', ' ');
      Vector newRow = new Vector();
      newRow.addElement(input.substring( 0, 16).toUpperCase()); // PLAYER = PLAYER-NAME
      newRow.addElement(input.substring(18, 21).toUpperCase()); // TEAM   = TEAM-ABBR
      newRow.addElement(input.substring(22, 24).toUpperCase()); // PS     = POSITION
      // Each field is cut at fixed offsets and trimmed before parsing; a blank or non-numeric
      // field throws and ends the whole read.
      newRow.addElement(new Integer(input.substring(25, 27).trim()));   // GP   = GAMES-PLAYED
      // Games started sits near the right end of the line, so every line must reach that offset.
      newRow.addElement(new Integer(input.substring(113,115).trim()));  // GS   = GAMES-STARTED
      newRow.addElement(new Integer(input.substring(28, 32).trim()));   // MIN  = MINUTES-PLAYED
      newRow.addElement(new Integer(input.substring(33, 37).trim()));   // FGM  = FIELD-GOALS-MADE
      newRow.addElement(new Integer(input.substring(38, 42).trim()));   // FGA  = FIELD-GOALS-ATTEMPTED
      newRow.addElement(new Integer(input.substring(43, 46).trim()));   // 3M   = THREE-POINT-MADE
      newRow.addElement(new Integer(input.substring(47, 50).trim()));   // 3A   = THREE-POINT-ATTEMPTED
      newRow.addElement(new Integer(input.substring(51, 54).trim()));   // FTM  = FREE-THROWS-MADE
      newRow.addElement(new Integer(input.substring(55, 59).trim()));   // FTA  = FREE-THROWS-ATTEMPTED
      newRow.addElement(new Integer(input.substring(95, 99).trim()));   // PTS  = POINTS
      newRow.addElement(new Integer(input.substring(60, 63).trim()));   // OR   = OFFENSIVE-REBOUNDS
      // DR and RT start as null placeholders so later columns keep fixed indexes; both are filled
      // once the fields they depend on are parsed.
      newRow.addElement(null);                                          // DR   = calculated below
      newRow.addElement(new Integer(input.substring(64, 68).trim()));   // TR   = TOTAL-REBOUNDS
      newRow.addElement(new Integer(input.substring(69, 73).trim()));   // AS   = ASSISTS
      newRow.addElement(new Integer(input.substring(74, 77).trim()));   // ST   = STEALS
      newRow.addElement(new Integer(input.substring(78, 81).trim()));   // TO   = TURNOVERS
      newRow.addElement(new Integer(input.substring(82, 85).trim()));   // BK   = BLOCKED-SHOTS
      newRow.addElement(new Integer(input.substring(86, 89).trim()));   // PF   = PERSONAL-FOULS
      newRow.addElement(null);                                          // RT   = calculated below
      // Now calculate some stats.
      // DR = TR - OR
      newRow.setElementAt(new Integer(((Integer)newRow.elementAt(15)).intValue() - ((Integer)newRow.elementAt(13)).intValue()), 14);
      // RT = PTS + TR + AS + ST + BK - missed field goals - missed free throws - TO
      newRow.setElementAt(new Integer(((Integer)newRow.elementAt(12)).intValue() + ((Integer)newRow.elementAt(15)).intValue() +
                          ((Integer)newRow.elementAt(16)).intValue() + ((Integer)newRow.elementAt(17)).intValue() +
                          ((Integer)newRow.elementAt(19)).intValue() -
                         (((Integer)newRow.elementAt( 7)).intValue() - ((Integer)newRow.elementAt( 6)).intValue() +
                         (((Integer)newRow.elementAt(11)).intValue() - ((Integer)newRow.elementAt(10)).intValue()) +
                          ((Integer)newRow.elementAt(18)).intValue())), 21);
      // Example: TR 500 and OR 120 give DR 380. PTS 1000, TR 400, AS 200, ST 50 and BK 30 sum to
      // 1680; subtracting 500 missed field goals (900 - 400), 60 missed free throws (300 - 240)
      // and 100 TO gives RT 1020.
      rows.addElement(newRow);
    }
    // Once closed, the stream can be read only once, so a new season needs new models.
    close();
    // Set only after parsing, so the table methods cannot be used before readStats.
    columnNames = new String[] { "PLAYER",  "TEAM",    "PS",   "GP",   "GS",
        "MIN", "FGM", "FGA", "3M",  "3A", "FTM",  "FTA", "PTS",
        "OR",    "DR", "TR", "AS", "ST", "TO", "BK", "PF", "RT"
    };

    longValues = new Object[] { "ANDERSON,SHANDON", "MIA", "SG",
        new Integer(82), new Integer(82), new Integer(3485), new Integer(868),
        new Integer(1940), new Integer(201), new Integer(582),
        new Integer(604), new Integer(753), new Integer(2461),
        new Integer(293), new Integer(858), new Integer(1126),
        new Integer(711), new Integer(225), new Integer(299),
        new Integer(262), new Integer(344), new Integer(3630)
    };

    fireTableChanged(null);
  }

  public void close () throws IOException {
    in.close();
  }

  /**
   * Closes the reader when the object is collected, in addition to the close in readStats.
   */
  protected void finalize() throws Throwable {
    close();
    super.finalize();
  }

  public String getColumnName(int column) {
    if (columnNames[column] != null) {
      return columnNames[column];
    }
    return "";
  }

  public Class getColumnClass(int c) {
    // The class is taken from row 0, so this needs at least one row and expects every row to hold
    // the same type in that column.
    return getValueAt(0, c).getClass();
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    return rows.size();
  }

  public Object getValueAt(int aRow, int aColumn) {
    Vector row = (Vector) rows.elementAt(aRow);
    return row.elementAt(aColumn);
  }

}
