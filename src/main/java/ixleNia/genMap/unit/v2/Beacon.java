package ixleNia.genMap.unit.v2;

			/*--- define classes ----------------------------------------------------*/

/**
 * A beacon of the map at point x, y; it keeps a reflector.
 */
public class Beacon extends MapItem
{
	public final double x, y;

	public Beacon(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	double[] coordinates()
	{
		return new double[] {x, y};
	}
}
