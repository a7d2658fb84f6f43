/*
 * Lists possible values and passes the value the user double-clicks to the selection callback. An
 * optional text field below the list, shown through setAllowFreeText, passes typed text on Enter
 * instead. Values are added one at a time through addElement, which keeps them ordered when
 * sorting is on.
 */
package no.dravivio.client.gui.filter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;

public class PossibleValuesList extends JPanel implements IPossibleValueUI {

	protected JList list = new JList();
	protected AxxScrollPane scrollPane = new AxxScrollPane(list);
	protected DefaultListModel model = new DefaultListModel();
	protected JTextField freeTextField = new JTextField();
	protected boolean sorted = false;
	protected ICallback callback;
	private boolean freeText = false;

	public PossibleValuesList() {
		super();
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(freeTextField, BorderLayout.SOUTH);
		freeTextField.addActionListener(keyListener);
		freeTextField.setVisible(freeText);
		list.setModel(model);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				possibleValueSelected(e);
			}
		});
	}

	private ActionListener keyListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String t = freeTextField.getText();
			freeTextField.setText("");
			// The field is emptied before the check, so Enter always clears it. Empty text, or a
			// missing callback, sends nothing.
			if (t.length() > 0 && callback != null) {
				callback.call(t);
			}
		}
	};

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	public void removeAllElements() {
		model.removeAllElements();
	}

	public void addElement(Object element) {
		// Sorting affects only later additions: existing elements are not reordered. Elements that
		// are not Comparable are appended at the end.
		if (sorted && element instanceof Comparable) {
			for (int i = 0; i < model.getSize(); i++) {
				Comparable m = (Comparable) model.get(i);
				// Inserts before the first element that is greater, so equal elements keep the
				// order they were added in. For example, with 1, 3, 5, adding 4 stops at index 2
				// and gives 1, 3, 4, 5. Adding 6 finds no greater element and is appended.
				if (m.compareTo(element) > 0) {
					model.insertElementAt(element, i);
					return;
				}
			}
		}
		model.addElement(element);
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	public void possibleValueSelected(MouseEvent e) {
		int row = list.getSelectedIndex();
		// Only a double or further click on a selected row within the model's size reaches the
		// callback.
		if (e.getClickCount() >= 2 && row >= 0 && row < model.getSize()) {
			if (callback != null) {
				callback.call(model.get(row));
			}
		}
	}

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void setRenderer(ListCellRenderer renderer) {
		list.setCellRenderer(renderer);
	}

	public void setAllowFreeText(boolean b) {
		freeText = b;
		freeTextField.setVisible(freeText);
		revalidate();
	}

	public void init(Env config) {		
	}

}
