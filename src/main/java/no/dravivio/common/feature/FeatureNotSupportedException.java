/*
 * Unchecked exception that FeatureList.setEnabled throws, with the unknown feature key as its
 * message.
 */
package no.dravivio.common.feature;

public class FeatureNotSupportedException extends RuntimeException
{
	static final long serialVersionUID = 5763420245788010269L;

	public FeatureNotSupportedException()
	{
		super();
	}

	public FeatureNotSupportedException(String message)
	{
		super(message);
	}
}
