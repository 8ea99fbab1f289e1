// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

import org.roblet.Unit;

/**
 * A module that the host loads, starts, asks for units and ends.
 */
public interface Module
{
	void moduleInit(Supervisor rSupervisor, Use rUse) throws Exception;

	void moduleDone();

	Registry getRegistry();

	void moduleReset();

	Unit getUnit(Class rClass);

	Unit getUnit4Slot(Class rClass, Use rUse, Slot rSlot);

	boolean resetUnit4Slot(Unit rUnit);
}
