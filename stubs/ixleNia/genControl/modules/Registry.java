// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

/**
 * What a module may offer beside its units; nothing here calls a member of it.
 */
public interface Registry
{
}
