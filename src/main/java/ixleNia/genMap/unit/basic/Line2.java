package ixleNia.genMap.unit.basic;

			/*--- define classes ----------------------------------------------------*/

/**
 * A line from point a to point b, as the Lines2 unit keeps it.
 */
public class Line2 extends PointPair
{
	public Line2(double ax, double ay, double bx, double by)
	{
		super(ax, ay, bx, by);
	}
}
