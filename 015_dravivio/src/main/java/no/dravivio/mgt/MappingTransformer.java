package no.dravivio.mgt;

public interface MappingTransformer {
}
