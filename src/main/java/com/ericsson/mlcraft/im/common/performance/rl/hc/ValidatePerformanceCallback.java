/*
 * Save-time check for forms that include SectionConfig objects. For each such entry, the 15-minute
 * reset thresholds for ES, SES and CV must not exceed their set thresholds. The first violation
 * shows its error dialog and returns false, which skips the remaining checks and the superclass
 * validation. When everything passes, the superclass result decides.
 */
package com.ericsson.mlcraft.im.common.performance.rl.hc;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.im.app.rl.sdh.interfaces.SectionConfig;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MoAttributeList;

public class ValidatePerformanceCallback extends FormSaveCallback
{

    public ValidatePerformanceCallback()
    {
        super();
    }

    @Override
    public boolean validate (ApplicationContext appContext, MoAttributeList[] list)
    {
        for (int i = 0; i < list.length; i++)
        {
            // Entries are matched by full class name, so objects of any other class are not
            // checked here.
            if (list[i].getMOID().getClassname().equals (SectionConfig.class.getName ()))
            {
                //Validate ES
                AxxInteger set15MinEs = (AxxInteger) list[i].getAttribute ("SetThreshold15mESs")
                        .getValue ();
                AxxInteger reset15MinEs = (AxxInteger) list[i].getAttribute ("ResetThreshold15mESs")
                        .getValue ();
                // Equal values pass: with set 10, a reset of 10 is accepted and a reset of 11 is
                // rejected.
                if (reset15MinEs.value () > set15MinEs.value ())
                {
                    appContext.showErrorDialog ("$MLCraftCommon.RL_ES_ERROR");
                    return false;
                }
                
                //Validate SES
                AxxInteger set15MinSes = (AxxInteger) list[i].getAttribute ("SetThreshold15mSESs")
                        .getValue ();
                AxxInteger reset15MinSes = (AxxInteger) list[i].getAttribute ("ResetThreshold15mSESs")
                        .getValue ();
                if (reset15MinSes.value () > set15MinSes.value ())
                {
                    appContext.showErrorDialog ("$MLCraftCommon.RL_SES_ERROR");
                    return false;
                }
                
                //Validate CV
                AxxInteger set15MinCv = (AxxInteger) list[i].getAttribute ("SetThreshold15mCVs")
                        .getValue ();
                // The CV reset value is read as a Long, not an AxxInteger, and is compared with
                // the set value by unboxing and widening the int.
                Long reset15MinCv = (Long) list[i].getAttribute ("ResetThreshold15mCVs")
                        .getValue ();
                if (reset15MinCv > set15MinCv.value ())
                {
                    appContext.showErrorDialog ("$MLCraftCommon.RL_CV_ERROR");
                    return false;
                }
            }
        }
        
        if (!super.validate (appContext, list))
        {
            return false;
        }
        
        return true;
    }
}
