package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.List;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;

/**
 * Business rule validation.
 */
public interface IValidator {

    /**
     * Get the name of this validator.
     * 
     * @return name of this validator
     */
    public String getName();

    /**
     * Register this validator to a migrator.<br>
     * 
     * <p>The implementation should add it self into the validator list which maintained by 
     * given migrator.</p>
     * 
     * @param migrator the migrator instance, can't null.
     */
    public void registerTo(IMigrator migrator);

    /**
     * Execute business rule validation for the migration data entities in the list. <br>
     * 
     * <p>This method should be called by {@link MigratorManager}; if a data entity is filtered or failed,
     * then the {@link MigratorManager} can use the result to reorganize the migration data entity collection.</p>
     * 
     * @param entities all migration data entities
     * @param data from where these migration data are created.
     * @param resolver given resolve context.
     * @param applicationContext which used by validator to present the warning message.
     * @param log which used to record the validation detail(not in the message window)
     * @param holder to hold filtered data and remained data.
     * @throws Exception 
     */
    public void validate(List<AbstractMigrator.MigrationData> entities, Env data, ResolveContext resolver,
            ApplicationContext applicationContext, Logger log, MigratorManager.RemainAndFiltered holder)
            throws Exception;

    /**
     * Perform error handling for entity which has a {@link AbstractMigrator.MigrationData#getResult()} of
     * {@link AbstractMigrator.ValidationResult#NOK}
     * 
     * @param data the entity to handle.
     * @param nodeData object of this entity come from.
     * @param resolver of current migration.
     * @param applicationContext for UI access like show error box.
     * @param log to let user know why a entity ignored.(at least, it should tell user in dialog)
     * @return the set of moids which can be proceed, null or empty set both mean all rest moids can be proceed.
     * @throws Exception 
     */
    public Set<MOID> handle(AbstractMigrator.MigrationData data, Env nodeData, ResolveContext resolver,
            ApplicationContext applicationContext, Logger log) throws Exception;

    /**
     * reset all status to handle a new group of entities.
     */
    public void reset();

    /**
     * Set custom message title(will show once in the error message window)
     * 
     * @param message
     */
    public void setMessageTitle(String message);

    /**
     * @return message title
     */
    public String getMessageTitle();

    /**
     * The last stage validation.<br>
     * 
     * <P>The validation require handle all entities in a batch, implementation should consider the 
     * {@link AbstractMigrator.MigrationData} is remained or filtered. e.g. check RowStatus to decide add it to filter
     * or remain one.</p> 
     * 
     * @param holder
     * @param entities
     * @param data
     * @param resolver
     * @param applicationContext
     * @param log
     * @return
     * @throws Exception
     */
    public Set<MOID> postValidation(MigratorManager.RemainAndFiltered holder,
            List<AbstractMigrator.MigrationData> entities, Env data, ResolveContext resolver,
            ApplicationContext applicationContext, Logger log) throws Exception;

    /**
     * Get the tag.
     * 
     * @return
     */
    public String getTag();

    /**
     * Set the tag.
     * @param tagName
     */
    public void setTag(String tagName);

    /**
     * Set the table of this validator.
     * 
     * @param mbTable
     */
    void setTable(AxxMBTableMBean mbTable);

    /**
     * @return the table, can't be null, but can be Null series of table.
     */
    AxxMBTableMBean getTable();
}
