package no.dravivio.mgt.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.feature.Feature;
import no.dravivio.mgt.DynamicMBean;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.IntrospectionException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.NotCompliantMBeanException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.deploy.MBeanConfigContainer;

/**
 * Keeps track of the MBeanInfo objects of the MBeans in the system.
 * The infos are looked up in the config containers of the managed resources'
 * equipment types, falling back to a default container.
 */
public class MBeanRepositoryImpl implements MBeanRepository
{
	private static Logger log = Logger.getLogger("mgt.MBeanRepository");

	private Introspector introspector = new Introspector();
	private MBeanContainer mbeanCont;
	private ConfigTypeManager typemgr;
	private ConfigContainerImpl defaultContainer;

	/** Create a new instance. */
	public MBeanRepositoryImpl() {}

	/**
	 * Create a new instance.
	 * @param mbeanCont The bean container with all the managed resources.
	 * @param confmgr The config manager storing all the MBeanInfo objects from the
	 * different config folder, as well as the ones loaded by deployed MBeans.
	 */
	public MBeanRepositoryImpl(MBeanContainer mbeanCont, ConfigManager confmgr)
	{
		this();
		this.mbeanCont = mbeanCont;
		typemgr = confmgr.getTypeManager("mbeans");
		// The resource looked up with a null RID supplies the equipment type used to name the
		// default container.
		String defaultEqType = mbeanCont.getMResource(null).getEquipmentType();
		if (defaultEqType == null)
		{
			defaultEqType = "DEFAULT";
		}
		// The true flag is passed along with the type name, and the result is cast, so the type
		// manager must hand back a ConfigContainerImpl here.
		defaultContainer = (ConfigContainerImpl)typemgr.getContainer(defaultEqType, true);
	}

	/**{@inheritDoc} */
	@Override
	public MBeanInfo getMBeanInfo(MOID moid) throws InstanceNotFoundException
	{
		ConfigContainerImpl cont = (ConfigContainerImpl)getContainer(moid);
		String beanClassname = moid.getClassname();
		// A null value can mean either no entry at all or an entry whose info has not been
		// gathered yet; containsKey tells the two apart.
		MBeanInfo beanInfo = (MBeanInfo)cont.get(beanClassname);
		if (beanInfo == null)
		{
			// Only classes already listed in the container are introspected, and the result is
			// cached so later lookups skip reflection.
			if (cont.containsKey(beanClassname))
			{
				beanInfo = getMBeanInfo(beanClassname);
				if (beanInfo != null)
				{
					cont.add(beanClassname, beanInfo);
				}
			}
		}
		String key = "businessrules";

		// The business rules feature is added to the default resource only once, on the first
		// lookup after the profile property is set; later changes to the property do not update an
		// existing feature.
		String brProp = ApplicationRunner.getCurrentProfile().getProperty(key);
		if (brProp != null)
		{
			// Any value other than "true", in any case, registers the feature as disabled.
			boolean enabled = brProp.equalsIgnoreCase("true");
			if (mbeanCont.getMResource(null).getFeatures(false).getFeature(key) == null)
			{
				Feature feature = new Feature(key, "1.0", "Toggle business rules for debugging");
				feature.setEnabled(enabled);
				feature.setLocked(false);
				mbeanCont.getMResource(null).addFeature(feature);
			}
		}
		return beanInfo;
	}

	/**{@inheritDoc} */
	@Override
	public MBeanInfo registerMBean(MBeanInfo beanInfo) throws NotCompliantMBeanException
	{
		String beanClassname = beanInfo.getClassName();
		log.warn("Adding bean info to default container: " + beanClassname);
		// Explicit registrations always go to the default container, whatever equipment type the
		// bean's resources have.
		defaultContainer.add(beanClassname, beanInfo);
		return beanInfo;
	}

	/**{@inheritDoc} */
	@Override
	public MBeanInfo registerMBean(String className)
		throws NotCompliantMBeanException, ReflectionException, IntrospectionException
	{
		MBeanInfo info = null;
		try
		{
			Class beanClass = Class.forName(className);
			info = getMBeanInfo(beanClass);
			if (info == null)
			{
				throw new NotCompliantMBeanException("Unable to gather info about MBean "+className);
			}
			registerMBean(info);
		}
		catch (ClassNotFoundException ex)
		{
			throw new ReflectionException((Exception)ex);
		}
		return info;
	}

	/**{@inheritDoc} */
	@Override
	public void unRegisterMBean(String className)
	{
		try
		{
			// The class is loaded only to check it exists; a name that no longer resolves leaves
			// its entry in place.
			Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// Class not found, so we also don't have to remove any info about
			// this class from the config container.
			return;
		}
		log.warn("Removing mbean info from default container: " + className);
		defaultContainer.remove(className);
	}

	/**
	 * Finds the config container for the equipment type of the resource the
	 * MOID refers to, or the default container if there is none.
	 */
	private ConfigContainer getContainer(MOID moid)
	{
		Object o = null;
		RID rid = moid.getResourceId();
		if (rid != null)
		{
			ManagedResource resource = mbeanCont.getMResource(rid);
			if (resource != null)
			{
				// Check if this managed resource has an equipment type and if so,
				// fetch the matching container
				String eqtype = resource.getEquipmentType();
				String eqver = resource.getEquipmentTypeVersion();
				if (eqtype != null)
				{
					// The container for this type and version is requested with the true flag; if
					// no equipment type is known, the default container is used.
					o = typemgr.getContainer(eqtype, eqver, true);
				}
			}
		}
		if (o == null)
		{
			o = defaultContainer;
		}
		return (ConfigContainer)o;
	}

	/**
	 * Gathers the MBeanInfo for a class name, from the class itself or from
	 * its companion MBean interface.
	 */
	private MBeanInfo getMBeanInfo(String beanClassname)
		throws NotCompliantMBeanException
	{
		MBeanInfo info;
		try
		{
			Class beanClass = Class.forName(beanClassname);
			info = getMBeanInfo(beanClass);
		}
		catch (ClassNotFoundException cnfe)
		{
			try
			{
				// Without the class itself, the info comes from an interface named by the class
				// name plus "MBean".
				Class beanInterface = Class.forName(beanClassname+"MBean");
				info = introspector.introspectInterface(beanInterface, beanClassname);
			}
			catch (ClassNotFoundException cnfe2)
			{
				// Neither class nor interface, so we can't do much
				info = null;
			}
		}
		return info;
	}

	/** Gathers the MBeanInfo for an MBean class. */
	private MBeanInfo getMBeanInfo(Class beanClass)
		throws NotCompliantMBeanException
	{
		MBeanInfo realInfo;
		String className = beanClass.getName();
		// Dynamic MBeans are never tested for compliance, so this branch may return null instead
		// of throwing.
		if (DynamicMBean.class.isAssignableFrom(beanClass))
		{
			// Dynamic MBeans could have a static method to code the
			// MBeanInfo, which we should call if it's available.
			String getInfoMethodName = "_getBeanInfo";
			try
			{
				Method getInfoMethod = beanClass.getMethod(getInfoMethodName);
				// A public instance method, or one with another return type, is not called.
				if (!Modifier.isStatic(getInfoMethod.getModifiers()) ||
					!getInfoMethod.getReturnType().equals(MBeanInfo.class))
				{
					log.warn("Class " + className + " contains " +	getInfoMethodName +
						" but is not public static with correct return type (MBeanInfo)");
					realInfo = null;
				}
				else
				{
					// Use the generated MBeanInfo
					realInfo = (MBeanInfo)getInfoMethod.invoke(null,null);
				}
			}
			catch (NoSuchMethodException nsme)
			{
				// Try get info from companion interface
				String intfClassname = beanClass.getName()+"MBean";
				try
				{
					Class intfClass = Class.forName(intfClassname);
					realInfo = introspector.introspectInterface(intfClass, beanClass.getName());
				}
				catch (ClassNotFoundException cnfe)
				{
					// No companion interface, so we can't do much
					realInfo = null;
				}
			}
			catch (Exception e)
			{
				log.warn("Failed invoking "+className+"."+getInfoMethodName,e);
				realInfo = null;
			}
		}
		else
		{
			// Standard MBeans must pass the compliance test; a null introspection result becomes a
			// NotCompliantMBeanException.
			introspector.testCompliance(beanClass);
			realInfo = introspector.introspect(beanClass);
			if (realInfo == null)
			{
				String msg = "Unable to gather info about MBean "+className;
				log.warn(msg);
				throw new NotCompliantMBeanException(msg);
			}
		}
		return realInfo;
	}

	/**{@inheritDoc} */
	@Override
	public Set getDescendants(String classname)
	{
		Set result;
		// The default container may be some other ConfigContainerImpl, in which case there is no
		// hierarchy and the result is empty.
		if (defaultContainer instanceof MBeanConfigContainer)
		{
			MBeanConfigContainer mbeanCont = (MBeanConfigContainer)defaultContainer;
			result = mbeanCont.getDescendants(classname);
		}
		else
		{
			result = Collections.EMPTY_SET;
		}
		return result;
	}

	@Override
	public Set getDescendants(MOID parent)
	{
		RID rid = parent.getResourceId();
		if (rid == null)
		{
			return getDescendants(parent.getClassname());
		}
		// Unlike the lookup by class name, this cast is unchecked and fails if the type container
		// is not an MBeanConfigContainer.
		MBeanConfigContainer c = (MBeanConfigContainer)getContainer(parent);
		return c.getDescendants(parent.getClassname());
	}

	/**{@inheritDoc} */
	@Override
	public Set getAncestors(String classname)
	{
		Set result;
		if (defaultContainer instanceof MBeanConfigContainer)
		{
			MBeanConfigContainer mbeanCont = (MBeanConfigContainer)defaultContainer;
			result = mbeanCont.getAncestors(classname);
		}
		else
		{
			result = Collections.EMPTY_SET;
		}
		return result;
	}

	@Override
	public Set getAncestors(MOID child)
	{
		RID rid = child.getResourceId();
		if (rid == null)
		{
			return getAncestors(child.getClassname());
		}
		MBeanConfigContainer c = (MBeanConfigContainer)getContainer(child);
		return c.getAncestors(child.getClassname());
	}

	/**{@inheritDoc} */
	@Override
	public boolean isInstanceOf(MOID name, String className)
	{
		if (name == null)
		{
			return false;
		}
		String thisClassname = name.getClassname();
		// A class counts as an instance of itself; otherwise the ancestors in its resource's
		// container decide.
		return thisClassname.equals(className) ?
			true :
			getAncestors(name).contains(className);
	}

}
