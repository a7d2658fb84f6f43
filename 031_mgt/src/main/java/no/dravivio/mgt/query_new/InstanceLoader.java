package no.dravivio.mgt.query_new;

public interface InstanceLoader {
}
