package ixleNia.genMap.unit.v2;

			/*--- define classes ----------------------------------------------------*/

/**
 * Tells the changes of the map in their order, starting with the items that it already holds.
 */
public interface MapReader
{
	/**
	 * Waits for the next change.
	 *
	 * @throws InterruptedException when the caller was halted while waiting
	 */
	Operation read() throws InterruptedException;
}
