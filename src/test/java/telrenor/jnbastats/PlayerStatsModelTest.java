package telrenor.jnbastats;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PlayerStatsModelTest {
  // GP 70, MIN 2100, FGM 400, FGA 900, 3M 50, 3A 150, FTM 200, FTA 250, OR 80, TR 400, AS 250,
  // ST 75, TO 150, BK 30, PF 180, PTS 1050, GS 65.
  static final String SMITH = Seasons.line("SMITH,JOHN", "ANT", "SF",
      70, 2100, 400, 900, 50, 150, 200, 250, 80, 400, 250, 75, 150, 30, 180, 1050, 65);
  // No field-goal or three-point attempts.
  static final String LEE = Seasons.line("LEE,MO", "BAY", "C",
      5, 20, 0, 0, 0, 0, 2, 4, 1, 3, 1, 0, 1, 0, 2, 2, 0);
  // No minutes; missed one three and two free throws, one foul.
  static final String KANE = Seasons.line("KANE,ZED", "ELK", "PG",
      3, 0, 0, 1, 0, 1, 0, 2, 0, 0, 0, 0, 0, 0, 1, 0, 0);

  static List<Object> row(PlayerStatsModel model, int r) {
    Object[] cells = new Object[model.getColumnCount()];
    for (int c = 0; c < cells.length; c++) {
      cells[c] = model.getValueAt(r, c);
    }
    return Arrays.asList(cells);
  }

  @Test
  public void totalsParseEachLineIntoTheColumnsWithDrAndRt() throws Exception {
    PlayerStatsModel totals = Seasons.totals(SMITH, LEE);

    assertEquals(2, totals.getRowCount());
    assertEquals(Arrays.asList("PLAYER", "TEAM", "PS", "GP", "GS", "MIN", "FGM", "FGA", "3M", "3A",
        "FTM", "FTA", "PTS", "OR", "DR", "TR", "AS", "ST", "TO", "BK", "PF", "RT"),
        Arrays.asList(totals.columnNames));
    // DR = 400 - 80; RT = 1050 + 400 + 250 + 75 + 30 - (900 - 400) - (250 - 200) - 150.
    assertEquals(Arrays.asList("SMITH JOHN      ", "ANT", "SF", 70, 65, 2100, 400, 900, 50, 150,
        200, 250, 1050, 80, 320, 400, 250, 75, 150, 30, 180, 1105), row(totals, 0));
    assertEquals("LEE MO          ", totals.getValueAt(1, 0));
  }

  @Test
  public void perGameDividesByGamesAndMarksNoAttemptsWithMinusOne() throws Exception {
    PlayerStatsModel perGame = new PlayerStatsPerGameModel(Seasons.totals(SMITH, LEE, KANE));
    perGame.readStats();

    assertEquals(19, perGame.getColumnCount());
    assertEquals("RTG", perGame.getColumnName(18));
    // Percentages unrounded; per-game stats to one decimal, steals and blocks to two.
    assertEquals(Arrays.asList("SMITH JOHN      ", "ANT", "SF", 70, 65, 30.0, 400 / 900.0,
        50 / 150.0, 0.8, 15.0, 1.1, 4.6, 5.7, 3.6, 1.07, 2.1, 0.43, 2.6, 15.8), row(perGame, 0));
    assertEquals(Arrays.asList(4.0, -1.0, -1.0, 0.5), row(perGame, 1).subList(5, 9));
    // Attempts but no makes give 0.0.
    assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0), row(perGame, 2).subList(5, 9));
  }

  @Test
  public void per48ScalesThePerGameStatsByMinutes() throws Exception {
    PlayerStatsModel perGame = new PlayerStatsPerGameModel(Seasons.totals(SMITH, KANE));
    perGame.readStats();
    PlayerStatsModel per48 = new PlayerStatsPer48MinModel(perGame);
    per48.readStats();

    assertEquals(18, per48.getColumnCount());
    assertEquals("RT48", per48.getColumnName(17));
    // Each rate is per_game * 48 / 30.0 minutes a game.
    assertEquals(Arrays.asList("SMITH JOHN      ", "ANT", "SF", 70, 65, 400 / 900.0, 50 / 150.0,
        0.8, 24.0, 1.8, 7.4, 9.1, 5.8, 1.71, 3.4, 0.69, 4.2, 25.3), row(per48, 0));
    // With 0.0 minutes a game each rate is -1.
    assertEquals(Collections.nCopies(10, -1.0), row(per48, 1).subList(8, 18));
  }
}
