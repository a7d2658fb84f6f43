package no.dravivio.mgt.constrfac;

import no.dravivio.common.val.ConstraintFactoryContext;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;

/**
 * The factory context of the constraint repository of a ManagedResource: it gives the
 * constraint factories the resource to build their constraints from.
 * @see ResourceConstraintFactory
 */
public class ResourceConstraintFactoryContext implements ConstraintFactoryContext {

  /**
   * Both fields are final and are not checked for null.
   */
  private final ConstraintRepository repository;

  private final ManagedResource resource;

  /**
   * @param repository the constraint repository of the resource
   * @param resource the resource
   */
  public ResourceConstraintFactoryContext(ConstraintRepository repository, ManagedResource resource) {
    this.repository = repository;
    this.resource = resource;
  }

  public ConstraintRepository getRepository() {
    return repository;
  }

  /**
   * This resource is the key ResourceConstraintFactory caches constraints under.
   */
  public ManagedResource getResource() {
    return resource;
  }
}
