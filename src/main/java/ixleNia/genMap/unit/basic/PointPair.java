package ixleNia.genMap.unit.basic;

import java.io.Serializable;

			/*--- define classes ----------------------------------------------------*/

/**
 * Two points a and b, as the end points of a line or the opposite corners of an area. Values of
 * the same class are equal when all four coordinates are.
 */
abstract class PointPair implements Serializable
{
	public final double ax, ay, bx, by;

	PointPair(double ax, double ay, double bx, double by)
	{
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
	}

	public boolean equals(Object rObject)
	{
		if (rObject == null || rObject.getClass() != getClass())
			return false;

		PointPair rPointPair = (PointPair) rObject;

		return Double.compare(ax, rPointPair.ax) == 0 && Double.compare(ay, rPointPair.ay) == 0 &&
		       Double.compare(bx, rPointPair.bx) == 0 && Double.compare(by, rPointPair.by) == 0;
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode(new double[] {ax, ay, bx, by});
	}

	public String toString()
	{
		return getClass().getSimpleName() + " (" + ax + ", " + ay + ", " + bx + ", " + by + ")";
	}
}
