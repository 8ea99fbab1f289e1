/*
 * Checks MapItem's comparison rules on each concrete kind. coincides needs exactly equal
 * coordinates, resembles allows a difference of up to TOLERANCE in each coordinate, and both are
 * false between different classes. Route also needs equal names, and isYounger compares creation
 * times.
 */
package ixleNia.genMap.unit.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixleNia.genMap.unit.basic.Raster;

import org.junit.Test;

public class MapItemTest
{
	/**
	 * With TOLERANCE 0.01, NEAR is 0.005 and lies inside it, while FAR is 0.02 and lies outside.
	 */
	private static final double NEAR = MapItem.TOLERANCE / 2, FAR = MapItem.TOLERANCE * 2;

	@Test
	public void coincidesAtTheSamePlaceOnlyWithinItsKind()
	{
		assertTrue(new Segment(1, 2, 3, 4).coincides(new Segment(1, 2, 3, 4)));
		// A difference of 0.005 would pass resembles, but coincides allows no difference at all.
		assertFalse(new Segment(1, 2, 3, 4).coincides(new Segment(1, 2, 3, 4 + NEAR)));
		assertTrue(new Route("r", 1, 2, 3, 4).coincides(new Route("r", 1, 2, 3, 4)));
		assertFalse(new Route("r", 1, 2, 3, 4).coincides(new Route("s", 1, 2, 3, 4)));
		assertTrue(new Beacon(1, 2).coincides(new Beacon(1, 2)));
		assertFalse(new Beacon(1, 2).coincides(new Beacon(2, 1)));
		assertTrue(new RasterItem(new Raster(1, 2, 3, 4)).coincides(new RasterItem(new Raster(1, 2, 3, 4))));
		assertFalse(new RasterItem(new Raster(1, 2, 3, 4)).coincides(new RasterItem(new Raster(0, 2, 3, 4))));
		// Equal coordinates are not enough when the classes differ, so near returns false before
		// comparing them.
		assertFalse(new Segment(1, 2, 3, 4).coincides(new Route("r", 1, 2, 3, 4)));
		assertFalse(new Route("r", 1, 2, 3, 4).coincides(new Segment(1, 2, 3, 4)));
		assertFalse(new Segment(1, 2, 3, 4).coincides(new RasterItem(new Raster(1, 2, 3, 4))));
	}

	@Test
	public void resemblesWithinTheToleranceOnlyWithinItsKind()
	{
		// Three coordinates each off by 0.005 still pass, because each coordinate is checked on
		// its own.
		assertTrue(new Segment(1, 2, 3, 4).resembles(new Segment(1 + NEAR, 2 - NEAR, 3, 4 + NEAR)));
		assertFalse(new Segment(1, 2, 3, 4).resembles(new Segment(1, 2, 3 + FAR, 4)));
		assertTrue(new Route("r", 1, 2, 3, 4).resembles(new Route("r", 1 + NEAR, 2, 3, 4)));
		assertFalse(new Route("r", 1, 2, 3, 4).resembles(new Route("s", 1, 2, 3, 4)));
		assertFalse(new Route("r", 1, 2, 3, 4).resembles(new Route("r", 1, 2, 3, 4 - FAR)));
		assertTrue(new Beacon(1, 2).resembles(new Beacon(1, 2 + NEAR)));
		assertFalse(new Beacon(1, 2).resembles(new Beacon(1 + FAR, 2)));
		assertTrue(new RasterItem(new Raster(1, 2, 3, 4)).resembles(new RasterItem(new Raster(1, 2, 3 + NEAR, 4))));
		assertFalse(new RasterItem(new Raster(1, 2, 3, 4)).resembles(new RasterItem(new Raster(1, 2 + FAR, 3, 4))));
		assertFalse(new Segment(1, 2, 3, 4).resembles(new Route("r", 1, 2, 3, 4)));
		// The class check fails first, so coordinate arrays of lengths 2 and 4 are never compared.
		assertFalse(new Beacon(1, 2).resembles(new Segment(1, 2, 1, 2)));
	}

	@Test(timeout = 10000)
	public void isYoungerWhenMadeLater()
	{
		Beacon rOlder = new Beacon(1, 2);
		Beacon rYounger;

		// The loop spins until the clock passes rOlder's millisecond.
		do
			rYounger = new Beacon(1, 2);
		while (!rYounger.isYounger(rOlder));

		assertFalse(rOlder.isYounger(rYounger));
		// The comparison is strict, so an item is never younger than itself.
		assertFalse(rOlder.isYounger(rOlder));
		// The Segment is made after the loop, so its time is at least rYounger's and exceeds
		// rOlder's; isYounger also works across kinds.
		assertTrue(new Segment(0, 0, 0, 0).isYounger(rOlder));
	}
}
