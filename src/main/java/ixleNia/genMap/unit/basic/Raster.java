package ixleNia.genMap.unit.basic;

			/*--- define classes ----------------------------------------------------*/

/**
 * The area from corner a to corner b that a raster covers.
 */
public class Raster extends PointPair
{
	public Raster(double ax, double ay, double bx, double by)
	{
		super(ax, ay, bx, by);
	}
}
