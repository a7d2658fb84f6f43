package no.dravivio.mgt.query;

public interface DefaultLoader {
}
