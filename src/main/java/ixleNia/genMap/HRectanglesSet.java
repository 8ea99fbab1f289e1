/*
 * Raw HashSet of HRectangle objects; HRectanglesImpl also locks on this set.
 */
package ixleNia.genMap;

import java.util.HashSet;

			/*--- define classes ----------------------------------------------------*/

public class HRectanglesSet extends HashSet
{
	static final long serialVersionUID = 1713052678778073383L;
}
