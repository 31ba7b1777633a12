package org.obrenix.proj4j.proj;

/**
 * Declares nothing of its own, so every member comes from Projection.
 */
public class ModStereoProjection extends Projection {
}
