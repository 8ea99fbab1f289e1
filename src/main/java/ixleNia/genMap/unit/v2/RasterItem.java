package ixleNia.genMap.unit.v2;

import ixleNia.genMap.unit.basic.Raster;

			/*--- define classes ----------------------------------------------------*/

/**
 * A raster of the map; it keeps the Raster whole and is placed by the raster's corners.
 */
public class RasterItem extends MapItem
{
	public final Raster mf_rRaster;

	public RasterItem(Raster rRaster)
	{
		mf_rRaster = rRaster;
	}

	double[] coordinates()
	{
		return new double[] {mf_rRaster.ax, mf_rRaster.ay, mf_rRaster.bx, mf_rRaster.by};
	}
}
