package telrenor.jnbastats;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model in sorted order. The wrapped model is left as it is; each cell
 * is read through an index that maps a sorted row to a model row.
 */
public class TableSorter extends AbstractTableModel {
  private TableModel model;
  private Integer[] indexes;

  public TableSorter(TableModel model) {
    this.model = model;
    indexes = new Integer[model.getRowCount()];
    for (int i = 0; i < indexes.length; i++) {
      indexes[i] = new Integer(i);
    }
  }

  /**
   * Orders the rows by the values of one column: text alphabetically, numbers by value. Only the
   * data is reported as changed, so the table keeps its column widths.
   */
  public void sortByColumn(final int column, boolean ascending) {
    Comparator byValue = new Comparator() {
      public int compare(Object a, Object b) {
        Comparable x = (Comparable) model.getValueAt(((Integer) a).intValue(), column);
        return x.compareTo(model.getValueAt(((Integer) b).intValue(), column));
      }
    };
    Arrays.sort(indexes, ascending ? byValue : byValue.reversed());
    fireTableDataChanged();
  }

  public int getRowCount() {
    return indexes.length;
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public Object getValueAt(int aRow, int aColumn) {
    return model.getValueAt(indexes[aRow].intValue(), aColumn);
  }

}
