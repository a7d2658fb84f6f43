package no.dravivio.il.xmlrpc;

import java.lang.reflect.Method;
import java.util.ArrayList;

import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;

/**
 * Analyzes the bean class for use in the xmlrpc batch. 
 */
public class BeanAnalyzer 
{
	public static final int BATCH	= 1;
	public static final int CUSTOM	= 2;	
	public static final int SPLIT	= 3;	

	
	private String DYN = "no.dravivio.mgt.DefaultDynamicMBean";
	private String SET_ALL = "setAttributes";
	

	public BeanAnalyzer() {
		
	}

	/**
	 * Method inspectBean.
	 * @param beanClass the name of the bean class
	 * @param info the bean info
	 * @return BeanAnalyzerResult
	 */
	public BeanAnalyzerResult inspectBean(final String beanClass, final MBeanInfo info) {
		// DefaultDynamicMBean is never loaded. It and any class not found are judged from the
		// MBeanInfo alone.
		Class<?> cl = null;
		if(!DYN.equals(beanClass)) {
			try {
				cl = Class.forName(beanClass);
			} catch (ClassNotFoundException ex) { }
		} 
		
		ArrayList<String> settersHolder = new ArrayList<String>();
		
		if(cl != null) {
			ArrayList<String> methods = new ArrayList<String>();
	
			findDecalredMethods( methods, cl );
		
			// A bean that declares setAttributes anywhere up its hierarchy is CUSTOM, and its
			// setters list is null.
			if( methods.contains(SET_ALL) ) {
				return new BeanAnalyzerResult(CUSTOM, null);
			}
	
			for(int i=0; i<methods.size(); i++) {
				if(methods.get(i).startsWith("set")) {
					// Setter names have the "set" prefix removed, for example "setSpeed" becomes
					// "Speed". A method named just "set" adds an empty name.
					settersHolder.add(methods.get(i).substring(3));
				}
			}
		}
		MBeanAttributeInfo[] attinfo = info.getAttributes();
		for(int i=0; i<attinfo.length; i++) {
			// Attributes with custom setters are also counted as split setters, with no
			// duplicates.
			if(attinfo[i].getCustomSetters().size() > 0
				&& !settersHolder.contains(attinfo[i].getName())	) {
				settersHolder.add(attinfo[i].getName());
			}
		}
		
		// SPLIT when any setter was found; otherwise BATCH with a null setters list.
		if(settersHolder.size() > 0) {
			return new BeanAnalyzerResult(SPLIT, settersHolder);
		}
		
		return new BeanAnalyzerResult(BATCH, null);
	}
	
	
	
	
	
	
	
	    
	// Collects the declared method names up the class hierarchy until DefaultDynamicMBean.
	private void findDecalredMethods(final ArrayList<String> methods, final Class<?> cl) {
		Method[] met = cl.getDeclaredMethods();
		for(int i=0; i<met.length; i++) {
			methods.add(met[i].getName());
		}
		// Recursion stops at DefaultDynamicMBean, or after Object for a class that does not extend
		// it.
		if(cl.getSuperclass() != null && !DYN.equals(cl.getSuperclass().getName())) {
			findDecalredMethods( methods, cl.getSuperclass());
		}
	}

	
	public static class BeanAnalyzerResult {
		public int status 					= CUSTOM;
		public ArrayList<String> setters 	= null;

		
		public BeanAnalyzerResult(final int status, final ArrayList<String> setters) {
			this.status = status;
			this.setters = setters;
		}
	}

	
	
	

    
}
