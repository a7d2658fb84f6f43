/*
 * Draws management tree nodes with their own icon and, for VC_12, VC_3 and VC_4 VCG entries,
 * appends the assigned interface in parentheses. The suffix comes from getExtraLable, which reads
 * two attributes from the management service on each render of such a node. It then looks up the
 * interface in the entity cache for the node's resource.
 */
package com.ericsson.client.appl.vcg;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;

import java.awt.Component;

import javax.swing.JTree;

import no.dravivio.client.appl.mgttree.MOIDTreeNode;
import no.dravivio.client.appl.mgttree.NodeRenderer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class VCGRenderer extends NodeRenderer {
	private static final long				serialVersionUID	= -7713291106656827677L;

	private static final Logger				log					= Logger.getLogger();

	/**
	 * Replaced on every getExtraLable call with the cache for that MOID's resource.
	 */
	protected MLNE_EntityCacheIf	mltnEntityCache;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Called first so that the base renderer sets the label text the suffix is appended to.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof MOIDTreeNode) {
			MOIDTreeNode item = (MOIDTreeNode) value;
			setIcon(item.getNodeIcon());
			
			try {
				if(item.getMOID()!= null && (item.getMOID().getClassname().equals("com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_12Info") || item.getMOID().getClassname().equals("com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_3Info") || item.getMOID().getClassname().equals("com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_4Info")))
				{
					setText(getText()+getExtraLable(item.getMOID()));
				}
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
		}
		return this;
	}
	
	/**
	 * Returns the interface the VC is assigned to in parentheses, or an empty string.
	 */
	public String getExtraLable(MOID moid)
	{
		String extraLable = "";
		
		Integer ingress = 0;
		Integer isBusy = 0;
		mltnEntityCache = MLNE_EntityCache.instance(moid.getResourceId());
		try 
		{	
			ingress = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "ConfigVcgIfIndexIngress");
			isBusy = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "ConfigBusyIngress");
			// The suffix is skipped only when busy is 2 and ingress is 0; otherwise the ingress
			// index is looked up, and a missing cache, entry or MOI also yields "".
			if(isBusy != 2 || ingress != 0)
			{
				MLNE_IfInfo mii = mltnEntityCache != null?mltnEntityCache.getIfInfo(ingress):null;
				if (mii!=null && mii.getMoi()!=null)
				{
					extraLable = "("+mii.getMoi()+")";
				}
			}
		} 
		catch (OperationException e) 
		{
			log.error(e);
		} 
		catch (MBeanException e)
		{
			log.error(e);
		} 
		return extraLable;
	}
	
	
	
}
