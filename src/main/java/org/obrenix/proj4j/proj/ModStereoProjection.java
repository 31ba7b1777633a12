/*
 * Empty Projection subclass that adds no fields or behaviour of its own.
 */
package org.obrenix.proj4j.proj;

import org.osgeo.proj4j.proj.Projection;

public class ModStereoProjection extends Projection {
}
