/*
 * Builds a status table of free high-speed channel capacity and connection counts, with one row
 * per managed object. The table starts with a header row of a spacer and three labels, and each
 * row then has a name cell and three value cells read from the management server. A value cell is
 * a label when the read yields a usable value and an empty space cell otherwise. The group adds no
 * fields when it has no objects, or when its only object has none of the three values.
 * EthResModulesFactory.destory() runs at the end of every addFieldInfo call, whether or not fields
 * were added.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlne.im.fa.ethernet.utils.EthResModulesFactory;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class ConnectionStatusGroup extends EthernetAttributeGroup implements
	ICommonStatusLang, IEthernetLang {

    public ConnectionStatusGroup(String id, MOIDList moids, MBeanContext context)
    {
	// The group is created with a null title.
	super(id,null, moids, context);
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
	// For a single-object group, emptyValuesCheckForGroup already reads the three attributes, so
	// they are read twice when the table is built.
	if (!moids.isEmpty() && !emptyValuesCheckForGroup())
	{
	    LabelOptions headerOptions = new LabelOptions(true, 2, 1.0, null);

	    // The leading spacer sits over the name column, so the header and every row each hold four
	    // cells that line up.
	    fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
	    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.FREE_HIGH_SPEED_CHANNELS_CAPACITY",
		    headerOptions));
	    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.NUM_FREE_HIGH_SPEED_ETU_CONNECTIONS",
		    headerOptions));
	    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.NUM_FREE_HIGH_SPEED_NPU_CONNECTIONS",
		    headerOptions));

	    sort(moids);
	    for (MOID moid : moids)
	    {
		// CN nodes get a label linked to an MLCN object. Every other node gets a bound MocMoi
		// attribute field, which the two-argument factory makes clickable.
		FieldInfo nameField = isCNNode(moid)
			? getCNNameField(moid)
			: createAttributeField(moid, "MocMoi");

		fieldInfo.add(nameField);
		fieldInfo.add(getFreeHighSpeedChannelsCapacityField(moid));
		fieldInfo.add(getNumFreeHighSpeedConnectionsField(moid));
		fieldInfo.add(getFreeHighSpeedConnectionsField(moid));
	    }
	}

	EthResModulesFactory.destory();
    }

    /**
     * Returns true only when the group has exactly one object and all three value reads give space
     * cells, which carry no label. A group of two or more objects always returns false here.
     */
    private boolean emptyValuesCheckForGroup()
    {
	/*For denuled view for the attributes of moids, This check will ensure that if group contain only
	 * one moid, and 'FreeHighSpeedChannelsCapacity', 'NumFreeHighSpeedConnections', 'FreeHighSpeedConnections'attributes
	 * have empty values then attribute group will be dropped from creatinh while creating eqp hierarchy
	 */
	if (moids.size() == 1)
	{
	    MOID moid = moids.get(0);
	    FieldInfo freeHSChannelCapacity = getFreeHighSpeedChannelsCapacityField(moid);
	    FieldInfo numFreeHSConns = getNumFreeHighSpeedConnectionsField(moid);
	    FieldInfo freeHSConns = getFreeHighSpeedConnectionsField(moid);
	    if (freeHSChannelCapacity.getLabel() == null && numFreeHSConns.getLabel() == null
		    && freeHSConns.getLabel() == null)
		return true;
	}
	return false;
    }

    private boolean isCNNode(MOID moid)
    {
	// The checks run in order against four classes, and the first match makes the node a CN node.
	return MgtUtil.getInstance().getMgtService().isInstanceOf(moid, "com.ericsson.mlne.im.barebone.npu.CN_510_R2")
		|| MgtUtil.getInstance().getMgtService().isInstanceOf(moid, "com.ericsson.mlne.im.barebone.npu.CN_810")
		|| MgtUtil.getInstance().getMgtService().isInstanceOf(moid, "com.ericsson.mlne.im.barebone.npu.CN_810_R2")
		|| MgtUtil.getInstance().getMgtService().isInstanceOf(moid,
			"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810");

    }

    /**
     * A null MOID, a null value, a value that is an AttributesNullValueException, or a thrown read
     * error each give a space cell.
     */
    private FieldInfo getFreeHighSpeedChannelsCapacityField(MOID etu3StatusAndConfig)
    {
	try
	{
	    if (null != etu3StatusAndConfig)
	    {
		Object freeCapacity = context.getManagementServer().getAttribute(etu3StatusAndConfig,
			"FreeHighSpeedChannelsCapacity");
		if (freeCapacity != null && !(freeCapacity instanceof AttributesNullValueException))
		{
		    int temp = ((Integer) freeCapacity).intValue();
		    int megaFactor = 1000000;
		    // Integer division drops the remainder. For example, 2,500,000 shows as "2" and
		    // 999,999 shows as "0".
		    int formattedFreeCapacity = temp / megaFactor;
		    return new FieldInfo(FieldInfo.LABEL, String.valueOf(formattedFreeCapacity), LABEL_OPTION);
		}
	    }
	}
	catch (OperationException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	catch (MBeanException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	return new FieldInfo(FieldInfo.SPACE);
    }

    private FieldInfo getNumFreeHighSpeedConnectionsField(MOID etu3StatusAndConfig)
    {
	try
	{
	    if (null != etu3StatusAndConfig)
	    {
		Object connections = context.getManagementServer().getAttribute(etu3StatusAndConfig,
			"NumFreeHighSpeedConnections");
		if (connections != null && !(connections instanceof AttributesNullValueException))
		{
		    // The count is shown as its String.valueOf text, without scaling.
		    return new FieldInfo(FieldInfo.LABEL, String.valueOf(connections), LABEL_OPTION);
		}
	    }
	}
	catch (OperationException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	catch (MBeanException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	return new FieldInfo(FieldInfo.SPACE);
    }

    private FieldInfo getFreeHighSpeedConnectionsField(MOID npu3b)
    {
	try
	{
	    if (null != npu3b)
	    {
		Object connections = context.getManagementServer().getAttribute(npu3b, "FreeHighSpeedConnections");
		if (connections != null && !(connections instanceof AttributesNullValueException))
		{
		    return new FieldInfo(FieldInfo.LABEL, String.valueOf(connections), LABEL_OPTION);
		}
	    }
	}
	catch (OperationException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	catch (MBeanException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	return new FieldInfo(FieldInfo.SPACE);
    }

    private FieldInfo getCNNameField(MOID moid)
    {
	try{
	// The label shows the node's MocMoi value and links to an MLCN MOID with the wildcard id "*"
	// on the same resource. A missing value or a read failure gives a space cell.
	Object mocmoi = context.getManagementServer().getAttribute(moid, "MocMoi");
	MOID cnMoid = new MOID("com.ericsson.mlcn.im.MLCN", "*", moid.getResourceId());
	LabelOptions labelOptionCmd = new LabelOptions(false, 2, 1.0, "#DEFAULT");

	if(mocmoi != null && !(mocmoi instanceof AttributesNullValueException))
	{
	    return new FieldInfo(FieldInfo.LABEL, String.valueOf(mocmoi), cnMoid,labelOptionCmd);
	}
	}
	catch (OperationException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	catch (MBeanException e)
	{
	    return new FieldInfo(FieldInfo.SPACE);
	}
	return new FieldInfo(FieldInfo.SPACE);
    }
}
