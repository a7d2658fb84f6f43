package no.dravivio.mgt.query.avlf;

public class AVLFExpressionParser {
}
