/*
 * Invokes operations on a license-handler managed object through MgtUtil's management service to
 * validate an attribute value, describe licenses and refresh them. getFailedLicenses first checks
 * that the owner's MBean info lists retrieveLicenseAttributes. It then sends the owner and one
 * attribute/value pair to validateLicense and pairs each failed license name with a separately
 * fetched description. Every call rebuilds the handler MOID from the current resource id, so
 * operations target whichever resource is current at call time. Failures are logged or swallowed
 * rather than thrown, except in getLicenseDescription.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanOperationInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public abstract class LicenseChecker {
	public static MOID licenseMoid;
	private static final String VALIDATE_LICENSE = "validateLicense";
	private static final String RETRIEVE_LICENSE_DESCR = "retrieveLicenseDescr";
	private static final String REFRESH = "refresh";
	private static final String RETRIEVE_LICENSE_ATTRIBUTES = "retrieveLicenseAttributes";

	/**
	 * Overwritten with a new MOID on every getLicenceHandler call.
	 */
	private static MOID lhMoid;
	/**
	 * Signature for validateLicense: one MoAttributeList argument.
	 */
	protected static String[] methodSignature = {MoAttributeList.class.getName()};
	
	protected static MOID getLicenceHandler() {
		lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", AbstractDataComponent.getRID());
		return lhMoid;
	}

	
	@SuppressWarnings("unchecked")
	/**
	 * Check licenses and return descriptions of any failed licenses for the given attribute and value.  
	 * @param owner owner of attribute to check
	 * @param attribute attribute name
	 * @param value value
	 * @return list of license descriptions, or an empty list if all licences are valid
	 */
	public static List<String> getFailedLicenses(MOID owner, String attribute, Object value) {
		final List<String> failedLicenses = new LinkedList<String>();
		
        final MoAttributeList mal = new MoAttributeList(owner);
        mal.add(new Attribute(attribute, value));
        Object[] methodAttributes = new Object[]{
                mal
        };
		
		try {
			// The operation is looked up on the owner, not the handler; if it is absent, the empty
			// list is returned.
			MBeanOperationInfo oi = MgtUtil.getInstance().getMgtService().getMBeanInfo(owner).getOperation(RETRIEVE_LICENSE_ATTRIBUTES);
			if (oi == null) {
				throw new NoSuchMethodException();
			}			
			// Keys are ignored and every name in every list is added, so {1:[A], 2:[A,B]} yields
			// three entries, A twice, each with its own description call.
			Map<Integer, ArrayList<String>> failed = (Map<Integer, ArrayList<String>>)MgtUtil.getInstance()
					.getMgtService()
					.invoke(getLicenceHandler(), VALIDATE_LICENSE, methodAttributes, methodSignature);
			for (ArrayList<String> licenses : failed.values()) {
				for (String license : licenses) {
					// One remote call per license; if one throws, the generic catch returns the
					// names gathered so far.
					failedLicenses.add(license + ": " + getLicenseDescription(license));
				}
			}
		} catch (NoSuchMethodException e) {
			// Returning empty list if method does not exist
		} catch (UnsupportedOperationException e) {
			// Returning empty list if method does not exist
		} catch (Exception e) {
			// The same exception is logged twice, as a warning and as an error.
			Logger.getLogger().warn(e);
			Logger.getLogger().error("Getting licenses failed", e);
		}
		return failedLicenses;
	}
	
	public static String getLicenseDescription(String license) throws OperationException, MBeanException {
		String description = (String)MgtUtil.getInstance().getMgtService().invoke(getLicenceHandler(), RETRIEVE_LICENSE_DESCR, new Object[]{
        		license
        }, new String[]{
                String.class.getName()
        });
		return description;
	}
	
	/**
	 * Takes no arguments, so null arrays are passed; failures are logged, not thrown.
	 */
	public static void refreshLicenses () {
		try {
			MgtUtil.getInstance().getMgtService().invoke(getLicenceHandler(), REFRESH, null, null);
		} catch (MBeanException e) {
			Logger.getLogger().error("refreshLicenses() got MBeanException.",e);
		} catch (OperationException e) {
			Logger.getLogger().error("refreshLicenses() got OperationException.",e);
		} catch (NullPointerException e) {
			Logger.getLogger().error("got null MOID for LicenseHandler",e);
		}
	
}
}
