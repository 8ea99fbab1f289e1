package ixleNia.genMap.unit.basic;

import java.io.Serializable;

			/*--- define classes ----------------------------------------------------*/

/**
 * A named section from point a to point b along which the robot measures.
 */
public class MeasuringSection implements Serializable
{
	public final String name;
	public final double ax, ay, bx, by;

	public MeasuringSection(String name, double ax, double ay, double bx, double by)
	{
		this.name = name;
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
	}

	public String toString()
	{
		return "MeasuringSection " + name + " (" + ax + ", " + ay + ", " + bx + ", " + by + ")";
	}
}
