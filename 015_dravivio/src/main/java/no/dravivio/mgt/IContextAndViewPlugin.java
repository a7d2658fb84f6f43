package no.dravivio.mgt;

public interface IContextAndViewPlugin {
}
