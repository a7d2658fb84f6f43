/*
 * Base config node that answers null for icon, name and child types, does nothing in applyChange
 * and keeps an Env of parameters; subclasses supply the tag and setParams.
 */
package no.dravivio.client.gui.configuration;

import javax.swing.Icon;

import no.dravivio.common.Env;

public abstract class AbstractConfigNode implements IConfigNode{
	protected Env params = new Env();

	public Icon getIcon(boolean expanded){
		return null;
	}
	
	public String getName(){
		return null;
	}
	
	@Override
	public void applyChange(){
	}
	
	@Override
	public Class[] getChildrenTypes(){
		return null;
	}
	
	public Env getParams(Env params){
		if(params == null){
			return this.params;
		}else{
			params.copy(this.params);
			return params;
		}
	}
	
	public abstract void setParams(Env params);
	
	public abstract String getTag();
}
