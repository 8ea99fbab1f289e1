// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

/**
 * Where a unit's caller registers its own consumers; nothing here calls a member of it.
 */
public interface Slot
{
}
