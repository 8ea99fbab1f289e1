/*
 * Raw HashSet of HLine objects; HLinesImpl also locks on this set.
 */
package ixleNia.genMap;

import java.util.HashSet;

			/*--- define classes ----------------------------------------------------*/

public class HLinesSet extends HashSet
{
	static final long serialVersionUID = -621679045215711920L;
}
