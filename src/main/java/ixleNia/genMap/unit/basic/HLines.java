package ixleNia.genMap.unit.basic;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * Keeps the set of HLine values.
 */
public interface HLines extends Unit
{
	HLine[] list();

	void add(HLine rHLine);

	void remove(HLine rHLine);

	void clear();
}
