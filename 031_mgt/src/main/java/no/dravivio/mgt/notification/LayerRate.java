package no.dravivio.mgt.notification;

public class LayerRate implements java.io.Serializable {
}
