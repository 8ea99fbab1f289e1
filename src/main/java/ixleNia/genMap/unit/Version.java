package ixleNia.genMap.unit;

import org.roblet.Unit;

			/*--- define classes ----------------------------------------------------*/

/**
 * Tells the version of this module's units.
 */
public interface Version extends Unit
{
	int getMajor();

	int getMinor();

	int getPatch();
}
