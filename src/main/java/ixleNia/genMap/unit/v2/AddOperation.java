package ixleNia.genMap.unit.v2;

			/*--- define classes ----------------------------------------------------*/

/**
 * The item was added to the map, or is to be added.
 */
public class AddOperation implements Operation
{
	public final MapItem m_rMapItem;

	public AddOperation(MapItem rMapItem)
	{
		m_rMapItem = rMapItem;
	}

	public String toString()
	{
		return "Add " + m_rMapItem;
	}
}
