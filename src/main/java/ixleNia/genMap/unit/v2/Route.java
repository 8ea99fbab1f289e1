package ixleNia.genMap.unit.v2;

import java.util.Objects;

			/*--- define classes ----------------------------------------------------*/

/**
 * A named route of the map from point a to point b; it keeps a measuring section.
 */
public class Route extends MapItem
{
	public final String name;
	public final double ax, ay, bx, by;

	public Route(String name, double ax, double ay, double bx, double by)
	{
		this.name = name;
		this.ax = ax;
		this.ay = ay;
		this.bx = bx;
		this.by = by;
	}

	public boolean coincides(MapItem rMapItem)
	{
		return super.coincides(rMapItem) && Objects.equals(name, ((Route) rMapItem).name);
	}

	public boolean resembles(MapItem rMapItem)
	{
		return super.resembles(rMapItem) && Objects.equals(name, ((Route) rMapItem).name);
	}

	public String toString()
	{
		return super.toString() + " " + name;
	}

	double[] coordinates()
	{
		return new double[] {ax, ay, bx, by};
	}
}
