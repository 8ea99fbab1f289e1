package ixleNia.genMap.unit.v2;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * Changes the map by AddOperation and RemoveOperation.
 */
public interface MapWriter extends Unit
{
	void write(Operation rOperation);
}
