/*
 * Presents a shared HRectanglesSet as an HRectangles collection with list, add, remove and clear.
 * Every method brackets its body with raise and a finally lower on the Use object and logs itself
 * only when the module switch of Log is set. It touches the set only while synchronized on the
 * set, so other code sharing the set must take that same lock.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.unit.basic.HRectangle;
import ixleNia.genMap.unit.basic.HRectangles;

			/*--- define classes ----------------------------------------------------*/

public class HRectanglesImpl implements HRectangles
{
	private final Log                  mf_rLog;
	private final Use                  mf_rUse;
	private final HRectanglesSet       mf_rHRectanglesSet;

	public HRectanglesImpl(Log rLog, Use rUse,
						   HRectanglesSet rHRectanglesSet)
	{
		this.mf_rLog = rLog;
		this.mf_rUse = rUse;
		this.mf_rHRectanglesSet = rHRectanglesSet;
	}

	public HRectangle[] list()
	{
		mf_rUse.raise();

		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "list ()");

			synchronized (mf_rHRectanglesSet)
			{
				HRectangle[] rHRectangles = new HRectangle[mf_rHRectanglesSet.size()];
				// Because the array was sized while holding the lock, toArray returns this array
				// filled rather than a new one.
				return (HRectangle[]) mf_rHRectanglesSet.toArray(rHRectangles);
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void add(HRectangle rHRectangle)
	{
		mf_rUse.raise();
		
		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "add (" + rHRectangle + ")");

			if (rHRectangle == null)
				throw new IllegalArgumentException("argument must not be null");

			synchronized (mf_rHRectanglesSet)
			{
				// A rectangle already present by equals is not stored twice, since HashSet ignores
				// duplicates.
				mf_rHRectanglesSet.add(rHRectangle);
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void remove(HRectangle rHRectangle)
	{
		mf_rUse.raise();
		
		try
		{
			if (mf_rLog.module)
				mf_rLog.module(this, "remove (" + rHRectangle + ")");

			if (rHRectangle == null)
				throw new IllegalArgumentException("argument must not be null");

			synchronized (mf_rHRectanglesSet)
			{
				// Removing a rectangle that is not in the set changes nothing and raises no error.
				mf_rHRectanglesSet.remove(rHRectangle);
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

			synchronized (mf_rHRectanglesSet)
			{
				mf_rHRectanglesSet.clear();
			}
		}
		finally
		{
			mf_rUse.lower();
		}
	}
}
