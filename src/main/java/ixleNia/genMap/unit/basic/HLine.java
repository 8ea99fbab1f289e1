package ixleNia.genMap.unit.basic;

			/*--- define classes ----------------------------------------------------*/

/**
 * A line from point a to point b in the HLines set.
 */
public class HLine extends PointPair
{
	public HLine(double ax, double ay, double bx, double by)
	{
		super(ax, ay, bx, by);
	}
}
