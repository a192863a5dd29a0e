package telrenor.jnbastats;

import java.util.Vector;

/**
 * Extends the per-game model to reuse its formatters and source field. The source must be a
 * per-game model that has already been read.
 */
public class PlayerStatsPer48MinModel extends PlayerStatsPerGameModel {
  public PlayerStatsPer48MinModel(PlayerStatsModel model) {
    super(model);
  }

  /**
   * Drops MIN/G, leaving 18 columns. Each rate is per_game * 48 / minutes_per_game, using values
   * already rounded. For example, 20.0 points in 36.0 minutes gives 26.666, shown as 26.7. With
   * 0.0 minutes per game each rate is -1, as a percentage with no attempts is.
   */
  public void readStats() {
    rows = new Vector();
    // Read stats from PlayerStatsPerGame and calculate per 48 minute stats.
    for (int i = 0; i < model.getRowCount(); i++) {
      // (per_game * 48) / (minutes_per_game)
      Vector newRow = new Vector();
      newRow.addElement(model.getValueAt(i, 0));                   // PLAYER = PLAYER-NAME
      newRow.addElement(model.getValueAt(i, 1));                   // TEAM   = TEAM-ABBR
      newRow.addElement(model.getValueAt(i, 2));                   // PS     = POSITION
      newRow.addElement(model.getValueAt(i, 3));                   // GP     = GAMES-PLAYED
      newRow.addElement(model.getValueAt(i, 4));                   // GS     = GAMES-STARTED
      // Percentages are copied unchanged, including the -1 marker for no attempts.
      newRow.addElement(model.getValueAt(i, 6));                   // FG%    = FIELD-GOAL-PERCENTAGE
      newRow.addElement(model.getValueAt(i, 7));                   // 3%     = THREE-POINT-PERCENTAGE
      newRow.addElement(model.getValueAt(i, 8));                   // FT%    = FREE-THROW-PERCENTAGE
      if (((Double)model.getValueAt(i, 5)).doubleValue() == 0) {
        for (int j = 9; j <= 18; j++)
          newRow.addElement(new Double(-1));
        rows.addElement(newRow);
        continue;
      }
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i, 9)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // PTS48  = POINTS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,10)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // OR48   = OFFENSIVE-REBOUNDS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,11)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // DR48   = DEFENSIVE-REBOUNDS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,12)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // TR48   = TOTAL-REBOUNDS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,13)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // AS48   = ASSISTS-PER-48
      // Steals and blocks keep two decimals, as in the per-game view.
      newRow.addElement(new Double(df2.format(((Double)model.getValueAt(i,14)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // ST48   = STEALS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,15)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // TO48   = TURNOVERS-PER-48
      newRow.addElement(new Double(df2.format(((Double)model.getValueAt(i,16)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // BK48   = BLOCKED-SHOTS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,17)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // PF48   = PERSONAL-FOULS-PER-48
      newRow.addElement(new Double(df1.format(((Double)model.getValueAt(i,18)).doubleValue()*48 / ((Double)model.getValueAt(i, 5)).doubleValue())));  // RT48   = RATING-PER-48
      rows.addElement(newRow);
    }
    close();

    columnNames = new String[] { "PLAYER",  "TEAM",    "PS",   "GP",   "GS",
        "FG%",   "3%",  "FT%",  "PTS48",   "OR48",  "DR48",  "TR48",
        "AS48", "ST48", "TO48",  "BK48", "PF48", "RT48"
    };

    longValues = new Object[] { "ANDERSON,SHANDON", "MIA", "SG",
        new Integer(82), new Integer(82), new Double("0.667"),
        new Double("0.667"), new Double("0.919"), new Double("32.1"),
        new Double("4.6"), new Double("11.4"), new Double("15.4"),
        new Double("8.9"), new Double("2.74"), new Double("3.7"),
        new Double("3.23"), new Double("4.2"), new Double("32.1")
    };

    fireTableChanged(null);
  }

  /**
   * Overrides the reader-closing close, since this model has no reader.
   */
  public void close () {
  }

  protected void finalize() throws Throwable {
    close();
    super.finalize();
  }

}
