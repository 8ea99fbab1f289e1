package ixleNia.genMap.unit.basic;

			/*--- define classes ----------------------------------------------------*/

/**
 * A rectangle given by two opposite corners a and b, in the HRectangles set.
 */
public class HRectangle extends PointPair
{
	public HRectangle(double ax, double ay, double bx, double by)
	{
		super(ax, ay, bx, by);
	}
}
