package no.dravivio.mgt.query_new;

public abstract class AbstractInstanceLoader implements InstanceLoader {
}
