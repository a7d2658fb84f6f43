/*
 * Presents one VC_4 path interface as a managed bean whose alarm, PM and configuration attributes
 * are read through an LtuAlarmHelper built around this object. Each alarm getter first asks the
 * helper whether the interface is available and otherwise returns severity 6. The PM getters are
 * guarded through getPmViewStatus instead. Both summary methods fold values by keeping the
 * smallest number, so a lower severity value outranks a higher one. Transmit and Expect are read
 * only while the enclosing LTU_155_eo parent is not administratively out of service.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class VC_4 extends Interface
{

    private static final long serialVersionUID = 4506253504742445643L;

    protected static Logger log =  Logger.getLogger();

    /**
     * Value returned by getIfType for every instance, whatever the interface's state.
     */
    private static final Integer ifTypeZero =     0 ;    

    //Declare a variable for the helper class.
    private LtuAlarmHelper helper =  null;
    
    /**
     * Number of relation levels searched upward when getLTUAdminStatus looks for the LTU_155_eo
     * parent.
     */
    private static final int LTU_155_EO_DEEPTH = 3;
    /**
     * Parent AdminStatus value at which getTransmit and getExpect return an empty string instead
     * of reading the resource.
     */
    private static final int LTU_OUT_OF_SERVICE = 2;

    public VC_4( MBeanInfo info )
    {
        super( info );
        // Every attribute getter dereferences helper, so it must exist before any attribute is
        // read.
        helper = new LtuAlarmHelper(this);
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getLOP()
    {
        // When the helper reports the interface unavailable, severity 6 is returned without
        // decoding alarm bits; the seven other alarm getters follow this pattern with their own
        // alarm name.
        if( helper.isInterfaceAvailable() )
        {
            return helper.getPathCurrentFMStatus("LOP");
        }
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getAIS()
    {
        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("AIS");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getRDI()
    {
        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("RDI");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getUnequipped()
    {
        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("Unequipped");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getPLM()
    {
        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("PLM");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getTIM()
    {

        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("TIM");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getDEG()
    {

        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("DEG");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * Alarm attribute
     */
    public AxxEnum getLOM()
    {

        if( helper.isInterfaceAvailable() )
            return helper.getPathCurrentFMStatus("LOM");
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * PM attribute
     */
    public AxxEnum getPmViewStatus()
    {
        if( helper.isInterfaceAvailable()  )
            return helper.getPmViewStatus( "PmViewStatus" );
        else
            return new AxxEnum(3, "PM_VIEW");
    }

    /*
     * PM attribute
     */
    public AxxEnum  getUAS()
    {
        AxxEnum pmViewAvailable = getPmViewStatus();
        // Only a PM view value of 1 lets the helper read UAS; any other value, including the 3
        // returned for an unavailable interface, yields severity 6.
        if( pmViewAvailable.value() == 1 )
            return helper.getPMStatus( "PathCurrentPMStatus", "UAS" );
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * PM attribute
     */
    public AxxEnum  getFarEndUAS()
    {
        AxxEnum pmViewAvailable = getPmViewStatus();
        if( pmViewAvailable.value() == 1 )
            return helper.getFarEndPMStatus( "FarEndPathCurrentPMStatus", "FarEndUAS" );
        else
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
    }

    /*
     * FM calculated attributes
     */
    public AxxEnum  calcFMAlarmStatusSummary()
    {
        // Starts at 6 and can only move down, so 6 is the result whenever the interface is
        // unavailable or a read fails.
        int maxSev =  6;

        try
        {

            if( helper.isInterfaceAvailable() )
            {
                // The raw PathCurrentFMStatus bits are fetched once and handed to the helper for
                // all eight alarms, so they are decoded from one snapshot.
                ByteArray alarmBits = (ByteArray) resourceGetAttribute(getId(), "PathCurrentFMStatus");

                int [] sevs = new int[8];

                sevs[0] = helper.getPathCurrentFMStatus("LOP", alarmBits).value();
                sevs[1] = helper.getPathCurrentFMStatus("AIS", alarmBits).value();
                sevs[2] = helper.getPathCurrentFMStatus("RDI", alarmBits).value();
                sevs[3] = helper.getPathCurrentFMStatus("Unequipped", alarmBits).value();
                sevs[4] = helper.getPathCurrentFMStatus("PLM", alarmBits).value();
                sevs[5] = helper.getPathCurrentFMStatus("TIM", alarmBits).value();
                sevs[6] = helper.getPathCurrentFMStatus("DEG", alarmBits).value();
                sevs[7] = helper.getPathCurrentFMStatus("LOM", alarmBits).value();

                // Keeps the smallest value; for example severities {6,6,3,6,6,4,6,6} give 3.
                for( int i = 0; i < sevs.length; i++ )
                    if( sevs[i] < maxSev )
                        maxSev = sevs[i];
            }

        }
        catch (OperationException e)
        {
            // All eight reads finish before the loop runs, so an exception from any of them leaves
            // the result at 6.
            Logger.getLogger().warn(e);
        }

        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");

    }

    /*
     * PM calculated attributes
     */
    public AxxEnum  calcPMAlarmStatusSummary()
    {
        int maxSev = getUAS().value();
        int compSev = getFarEndUAS().value();
        // Takes the lower of near-end and far-end values, e.g. UAS 4 and far-end 2 give 2, the
        // same rule as calcFMAlarmStatusSummary.
        maxSev = (compSev < maxSev) ? compSev : maxSev;
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
    }

    /*
     * Update attribute
     */
    public AxxEnum  getAlarmStatusSummary()
    {
        // The value comes from the management server's MostSevereAlarm attribute for this object's
        // moid; if that read throws, this enum, carrying only the MLCRAFT_SEVERITY constraint, is
        // returned.
        AxxEnum sev = new AxxEnum("MLCRAFT_SEVERITY");
        try
        {
            sev = (AxxEnum) context.getManagementServer().getAttribute(moid, "MostSevereAlarm");
        }
        catch (OperationException e)
        {
            log.error(e);
        }
        catch (MBeanException e)
        {
            log.error(e);
        }
        return sev;
    }

    /*
     * Delegates to getAlarmStatusSummary
     */
    public AxxEnum  getAlarmStatusSummaryFromLog(MOID moid)
    {
        // Result is the same as calling getAlarmStatusSummary directly.
        return getAlarmStatusSummary();
    }
    
    public String getTransmit ()
    {
        // When the parent LTU is out of service the resource is not consulted; a null Transmit
        // value is also mapped to an empty string, so callers never get null.
        if(getLTUAdminStatus().value()==LTU_OUT_OF_SERVICE)
        {
            return "";
        }
        else
        {
            Object transmit = resource.getAttribute(moid, "Transmit");

            if (transmit == null)
            {
                return "";
            }
            else
            {
                return (String) transmit;
            }
        }
    }

    public void setTransmit(String transmitValue)
    {
        resource.setAttribute(moid, "Transmit", transmitValue);
    }

    public String getExpect()
    {
        // Same guard and null handling as getTransmit, applied to Expect.
        if(getLTUAdminStatus().value()==LTU_OUT_OF_SERVICE)
        {
            return "";
        }
        else
        {
            Object expect = resource.getAttribute(moid, "Expect");

            if (expect == null)
            {
                return "";
            }
            else
            {
                return (String) expect;
            }
        }
    }

    public void setExpect(String expectValue)
    {
        resource.setAttribute(moid, "Expect", expectValue);
    }

    public Integer getIfType() 
    {
        return ifTypeZero;
    }
    private AxxEnum getLTUAdminStatus()
    {
        // Only a single LTU_155_eo match within LTU_155_EO_DEEPTH levels is used.
        MOIDList list=searchParent(new String[]{"com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo"},LTU_155_EO_DEEPTH);
        AxxEnum adminStatus = new AxxEnum();
        MOID ltu_155_ansi;
        // With no list, no match or several matches, the AxxEnum from the no-argument constructor
        // is returned unchanged.
        if(null!=list && list.size()==1)
        {
            ltu_155_ansi=list.get(0);
            adminStatus =(AxxEnum) getAttribute(ltu_155_ansi,"AdminStatus");
            return adminStatus;
        }
        else
            return adminStatus;
    }

    /**
     * Returns the MOID of the parent LTU_155 as a string
     * @return MOID of the parent LTU_155
     */
    public String getConfigureAllVC_12MOID() {
        // Searches up to 4 levels for an LTU_155 ancestor and returns its MOID as a string.
        MOID parentMOID=RelationSearchUtil.getParent(moid,"com.ericsson.mlne.im.app.ltu.physical.LTU_155",4);
        return parentMOID.toString();
    }
}
