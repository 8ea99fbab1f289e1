/*
 * A unit for the map's rasters, where add takes an array so several rasters arrive in one call.
 */
package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * The map's rasters.
 */
public interface Rasters extends Unit
{
	Raster[] list();

	void add(Raster[] rRasters);

	void clear();
}
