package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * Backbone component for all objects shown in the main 'overview' widget. Handles notification of
 * registered {@link ChildrenListener}s when the children change.
 * 
 */
public abstract class AbstractOverviewComponent extends AbstractDataComponent implements Overviewable{
	private static final long serialVersionUID = 7275138989762051451L;
	
	protected AbstractOverviewComponent(){
		super();
	}

	@Override
	public boolean isDoubleSize(){
		return false;
	}
	
	/**
	 * @param moid
	 * @param moi
	 * @param friendlyName
	 * @param state
	 */
	protected AbstractOverviewComponent(MOID moid, String moi, String friendlyName, ConfigState state){
		super(moid, moi, friendlyName, state);
	}
		
	/**
	 * Sets the {@link ConfigState} to <code>configState</code>, even if it is illegal (see {@link ConfigState}).
	 * 
	 * @param configState
	 */
	public void forceStateInto(ConfigState configState){
		// Writes the field directly and skips memberChanged, so no change notification or
		// validation happens.
		this.currentState = configState;
	}
	
	/**
	 * Adds a {@link ChildrenListener} to the internal list of listeners.
	 * 
	 * @param cl the listener to add
	 */
	public synchronized void addChildrenListener(ChildrenListener cl){
		// Lazy creation keeps components that never get listeners from allocating a list; adding
		// the same listener twice makes it fire twice.
		if(childrenListeners == null) childrenListeners = new LinkedList<ChildrenListener>();
		childrenListeners.add(cl);
	}
	
	/**
	 * Removes a {@link ChildrenListener} from the internal list of listeners.
	 * 
	 * @param cl the listener to remove
	 */
	public synchronized void removeChildrenListener(ChildrenListener cl){
		if(childrenListeners != null) childrenListeners.remove(cl);
	}
	
	/**
	 * Fires a children changed event to all registered {@link ChildrenListener}s.
	 */
	public synchronized void fireChildrenChangedEvent(){
		// The base-class change notification runs before listeners are checked, so it happens even
		// when no listener was ever registered.
		memberChanged();
		ChildrenEvent ce = new ChildrenEvent(this);
		// The listener list is created lazily on first add, so null here just means nobody has
		// subscribed yet.
		if(childrenListeners == null) return;
		// Runs under this object's lock, so a listener that blocks or calls back into another
		// synchronized method on a different thread will stall add and remove calls.
		for(ChildrenListener cl : childrenListeners) {
			cl.childrenChanged(ce);
		}
	}
	/**
	 * Default background color unconfigured - White
	 */
	protected static final Color COLOR_BG_UNCONFIGURED = Color.WHITE;
	/**
	 * Default background color commited - Green
	 */
	protected static final Color COLOR_BG_COMMITED = new Color(139, 255, 33);
	/**
	 * Default backgound color configured - Light Gray
	 */
	protected static final Color COLOR_BG_CONFIGURED = Color.LIGHT_GRAY;
	/**
	 * Default background color fault - Red
	 */
	protected static final Color COLOR_BG_FAULTY = Color.RED;

	/**
	 * Default foreground color unconfigured - Light Gray
	 */
	protected static final Color COLOR_FG_UNCONFIGURED = Color.LIGHT_GRAY;
	/**
	 * Default foreground color commited - Black
	 */
	protected static final Color COLOR_FG_COMMITED = Color.BLACK;
	/**
	 * Default foreground color configured - Black
	 */
	protected static final Color COLOR_FG_CONFIGURED = COLOR_FG_COMMITED;
	/**
	 * Default foreground color faulty - Black
	 */
	protected static final Color COLOR_FG_FAULTY = COLOR_FG_COMMITED;

	/**
	 * These icons are loaded once when the class is initialised, so every subclass instance shares
	 * the same ImageIcon objects.
	 */
	protected static final ImageIcon eplIcon = ResourceService.getInstance().getImage("16x16/Mapping.gif");
	protected static final ImageIcon lanPortIcon = ResourceService.getInstance().getImage("16x16/LanPort.png");
	protected static final ImageIcon switchPortIcon = ResourceService.getInstance().getImage("hw/Port2.gif");
	protected static final ImageIcon switchPortUniIcon = ResourceService.getInstance().getImage("16x16/Uni.png");
	protected static final ImageIcon switchPortLagIcon = ResourceService.getInstance().getImage("16x16/LagPort.png");
	/**
	 * Line icon
	 */
	protected static final ImageIcon lineIcon = ResourceService.getInstance().getImage("16x16/line.png");
	/**
	 * Dotted line icon
	 */
	protected static final ImageIcon dottedIcon = ResourceService.getInstance().getImage("16x16/deprecated_temp_connection.gif");
	protected static final ImageIcon pdhImeIcon = ResourceService.getInstance().getImage("hw/PDH-IME.gif");
	/**
	 * Radio link IME icon, same image as {@link #pdhImeIcon}
	 */
	protected static final ImageIcon rlImeIcon = pdhImeIcon;
	protected static final ImageIcon radioLinkIcon = ResourceService.getInstance().getImage("16x16/mltn_radio_link_transparent.png");
	protected static final ImageIcon packetLinkIcon = ResourceService.getInstance().getImage("16x16/mltn_interface_e1.gif");
	protected static final ImageIcon wanPortIcon = ResourceService.getInstance().getImage("16x16/WanPort.png");
	protected static final ImageIcon pdhPortIcon = ResourceService.getInstance().getImage("16x16/PdhPort.png");
	protected static final ImageIcon sdhPortIcon = ResourceService.getInstance().getImage("16x16/SdhPort.png");
	protected static final ImageIcon vlanIcon = ResourceService.getInstance().getImage("hw/VLAN.gif");
	/**
	 * List of children listeners
	 */
	protected List<ChildrenListener> childrenListeners;
	/**
	 * Icon of this component.
	 */
	protected ImageIcon icon;	
	/** 
	 * {@inheritDoc}
	 * 
	 * In this case we read the constant {@link #COLOR_BG_COMMITED} for {@link ConfigState#COMMITED},
	 * {@link #COLOR_BG_FAULTY} for {@link ConfigState#FAULTY}, {@link #COLOR_BG_UNCONFIGURED} for {@link ConfigState#UNCONFIGURED} and {@link #COLOR_BG_CONFIGURED}
	 * for {@link ConfigState#CONFIGURED} to derive the background color. For all others simply {@link Color#CYAN}.  
	 */
	@Override
	public Color getBackColor(){
		return getBackgroundColorFromState(getState());
	}
	/**
	 * Returns zero elements.
	 * 
	 * @return {@link Overviewable}[0]
	 */
	@Override
	public Overviewable[] getChildren(){
		// A new empty array on every call, so callers may modify the result without affecting
		// anything else.
		return new Overviewable[0];
	}
	/**
	 * Returns zero elements.
	 * 
	 * @return {@link Overviewable}[0]
	 */
	@Override
	public Overviewable[] getChildrenSecondary() {
		return new Overviewable[0];
	}
	/**
	 * Returns zero elements.
	 * 
	 * @return {@link Overviewable}[0]
	 */
	@Override
	public Overviewable[] getWeakChildren() {
		return new Overviewable[0];
	}
	/**
	 * Returns zero elements.
	 * 
	 * @return {@link Overviewable}[0]
	 */
	@Override
	public Overviewable[] getWeakChildrenSecondary() {
		return new Overviewable[0];
	}
	/**
	 * Simply returns a new {@link OverviewComponent} on this object. 
	 */
	public JComponent getComponent(){
		// A new view is built on each call, so the caller owns it and repeated calls do not share
		// a widget.
		return new OverviewComponent(this);
	}
	/** 
	 * {@inheritDoc}
	 * 
	 * In this case {@link Color#LIGHT_GRAY} for {@link ConfigState#UNCONFIGURED}
	 * and {@link Color#BLACK} for all others.
	 */
	@Override
	public Color getForeColor(){
		return getForegroundColorFromState(getState());
	}
	
	/**
	 * Simply returns <code>null</code>
	 * 
	 * @return ImageIcon
	 */
	@Override
	public ImageIcon getIcon(){
		return null;
	}
	/**
	 * Returns toString();
	 * 
	 * @return String
	 */
	@Override
	public String getText(){
		return toString();
	}
	
	/**
	 * Fairly simple, simply returns true.
	 */
	@Override
	public boolean isValid(){
		return true;
	}
	/**
	 * Uses constants unique for each {@link ConfigState} to derive a {@link Color} to use as background color. 
	 * 
	 * @param cs the {@link ConfigState} to derive a color from
	 * @return the {@link Color}
	 */
	protected Color getBackgroundColorFromState(ConfigState cs){
		// A null state throws NullPointerException here, since switching on an enum dereferences
		// it.
		switch(cs){
		case UNCONFIGURED:
			return COLOR_BG_UNCONFIGURED;
		case CONFIGURED:
			return COLOR_BG_CONFIGURED;
		case COMMITED:
			return COLOR_BG_COMMITED;
		case FAULTY:
			return COLOR_BG_FAULTY;
		default:
			// Any state beyond the four listed ends up cyan, which makes an unmapped state stand
			// out.
			return Color.CYAN;
		}
	}
	/**
	 * Derives a {@link Color} to use as foreground color from the given {@link ConfigState}. 
	 * 
	 * @param cs the {@link ConfigState} to derive a color from
	 * @return the {@link Color}
	 */
	protected Color getForegroundColorFromState(ConfigState cs){
		// Only UNCONFIGURED differs; CONFIGURED, COMMITED and FAULTY all share black, matching the
		// FG constants above.
		switch(cs){
		case UNCONFIGURED:
			return Color.LIGHT_GRAY;
		default:
			return Color.BLACK;
		}
	}
}
