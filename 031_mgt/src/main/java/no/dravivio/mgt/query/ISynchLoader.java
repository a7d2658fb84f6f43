package no.dravivio.mgt.query;

public interface ISynchLoader extends Cloneable {
}
