package ixleNia.genMap.unit.v2;

			/*--- define classes ----------------------------------------------------*/

/**
 * A line segment of the map from point a to point b.
 */
public class Segment extends MapItem
{
	public final double ax, ay, bx, by;

	public Segment(double ax, double ay, double bx, double by)
	{
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
	}

	double[] coordinates()
	{
		return new double[] {ax, ay, bx, by};
	}
}
