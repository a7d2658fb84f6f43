package no.dravivio.mgt;

public interface EquipmentLoader {
}
