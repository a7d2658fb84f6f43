package no.dravivio.im.common.fabric;

/**
 * A manager of the entities of one domain (such as the crossconnects of an equipment). The work
 * for each kind of entity is done by an {@link IObjectTypeHandler}; see
 * {@link AbstractEntityDomainManager}.
 */
public interface IEntityDomainManager extends IQuery {

    /**
     * @return the number of entities best handled in one batch
     */
    public Integer getPreferredBatchSize();
}
