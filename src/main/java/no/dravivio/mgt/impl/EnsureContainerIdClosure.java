package no.dravivio.mgt.impl;

import java.util.Collection;
import java.util.Map;

import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.ManagedResource;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.CollectionUtils;

/**
 * Forcefully set container-ids fields in objects grapsed from dataresource.
 * 
 */
public class EnsureContainerIdClosure implements Closure
{

  /** the containerid used to "reset" all closured objects to. */
  private ContId containerId;
  
  
  public EnsureContainerIdClosure(ManagedResource resource)
  {
    // The container id is read once, when the closure is built, and is shared by every object it
    // visits.
    containerId = new ContId(resource.getConstraintRepository().getId().getId());
  }
  
  public void execute(Object o)
  {
    if (o instanceof AxxEnum)
    {
      AxxEnum en = (AxxEnum)o;
      if (en.getContainerId() == null && null == en.getConstraint())
      {
        // Each enum gets its own copy of the id, and only when it has neither a container id nor a
        // constraint.
        en.setContainerId(new ContId(containerId));
      }
      else if (en.getConstraint() == null && en.getConstraint()!=null)
        {
          System.out.println(en);
        }
    }
    else if (o instanceof Attribute)
    {
      Attribute att = (Attribute)o;
      Object _o = att.getValue();
      // Recurses into the attribute's value, so nested maps and collections are handled as well.
      this.execute(_o);
    }
    else if (o instanceof Map)
    {
      Map m = (Map)o;
      // Only map values are visited; keys are left unchanged.
      CollectionUtils.forAllDo(m.values(),this);
    }
    else if (o instanceof Collection)
    {
      CollectionUtils.forAllDo((Collection)o,this);
    }
  }

  /**
   * Sets correct parentcont-id on the given object and down-recursivly
   * on all objects refered.
   * 
   * @param mr
   * @param o
   * @return the given object
   */
  public static final Object ensureContainerIds(ManagedResource mr, Object o)
  {
    EnsureContainerIdClosure cl = new EnsureContainerIdClosure(mr);
    if (o instanceof Collection)
      CollectionUtils.forAllDo((Collection)o,cl);
    else
      cl.execute(o);
    
    // The object is changed in place and then returned, so calls can be chained.
    return o;
  }

}
