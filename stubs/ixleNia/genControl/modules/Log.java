// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

import java.io.Serializable;

/**
 * The host's log, which a module's entries go to.
 */
public interface Log
{
	void out(String rSubName, Class rModule, Serializable rEntry);
}
