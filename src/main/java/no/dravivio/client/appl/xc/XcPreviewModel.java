package no.dravivio.client.appl.xc;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 
 * This is the preview model used by the cross connections preview panel. This is
 * where all data relating to the preview should go.
 * 
 */
public class XcPreviewModel {
	/**
	 * Direction values. UNDEFINED is -1, so it never collides with a real direction.
	 */
	public static final int UNDEFINED = -1;
	public static final int UNIDIRECTIONAL = 0;
	public static final int BIDIRECTIONAL = 1;
	public static final int TESTLOOP = 2;
	public static final int UNIDIRECTIONAL_DOWN = 3;
	
	/**
	 * Protection values: no protection, or protection on the A or the B side.
	 */
	public static final int NONE = 0;
	public static final int PROTECTED_A = 1;
	public static final int PROTECTED_B = 2;
	
	int direction = UNDEFINED;
	int protection = NONE;
	String name =  "";
	String layerRate = "";
	
	/**
	 * Placeholder endpoint names shown until setA, setB or setP is called.
	 */
	String aKLM = "s/p/c.b.k.l.m";
	String bKLM = "s/p/c.b.k.l.m";
	String pKLM = "s/p/c.b.k.l.m";
	
	/**
	 * Every setter reports through this support object. PropertyChangeSupport sends no event when
	 * the old and new values are equal and not null.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public XcPreviewModel() {
		this("", UNDEFINED, NONE);
	}
	
	public XcPreviewModel(String name) {
		this(name, UNDEFINED, NONE);
	}

	/**
	 * Creates a preview model with the given name, direction and protection.
	 */
	public XcPreviewModel(String name, int direction, int prot) {
		// These calls go through the setters, but no listener can be registered yet, so nothing is
		// notified here.
		setName(name);
		setDirection(direction);
		setProtectedTp(prot);		
	}
	
	public void setName(String name) {
		String old = this.name;
		this.name =  name;
		changeSupport.firePropertyChange("name", old, name);
	}
	
	public void setLayerRate(String rate) {
		String old = this.layerRate;
		this.layerRate =  rate;
		changeSupport.firePropertyChange("layerRate", old, rate);
	}
	
	/**
	 * Sets the direction of this cross connection preview
	 * @param direction either UNIDIRECTIONAL, UNIDIRECTIONAL_DOWN, BIDIRECTIONAL, TESTLOOP or UNDEFINED
	 */
	public void setDirection(int direction) {
		int old = this.direction;
		this.direction = direction;		
		// The new value is not checked against the constants. Any int is stored and sent to
		// listeners.
		changeSupport.firePropertyChange("direction", old, direction);
	}
	
	/**
	 * Gets the direction of this panels cross connection
	 * @return either UNIDIRECTIONAL, UNIDIRECTIONAL_DOWN, BIDIRECTIONAL, TESTLOOP or UNDEFINED
	 */
	public int getDirection() {
		return direction;
	}
	
	/**
	 * Sets the name of the A endpoint
	 * @param klm the name
	 */
	public void setA(String klm) {
		String old = aKLM;
		// null is stored as "". The getters therefore never return null for A, B or P.
		aKLM = klm != null ? klm : "";
		changeSupport.firePropertyChange("a", old, aKLM);
	}
	
	/**
	 * Sets the name of the B endpoint
	 * @param klm the name of the port
	 */
	public void setB(String klm) {
		String old = bKLM;
		bKLM = klm != null ? klm : "";
		changeSupport.firePropertyChange("b", old, bKLM);
	}

	/**
	 * Sets the name of the protected tp
	 * @param klm the name of the protected port
	 */
	public void setP(String klm) {
		String old = pKLM;
		pKLM = klm != null ? klm : "";
		changeSupport.firePropertyChange("p", old, pKLM);
	}

	/**
	 * Gets the name of the A endpoint
	 * @return the name of the port
	 */
	public String getA() {
		return aKLM;
	}
	
	/**
	 * Gets the name of the B endpoint
	 * @return the name of the port
	 */
	public String getB() {
		return bKLM;
	}
	
	/**
	 * Gets the name of the P endpoint
	 * @return the name of the port
	 */
	public String getP() {
		return pKLM;
	}
	
	/**
	 * Set the type of protection used. Valid values are NONE, PROTECTED_A or PROTECTED_B
	 * @param prot the type of protection used
	 */
	public void setProtectedTp(int prot) {
		int old = protection;
		this.protection = prot;
		changeSupport.firePropertyChange("protection", old, prot);
	}
	
	/**
	 * Gets the protection type used. Valid values are NONE, PROTECTED_A or PROTECTED_B
	 * @return one of NONE, PROTECTED_A or PROTECTED_B
	 */
	public int getProtectedTp() {
		return protection;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	public String getName() {
		return this.name;
	}

	public String getLayerRate() {
		return this.layerRate;
	}

}
