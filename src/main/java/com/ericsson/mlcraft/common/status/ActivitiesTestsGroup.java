package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Builds a grid with a "Units" column and a DS1 or E1 column: one row per module, then one row per
 * interface on that module whose BER test is running.
 */
public class ActivitiesTestsGroup extends AttributeGroupHelper
{
    private static final int ANSI = 2;
    private static final int BERT_START = 1;
    private static final int COLS = 2;
    private MOID neMoid;
    private MBeanContext context;
    private SnmpAdapter snmpAdapter;
    private boolean hasRunningBert = false;
    private String text;
    private List<FieldInfo> fieldInfo = new ArrayList<FieldInfo>();

    /**
     * Create field info for activity for tests in context to given node moid
     * 
     * @param id
     * @param neMoids
     *            The node MOIDs; the first one is used as the node
     * @param context
     */
    public ActivitiesTestsGroup(String id, MOIDList neMoids, MBeanContext context)
    {
        super(id, null, neMoids, context);

        // Only the first MOID is used, as the node that the telecom standard is read from; an
        // empty list throws here.
        neMoid = neMoids.get(0);
        this.context = context;
        snmpAdapter = ((SnmpResource)context.getResource()).getAdapter();
        
        // Fills the list at construction, so hasRunningBert is already set when getText is called.
        fieldInfo = getFieldInfo();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo(java.util.List)
     */
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        hasRunningBert = false;
        resolveHeaderFieldInfo(fieldInfo);

        // Modules come from the EQUIPMENT.MOID environment object, not from the MOIDs passed to
        // the constructor.
        MOIDList units = fetchModules();

        for (MOID moid : units)
        {
            resolveRowFieldInfo(fieldInfo, moid);
        }
    }

    /**
     * Setup header row. Common unit MB, ds1/e1
     */
    protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo)
    {
        LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);

        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Units", headerOptions));
        if (isANSI())
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "DS1", headerOptions));
        else
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "E1", headerOptions));
    }

    /**
     * resolve row for given moid 1: main MB, MB_1 for each E1/DS1 where BER test is running MB ds1_1 ds1_2 .. MB ds1_1
     */
    protected void resolveRowFieldInfo(List<FieldInfo> fieldInfo, MOID moid)
    {
        try
        {
            LabelOptions linkOptions = new LabelOptions(false, 0, 1.0, "#VIEW:%env.mlcraft.ne_interface_test_view%");
            LabelOptions textOptions = new LabelOptions(false, 0, 1.0, null);
            int start = 0;

            // MB
            String unitName = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, unitName, moid, linkOptions));  
            // Marks the size after the module label, so feedRow and feedSpace can count the cells
            // added since then.
            start = fieldInfo.size(); 
            
            X1IFField x1If = new X1IFField();

            MOIDList x1s = x1If.getIfMoidListByModuleMoid(moid);
            for (MOID x1 : x1s)
            {
                // Interfaces with no BERT table entry, or whose start value is not BERT_START, get
                // no row.
                if (!isRunningBerts(x1))  // limited only to x1s with BERTs running
                    continue;
                hasRunningBert = true;

                String mocMoi = (String)context.getManagementServer().getAttribute(x1, "MocMoi");
                // When the current row already holds the module label, a spacer is added under
                // "Units" so the interface name lands in the second column.
                start = feedRow(start, fieldInfo);
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, x1, textOptions));
            }

            // If no interface was added after the module label, a spacer fills the second cell so
            // the next module starts a new row.
            feedSpace(start, fieldInfo);          
            
        }
        catch (MBeanException e)
        {
            Logger.getLogger().warn(e);
        }
    }

    /**
     * Get Modules for node
     */
    private MOIDList fetchModules()
    {
        MOIDList results = new MOIDList();
        RelationService service = MgtUtil.getInstance().getRelationService();
        MOID ne = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        RelationResult[] relData = null;
        String[] toClass = {"com.ericsson.mlne.im.common.physical.Module"};
        try
        {
            // The search follows the "parent" to "child" relation to depth 3, limited to Module
            // instances.
            relData = service.getReferencedMBeans("AXXRelation", "parent", ne, "child", toClass,
                    3);
        }
        catch (RelationNotFoundException e)
        {
            Logger.getLogger().error("Unable to fetch modules", e);
        }

        // If the relation is missing, the method returns an empty list, so only the header is
        // shown.
        if (relData == null)
            return results;

        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

        for (int i = 0; i < relData.length; i++)
        {
            MOID relMoid = relData[i].getMOID();
            // Power, fan, ETU, SAU, AAU and unsupported modules are always left out; SMU modules
            // are kept only when isCosite is true.
            if (!mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.power.PFU")
                    && !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.fan.FAU_External")
                    && !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.etu.physical.ETU")
                    && !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.sau.physical.SAU")
                    && !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.aau.physical.AAU")
                    && !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.common.physical.Unsupported")
                    && (!mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU") || isCosite(relMoid)))
            {
                results.add(relMoid);
            }
        }
        return results;
    }

    /**
     * If the BERT table has no entry for this interface, it is not running
     * 
     * @param x1
     * @return true if a BER test is started on the interface
     */
    private boolean isRunningBerts(MOID x1)
    {
        boolean result = false;

        // The BERT table is fetched again for each interface; the first index column is matched
        // against the index part of the interface MOID.
        SnmpTable bertTable = snmpAdapter.getTable("xfBertEntry", new String[]
        {"xfBertStart"}, -1, null);

        for (int i = 0; i < bertTable.getRowCount(); i++)
        {
            Integer idx = Integer.valueOf((String)bertTable.getIndexTable().getValueAt(i, 0));

            if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(x1))))
            {
                Integer runningBert = (Integer)bertTable.getValueAt(i, "xfBertStart");
                // A matching row with a null xfBertStart value would throw here.
                result = runningBert.equals(BERT_START);
                break;
            }
        }
        return result;
    }

    /**
     * Check that if this smu is cosite. If so, smu should be in results.
     * 
     * @param smu
     * @return
     */
    private boolean isCosite(MOID smu)
    {
        boolean result = false;

        // The PCU table is matched on the index part of the SMU MOID; a missing row counts as not
        // cosite.
        SnmpTable pcuTable = snmpAdapter.getTable("xfPCUEntry", new String[]
        {"xfPCUMode"}, -1, null);

        for (int i = 0; i < pcuTable.getRowCount(); i++)
        {
            Integer idx = Integer.valueOf((String)pcuTable.getIndexTable().getValueAt(i, 0));

            if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(smu))))
            {
                Integer pcuMode = (Integer)pcuTable.getValueAt(i, "xfPCUMode");
                // Only xfPCUMode value 2 counts as cosite.
                result = pcuMode.equals(2);
                break;
            }
        }
        
        return result;
    }

    /**
     * Provide unformatted status text telling whether BER tests are running
     * 
     * @return
     */
    public String getText()
    {

        // Reflects only the rows from the most recent build of the list; the flag is reset at the
        // start of each build.
        if (hasRunningBert)
            text = "There are BER tests running";
        else
            text = "There are no BER tests running";

        return text;

    }

    /**
     * Creates for new grid row needed amount of FieldInfo objects so that grid's managed to house the grid row section.
     * 
     * @param start
     *            grid cols current numb.
     * @param fieldInfo
     * @return Amount of fields in grid.
     */
    private int feedRow(int start, List<FieldInfo> fieldInfo)
    {
        int now = fieldInfo.size();
        // With COLS = 2, exactly one cell since start means the row is full, so one spacer is
        // added. The loop always runs once.
        if ((now - start) == (COLS - 1))
            for (int loops = 0; loops < 1; loops++)
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

        return fieldInfo.size();
    }
    
    private int feedSpace(int start,List<FieldInfo>fieldInfo){	
		int size =fieldInfo.size();
		if(start ==size ){	
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		}
		return fieldInfo.size();
    }

    public List<FieldInfo> getFieldInfo(boolean refresh)
    {
        // Refreshing rebuilds the list but does not store it in the field; later calls without
        // refresh still return the list from construction.
        return refresh ? getFieldInfo() : fieldInfo;
    }

    private boolean isANSI()
    {

        // If the standard cannot be read, the value stays true and DS1 headers are shown.
        boolean result = true;

        try
        {
            AxxEnum type = (AxxEnum)context.getManagementServer().getAttribute(neMoid, "TelecomStandard");
            // A TelecomStandard value equal to ANSI (2) gives DS1; any other value gives E1.
            result = ((Integer)type.getValue()).equals(ANSI);
        }
        catch (MBeanException e)
        {
            // defaults to ANSI
            Logger.getLogger().warn(e);
        }
        return result;
    }
}
