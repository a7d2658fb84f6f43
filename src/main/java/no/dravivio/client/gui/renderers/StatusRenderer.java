/*
 * Renders a table cell holding a Status as either a progress bar or an icon with a word. The
 * nested ProgressRenderer is prepared first, and its foreground is then copied to the icon label
 * so both follow the same row and selection colours. Status code 2 shows an OK icon and 3 an error
 * icon; any other code shows the progress bar.
 */
package no.dravivio.client.gui.renderers;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.Status;

public class StatusRenderer extends JPanel implements TableCellRenderer {

   private static final ImageIcon ERROR = ResourceService.getInstance().getImage("overlay/redcross.gif");
   private static final ImageIcon OK = ResourceService.getInstance().getImage("overlay/ok.gif");

   private JLabel icon = new JLabel();
   private ProgressRenderer progress = new ProgressRenderer();
   
   public StatusRenderer() {
      super(new BorderLayout());
      // Keeps 6 px of space on each side of the icon and its text.
      icon.setBorder(new EmptyBorder(0, 6, 0, 6));
      add(icon, BorderLayout.WEST);
      add(progress, BorderLayout.CENTER);
   }
   
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      
      // The cell value must be a non-null Status; the cast and getStatus() throw otherwise.
      Status status = (Status)value;
      int state = status.getStatus();
      int val = status.getProgress();
      
      progress.getTableCellRendererComponent(table, new Integer(val), isSelected, hasFocus, row, column);
      
      ((AxxTable)table).setRendererColors(this, row, isSelected); 
      icon.setForeground(progress.getForeground());
      
      // The progress text appears only for status code 1; other progress states show a bare bar.
      progress.setStringPainted(state == 1);
      
      if (state == 2) {         
         icon.setIcon(OK);
         icon.setText("OK");
         icon.setVisible(true);
         progress.setVisible(false);
      } else if (state == 3) {
         icon.setIcon(ERROR);
         icon.setText("Error");
         icon.setVisible(true);
         progress.setVisible(false);
      } else {
         icon.setVisible(false);
         progress.setVisible(true);
      }
      return this;
   }
}
