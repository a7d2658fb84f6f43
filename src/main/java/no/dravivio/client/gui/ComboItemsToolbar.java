/*
 * A labelled combo box with New, Rename and Delete buttons for picking, creating, renaming and
 * deleting named items, with each change reported to an IComboItemsListener. The mode field drives
 * the flow: newPressed and editPressed make the combo editable, switch to MODE_NEW or MODE_RENAME
 * and disable the buttons. comboSelection, run by the combo's action event or by the editor losing
 * focus, completes the edit, calls the listener and usually returns to MODE_SELECT with the
 * buttons enabled again. The adding flag stops that handling while addItem inserts items from
 * code, and deletion asks for confirmation through the owning DesktopWindow.
 */
package no.dravivio.client.gui;

import javax.swing.plaf.basic.BasicComboBoxUI;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;

public class ComboItemsToolbar extends JPanel
{
	/**
	 * True only inside addItem, so the action event combo.addItem may fire is not treated as a
	 * user selection or edit.
	 */
	private boolean adding=false;
	Logger log = Logger.getLogger(ComboItemsToolbar.class);
	AxxButton newButton =
		new AxxButton("New",ResourceService.getInstance().getImage(
	"tiny/New.gif"));
	AxxButton editButton =
		new AxxButton("Rename",ResourceService.getInstance().getImage(
	"tiny/EditField.gif"));
	AxxButton deleteButton =
		new AxxButton("Delete",ResourceService.getInstance().getImage(
	"tiny/Delete.gif"));
	JComboBox combo = new JComboBox();
	IComboItemsListener listener;
	/**
	 * Text of the item being renamed; null outside rename mode.
	 */
	String editLabel=null;
	/**
	 * Values for mode; MODE_DELETE is held only while deletePressed runs.
	 */
	public static int MODE_SELECT=0;
	public static int MODE_NEW=1;
	public static int MODE_RENAME=2;
	public static int MODE_DELETE=3;
	int mode=MODE_SELECT;

	public ComboItemsToolbar(String name,IComboItemsListener listener)
	{
		super();
		this.listener=listener;
		Dimension buttonSize=new Dimension(20,20);
		combo.setUI(new BasicComboBoxUI()
		{
			public void configureArrowButton()
			{
				super.configureArrowButton();
				// The default popup mouse listener is replaced by this one so the popup toggles
				// once on each arrow press.
				arrowButton.removeMouseListener(popup.getMouseListener());
				arrowButton.addMouseListener(new MouseAdapter()
				{
					public void mouseReleased(MouseEvent e)
					{
						popup.getMouseListener().mouseReleased(e);
					}

					public void mousePressed(MouseEvent e)
					{
						// send a comboBoxChanged event so listeners know
						// the combo box is being popped up
						ActionEvent ae=new ActionEvent(combo,
								ActionEvent.ACTION_PERFORMED,
								"comboBoxChanged",
								EventQueue.getMostRecentEventTime(),0);
						// JComboBox.actionPerformed takes up the editor's current text before the
						// popup opens, so a typed name is committed through comboSelection.
						combo.actionPerformed(ae);
						popup.getMouseListener().mousePressed(e);
					}
				});
			}
		});
		// Editable only while a new name or a rename is being typed.
		combo.setEditable(false);
		combo.setPreferredSize(new Dimension(200,20));
		newButton.setPreferredSize(buttonSize);
		editButton.setPreferredSize(buttonSize);
		deleteButton.setPreferredSize(buttonSize);
		setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
		add(new JLabel(name+": "));
		add(combo);
		newButton.setShowLabel(false);
		editButton.setShowLabel(false);
		deleteButton.setShowLabel(false);
		add(newButton);
		add(editButton);
		add(deleteButton);
		newButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// findUnique proposes the first free Untitled name, fully selected so typing
				// replaces it.
				newPressed(findUnique(),true);
			}
		});
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deletePressed();
			}
		});
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editPressed();
			}
		});
		combo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				comboSelection();
			}
		});
		// The editor component exists even while the combo is not editable, so this listener is
		// attached once here.
		combo.getEditor().getEditorComponent().addFocusListener(comboFocusListener);
	}

	private FocusListener comboFocusListener=new FocusListener()
	{
		public void focusGained(FocusEvent e)
		{
		}

		// Leaving the editor without pressing Enter: in rename mode an unchanged name ends the
		// rename, and in new mode a name that already exists restarts newPressed with that text.
		public void focusLost(FocusEvent e)
		{
			JTextComponent tc=(JTextComponent)combo.getEditor().
									  getEditorComponent();
			 
			String sel=tc.getText();
			if(mode==MODE_RENAME)
			{
			   if(sel.equals(editLabel))
				{
					comboSelection();
				 }
				}
			else if(mode==MODE_NEW)
			{
				if(!isNewItem(sel))
				{
					newPressed(sel.toString(),true);
				}
			}
		}
	};
	private void editPressed()
	{
		// The mode switches even with nothing selected; the combo then stays uneditable and the
		// buttons stay enabled.
		mode=MODE_RENAME;
		JTextComponent tc=(JTextComponent)combo.getEditor().
								  getEditorComponent();
		Object sel=combo.getSelectedItem();
		if(sel!=null && sel.toString().length()>0)
		{
			combo.setEditable(true);
			// Selecting the whole old name lets typing replace it.
			tc.setSelectionStart(0);
			tc.setSelectionEnd(sel.toString().length());
			tc.requestFocus();
			editLabel=sel.toString();
			setButtons(false);
		}
	}

	public void newPressed(String defaultName,boolean selectAll)
	{
		mode=MODE_NEW;
		combo.setEditable(true);
		JTextComponent tc=(JTextComponent)combo.getEditor().
								  getEditorComponent();
		if(defaultName!=null)
			tc.setText(defaultName);
		else
			tc.setText("");
		if(selectAll)
		{
			tc.setSelectionStart(0);
			tc.setSelectionEnd(tc.getText().toString().length());
		}
		tc.requestFocus();
		// Clears any rename label before the listener is told a new item is starting.
		editLabel=null;
		listener.initNew();
		setButtons(false);
	}

	private void setButtons(boolean enabled)
	{
		newButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
	}

	private void deletePressed()
	{
		// Delete acts only from select mode; in any other mode it cancels the edit by reselecting
		// the first item, and both paths end in MODE_SELECT.
		if(mode==MODE_SELECT)
		{
			mode=MODE_DELETE;
			combo.setEditable(false);
			Object sel=combo.getSelectedItem();
			if(sel!=null)
			{
				DesktopWindow dw=DesktopWindow.getDesktopWindow(this);
				// Only a YES answer tells the listener and removes the item.
				int res=dw.showWarningDialog("Are you sure you want to delete this item?",JOptionPane.YES_NO_OPTION);
				if(res==JOptionPane.YES_OPTION)
				{
					log.debug("Delete: "+sel);
					listener.deletedItem(sel.toString());
					combo.removeItem(sel);
				}
			}
		}
		else if(combo.getItemCount()>0)
			combo.setSelectedIndex(0);
		mode=MODE_SELECT;
	}

	private void comboSelection()
	{
		// Any completed action ends in-place editing.
		if(mode!=MODE_SELECT)
		{
			combo.setEditable(false);
		}
		if(!adding)
		{
			Object sel=combo.getSelectedItem();
			if(mode==MODE_RENAME)
			{
				if(sel!=null && sel.toString().length()>0)
				{
					// A name not yet listed is accepted: the old entry is removed, the listener
					// renames it, and the new name is added through addItem so the insert does not
					// re-enter here.
					if(isNewItem(sel))
					{
						combo.removeItem(editLabel);
						listener.renameItem(editLabel,sel.toString());
						addItem(sel);
					}
					else if(!sel.equals(editLabel))
					{
						// A name equal to another existing item is refused: after the current
						// event the combo beeps, reselects the old name and restarts the rename,
						// and mode stays MODE_RENAME.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								Toolkit.getDefaultToolkit().beep();
								combo.setSelectedItem(editLabel);
								editPressed();
							}
						}
												  );
						return;
					}
				}
				// Reached when the name was kept, emptied or accepted.
				editLabel=null;
				mode=MODE_SELECT;
			}
			else if(mode==MODE_NEW)
			{
				if(sel!=null && sel.toString().length()>0)
				{
					if(isNewItem(sel))
					{
						log.debug("New: "+sel);
						// The listener may return its own object for the new item; null means the
						// typed value itself is added.
						Object o=listener.newItem(sel.toString());
						if(o==null)
							o=sel;
						combo.addItem(o);
						mode=MODE_SELECT;
					}
					else
					{
						// An existing name restarts new-item entry with that text selected.
						newPressed(sel.toString(),true);
					}
				}
				else
				{
					// An empty name cancels creation and falls back to the first item.
					mode=MODE_SELECT;
					if(combo.getItemCount()>0)
						combo.setSelectedIndex(0);
				}
			}
			else
			{
				if(sel!=null && sel.toString().length()>0)
				{
					log.debug("Selected: "+sel);
					// In select mode each non-empty selection is reported.
					listener.selectedItem(sel.toString());
				}
			}
		}
		setButtons(true);
	}

	private boolean isNewItem(Object item)
	{
		// The literal "None" never counts as new, so it cannot be created or used as a rename
		// target.
		if("None".equals(item))
			return false;
		int cnt=combo.getItemCount();
		for(int i=0;i<cnt;i++)
		{
			Object o=combo.getItemAt(i);
			if(o!=null && o.equals(item))
				return false;
		}
		return true;
	}

	public void addItem(Object o)
	{
		// The flag brackets the insert so comboSelection skips listener calls fired by it; the
		// buttons are still re-enabled.
		adding=true;
		combo.addItem(o);
		adding=false;
	}

	public Object getSelectedItem()
	{
		return combo.getSelectedItem();
	}

	public void setSelectedItem(Object sel)
	{
		// Matching uses equals on each item; with no match the first item is chosen, and an empty
		// combo is left as is.
		int cnt=combo.getItemCount();
		for(int i=0;i<cnt;i++)
			if(combo.getItemAt(i).equals(sel))
			{
				combo.setSelectedItem(sel);
				 return;
			}
		if(cnt>0)
			combo.setSelectedIndex(0);
	}

	public int getMode()
	{
		return mode;
	}

	public int getItemCount()
	{
		return combo.getItemCount();
	}

	public String findUnique()
	{
		int cnt=combo.getItemCount();
		String name=null;
		int idx=0;
		// Tries Untitled, Untitled1, Untitled2 and so on until one matches no item; with items
		// Untitled and Untitled1 the result is Untitled2, and the loop ends because at most cnt
		// names can be taken.
		while(name==null)
		{
			if(idx==0)
				name="Untitled";
			else
				name="Untitled"+idx;
			idx++;
			for(int i=0;i<cnt;i++)
				if(combo.getItemAt(i).equals(name))
				{
					name=null;
					break;
				}
		}
		return name;
	}
}
