/*
 * A unit for the map's reflectors; ModuleImplTest shows a MapReader reporting an added reflector
 * as a Beacon.
 */
package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * The map's reflectors.
 */
public interface Reflectors extends Unit
{
	Reflector[] list();

	void add(Reflector[] rReflectors);

	void clear();
}
