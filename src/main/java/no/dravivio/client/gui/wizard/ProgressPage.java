/*
 * Wizard page that reports a running job through an optional message, a list of items with status
 * ticks, and a percentage bar. Each part stays hidden until its setter is first called. Ticks are
 * filled row by row through the page's CellRenderer, and the list is repainted after each tick.
 * The percentage and completion are echoed in the wizard title.
 */
package no.dravivio.client.gui.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxMultilineLabel;
import no.dravivio.client.gui.IProgress;

public class ProgressPage extends WizardPage implements IProgress
{
	private GridBagLayout gridBagLayout = new GridBagLayout();
	private AxxMultilineLabel text = new AxxMultilineLabel(true);
	private JList list = new JList();
	private JProgressBar progress = new JProgressBar();
	private CellRenderer renderer = new CellRenderer();
	

	public ProgressPage()
	{
		this("<title>", "<description>");
	}
	
	public ProgressPage(String title, String description)
	{
		super(title, description);
		text.setBackground(SystemColor.control);
		// Hidden until setText, setList or setProgress supplies content, so unused parts do not
		// show.
		text.setVisible(false);
		list.setVisible(false);
		progress.setVisible(false);
		try	{ jbInit(); } catch (Exception e) { e.printStackTrace(); }
		list.setModel(new Model());
		list.setCellRenderer(renderer = new CellRenderer());
	}

	private void jbInit() throws Exception
	{		
		list.setBackground(SystemColor.control);
		
		this.setLayout(gridBagLayout);
		progress.setPreferredSize(new Dimension(200, 20));
		text.setHorizontalAlignment(SwingConstants.CENTER);
		int y = 0;
			
		add(list, new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		add(text, new GridBagConstraints(0, y++, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));		
		add(progress, new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));        
	}

	public void setText(String value)
	{
		text.setVisible(true);
		text.setText(value);
	}
	
	public void setList(String[] items)
	{
		list.setVisible(true);
		((DefaultListModel) list.getModel()).removeAllElements();
		// setList relies on the list model being a DefaultListModel and replaces all rows.
		for (int i = 0; i < items.length; ++i)
		{
			((DefaultListModel) list.getModel()).addElement(items[i]);
		}
		// Resets the ticks after the new rows are added, so the tick array is sized to the new row
		// count.
		clearTicks();

	}
	
	public void tickNext(int value)
	{
		AbstractButton finish = getFinishButton();
		renderer.tick(value);
		((Model) list.getModel()).fireContentsChanged();
		// A value of -1 is drawn as an error and also reveals the finish button, which the wizard
		// hides while its progress page is shown.
		if (value == -1 && finish != null)
		{
			finish.setVisible(true);
		}		
	}
	
	public void clearTicks()
	{
		renderer.clearTicks(list.getModel().getSize());
	}
	
	public void setProgress(int value)
	{
		progress.setVisible(true);
		progress.setValue(value);
		// Echoes the value in the wizard title; for example, 40 gives "40%".
		setWizardTitle(String.valueOf(value) + "%");
	}
	
	public void details()
	{
	}
	
	public void done()
	{
		setWizardTitle("Done");		
	}
	
	protected void pageWillBecomeVisible(int step)
	{
		setWizardTitle("Working...");		
	}
}
