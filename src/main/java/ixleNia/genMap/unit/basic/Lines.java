package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * The map's line segments; a line that resembles one already there is not added.
 */
public interface Lines extends Unit
{
	Line[] list();

	void add(Line[] rLines);

	void clear();
}
