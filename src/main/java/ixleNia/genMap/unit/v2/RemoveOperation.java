package ixleNia.genMap.unit.v2;

			/*--- define classes ----------------------------------------------------*/

/**
 * The item was removed from the map, or is to be removed.
 */
public class RemoveOperation implements Operation
{
	public final MapItem m_rMapItem;

	public RemoveOperation(MapItem rMapItem)
	{
		m_rMapItem = rMapItem;
	}

	public String toString()
	{
		return "Remove " + m_rMapItem;
	}
}
