package no.dravivio.mgt.rule;

public class BusinessRuleDefinition implements java.io.Serializable {
}
