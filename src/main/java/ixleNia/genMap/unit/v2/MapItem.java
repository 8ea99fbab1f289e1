package ixleNia.genMap.unit.v2;

import java.io.Serializable;
import java.util.Arrays;

			/*--- define classes ----------------------------------------------------*/

/**
 * An entry of the map. It records when it was made, in wall-clock milliseconds, so that the
 * order of two items still holds after one of them was read back from the map file.
 */
public abstract class MapItem implements Serializable
{
	/**
	 * Largest difference of a coordinate, in the map's length unit, at which two items of the
	 * same kind still resemble each other.
	 */
	public static final double TOLERANCE = 0.01;

	private final long mf_lMillis = System.currentTimeMillis();

	/**
	 * @return true, if this item was made later than rMapItem
	 */
	public boolean isYounger(MapItem rMapItem)
	{
		return mf_lMillis > rMapItem.mf_lMillis;
	}

	/**
	 * @return true, if rMapItem is of the same kind with all coordinates equal
	 */
	public boolean coincides(MapItem rMapItem)
	{
		return near(rMapItem, 0);
	}

	/**
	 * @return true, if rMapItem is of the same kind with every coordinate within TOLERANCE
	 */
	public boolean resembles(MapItem rMapItem)
	{
		return near(rMapItem, TOLERANCE);
	}

	public String toString()
	{
		return getClass().getSimpleName() + " " + Arrays.toString(coordinates());
	}

	/**
	 * @return the coordinates that place this item, always in the same order
	 */
	abstract double[] coordinates();

	private boolean near(MapItem rMapItem, double dTolerance)
	{
		if (rMapItem.getClass() != getClass())
			return false;

		double[] g_d = coordinates();
		double[] g_dOther = rMapItem.coordinates();

		for (int i = 0; i < g_d.length; ++i)
			if (!(Math.abs(g_d[i] - g_dOther[i]) <= dTolerance))
				return false;

		return true;
	}
}
