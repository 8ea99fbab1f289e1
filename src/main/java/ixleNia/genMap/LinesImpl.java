/*
 * Serves the map's segments as Line objects through MapImpl. For list and clear, a fresh
 * MapListenerImpl is given to listLinesSynchron, and afterwards the Segment items the listener
 * collected through addedMapItem are read out. list converts them to Line objects, while clear
 * removes each from the map through removeSynchron. add passes the array straight to
 * addLinesUniqueSynchron. Every public method brackets its work with raise and a finally lower on
 * the Use object, and it logs enter and leave only under the lines switch.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.basic.Line;
import ixleNia.genMap.unit.basic.Lines;
import ixleNia.genMap.unit.v2.MapItem;
import ixleNia.genMap.unit.v2.Segment;

import java.util.ArrayList;
import java.util.Iterator;

			/*--- define classes ----------------------------------------------------*/

public class LinesImpl implements Lines
{
	private final Log                  mf_rLog;
	private final Use                  mf_rUse;
	private final MapImpl              mf_rMapImpl;

	public LinesImpl(Log rLog, Use rUse,
					 MapImpl rMapImpl)
	{
		this.mf_rLog = rLog;
		this.mf_rUse = rUse;
		this.mf_rMapImpl = rMapImpl;
	}

	public Line[] list()
	{
		mf_rUse.raise();

		try
		{
			if (mf_rLog.lines)
				mf_rLog.lines(this, "list () - enter");

			MapListenerImpl rMapListener = new MapListenerImpl();

			mf_rMapImpl.listLinesSynchron(rMapListener);

			Line[] rLines = rMapListener.list();

			if (mf_rLog.lines)
				mf_rLog.lines(this, "list () - leave");

			return rLines;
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
			if (mf_rLog.lines)
				mf_rLog.lines(this, "clear () - enter");

			MapListenerImpl rMapListener = new MapListenerImpl();

			mf_rMapImpl.listLinesSynchron(rMapListener);

			// Removal starts only after collection has finished; if nothing was collected, there
			// is nothing to remove.
			rMapListener.remove(mf_rMapImpl);

			if (mf_rLog.lines)
				mf_rLog.lines(this, "clear () - leave");
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	public void add(Line[] rLines)
	{
		mf_rUse.raise();

		try
		{
			if (mf_rLog.lines)
				mf_rLog.lines(this, "add (...) - enter");

			mf_rMapImpl.addLinesUniqueSynchron(rLines);

			if (mf_rLog.lines)
				mf_rLog.lines(this, "add (...) - leave");
		}
		finally
		{
			mf_rUse.lower();
		}
	}

	/**
	 * Collects the Segment items handed to addedMapItem in arrival order; other item types and all
	 * removal events are ignored.
	 */
	private static class MapListenerImpl implements MapListener
	{
		private ArrayList m_rArrayList;

		private MapListenerImpl()
		{
			m_rArrayList = new ArrayList();
		}
	
		public void addedMapItem(MapItem rMapItem)
		{
			if (rMapItem instanceof Segment)
				m_rArrayList.add(rMapItem);
		}
	
		public void removedMapItem(MapItem rMapItem) {}

		Line[] list()
		{
			Line[] rLines = new Line[m_rArrayList.size()];
	
			int i = 0;

			for (Iterator p = m_rArrayList.iterator(); p.hasNext(); )
			{
				Segment rSegment = (Segment) p.next();

				// Each Line is built anew from the segment's ax, ay, bx and by, and array slots
				// follow the collection order.
				rLines[i++] = new Line(rSegment.ax, rSegment.ay,
									   rSegment.bx, rSegment.by);
			}
	
			return rLines;
		}
	
		void remove(MapImpl rMapImpl)
		{
			for (Iterator p = m_rArrayList.iterator(); p.hasNext(); )
				rMapImpl.removeSynchron((MapItem) p.next());
		}
	}
}
