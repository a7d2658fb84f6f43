/*
 * Checks the equipment-root attributes of a network element by finding the entry whose object id
 * is "eqroot" and running a chain of check methods that this class calls but does not declare. The
 * "IPDefaultGatewayWriteable" flag on that entry picks the longer or the shorter chain, and the
 * chain's combined outcome is the method's result.
 */
package com.ericsson.mlcs.im.rules;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MoAttributeList;

public class BasicNECallback extends NECallback {


    @Override
    boolean customValidate(ApplicationContext appContext, MoAttributeList[] list) throws MBeanException {
        boolean result = true;
        MoAttributeList attrList = null;
        // Find the attribute list of the equipment root
        for (MoAttributeList moAttributeList : list) {
            // There is no break, so if several entries have the id "eqroot", the last one is used.
            if (moAttributeList.getObjectId().toString().equals("eqroot")) {
                attrList = moAttributeList;
            }
        }
        // The attribute value is cast to Boolean and unboxed, and that single flag decides which
        // chain of checks runs.
        boolean ipWriteable = (Boolean) attrList.getAttribute("IPDefaultGatewayWriteable").getValue();
        // Because && short-circuits, the checks run in the listed order and stop at the first one
        // that returns false. The later checks are then never called for this validation.
        if (ipWriteable) {
            // Configure for TN4.2 or later
            result =
                checkNEName(appContext, attrList)
                && checkNELocation(appContext, attrList)
                && checkNEContact(appContext, attrList)
                && checkNEIPAddressAndSubnetMask(appContext, attrList)
                && checkDefaultGateway(appContext, attrList)
                && checkNTPServer(appContext, attrList)
                && checkSNMPTrapReceivers(appContext, attrList)
                && checkContinentAndCity(appContext, attrList)
                && checkAlarmFilterTime(appContext, attrList)
                && checkPMStartTime(appContext, attrList)
                && checkDHCPAddress(appContext, attrList);

        } else {
            // Configure for versions before TN4.2
            result =
                checkNEName(appContext, attrList)
                && checkNELocation(appContext, attrList)
                && checkNEContact(appContext, attrList)
                && checkNEIPAddressAndSubnetMask(appContext, attrList)
                && checkSNMPTrapReceivers(appContext, attrList);
        }
        return result;
    }
}
