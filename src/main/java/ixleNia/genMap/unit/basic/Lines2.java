package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * The map's line segments, each added and removed on its own.
 */
public interface Lines2 extends Unit
{
	Line2[] list();

	void add(Line2 rLine2);

	void remove(Line2 rLine2);
}
