package no.dravivio.mgt;

public interface ShutdownListener {
}
