package ixleNia.genMap;

			/*--- define classes ----------------------------------------------------*/

/**
 * A change to the map that MapImpl queues and its "Map" thread performs in order.
 */
interface Operation
{
	void perform();
}
