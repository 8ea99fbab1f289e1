/*
 * Contract for a collection of map items supporting adding, removing and registering listeners.
 */
package ixleNia.genMap.map;

import ixleNia.genMap.unit.v2.MapItem;

public interface Map {
	
	void addListener(MapListener mapListener);
	void removeListener(MapListener mapListener);
	
	void add(MapItem mapItem);
	void remove(MapItem mapItem);
	
	 
}
