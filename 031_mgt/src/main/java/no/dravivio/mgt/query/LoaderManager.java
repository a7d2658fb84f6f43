package no.dravivio.mgt.query;

public class LoaderManager {
}
