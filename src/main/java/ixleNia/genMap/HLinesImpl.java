/*
 * Wraps a shared HLinesSet as an HLines collection: list copies its contents into a new array, and
 * add, remove and clear change it. Each method calls raise on the Use object first and lower in a
 * finally block, so the pair stays balanced even when the body throws, and it logs the call only
 * when the module switch is on.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.unit.basic.HLine;
import ixleNia.genMap.unit.basic.HLines;

			/*--- define classes ----------------------------------------------------*/

public class HLinesImpl implements HLines
{
	private final Log                  mf_rLog;
	private final Use                  mf_rUse;
	private final HLinesSet            mf_rHLinesSet;

	public HLinesImpl(Log rLog, Use rUse,
				   	  HLinesSet rHLinesSet)
	{
		this.mf_rLog = rLog;
		this.mf_rUse = rUse;
		this.mf_rHLinesSet = rHLinesSet;
	}

	public HLine[] list()
	{
		mf_rUse.raise();
	
		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "list ()");

			synchronized (mf_rHLinesSet)
			{
				// Sized under the same lock as toArray, so the set cannot change in between and
				// toArray fills exactly this array; an empty set gives a zero-length array.
				HLine[] rHLines = new HLine[mf_rHLinesSet.size()];
	
				return (HLine[]) mf_rHLinesSet.toArray(rHLines);
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void add(HLine rHLine)
	{
		mf_rUse.raise();

		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "add (" + rHLine + ")");

			// A null argument is refused before locking, and the finally block still lowers the
			// raise already made.
			if (rHLine == null)
				throw new IllegalArgumentException("argument must not be null");

			synchronized (mf_rHLinesSet)
			{
				mf_rHLinesSet.add(rHLine);
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void remove(HLine rHLine)
	{
		mf_rUse.raise();

		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "remove (" + rHLine + ")");

			if (rHLine == null)
				throw new IllegalArgumentException("argument must not be null");

			synchronized (mf_rHLinesSet)
			{
				mf_rHLinesSet.remove(rHLine);
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void clear()
	{
		mf_rUse.raise();
		
		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "clear ()");
	
			synchronized (mf_rHLinesSet)
			{
				mf_rHLinesSet.clear();
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}
}
