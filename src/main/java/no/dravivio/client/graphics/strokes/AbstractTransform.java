package no.dravivio.client.graphics.strokes;

import java.awt.Shape;

/**
 * Transform.
 *
 *
 * Title:        AbstractTransform
 * Description:  AbstractTransform.
 */

public abstract class AbstractTransform implements Transform {

  /**
   * Preceding transform
   */
  Transform preTransform;

  /**
   * Succeeding transform
   */
  Transform postTransform;

  /**
   * Concatenate another transform after this. Will be transformed using this transform
   * & whatever transforms previously concatenated.
   *
   * @param transform Transform to concatenate.
   */
  public final void concatenate( Transform transform )
  {
    // Appends to the end of the pre-chain, so transforms run in the order they were concatenated.
    if( preTransform == null )
      preTransform = transform;
    else
      preTransform.concatenate( transform );
  }

  /**
   * Concatenate another transform before this. This will be transformed using whatever
   * transforms previously concatenated & this transform.
   *
   * @param transform Transform to concatenate.
   */
  public final void preConcatenate( Transform transform )
  {
    // preConcatenate walks the post-chain the same way, so each later call is applied after every
    // earlier one.
    if( postTransform == null )
      postTransform = transform;
    else
      postTransform.preConcatenate( transform );
  }

  /**
   * Transform shape.
   */
  public final Shape transform( Shape shape )
  {
    // Order is pre-chain, then this transform, then post-chain; reordering these steps changes the
    // resulting geometry.
    if( preTransform != null ) shape = preTransform.transform( shape );

    // Transform using implementing transformation
    shape = transformImpl( shape );

    if( postTransform != null ) shape = postTransform.transform( shape );

    return shape;
  }

  /**
   * Transform using the derivee specific transformation.
   */
  public abstract Shape transformImpl( Shape shape );

}
