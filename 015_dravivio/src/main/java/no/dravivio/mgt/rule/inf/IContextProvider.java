package no.dravivio.mgt.rule.inf;

public interface IContextProvider {
}
