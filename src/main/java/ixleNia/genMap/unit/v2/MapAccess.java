package ixleNia.genMap.unit.v2;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * Hands out readers and writers of the map; each one taken is given back by its unget method.
 */
public interface MapAccess extends Unit
{
	MapReader getMapReader();

	MapWriter getMapWriter();

	void ungetMapReader(MapReader rMapReader);

	void ungetMapWriter(MapWriter rMapWriter);
}
