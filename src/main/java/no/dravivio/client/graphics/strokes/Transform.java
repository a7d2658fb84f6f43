package no.dravivio.client.graphics.strokes;

import java.awt.Shape;

/**
 * A shape transformation that can be chained with others.
 * @see AbstractTransform
 */
public interface Transform
{
	/**
	 * Chains another transform to run before this one (after those chained earlier).
	 * @param transform the transform
	 */
	void concatenate(Transform transform);

	/**
	 * Chains another transform to run after this one (after those chained earlier).
	 * @param transform the transform
	 */
	void preConcatenate(Transform transform);

	/**
	 * Transforms a shape through the whole chain.
	 * @param shape the shape
	 * @return the transformed shape
	 */
	Shape transform(Shape shape);
}
