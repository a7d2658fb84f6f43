/*
 * Turns a combo box into a button that opens an AxxPopupMenu, set by setPopupMenu, in place of the
 * standard list popup. The constructor strips the look and feel's mouse handling and routes
 * presses on the box and its arrow button to togglePopup. Actions fired by the popup come back
 * through actionListener and are re-fired as the combo's own action events.
 */
package no.dravivio.client.gui.combo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;

import no.dravivio.client.gui.AxxPopupMenu;

@SuppressWarnings("serial")
public abstract class AbstractPopupComboBox extends JComboBox {
	private AxxPopupMenu popup;
	private MouseListener mouseListener = new MouseAdapter(){
		@Override
		public void mousePressed(MouseEvent e) {
			requestFocus();
			togglePopup();
		}
	};
	/**
	 * Runs when the popup fires an action: the box repaints to show the new state and fires its
	 * own action event to its ActionListeners.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {	
				repaint();
				fireActionEvent();		
				requestFocus();				
		}
	};
	private boolean adjustWidth = false;

	public AbstractPopupComboBox(){
		super();
		// Remove internal mouseListener
		MouseListener[] listeners = getMouseListeners();
		// Removes every mouse listener the look and feel installed, so a press no longer opens the
		// built-in list.
		for(int i=0; i<listeners.length; i++){
			removeMouseListener(listeners[i]);
		}
		
		((BasicComboBoxUI)getUI()).unconfigureArrowButton(); // disable JComboBox behavior
		
		// The cast above requires a BasicComboBoxUI-based look and feel. After
		// unconfigureArrowButton, the arrow button's own handlers are gone, so a press on it
		// reaches togglePopup through the listener added here.
		Component[] comps = getComponents();
		for(int i=0; i<comps.length; i++){
			if(comps[i] instanceof AbstractButton){
				((AbstractButton)comps[i]).addMouseListener(mouseListener);
			}
		}
		
		addMouseListener(mouseListener);
		setRequestFocusEnabled(true);
	}

	/**
	 * setPopupMenu must have been called first. A press shows the popup just below the box,
	 * overlapping its bottom pixel, or hides it if it is visible; nothing happens while the box is
	 * disabled.
	 */
	protected void togglePopup(){
		if(isEnabled()){
			if(!popup.isVisible()){
				if(adjustWidth){
					// The popup is made as wide as the box and as tall as the tallest of its
					// children or its own preferred height: children of 20 and 40 with a popup of
					// 60 give 60.
					int height = 0;
					for(int i=0; i<popup.getComponentCount(); i++){
						if(height < popup.getComponent(i).getPreferredSize().height){
							height = popup.getComponent(i).getPreferredSize().height;
						}
					}
					if(height < popup.getPreferredSize().height){
						height = popup.getPreferredSize().height;
					}
					
					popup.setPreferredSize(new Dimension(getWidth(), height));
				}
				
				popup.show(this, 0, getHeight() - 1);
			}else{
				popup.setVisible(false);
			}
		}
	}
	
	/**
	 * Detaches the action listener from any previous popup so its actions stop reaching this box;
	 * popup must not be null.
	 */
	public void setPopupMenu(AxxPopupMenu popup){
		if(this.popup != null){
			this.popup.removeActionListener(actionListener);
		}
		this.popup = popup;
		popup.addActionListener(actionListener);
	}

	public AxxPopupMenu getPopupMenu(){
		return popup;
	}

	public void setAdjustWidth(boolean enabled){
		adjustWidth = enabled;
	}
}
