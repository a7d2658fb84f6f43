package no.dravivio.mgt.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.mgt.AbstractDynamicMBean;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.DynamicMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanFactory;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.RuntimeErrorException;
import no.dravivio.mgt.RuntimeMBeanException;

/**
 * The default implementation of the MBeanFactory.
 * 
 * 
 */
public class MBeanFactoryImpl implements MBeanFactory
{
  private final static Logger cat = Logger.getLogger("mgt.impl.MBeanFactoryImpl");

  private String eqid;
  
  private ConfigContainer implRep;
  
  private MBeanRepository rep;

  /**
   * Constructor
   * 
   * @param rep
   *          the repository of interfaces to create
   */
  public MBeanFactoryImpl(MBeanRepository rep)
  {
    setRepository(rep);
  }

  /**
   * Gets the repository.
   * 
   * @return the managed bean repository.
   */
  public MBeanRepository getRepository()
  {
    return rep;
  }

  /**
   * Allows the repository to be set.
   * 
   * @param rep
   *          the new repository (not null)
   */
  public void setRepository(MBeanRepository rep)
  {
    if (rep == null)
    {
      throw new IllegalArgumentException("MBeanRepository cannot be null");
    }
    this.rep = rep;

  }

  /**
   * Creates an MBean of the given class name with the given args.
   * 
   */
  public Mo create(MOID moid, Object[] params,
      Class<? extends Object>[] sigs) throws ReflectionException, MBeanException
  {
    Mo instance = null;
    MBeanInfo beanInfo = null;
    String implClass = null;
    boolean shouldHaveImpl = true;
    MBeanRepository lrep = getRepository();
    try
    {
      beanInfo = lrep.getMBeanInfo(moid);
    }
    catch (Exception ex)
    {
      cat.warn("Exception caugth getting bean info for " + moid, ex);
    }
    if (beanInfo == null)
    {
      cat.warn("Could not find bean info for " + moid + " during create");
    }
    
    try
    {
      Class<? extends Object> beanClass = null;
      if (implRep != null)
      {
        // The implementation map is keyed by interface class name. With no eqid set, implRep is
        // null and the MOID class name is used as is.
        implClass = (String)implRep.get(moid.getClassname());
      }
      if (implClass == null)
      {
        implClass = moid.getClassname();
        shouldHaveImpl = false;
      }
      beanClass = Class.forName(implClass);

      instance = instansiateBean(moid, params, sigs, beanInfo, beanClass);
    }
    catch (ClassNotFoundException cnfe)
    {
      // If a mapped implementation class is missing, an error is logged and a DefaultDynamicMBean
      // is built from the bean info, if any; otherwise null is returned.
      if (shouldHaveImpl)
      {
        cat.error("Could not find the impl : " + implClass + ", creating default!");
        if (beanInfo != null)
        {
          instance = new DefaultDynamicMBean(beanInfo);
        }
      }
      else if (beanInfo != null)
      {
        // Only reached when there was no mapping and bean info exists. The first loadable ancestor
        // class is used; if none loads, a DefaultDynamicMBean is built from the bean info.
        Class<?> alternativeClass = findAlternativeClass(moid);
        if (alternativeClass == null)
        {
          instance = new DefaultDynamicMBean(beanInfo);
        }
        else
        {
          try
          {
            instance = instansiateBean(moid, params, sigs, beanInfo, alternativeClass);
          }
          catch (Exception e)
          {
            cat.error("create caught Exception. moid=" + moid, e);
            throw new ReflectionException(e);
          }
        }
        if (cat.isDebugEnabled())
        {
          cat.debug("Created pure dynamic instance " + moid);
        }
      }
      else
      {
        // With no bean info and no class, create logs the error and returns null rather than
        // throwing.
        cat.error("Could not create " + moid, cnfe);
      }
    }
    catch (InvocationTargetException ex)
    {
      cat.error("create caught InvocationTargetException. moid=" + moid, ex);
      Throwable t = ex.getTargetException();
      cat.error("target was " + t.getMessage(), t);
      // Runtime exceptions and errors thrown by the bean constructor are wrapped in their own
      // types, so callers can tell them apart from checked failures.
      if (t instanceof RuntimeException)
      {
        throw new RuntimeMBeanException((RuntimeException) t);
      }
      else if (t instanceof Error)
      {
        throw new RuntimeErrorException((Error) t);
      }
      throw new MBeanException(ex, ex.getMessage());
    }
    catch (Exception ex)
    {
      // Throw a ReflectionException with the thrown exception
      // as target exception.
      String msg = "Create (moid=" + moid + ") failed";
      throw new ReflectionException(ex, msg);
    }

    return instance;
  }

  private Class<? extends DefaultMo> findAlternativeClass(MOID moid)
  {
    Class<? extends DefaultMo> result = null;
    // Ancestors are tried in the order the set's iterator gives; the first one that loads wins.
    Set<String> ancestors = rep.getAncestors(moid);
    Iterator<String> iter = ancestors.iterator();
    while (iter.hasNext())
    {
      String classname = iter.next();
      String implClassname = null;
      if (implRep != null)
      {
        implClassname = (String)implRep.get(classname);
      }
      if (implClassname == null)
      {
        implClassname = classname;
      }
      try
      {
        //noinspection unchecked
        result = (Class<? extends DefaultMo>) Class.forName(implClassname);
      }
      catch (ClassNotFoundException e)
      {
        continue;
      }
      break;
    }
    return result;
  }

  private Mo instansiateBean(MOID moid, Object[] params, Class<?>[] sigs, MBeanInfo beanInfo, Class<?> beanClass)
      throws Exception, InstantiationException, IllegalAccessException, InvocationTargetException
  {
    Constructor<?> constr = null;
    // With no signature, the given params are replaced by the bean info for an MBeanInfo
    // constructor, or else ignored when the no-argument constructor is used.
    if (sigs == null)
    {
      // if the class is a valid dynamic mbean scan for a constructor with
      // the MbeanInfo is the argument, else we accept the default
      // constructor.
      if (DynamicMBean.class.isAssignableFrom(beanClass))
      {
        try
        {
          constr = beanClass.getConstructor(MBeanInfo.class);
          params = new Object[] { beanInfo };
        }
        catch (Exception ex)
        {
          // this was not found, try default contructor.
        }
      }
      if (constr == null)
        constr = beanClass.getConstructor((Class[]) null);
    }
    else
    {
      constr = beanClass.getConstructor(sigs);
    }

    Mo instance = (Mo) constr.newInstance(params);

    if (cat.isDebugEnabled())
    {
      cat.debug("Created code based instance " + moid);
    }

    // A bean built without repository info supplies its own, and that info is registered so later
    // creates of this class can find it.
    if (beanInfo == null && instance instanceof DynamicMBean)
    {
      beanInfo = ((DynamicMBean) instance).getMBeanInfo();
      if (beanInfo != null)
      {
        rep.registerMBean(beanInfo);
      }
      else
      {
        cat.warn("Mo " + moid + " returned null bean info");
      }
    }

    // Bean info is pushed for signature-based or no-argument construction; the MBeanInfo
    // constructor has already received it.
    if ((sigs != null || constr.getParameterTypes().length == 0) && beanInfo != null
        && instance instanceof AbstractDynamicMBean)
    {
      ((AbstractDynamicMBean) instance).setMBeanInfo(beanInfo);
    }
    return instance;
  }

  /** @return equipment id */
  public String getEqid()
  {
    return eqid;
  }

  /**
   * Set the equipment ID. A non-null ID (re)sets the implementation
   * repository for this bean factory.
   * 
   * @param eqid the equipment ID.
   * @see no.dravivio.mgt.MBeanFactory#setEqId(String)
   */
  public void setEqId(String eqid)
  {
	  this.eqid = eqid;
	  if (this.eqid != null)
	  {
	    // Each call with a non-null id reloads the implementation container, creating it if needed
	    // (true). A null id leaves the previous container in place.
	    ConfigManager confmgr = ConfigManager.Default.lookup();
	    ConfigTypeManager typemgr = confmgr.getTypeManager("mbeanimpl");
	    implRep = typemgr.getContainer(this.eqid, true);
	  }
  }

}
