// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

/**
 * What the host offers a module.
 */
public interface Supervisor
{
	Log getLog();
}
