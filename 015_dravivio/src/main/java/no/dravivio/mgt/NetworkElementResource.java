package no.dravivio.mgt;

public interface NetworkElementResource {
}
