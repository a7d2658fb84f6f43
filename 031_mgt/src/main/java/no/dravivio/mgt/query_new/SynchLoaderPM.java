package no.dravivio.mgt.query_new;

public class SynchLoaderPM {
}
