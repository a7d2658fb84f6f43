package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.Map;
import java.util.Set;

import no.dravivio.common.Env;

/**
 * Supplies the dataset Envs to import, grouped by tag, for a filter and resolve context.
 */
public interface ISourceProvider {
    public Map<String, Set<Env>> getSource(String [] filter, ResolveContext context);
}
