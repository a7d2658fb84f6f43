/*
 * Edits the row and column counts of an LxAbstractArray through two text fields: updateGUI fills
 * them from the element, and apply parses them and writes them both to the element and to the
 * style of the map the element belongs to.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxAbstractArray;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapStyle;
import no.dravivio.common.Logger;

/**
 * <code>ArrayPage</code> is a property page for easy editing of array rows and columns.
 */
public class ArrayPage extends PropertyPage 
{
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel label1 = new JLabel();
	JTextField rows = new JTextField();
	JLabel label2 = new JLabel();
	JTextField columns = new JTextField();
	JPanel jPanel1 = new JPanel();

	public ArrayPage() {
		try {
			// Layout errors are logged as warnings and not rethrown, so the page is still created.
			jbInit();
		} catch(Exception e) {
			Logger.getLogger().warn(e);
		}
	}

	private void jbInit() throws Exception {
		label1.setText("Rows");
		this.setLayout(gridBagLayout1);
		label2.setText("Columns");

		this.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

		this.add(rows, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));

		this.add(label2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

		this.add(columns, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

		// An empty panel with the only vertical weight takes up extra height, keeping the fields
		// at the top.
		this.add(jPanel1, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.01
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void updateGUI(Object obj) {
		if (obj instanceof LxAbstractArray) {
			LxAbstractArray element = (LxAbstractArray)obj;
			rows.setText(String.valueOf(element.getRowCount()));
			columns.setText(String.valueOf(element.getColumnCount()));
		}
	}

	public boolean apply(Object obj) {
		if (obj instanceof LxAbstractArray) {
			LxAbstractArray element = (LxAbstractArray)obj;
			// Integer.valueOf throws NumberFormatException for text that is not a whole number,
			// such as empty text or "2.5", before anything is changed.
			int r = Integer.valueOf(rows.getText());
			int c = Integer.valueOf(columns.getText());

			element.setRows(r);
			element.setColumns(c);

			// The element's graph is cast to AxxMap, so the array must sit in an AxxMap; that
			// map's style gets the same counts.
			MapStyle style = ((AxxMap)element.getGraph()).getStyle();
			style.setRows(r);
			style.setColumns(c);
		}

		// Returns true whether or not the object was an array.
		return true;
	}
}
