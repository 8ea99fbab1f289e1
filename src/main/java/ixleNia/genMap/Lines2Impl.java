/*
 * Passes Line2 list, add and remove calls through to a Lines2Filter, which pairs each Line2 with a
 * Segment kept on the map. Each method raises the Use object before its work and lowers it in a
 * finally block. It refuses a null argument and writes enter and leave entries only when the lines
 * switch is on. No lock is taken here because the filter's methods are synchronized themselves.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.unit.basic.Line2;
import ixleNia.genMap.unit.basic.Lines2;

			/*--- define classes ----------------------------------------------------*/

public class Lines2Impl implements Lines2
{
	private final Log                  mf_rLog;
	private final Use                  mf_rUse;
	private final Lines2Filter         mf_rLines2Filter;

	public Lines2Impl(Log rLog, Use rUse,
					  Lines2Filter rLines2Filter)
	{
		this.mf_rLog = rLog;
		this.mf_rUse = rUse;
		this.mf_rLines2Filter = rLines2Filter;
	}

	public Line2[] list()
	{
		mf_rUse.raise();

		try
		{
			if (mf_rLog.lines)
				mf_rLog.lines(this, "list () - enter");

			Line2[] rLine2s = mf_rLines2Filter.list();

			if (mf_rLog.lines)
				mf_rLog.lines(this, "list () - leave");

			return rLine2s;
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void add(Line2 rLine2)
	{
		mf_rUse.raise();
		
		try
		{
			if (mf_rLog.lines)
				mf_rLog.lines(this, "add (" + rLine2 + ") + enter");

			if (rLine2 == null)
				throw new IllegalArgumentException("argument must not be null");

			mf_rLines2Filter.add(rLine2);

			if (mf_rLog.lines)
				mf_rLog.lines(this, "add (" + rLine2 + ") + leave");
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void remove(Line2 rLine2)
	{
		mf_rUse.raise();
		
		try
		{
			if (mf_rLog.lines)
				mf_rLog.lines(this, "remove (" + rLine2 + ") + enter");

			if (rLine2 == null)
				throw new IllegalArgumentException("argument must not be null");

			// The filter looks for a Segment with the same four coordinates, so removing a line it
			// never held returns silently.
			mf_rLines2Filter.remove(rLine2);

			if (mf_rLog.lines)
				mf_rLog.lines(this, "remove (" + rLine2 + ") + leave");
		}
		finally
		{
			mf_rUse.lower();
		}
	}
}
