// Stand-in for org.roblet, written from this module's callers: the marker type of every unit.
package org.roblet;

public interface Unit
{
}
