package ixleNia.genMap.unit.basic;

			/*--- define classes ----------------------------------------------------*/

/**
 * A line from point a to point b.
 */
public class Line extends PointPair
{
	public Line(double ax, double ay, double bx, double by)
	{
		super(ax, ay, bx, by);
	}
}
