/*
 * Action parameter carrying three named string values. The load thread reads moid as the target
 * object's MOID text and params to choose between "GetLastTwo" and the default request.
 */
package com.ericsson.client.appl.soam;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.common.val.AxxString;

public class HistoryDMRecordLoadXmlActionParam extends SetAttributesAction.SetAttributesParam
{
    public AxxString moid = AxxString.create(null, null, "Moid");

    public AxxString params = AxxString.create(null, null, "params");
    
    public AxxString name = AxxString.create(null, null, "name");
    
   
}
