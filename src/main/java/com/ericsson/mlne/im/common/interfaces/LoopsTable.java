package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.common.msg.RemoteException;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * Model bean for Interface - Loops table.
 */
public class LoopsTable extends MrBean implements IMC{
	private static final long serialVersionUID = 4905833921708958986L;

	/**
	 * ConnectionLoop is stored as an integer; 1 means enabled and 2 disabled, while the UI sees a
	 * boolean.
	 */
	private static final int CONNECTION_LOOP_ENABLE = 1;
	private static final int CONNECTION_LOOP_DISABLE = 2;
	/**
	 * Integer codes for X1, X2 and X3 style configs, which hold one value: 1 means no loop, 3 line
	 * loop, 5 local loop.
	 */
	private static final int IS_NO_LOOP = 1;
	private static final int IS_LINE_LOOP = 3;
	private static final int IS_LOCAL_LOOP = 5;
	/**
	 * Bit positions in the SonetMediumLoopbackConfig byte array.
	 */
	private static final int IS_SONET_NO_LOOP_INDEX = 0;
	private static final int IS_SONET_LINE_LOOP_INDEX = 1;
	private static final int IS_SONET_LOCAL_LOOP_INDEX = 2;
	/**
	 * Integer codes for MsTtpLoops: 0 none, 1 line, 2 local, 3 both.
	 */
	private static final int IS_LTU2MS_NO_LOOP = 0;
	private static final int IS_LTU2MS_LOCAL_LOOP = 2;
	private static final int IS_LTU2MS_LINE_LOOP = 1;
	private static final int IS_LTU2MS_LOCAL_LINE_LOOP = 3;

	// Interface MOC to config attribute name
	private static Map<String, String> INTERFACE_LOOPBACK_MAP = new HashMap<String, String>();

	/**
	 * Creates a new MrBean for this moc.
	 *
	 * @param info Information on this MoBean
	 */
	public LoopsTable(MBeanInfo info) {
		super(info);
		INTERFACE_LOOPBACK_MAP.put("E1", "X1LoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("E2", "X2LoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("E3", "X3LoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("DS1", "X1LoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("DS2", "X2LoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("DS3", "X3LoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("MS/RS", "SonetMediumLoopbackConfig");
		INTERFACE_LOOPBACK_MAP.put("MS", "MsTtpLoops");
		INTERFACE_LOOPBACK_MAP.put("Line/Section", "SonetMediumLoopbackConfig");
	}

	//////////////////////////////// get methods ////////////////////////////////////

	/**
	 * Returns the Interface.
	 *
	 * @return String: Moc + Moi
	 */
	public String getInterface() {
		String moc = (String) resource.getAttribute(moid, "Moc");
		String moi = (String) resource.getAttribute(moid, "Moi");
		return moc + " " + moi;
	}

	/**
	 * This is the status of the line loop.
	 *
	 * @return  True  - the loop is ON
	 *          False - the loop is OFF
	 */
	public boolean getLineLoop() {
		return fetchLoopValue(getLineLoopIndex());
	}

	/**
	 * This is the status of the local loop.
	 *
	 * @return True  - the loop is ON
	 *         False - the loop is OFF
	 */
	public boolean getLocalLoop() {
		return fetchLoopValue(getLocalLoopIndex());
	}

	/**
	 * Indicates whether the connection loop is enabled.
	 *
	 * @return true if the connection loop is enabled.
	 */
	public boolean getConnectionLoop() {
		final Object connectionLoop = resource.getAttribute(moid, "ConnectionLoop", true);
		// A missing attribute counts as disabled, and so does any value other than 1.
		return connectionLoop != null && (Integer)connectionLoop == CONNECTION_LOOP_ENABLE;
	}

	/**
	 * Returns boolean value of LineLoop, LocalLoop or regenerator loop attribute.
	 * How is the value fetched depends on interface type.
	 * @param loopIndex is index of value that can be fetched.
	 * @return value of LineLoop, LocalLoop or regenerator loop attribute. 
	 * 				if bitset bit value is at the index or value of loop is IS_LINE_LOOP 
	 * 				or value of loop is at the index.
	 */
	private boolean fetchLoopValue(int loopIndex) {
		final Object loopbackConfig = getLoopbackConfig();
		boolean loopEnable = false;
		if (loopbackConfig != null) {
			if (loopbackConfig instanceof ByteArray){
				// For byte-array configs loopIndex is a bit position; only
				// SonetMediumLoopbackConfig uses the SONET indexes.
				loopEnable = BitsWrap.getBitValue(((ByteArray) loopbackConfig).byteValue(), loopIndex);
			} else if (! isNotLTU2_MS()) {
				// For MsTtpLoops the value 3 means both loops, so it reports true for either loop.
				// IS_LINE_LOOP is also 3, which equals IS_LTU2MS_LOCAL_LINE_LOOP.
				loopEnable = ((Integer)loopbackConfig == IS_LINE_LOOP) || ((Integer)loopbackConfig == loopIndex);
			} else {
				// Compares the stored code with the code for the loop asked about, so 3 shows as
				// line loop on and 5 as local loop on.
				loopEnable = ((Integer)loopbackConfig == loopIndex);
			}
		}
		return loopEnable;
	}
	
	/**
	 * Indicates whether any of the line loops is possible on this interface.
	 *
	 * @return boolean value.
	 */
	public Object getLineLoopsPossible() {
		return resource.getAttribute(moid, "LineLoopsPossible", true);
	}

	/**
	 * Indicates whether any of the connection loops is possible on this interface.
	 *
	 * @return boolean value.
	 */
	public Object getConnectionLoopPossible() {
		return resource.getAttribute(moid, "ConnectionLoopPossible", true);
	}

	/////////////////////////////////////////////////////////////////////////////////////

	////////////////////////////// set methods //////////////////////////////////

	/**
	 * Sets the attributes of the LoopsTable in the Interface. For printing of the message it uses MOC
	 * of the Interface and MC-specific attribute - @INTERFACE_LOOPBACK_MAP.
	 *
	 * @param attributes Array of the attributes
	 */
	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException{

		final String moc = (String) resource.getAttribute(moid, "Moc");
		final String moi = (String) resource.getAttribute(moid, "Moi");
		// Null when the Moc is not in the map; the attribute is then created with a null name.
		final String loopBackConfig = INTERFACE_LOOPBACK_MAP.get(moc);

		try {
			// Get values of attributes from the attribute list.
			Attribute lineLoop = attributes.getAttribute("LineLoop");
			Attribute localLoop = attributes.getAttribute("LocalLoop");
			Attribute connectionLoop = attributes.getAttribute("ConnectionLoop");

			// Modify "ConnectionLoop" from boolean to integer
			if (connectionLoop != null) {
				// Translates the UI boolean to the integer 1 or 2 before writing it.
				setAttribute(new Attribute ("ConnectionLoop", connectionLoop.getBooleanValue() ? CONNECTION_LOOP_ENABLE : CONNECTION_LOOP_DISABLE));
			}

			// Set the new value. Note, that depending on interface type ("MS/RS", "MS" or others) it's
			// value MUST be set differently.

			if ((lineLoop != null) || (localLoop != null)) {
				// Both loops live in one attribute, so an edit to either one rewrites the whole
				// attribute, and the loop not edited keeps its current value.
				setAttribute(createLineLoopAttribute(loopBackConfig, lineLoop, localLoop));
			}
		} catch (RemoteException e) {
			log.error(e);
			// RemoteException during a write is shown in a dialog; the method still returns the
			// attributes it was given, and the MBeanException or OperationException is passed on
			// to the caller.
			JOptionPane.showMessageDialog(null,"Loop configuration can not be changed, " + moc + " " + moi + " is not used in this configuration.", "Loops - Error", JOptionPane.ERROR_MESSAGE);
		}
		// Returns the input list unchanged, whether or not each write succeeded.
		return attributes;
	}

	/**
	 * Create line loop based on loopBackConfig name, creation of attribute needed 
	 * is different in case of interface loopbackconfig is byteArray.
	 * @param loopBackConfig name of loop attribute
	 * @param lineLoop true if line loop should be 'on'
	 * @param localLoop true if local loop should be 'on'
	 * @return attribute line loop attribute with the right valus, type and value
	 */
	private Attribute createLineLoopAttribute(final String loopBackConfig, Attribute lineLoop, Attribute localLoop) {

		Attribute attribute = null;
		// A loop the caller did not send keeps its current device state, so editing one loop
		// leaves the other as it is.
		final boolean finalLineLoop = lineLoop != null ? lineLoop.getBooleanValue() : getLineLoop();
		final boolean finalLocalLoop = localLoop != null ? localLoop.getBooleanValue() : getLocalLoop();

		if (! isNotLTU2_MS()) {
			// Set value to integer, depending LineLoop and LocalLoop.
			if (! finalLineLoop && ! finalLocalLoop) {
				attribute = new Attribute (loopBackConfig, IS_LTU2MS_NO_LOOP);
			} else if (finalLineLoop && finalLocalLoop) {
				attribute = new Attribute (loopBackConfig, IS_LTU2MS_LOCAL_LINE_LOOP);
			} else {
				attribute = new Attribute (loopBackConfig, finalLineLoop ? IS_LTU2MS_LINE_LOOP : IS_LTU2MS_LOCAL_LOOP);
			}
		} else  if (! "SonetMediumLoopbackConfig".equals(loopBackConfig)) {
			// Sets 'OR' value of LineLoop and LocalLoop to integer. If LineLoop 'on' - value is 3, else if LocalLoop 'on' - value is 5. 
			if (! finalLineLoop && ! finalLocalLoop) {
				attribute = new Attribute (loopBackConfig, IS_NO_LOOP);
			} else {
				attribute = new Attribute (loopBackConfig, finalLineLoop ? IS_LINE_LOOP : IS_LOCAL_LOOP);
			}
		} else {
			// Sets SonetMediumLoopbackConfig ByteArray bit value depending LineLoop and LocalLoop values.
			final byte[] arr = ((ByteArray)getSonetMediumLoopbackConfig()).byteValue();
			if (finalLineLoop && finalLocalLoop) {
				// Bit 0 marks no loop and is set only when both loop bits are clear.
				BitsWrap.setBitValue(arr, IS_SONET_NO_LOOP_INDEX, false);
				BitsWrap.setBitValue(arr, IS_SONET_LINE_LOOP_INDEX, true);
				BitsWrap.setBitValue(arr, IS_SONET_LOCAL_LOOP_INDEX, true);
			} else if (! finalLineLoop && ! finalLocalLoop) {
				BitsWrap.setBitValue(arr, IS_SONET_NO_LOOP_INDEX, true);
				BitsWrap.setBitValue(arr, IS_SONET_LINE_LOOP_INDEX, false);
				BitsWrap.setBitValue(arr, IS_SONET_LOCAL_LOOP_INDEX, false);
			} else {
				BitsWrap.setBitValue(arr, IS_SONET_NO_LOOP_INDEX, false);
				BitsWrap.setBitValue(arr, IS_SONET_LINE_LOOP_INDEX, finalLineLoop);
				BitsWrap.setBitValue(arr, IS_SONET_LOCAL_LOOP_INDEX, finalLocalLoop);
			}

			attribute = new Attribute (loopBackConfig, new ByteArray(arr));
		}

		return attribute;
	}

	/////////////////////////////// Service methods /////////////////////////////////

	/**
	 * Returns the value of the attribute used by the Interface for storing the info about its
	 * current loop back configuration.
	 *
	 * @return Value of the corresponding attribute which holds the current loop back configuration.
	 */
	private Object getLoopbackConfig() {
		final String type = (String) resource.getAttribute(moid, "Moc");
		// Null for a Moc not in the map, which falls through every branch and yields null, so both
		// loops read as off.
		final String attributeName = INTERFACE_LOOPBACK_MAP.get(type);
		Object loopbackConfig = null;

		if ("X1LoopbackConfig".equals(attributeName)) {
			loopbackConfig = getX1LoopbackConfig();
		} else if ("X2LoopbackConfig".equals(attributeName)) {
			loopbackConfig = getX2LoopbackConfig();
		} else if ("X3LoopbackConfig".equals(attributeName)) {
			loopbackConfig = getX3LoopbackConfig();
		} else if ("SonetMediumLoopbackConfig".equals(attributeName)) {
			loopbackConfig = getSonetMediumLoopbackConfig();
		} else if ("MsTtpLoops".equals(attributeName)) {
			loopbackConfig = getMsTtpLoops();
		}

		return loopbackConfig;
	}

	/**
	 * Returns value of attribute X1LoopbackConfig.
	 * 
	 * @return Value of attribute from the Interface. Returns null if the interface
	 * does not have this attribute, i.e. if an exception is thrown.
	 */
	public Object getX1LoopbackConfig() {
		return resource.getAttribute(moid, "X1LoopbackConfig", true);
	}

	/**
	 * Returns value of attribute X2LoopbackConfig.
	 * 
	 * @return Value of attribute from the Interface. If the interface does not have this
	 * attribute, i.e. if an exception is thrown, then returns null.
	 */
	public Object getX2LoopbackConfig() {
		return resource.getAttribute(moid, "X2LoopbackConfig", true);
	}

	/**
	 * Returns value of attribute X3LoopbackConfig.
	 * 
	 * @return Value of attribute from the Interface. If the interface does not have this
	 * attribute, i.e. if an exception is thrown, then returns null.
	 */
	public Object getX3LoopbackConfig() {
		return resource.getAttribute(moid, "X3LoopbackConfig", true);
	}

	/**
	 * Returns value of attribute SonetMediumLoopbackConfig.
	 *
	 * @return Value of attribute from the Interface. If the interface does not have this
	 * attribute, i.e. if an exception is thrown, then returns null.
	 */
	public Object getSonetMediumLoopbackConfig() {
		return resource.getAttribute(moid, "SonetMediumLoopbackConfig", true);
	}

	/**
	 * Returns value of attribute MsTtpLoops.
	 *
	 * @return Value of attribute from the Interface. If the interface does not have this
	 * attribute, i.e. if an exception is thrown, then returns null.
	 */
	public Object getMsTtpLoops() {
		return resource.getAttribute(moid, "MsTtpLoops", true);
	}

	private boolean isNotMS_RS() {
		// Each helper reads Moc again from the resource, so a single index lookup can trigger
		// several attribute reads.
		return ! "SonetMediumLoopbackConfig".equals(INTERFACE_LOOPBACK_MAP.get(resource.getAttribute(moid, "Moc")));
	}
	private boolean isNotLTU2_MS() {
		return ! "MsTtpLoops".equals(INTERFACE_LOOPBACK_MAP.get(resource.getAttribute(moid, "Moc")));
	}
	private int getLineLoopIndex() {
		// Picks the value fetchLoopValue compares against: a bit position for SONET, otherwise the
		// integer code for the interface type.
		return isNotMS_RS() ? (isNotLTU2_MS() ? IS_LINE_LOOP : IS_LTU2MS_LINE_LOOP) : IS_SONET_LINE_LOOP_INDEX;
	}
	private int getLocalLoopIndex() {
		return isNotMS_RS() ? (isNotLTU2_MS() ? IS_LOCAL_LOOP : IS_LTU2MS_LOCAL_LOOP) : IS_SONET_LOCAL_LOOP_INDEX;
	}
}
