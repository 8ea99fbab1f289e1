/*
 * Callbacks taking the map item that was added or removed.
 */
package ixleNia.genMap.map;

import ixleNia.genMap.unit.v2.MapItem;

public interface MapListener {

	void addedMapItem(MapItem mapItem);
	void removedMapItem(MapItem mapItem);
}
