/*
 * Debounces typing. Each key press in a WorkflowTextfield restarts a timer, and only after no key
 * arrives for the delay is the field's text written to the engine attribute.
 */
package no.dravivio.client.gui.wfwizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Timer;

import no.dravivio.client.gui.wfwizard.comps.WorkflowTextfield;
import no.dravivio.im.common.wfm.WFEngine;

public class WorkflowTextfieldKeyListener implements KeyListener
{
	private WFEngine engine;
	private String attribute;
	private WorkflowTextfield txtField;

	/**
	 * A Swing timer, so it fires on the event thread, after 1000 ms by default. Stopping after one
	 * firing makes it act once per pause.
	 */
	private Timer timer = new Timer(1000, new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			engine.set(attribute,txtField.getText());
			timer.stop();
		}
	});

	public WorkflowTextfieldKeyListener(WFEngine engine, String attribute)
	{
		this.engine = engine;
		this.attribute = attribute;
	}

	public WorkflowTextfieldKeyListener(WFEngine engine, String attribute, int delay)
	{
		this.engine = engine;
		this.attribute = attribute;
		timer.setInitialDelay(delay);
	}

	public void keyPressed(KeyEvent e)
	{
		Component comp = e.getComponent();
		if(comp instanceof WorkflowTextfield)
		{
			// Keeps the last field pressed, so a listener shared by several fields writes the text
			// of whichever was typed into last.
			txtField = (WorkflowTextfield)comp;
			if(timer.isRunning())
			{
				timer.stop();
			}
			timer.start();
		}
	}

	public void keyReleased(KeyEvent e){}

	public void keyTyped(KeyEvent e){}

	public void setDelay(int newDelay)
	{
		timer.setInitialDelay(newDelay);
	}
}
