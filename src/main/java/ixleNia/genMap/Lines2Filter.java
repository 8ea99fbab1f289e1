package ixleNia.genMap;

import ixleNia.genMap.map.Map;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.basic.Line2;
import ixleNia.genMap.unit.v2.MapItem;
import ixleNia.genMap.unit.v2.Segment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

			/*--- define classes ----------------------------------------------------*/

class Lines2Filter implements MapListener
{
	/**
	 * Mirrors the map's Segment items as Line2 values keyed by Segment. Segments whose add or
	 * remove this filter starts itself are queued in mf_rLinkedList_Segment, so that the echoed
	 * callback is skipped instead of being applied twice.
	 */
	private final Map      mf_rMap;
	private final HashMap  mf_rHashMap_Segment_Line2;
	private final LinkedList mf_rLinkedList_Segment;

	  /*----- constructor, destructor ----------------------------------------*/

	Lines2Filter(Map rMap)
	{
		/*--- init environment ---*/

		mf_rMap = rMap;

		/*--- init result list ---*/

		mf_rHashMap_Segment_Line2 = new HashMap();

		/*--- init internal Segement list ---*/

		mf_rLinkedList_Segment = new LinkedList();

		/*--- connect ourselves to map ---*/

		mf_rMap.addListener(this);
	}

	/**
	 * Must be called once the filter is no longer needed; until then the map keeps calling it.
	 */
	void _Lines2Filter()
	{
		/*--- disconnect from map ---*/

		mf_rMap.removeListener(this);
	}

	/*----------------------------------------------------------------------------*\
							 methods from interface MapListener
	\*----------------------------------------------------------------------------*/

	  /*--- add methods ----------------------------------------------------*/

	public synchronized void addedMapItem(MapItem rMapItem)
	{
		/*--- check value ---*/

		if (!(rMapItem instanceof Segment))
			return;

		// Echoes are matched by identity against the head of the queue only, so they must arrive
		// in the order add() and remove() queued them.
		Segment rSegment = (Segment) rMapItem;

		/*--- are we called by add () ? ---*/

		if ((! mf_rLinkedList_Segment.isEmpty()) &&
		    (rSegment == mf_rLinkedList_Segment.getFirst()))
		{
			/*--- yes => remove Segment object ---*/

			mf_rLinkedList_Segment.removeFirst();

			// Its entry was already put into the hash map by add().
			return;
		}

		/*--- add Line2 object ---*/

		Line2 rLine2 = new Line2(rSegment.ax, rSegment.ay,
								 rSegment.bx, rSegment.by);

		// A segment added by someone else gets a fresh Line2 copied from its endpoints.
		mf_rHashMap_Segment_Line2.put(rSegment, rLine2);
	}

	  /*--- remove methods -------------------------------------------------*/

	public synchronized void removedMapItem(MapItem rMapItem)
	{
		/*--- check value ---*/

		if (!(rMapItem instanceof Segment))
			return;

		Segment rSegment = (Segment) rMapItem;

		/*--- are we called by remove () ? ---*/

		if ((! mf_rLinkedList_Segment.isEmpty()) && 
		    (rSegment == mf_rLinkedList_Segment.getFirst()))
		{
			/*--- yes => remove Segment object ---*/

			mf_rLinkedList_Segment.removeFirst();

			return;
		}

		/*--- remove Line2 object ---*/

		mf_rHashMap_Segment_Line2.remove(rSegment);
	}

	/*----------------------------------------------------------------------------*\
									list method's
	\*----------------------------------------------------------------------------*/

	synchronized Line2[] list()
	{
		/*--- get Line2 object's ---*/

		Set rSet = mf_rHashMap_Segment_Line2.entrySet();
		// The method is synchronized, so the size and the iteration see the same entries.
		Line2[] rLine2s = new Line2[rSet.size()];
		
		int i = 0;

		for (Iterator p = rSet.iterator(); p.hasNext(); )
			rLine2s[i++] = (Line2) ((java.util.Map.Entry) p.next()).getValue();

		return rLine2s;
	}

	/*----------------------------------------------------------------------------*\
									add method's
	\*----------------------------------------------------------------------------*/

	synchronized void add(Line2 rLine2)
	{
		/*--- add Line2 object to result list ---*/

		Segment rSegment = new Segment(rLine2.ax, rLine2.ay, rLine2.bx, rLine2.by);

		// The entry and the queue slot are set up before mf_rMap.add(), because the map may call
		// addedMapItem() back at once. That callback re-enters this monitor on the same thread and
		// must find the segment at the head of the queue.
		mf_rHashMap_Segment_Line2.put(rSegment, rLine2);

		/*--- add Segment object to internal Segment list ---*/

		mf_rLinkedList_Segment.addLast(rSegment);

		/*--- add Segment object to map ---*/

		mf_rMap.add(rSegment);
	}

	/*----------------------------------------------------------------------------*\
									remove method's
	\*----------------------------------------------------------------------------*/

	synchronized void remove(Line2 rLine2)
	{
		/*--- find Segment object matching the Line2 object ---*/

		Set rSet = mf_rHashMap_Segment_Line2.keySet();
		// Linear search by endpoints. If several segments share the same endpoints, only the first
		// one found is removed per call.
		Segment rSegmentFound = null;

		for (Iterator p = rSet.iterator(); p.hasNext(); )
		{
			Segment rSegment = (Segment) p.next();

			// Exact equality on each coordinate; a line with no segment matching in all four does
			// nothing.
			if ((rLine2.ax == rSegment.ax) &&
			    (rLine2.ay == rSegment.ay) &&
				(rLine2.bx == rSegment.bx) &&
				(rLine2.by == rSegment.by))
			{
				rSegmentFound = rSegment;
				break;
			}
		}

		// Unknown lines are ignored, and nothing is queued or removed from the map.
		if (rSegmentFound == null)
			return;
		
		/*--- remove Line2 object from result list ---*/

		mf_rHashMap_Segment_Line2.remove(rSegmentFound);
		
		/*--- add Segment object to internal Segment list ---*/

		mf_rLinkedList_Segment.addLast(rSegmentFound);

		/*--- remove Segment object from map ---*/

		mf_rMap.remove(rSegmentFound);
	}
}
