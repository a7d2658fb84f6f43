/*
 * Maps a stored login preference to and from an enumerated bean attribute. The getter turns the
 * preference text "true" (in any case) into format value 1 and anything else into 2. The setter
 * stores "TRUE" for value 1 and "FALSE" for every other value.
 */
package com.ericsson.mlcraft.im.common.performance.craft;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class ConfigureCraftPreferences extends MrBean implements IMC
{
    private static final String ENABLE = "TRUE";
    private static final String DISABLE = "FALSE";
    private static final int IP_ADD_NE_NAME = 1;
    private static final int NE_NAME_IP_ADD = 2;
    
    private static final long serialVersionUID = -5019124456844871606L;

    public ConfigureCraftPreferences (MBeanInfo info)
    {
        super (info);
    }
    
    public AxxEnum getNeIdentificationFormat ()
    {
        // Lower-casing lets the "TRUE" written by the setter match the "true" test below.
        String showIPAddress = LoginPreferenceUtils.getDefaultPerfsTitleIp().toLowerCase ();
        
        return "true".equals (showIPAddress) ? new AxxEnum (IP_ADD_NE_NAME, "NE_IDENTIFICATION_FORMAT_TYPE") : new AxxEnum (NE_NAME_IP_ADD, "NE_IDENTIFICATION_FORMAT_TYPE");
    }

    public void setNeIdentificationFormat (AxxEnum newValue)
    {
        String ip = newValue.value() == IP_ADD_NE_NAME ? ENABLE : DISABLE;
        
        LoginPreferenceUtils.setDefaultPerfsTitleIp (ip);
    }
    
}
