package ixleNia.genMap.unit.basic;

import java.io.Serializable;

			/*--- define classes ----------------------------------------------------*/

/**
 * A reflector at point x, y.
 */
public class Reflector implements Serializable
{
	public final double x, y;

	public Reflector(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public String toString()
	{
		return "Reflector (" + x + ", " + y + ")";
	}
}
