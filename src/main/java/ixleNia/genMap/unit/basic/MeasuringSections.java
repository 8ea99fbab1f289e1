/*
 * A unit that the module hands out for listing, adding, removing and clearing the map's measuring
 * sections.
 */
package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * The map's measuring sections.
 */
public interface MeasuringSections extends Unit
{
	MeasuringSection[] list();

	void add(MeasuringSection rMeasuringSection);

	void remove(MeasuringSection rMeasuringSection);

	void clear();
}
