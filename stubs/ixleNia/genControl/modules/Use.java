// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

/**
 * Stands for the caller of a unit: a unit raises it around each call and asks it whether the
 * caller was halted.
 */
public interface Use
{
	void raise();

	void lower();

	boolean isHalted();
}
