/*
 * Shows player statistics for a chosen season in a sortable table, either as an applet or inside a
 * JFrame through main. init builds one URL per season, then initComponents lays out a season
 * combo, a view combo and the table. For the selected season it builds three models as a chain:
 * totals read from the URL, per-game values read from the totals, and per-48 values read from the
 * per-game model. Each model is wrapped in a TableSorter, and both arrays are indexed by the view
 * combo. Changing the season rebuilds the whole chain, changing the view only swaps which sorter
 * the table shows, and a header click re-sorts the shown sorter.
 */
package telrenor.jnbastats;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JNBAStats extends JApplet {

  /**
   * Indexed by the view combo: 0 totals, 1 per game, 2 per 48 minutes. The whole array is replaced
   * on each season load.
   */
  private PlayerStatsModel[] playerStatsModel;
  /**
   * Uses the same index as playerStatsModel; entries stay null when loading failed before they
   * were built.
   */
  private TableSorter[] playerStatsSorter;
  /**
   * Index i holds the file for item i of the season combo, so the two lists must stay in the same
   * order.
   */
  private URL[] nbaStats;

  public void init() {
    try {
      nbaStats = new URL[13];
      nbaStats[0] = new URL(
          "http://www.courtnumbers.example/playoffsRD.txt");
      nbaStats[1] = new URL(
          "http://www.courtnumbers.example/08-09RD.txt");
      nbaStats[2] = new URL(
          "http://www.courtnumbers.example/07-08RD.txt");
      nbaStats[3] = new URL(
          "http://www.courtnumbers.example/06-07RD.txt");
      nbaStats[4] = new URL(
          "http://www.courtnumbers.example/05-06RD.txt");
      nbaStats[5] = new URL(
          "http://www.courtnumbers.example/04-05RD.txt");
      nbaStats[6] = new URL(
          "http://www.courtnumbers.example/03-04RD.txt");
      nbaStats[7] = new URL(
          "http://www.courtnumbers.example/02-03RD.txt");
      nbaStats[8] = new URL(
          "http://www.courtnumbers.example/01-02RD.txt");
      nbaStats[9] = new URL(
          "http://www.courtnumbers.example/00-01RD.txt");
      nbaStats[10] = new URL(
          "http://www.courtnumbers.example/99-00RD.txt");
      nbaStats[11] = new URL(
          "http://www.courtnumbers.example/98-99RD.txt");
      nbaStats[12] = new URL(
          "http://www.courtnumbers.example/97-98RD.txt");

      // Runs after the URL array is filled, because the first season is loaded inside
      // initComponents.
      initComponents();
    } catch (Exception e) {
      // A malformed URL, or any failure escaping initComponents, is only printed; the applet keeps
      // whatever components were already added.
      e.printStackTrace();
    }
  }
  /**
   * Initializes the GUI.
   */
  private void initComponents() {
    jComboBox2 = new JComboBox();
    jComboBox1 = new JComboBox();
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();

    getContentPane().setLayout(
        new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    jComboBox2.setModel(new DefaultComboBoxModel(new String[] {
        "Final NBA playoffs 08/09", "Final NBA season 08/09",
        "Final NBA season 07/08", "Final NBA season 06/07",
        "Final NBA season 05/06", "Final NBA season 04/05",
        "Final NBA season 03/04", "Final NBA season 02/03",
        "Final NBA season 01/02", "Final NBA season 00/01",
        "Final NBA season 99/00", "Final NBA season 98/99",
        "Final NBA season 97/98" }));
    jComboBox2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jComboBox2ActionPerformed(evt);
      }
    });

    getContentPane().add(jComboBox2);

    jComboBox1.setModel(new DefaultComboBoxModel(new String[] { "Totals",
        "Totals Per Game", "Totals Per 48min" }));
    // Selected before the listener is attached, so no handler runs while the model arrays are
    // still unset; per game is the initial view.
    jComboBox1.setSelectedIndex(1);
    jComboBox1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jComboBox1ActionPerformed(evt);
      }
    });

    getContentPane().add(jComboBox1);

    int selection = jComboBox1.getSelectedIndex();
    try {
      playerStatsModel = new PlayerStatsModel[jComboBox1.getItemCount()];
      playerStatsSorter = new TableSorter[jComboBox1.getItemCount()];
      // The season combo still has its first item selected, so the first load uses nbaStats[0].
      playerStatsModel[0] = new PlayerStatsModel(nbaStats[jComboBox2.getSelectedIndex()]);
      // The PerGame model reads from the PlayerStats model.
      playerStatsModel[1] = new PlayerStatsPerGameModel(playerStatsModel[0]);
      // The Per48Min model reads from the PlayerStatsPerGame model.
      playerStatsModel[2] = new PlayerStatsPer48MinModel(playerStatsModel[1]);
      // Models must be read in array order, because each derived model copies rows from the one
      // before it; a sorter is made only after its model has rows.
      for (int i=0; i<playerStatsModel.length; i++) {
        playerStatsModel[i].readStats();
        playerStatsSorter[i] = new TableSorter(playerStatsModel[i]);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // After a failed download the table stays empty until a season loads.
    if (playerStatsSorter[selection] != null) {
      // setModel rebuilds the table's columns, so widths are applied after it, here and after
      // every later setModel.
      jTable1.setModel(playerStatsSorter[selection]);
      initColumnSizes(jTable1, playerStatsModel[selection]);
      System.out.println("Sorting ...");
      // Starts sorted on the last column, passing the same flag that a plain click gives a numeric
      // column.
      playerStatsSorter[selection].sortByColumn(
          playerStatsModel[selection].getColumnCount() - 1, false);
    }

    // With auto-resize off, the preferred widths from initColumnSizes are used as they are and the
    // scroll pane scrolls sideways when the columns are wider.
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.setShowHorizontalLines(false);
    jTable1.setShowVerticalLines(false);
    // Disable reordering and resizing of the columns.
    jTable1.getTableHeader().setReorderingAllowed(false);
    jTable1.getTableHeader().setResizingAllowed(false);
    jTable1.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        jTable1TableHeaderMouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(jTable1);

    getContentPane().add(jScrollPane1);
  }

  /**
   * Downloads and reads the whole chain again for the new season, keeping the current view index.
   */
  private void jComboBox2ActionPerformed(ActionEvent evt) {
    int selection = jComboBox1.getSelectedIndex();
    try {
      // The arrays are replaced before loading, so a failure leaves null entries in them.
      playerStatsModel = new PlayerStatsModel[jComboBox1.getItemCount()];
      playerStatsSorter = new TableSorter[jComboBox1.getItemCount()];
      playerStatsModel[0] = new PlayerStatsModel(nbaStats[jComboBox2.getSelectedIndex()]);
      // The PerGame model reads from the PlayerStats model.
      playerStatsModel[1] = new PlayerStatsPerGameModel(playerStatsModel[0]);
      // The Per48Min model reads from the PlayerStatsPerGame model.
      playerStatsModel[2] = new PlayerStatsPer48MinModel(playerStatsModel[1]);
      for (int i=0; i<playerStatsModel.length; i++) {
        playerStatsModel[i].readStats();
        playerStatsSorter[i] = new TableSorter(playerStatsModel[i]);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // An empty model replaces the previous season's rows, so the table never pairs the new
      // choice with old data.
      jTable1.setModel(new DefaultTableModel());
      return;
    }
    jTable1.setModel(playerStatsSorter[selection]);
    initColumnSizes(jTable1, playerStatsModel[selection]);
    System.out.println("Sorting ...");
    playerStatsSorter[selection].sortByColumn(
        playerStatsModel[selection].getColumnCount() - 1, false);
    jTable1.repaint();
  }

  /**
   * Only switches which prepared sorter the table shows; no data is read.
   */
  private void jComboBox1ActionPerformed(ActionEvent evt) {
    int selection = jComboBox1.getSelectedIndex();
    // Null after a failed season load, so the empty table stays until a season loads.
    if (playerStatsSorter[selection] == null) {
      return;
    }
    jTable1.setModel(playerStatsSorter[selection]);
    initColumnSizes(jTable1, playerStatsModel[selection]);
    System.out.println("Sorting ...");
    playerStatsSorter[selection].sortByColumn(
        playerStatsModel[selection].getColumnCount() - 1, false);
    jTable1.repaint();
  }

  private void jTable1TableHeaderMouseClicked(MouseEvent evt) {
    TableColumnModel columnModel = jTable1.getColumnModel();
    int viewColumn = columnModel.getColumnIndexAtX(evt.getX());
    int column = jTable1.convertColumnIndexToModel(viewColumn);

    int selection = jComboBox1.getSelectedIndex();
    Class type = playerStatsModel[selection].getColumnClass(column);
    // The second click of a double click has a count of 2 and is ignored; column is -1 when the
    // click lies to the right of the last column.
    if (evt.getClickCount() == 1 && column != -1) {
System.out.println("Sorting ...");
      int shiftPressed = evt.getModifiers() & InputEvent.SHIFT_MASK;
      // Without Shift the flag is true. Text columns take it as is and other columns take it
      // inverted, so a plain click passes true for names, teams and positions and false for
      // numbers, and Shift flips both.
      boolean ascending = (shiftPressed == 0);
      if (type == String.class) {
        playerStatsSorter[selection].sortByColumn(column, ascending);
      }
      else {
        playerStatsSorter[selection].sortByColumn(column, !ascending);
      }
    }
  }

  /**
   * Calculate the column widths based on the preferred sizes of the headers
   * and the cell's components.
   */
  private void initColumnSizes(JTable table, PlayerStatsModel model) {
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    Object[] longValues = model.longValues;
    TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

    for (int i = 0; i < model.getColumnCount(); i++) {
      // View column i is paired with model column i and longValues[i], which holds because column
      // reordering is disabled.
      column = table.getColumnModel().getColumn(i);

      comp = headerRenderer.getTableCellRendererComponent(null,
          column.getHeaderValue(), false, false, 0, 0);
      headerWidth = comp.getPreferredSize().width;

      // The renderer is picked by the column's class, so an Integer or Double sample is measured
      // with the same renderer that draws those values.
      comp = table.getDefaultRenderer(model.getColumnClass(i)).
                                      getTableCellRendererComponent(
                                      table, longValues[i], false, false, 0, i);
      cellWidth = comp.getPreferredSize().width;

      column.setPreferredWidth(
        Math.max(headerWidth+2,cellWidth)+table.getIntercellSpacing().width*2);
    }
  }

  /**
  * Main method
  */
  public static void main(String[] args) {
    // init loads the first season on this thread, so the window appears only after that download.
    JApplet applet = new JNBAStats();
    JFrame frame = new JFrame("JNBAStats");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(639,530);
    applet.init();
    applet.start();
    frame.setVisible(true);
  }

  private boolean isStandalone = false;
  private boolean DEBUG = false;
  // Variables declaration
  private JComboBox jComboBox1;
  private JComboBox jComboBox2;
  private JScrollPane jScrollPane1;
  private JTable jTable1;
  // End of variables declaration

}
