package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Compact mode for a number of components that need to be accessed concurrently
 * but where it is good to group them together in once place.
 * [text] (pos a,b,c,...)
 * appears in the overview mode.
 *
 */
public class CompactComponent extends AbstractOverviewComponent {

    private static final long serialVersionUID = 2999847915859390745L;
    AbstractOverviewComponent[] components;
    String text;
    
    /**
     * Creates a new instance.
     * @param components components
     * @param text text
     */
    public CompactComponent(AbstractOverviewComponent[] components, String text) {
	this(components, text, null);
    }

    /**
     * Creates a new instance.
     * @param components components
     * @param text text
     * @param icon icon
     */
    public CompactComponent(AbstractOverviewComponent[] components, String text, ImageIcon icon) {
	this.components = components;
	this.text=text;
	this.icon = icon;
    }

    /**
     * Returns the background color.
     * {@inheritDoc} 
     */
    public Color getBackColor() {
	// Starts at COMMITED, which is what is returned when every component is COMMITED. A single
	// FAULTY component wins at once and ends the loop.
	ConfigState toReturn = ConfigState.COMMITED;
	if(components.length >0) {
	    for (AbstractDataComponent dc : components) {
		if(dc.getState() == ConfigState.FAULTY) {
		    toReturn = ConfigState.FAULTY;
		    break;
		}
		if(dc.getState() == ConfigState.CONFIGURED) {
		    // An UNCONFIGURED state already set by an earlier component is kept.
		    if(toReturn != ConfigState.UNCONFIGURED) {
			toReturn = ConfigState.CONFIGURED;
		    }
		}
		else if(dc.getState() == ConfigState.UNCONFIGURED) {
		    // An UNCONFIGURED child makes the group show as UNCONFIGURED unless one is FAULTY.
		    toReturn = ConfigState.UNCONFIGURED;
		}
	    }
	} else {
	    // An empty group is shown as UNCONFIGURED.
	    toReturn = ConfigState.UNCONFIGURED;
	}

	return getBackgroundColorFromState(toReturn);
    }

    /**
     * Returns the foreground color.
     * {@inheritDoc} 
     */
    public Color getForeColor() {
	// The foreground only tells FAULTY apart from the rest. Any non-faulty mix gives CONFIGURED,
	// and a null or empty array gives UNCONFIGURED.
	ConfigState toReturn = ConfigState.CONFIGURED;
	if(components != null && components.length > 0) {
	    for (AbstractDataComponent dc : components) {
		if(dc.getState() == ConfigState.FAULTY) {
		    toReturn = ConfigState.FAULTY;
		    break;
		}
	    }
	} else {
	    toReturn = ConfigState.UNCONFIGURED;
	}

	return getForegroundColorFromState(toReturn);
    }

    /**
     * {@inheritDoc}
     */
    public String getText() {
	// Merges the AMM positions of every component into one list, so the text reads like "Slots
	// (Pos 1,2,3)".
	AmmPositions pos = new AbstractDataComponent.AmmPositions(); 
	for (AbstractDataComponent c : components) {
	    pos.add(c.getAmmPositions());
	}
	return text + " (Pos " + pos  + ")";
    }
    
    /**
     * Commits all the underlying components.
     * {@inheritDoc}
     */
    public boolean commitDo() {
	// Commits in array order and stops at the first failure. Components before it stay committed
	// and those after it are not tried.
	for (AbstractDataComponent adc : components) {
	    if(!adc.commit()) {
		return false;
	    }
	}
	return true;
    }

    /**
     * {@inheritDoc}
     */
    public Overviewable getParent() {
	// With no components there is no parent to take, so null is returned. Otherwise the first
	// component's parent stands for the whole group.
	if(components.length <= 0) {
	    return null;
	}
	return components[0].getParent();
    }
    
    /**
     * Returns an empty string
     * {@inheritDoc} 
     */
    public String getSummaryData() {
	return "";
    }
    
    /**
     * Returns null
     * {@inheritDoc} 
     */
    public String getCommitFinishedInformation() {
	return null;
    }
    
    /**
     * Returns null
     * {@inheritDoc} 
     */
    public String[] getTasks() {
	return null;
    }
}
