package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * Keeps the set of HRectangle values.
 */
public interface HRectangles extends Unit
{
	HRectangle[] list();

	void add(HRectangle rHRectangle);

	void remove(HRectangle rHRectangle);

	void clear();
}
