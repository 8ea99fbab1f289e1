package ixleNia.genMap.unit.v2;

import java.io.Serializable;

			/*--- define classes ----------------------------------------------------*/

/**
 * A change of the map, as a MapReader returns it and a MapWriter takes it.
 */
public interface Operation extends Serializable
{
}
