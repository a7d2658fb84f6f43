/*
 * Base for leaf expressions; TraversingVisitor stops descending at these.
 */
package no.dravivio.common.expr;

public abstract class Value extends Expression
{
}
