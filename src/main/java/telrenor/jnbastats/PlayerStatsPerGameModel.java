/*
 * Derives per-game figures from a totals model that has already been read. Each rate divides a
 * total by games played, minutes included, and the three shooting percentages divide made by
 * attempted. Rates are rounded by formatting to text and parsing back, so the stored Doubles carry
 * one decimal, or two for steals and blocks. readStats builds all rows from the source model, then
 * sets the names and width samples; it reads no stream, which is why close does nothing. The
 * per-48 subclass reuses the formatters and source reference to work from this model's rows.
 */
package telrenor.jnbastats;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class PlayerStatsPerGameModel extends PlayerStatsModel {
  /**
   * Source of the totals; its readStats must have run before this model's readStats.
   */
  PlayerStatsModel model;
  NumberFormat nf1, nf2;
  DecimalFormat df1, df2;

  public PlayerStatsPerGameModel(PlayerStatsModel model) {
    this.model = model;
    nf1 = NumberFormat.getNumberInstance(Locale.US);
    // Locale.US fixes the decimal point as '.', so the formatted text parses back with new Double;
    // the cast relies on this number instance being a DecimalFormat.
    df1 = (DecimalFormat) nf1;
    df1.applyPattern("#0.0");
    nf2 = NumberFormat.getNumberInstance(Locale.US);
    df2 = (DecimalFormat) nf2;
    // Two decimals, used for the small steal and block rates.
    df2.applyPattern("#0.00");
  }

  public void readStats() {
    rows = new Vector();
    // Read stats from PlayerStats and calculate per game stats.
    for (int i = 0; i < model.getRowCount(); i++) {
      // (total) / (games_played)
      Vector newRow = new Vector();
      newRow.addElement(model.getValueAt(i, 0));                  // PLAYER = PLAYER-NAME
      newRow.addElement(model.getValueAt(i, 1));                  // TEAM   = TEAM-ABBR
      newRow.addElement(model.getValueAt(i, 2));                  // PS     = POSITION
      newRow.addElement(model.getValueAt(i, 3));                  // GP     = GAMES-PLAYED
      newRow.addElement(model.getValueAt(i, 4));                  // GS     = GAMES-STARTED
      // Dividing an int by a double gives a fractional result: 1000 minutes in 30 games is 33.333,
      // formatted as "33.3" and stored as 33.3.
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i, 5)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue()))); // MIN/G  = MINUTES-PLAYED-PER-GAME
      // The percentages start as placeholders so the rates land at indexes 9 to 18; they are set
      // once the rest of the row is built.
      newRow.addElement(null);                                    // FG%    = FIELD-GOAL-PERCENTAGE, set below
      newRow.addElement(null);                                    // 3%     = THREE-POINT-PERCENTAGE, set below
      newRow.addElement(null);                                    // FT%    = FREE-THROW-PERCENTAGE, set below
      // Rates come from total columns 12 to 21 in their order, PTS first and RT last.
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,12)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // PTS/G  = POINTS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,13)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // OR/G   = OFFENSIVE-REBOUNDS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,14)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // DR/G   = DEFENSIVE-REBOUNDS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,15)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // TR/G   = TOTAL-REBOUNDS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,16)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // AS/G   = ASSISTS-PER-GAME
      // Steals use two decimals: 100 in 60 games is 1.667, stored as 1.67.
      newRow.addElement(new Double(df2.format(((Integer)model.getValueAt(i,17)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // ST/G   = STEALS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,18)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // TO/G   = TURNOVERS-PER-GAME
      newRow.addElement(new Double(df2.format(((Integer)model.getValueAt(i,19)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // BK/G   = BLOCKED-SHOTS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,20)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // PF/G   = PERSONAL-FOULS-PER-GAME
      newRow.addElement(new Double(df1.format(((Integer)model.getValueAt(i,21)).intValue() / ((Integer)model.getValueAt(i, 3)).doubleValue())));  // RT/G   = RATING-PER-GAME
      // With no attempts the percentage is -1 instead of a division by zero; otherwise it is the
      // unrounded ratio, e.g. 400 of 900 gives 0.444.
      if (((Integer)model.getValueAt(i, 7)).intValue() == 0)
        newRow.setElementAt(new Double(-1),6);
      else
        newRow.setElementAt(new Double(((Integer)model.getValueAt(i, 6)).intValue() / ((Integer)model.getValueAt(i, 7)).doubleValue()),6);
      if (((Integer)model.getValueAt(i, 9)).intValue() == 0)
        newRow.setElementAt(new Double(-1),7);
      else
        newRow.setElementAt(new Double(((Integer)model.getValueAt(i, 8)).intValue() / ((Integer)model.getValueAt(i, 9)).doubleValue()),7);
      if (((Integer)model.getValueAt(i,11)).intValue() == 0)
        newRow.setElementAt(new Double(-1),8);
      else
        newRow.setElementAt(new Double(((Integer)model.getValueAt(i,10)).intValue() / ((Integer)model.getValueAt(i,11)).doubleValue()),8);
      rows.addElement(newRow);
    }
    close();

    // MING stays at index 5, where the per-48 subclass reads minutes per game.
    columnNames = new String[] { "PLAYER", "TEAM",  "PS",   "GP",   "GS",
        "MING",  "FG%",  "3%",  "FT%", "PTSG",  "ORG",  "DRG",  "TRG",
        "ASG", "STG", "TOG",  "BKG", "PFG", "RTG"
    };

    longValues = new Object[] { "ANDERSON,SHANDON", "MIA", "SG",
        new Integer(82), new Integer(82), new Double("42.5"),
        new Double("0.667"), new Double("0.667"), new Double("0.919"),
        new Double("32.1"), new Double("4.6"), new Double("11.4"),
        new Double("15.4"), new Double("8.9"), new Double("2.74"),
        new Double("3.7"), new Double("3.23"), new Double("4.2"),
        new Double("32.1")
    };

    fireTableChanged(null);
  }

  /**
   * Nothing to close; overriding keeps the inherited close from touching a reader this model never
   * opened, since readStats calls close.
   */
  public void close () {
  }

  protected void finalize() throws Throwable {
    close();
    super.finalize();
  }

}
