package no.dravivio.mgt.relation;

public interface RelationService {
}
