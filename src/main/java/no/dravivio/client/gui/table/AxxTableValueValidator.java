package no.dravivio.client.gui.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.forms.GeneralValueValidator;
import no.dravivio.client.gui.forms.nodes.Table;

/**
 * Class that implements TableModelListener and checks the validity of each edited
 * row-column cell in the table.
 * This class runs the validation tasks, keeps the list of error cells in the table
 * and fires value valid change for each error cell. The overall result is published
 * as the 'valid' property of the Table instance.
 */
public class AxxTableValueValidator implements TableModelListener {
  
  /**
   * One shared daemon thread for all validators, so tasks run in submission order and never keep
   * the VM alive.
   */
  private static ExecutorService executor = 
    Executors.newSingleThreadExecutor(
        new ThreadFactory(){
          public Thread newThread(Runnable r){
            Thread t = new Thread(r,
            "TableCellValueValidator");
            t.setDaemon(true);
            return t;
          }
        }
    );
  /**
   * Guarded by this validator's lock, since events and validation tasks run on different threads.
   */
  private List<int[]> invalidCells = new ArrayList<int[]>();
  /**
   * Cells that failed validation while their row is marked deleted; they do not count against the
   * table's validity.
   */
  private List<int[]> ignoreCells = new ArrayList<int[]>();
  private Table table;
  
  public AxxTableValueValidator(Table table){
    this.table = table;
    // If adding the listener throws a null pointer, fetching the model is tried instead and any
    // failure there is ignored.
    try{
      this.table.addModelListener(this);
    }catch(NullPointerException e){
      try{
        this.table.fetch(table.getModel());
      }catch(Exception ex){
        // ignored
      }
    }
  }

  public synchronized void tableChanged(TableModelEvent e) {
    AxxTableModel model = (AxxTableModel)e.getSource();
    int first = e.getFirstRow();
    int last = e.getLastRow();
    int column = e.getColumn();
    // Events with a negative row, such as whole-table changes, are not validated.
    if (first < 0 || last < 0)
      return;
    // types 2, 3 and 4 are the AxxTableModelEvent delete clicked, undo delete clicked and sort events
    switch(e.getType()) {
    case TableModelEvent.DELETE:
      rowDeleted(e.getFirstRow(), model);
      break;
    case TableModelEvent.INSERT:
      break;
    case TableModelEvent.UPDATE:
      doValidation(first, last, column, model);
      break;
    // Case values 2, 3 and 4 are this model's own event types and must not clash with the standard
    // DELETE, INSERT and UPDATE constants.
    case 2:
      deleteButtonClicked(first, model);
      break;
    case 3:
      undoDeleteButtonClicked(first, model);
      break;
    case 4:
      // Both lists are remapped, but only the invalid cells are revalidated in between.
      updateCells_Sort(e, model,invalidCells);
      model.fireRevalidate(invalidCells);
      updateCells_Sort(e, model, ignoreCells);
      break;
    }
  }
  
  
  private void doValidation(int first, int last, int column, AxxTableModel model){
    // Only single-row updates of editable cells are checked; multi-row updates are skipped.
    if (first == last && model.isCellEditable(first, column)) {
      // Row state and value are read now on the calling thread, so the task checks the value as it
      // was at the edit.
      executor.submit(
          new CellValValidateTask(first, column, model,
              model.isRowDeleted(first), model.getValueAt(first, column)));
    }
    
  }
  
  
  /**
   * Moves the row index of each cell in toBeUpdate to the new row index
   * given by the sort event's user data.
   * 
   * @param e
   * @param model
   * @param toBeUpdate cells whose row index is updated in place
   */
  private void updateCells_Sort(TableModelEvent e, AxxTableModel model, List<int[]> toBeUpdate){
    if (e instanceof AxxTableModelEvent){
      AxxTableModelEvent sortEvent = (AxxTableModelEvent)e;
      // The user data maps old row index to new, e.g. {2,0,1} moves a cell in row 0 to row 2.
      int[] newRowIndice = (int[]) sortEvent.getUserData();
      for(int j = 0; j < toBeUpdate.size(); j++){
        int[] t = toBeUpdate.get(j);
        for(int i = 0 ; i < newRowIndice.length; i++){
          if(t[0]== i &&
              i != newRowIndice[i]){
            t[0]=newRowIndice[i];
            // Stops after the first match so a cell is moved at most once.
            break;
          }
        }
      }
    }
  }
  
  /**
   * Removes all cells of the deleted row from the invalid and ignored lists.
   * @param row
   * @param model
   */
  private void rowDeleted(int row, AxxTableModel model){
    Iterator<int[]> iterator = invalidCells.iterator();
    boolean found = false;
    while(iterator.hasNext()){
      int[] cell = iterator.next();
      if(row == cell[0]){
        iterator.remove();
        found = true;
      }
    }
    
    iterator = ignoreCells.iterator();
    while(iterator.hasNext()){
      int[] cell = iterator.next();
      if(row == cell[0]){
        iterator.remove();
      }
    }
    
    if(found){
      // Column -1 marks the whole row valid again.
      fireCellValidChange(model, row, -1, true);
      table.setProperty("valid", invalidCells.size() == 0);
    }
  }
  
  /**
   * Keeps the list free of duplicate row-column pairs; the array stored is the one passed in.
   */
  private void addCelltoList(List<int[]> list, int[] value){
    Iterator<int[]> it = list.iterator();
    while(it.hasNext()){
      int[] cell = it.next();
      if (cell[0] == value[0] && cell[1] == value[1])
        return;
    }
    
    list.add(value);
  }
  
  private boolean delCellfromList(List<int[]> list, int[] value){
    Iterator<int[]> it = list.iterator();
    while(it.hasNext()){
      int[] cell = it.next();
      if (cell[0] == value[0] && cell[1] == value[1]){
        it.remove();
        return true;
      }
    }
    return false;
  }
  
  /**
   * Errors in a row marked deleted move to the ignore list and no longer make the table invalid.
   */
  private void deleteButtonClicked(int row, AxxTableModel model) {
    Iterator<int[]> iterator = invalidCells.iterator();
    boolean found = false;
    while (iterator.hasNext()) {
      int[] cell = iterator.next();
      if (cell[0] == row) {
        iterator.remove();
        addCelltoList(ignoreCells, cell); 
        found = true;
      }
    }
    
    if (found) {
      fireCellValidChange(model, row, -1, true);
      table.setProperty("valid", invalidCells.size() == 0);
    }
  }
  
  
  /**
   * Undoing the delete moves the row's ignored errors back and marks each cell invalid again.
   */
  private void undoDeleteButtonClicked(int row, AxxTableModel model) {
    Iterator<int[]> iterator = ignoreCells.iterator();
    boolean found = false;
    while (iterator.hasNext()) {
      int[] cell = iterator.next();
      if (cell[0] == row) {
        iterator.remove();
        addCelltoList(invalidCells, cell); 
        fireCellValidChange(model, row, cell[1], false);
        found = true;
      }
    }
    
    if (found) {
      table.setProperty("valid", invalidCells.size() == 0);
    }
  }
  
  /**
   * Listeners are notified on the Swing event thread, since callers may run on the validator
   * thread.
   */
  private void fireCellValidChange(final AxxTableModel model, final int row, final int column,
      final boolean valid) {
	  SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            model.fireValueValidChange(row, column, valid);
          }
		}
      );
  }
  
  
  private class CellValValidateTask implements Runnable {
    private int row;
    private int column;
    private boolean rowDeleted;
    private Object value;
    private AxxTableModel model;
    
    
    CellValValidateTask(int row, int column, AxxTableModel model, boolean rowDeleted, Object value) {
      this.row = row;
      this.column = column;
      this.model = model;
      this.rowDeleted = rowDeleted;
      this.value = value;
    }

    /**
     * Runs on the validator thread; a cell sits on at most one of the two lists afterwards.
     */
    public void run() {
      int[] cell = new int[]{row, column};
      boolean valid = GeneralValueValidator.validate(value);
      synchronized (AxxTableValueValidator.this) {
        if (!valid) {
          if (rowDeleted) {
            addCelltoList(ignoreCells, cell);
            delCellfromList(invalidCells,cell);
          }
          else{
            addCelltoList(invalidCells, cell);
            delCellfromList(ignoreCells, cell);
          }
        }
        else {
          //delete the previous error cell as the old value may be invalid.
          delCellfromList(ignoreCells, cell);
          delCellfromList(invalidCells, cell);
        }
      
        // Cells in deleted rows are not reported to the view.
        if (!rowDeleted) {
          fireCellValidChange(model, row, column, valid);
        }
      
        table.setProperty("valid", invalidCells.size() == 0);
      }
      
    }
    
  }


}
