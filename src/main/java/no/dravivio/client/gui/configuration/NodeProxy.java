/*
 * Wraps an IConfigNode in a Swing tree node so configuration nodes can sit in a JTree, passing
 * every IConfigNode call on to the wrapped target. getTagData turns the tree below this proxy into
 * nested TagData, using each target's tag and parameters.
 */
package no.dravivio.client.gui.configuration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import no.dravivio.common.Env;
import no.dravivio.common.resource.TagData;

public class NodeProxy extends DefaultMutableTreeNode implements IConfigNode{
	IConfigNode target;

	public NodeProxy(IConfigNode target){
		this.target = target; 
	}

	/**
	 * Wraps the child in a new proxy, appends it, and returns the proxy so callers can add
	 * grandchildren to it.
	 */
	public NodeProxy add(IConfigNode child){
		NodeProxy newChild = new NodeProxy(child);
		super.add(newChild);
		return newChild;
	}
	
	public Icon getIcon(boolean expanded){
		return target.getIcon(expanded);
	}
	
	public String getName(){
		return target.getName();
	}
	
	public void applyChange(){
		target.applyChange();
	}
	
	public Class[] getChildrenTypes(){
		return target.getChildrenTypes();
	}
	
	public TagData getTagData(String rootName, Env attributes) {
		TagData rootdata = new TagData();
		rootdata.setTag(rootName);
		rootdata.setAttributes(attributes);
		// The root TagData carries rootName and the given attributes; this node becomes its single
		// child.
		convertNodeToData(this, rootdata);
		return rootdata;
	}
	
	/**
	 * Walks depth first in child order; every child must be a NodeProxy or the cast fails.
	 * Attributes are whatever the target's getParams(null) returns.
	 */
	public void convertNodeToData(NodeProxy node, TagData parent) {
		TagData nodeData = new TagData();
		nodeData.setTag(node.getTarget().getTag());
		nodeData.setAttributes(node.getTarget().getParams(null));
		parent.addChild(nodeData);
		int children = node.getChildCount();
		System.out.println("children: "+children);
		for (int i=0; i<children; i++) {
			convertNodeToData((NodeProxy)node.getChildAt(i), nodeData);
		}
	}
	
	public IConfigNode getTarget(){
		return target;
	}
	
	public void setTarget(IConfigNode target){
		this.target = target;
	}
	
	public Env getParams(Env params){
		return target.getParams(params);
	}
	
	public void setParams(Env params){
		target.setParams(params);
	}
	
	public String getTag(){
		return target.getTag();
	}
}
