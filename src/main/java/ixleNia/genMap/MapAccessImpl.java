/*
 * Hands out readers and writers of the Map. A reader is registered as a MapListener and queues an
 * AddOperation or RemoveOperation for each map event, and read takes these in arrival order,
 * waiting while the queue is empty. A writer turns such operations back into add or remove calls
 * on the map. Both kinds are kept in lists so that unget can release one and reset can release
 * all. Each public entry point brackets its work with raise and lower on the shared Use object.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.map.Map;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.v2.AddOperation;
import ixleNia.genMap.unit.v2.MapAccess;
import ixleNia.genMap.unit.v2.MapItem;
import ixleNia.genMap.unit.v2.MapReader;
import ixleNia.genMap.unit.v2.MapWriter;
import ixleNia.genMap.unit.v2.Operation;
import ixleNia.genMap.unit.v2.RemoveOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

			/*--- define classes ----------------------------------------------------*/

class MapAccessImpl implements MapAccess
{
	private final Log mf_rLog;

	private Use         m_rUse;
	private Map         m_rMap;
	private MapReaderList  m_rMapReaderList;
	private MapWriterList  m_rMapWriterList;

	MapAccessImpl(Log rLog, Use rUse, Map rMap)
	{
		this.mf_rLog = rLog;

		/*--- init environment ---*/

		m_rUse = rUse;
		m_rMap = rMap;

		/*--- init reader and writer lists ---*/

		m_rMapReaderList = new MapReaderList(this);
		m_rMapWriterList = new MapWriterList(this);
	}

	void reset()
	{
		if (mf_rLog.module)
			mf_rLog.module(this, "reseting");

		// Readers are unhooked from the map before their list is cleared, or they would keep
		// queuing events; writers hold no registration and are simply dropped.
		m_rMapReaderList.reset();
		m_rMapWriterList.reset();
	}

	/*----------------------------------------------------------------------------*\
			  methods from interface ixleNia.genMap.unit.v2.MapAccess
	\*----------------------------------------------------------------------------*/

	public MapReader getMapReader()
	{
		m_rUse.raise();

		try
		{
			return m_rMapReaderList.get();
		}
		finally
		{
			m_rUse.lower();
		}
	}

	public MapWriter getMapWriter()
	{
		m_rUse.raise();

		try
		{
			return m_rMapWriterList.get();
		}
		finally
		{
			m_rUse.lower();
		}
	}

	public void ungetMapReader(MapReader rMapReader)
	{
		m_rUse.raise();

		try
		{
			m_rMapReaderList.unget(rMapReader);
		}
		finally
		{
			m_rUse.lower();
		}
	}

	public void ungetMapWriter(MapWriter rMapWriter)
	{
		m_rUse.raise();

		try
		{
			m_rMapWriterList.unget(rMapWriter);
		}
		finally
		{
			m_rUse.lower();
		}
	}

	private class MapWriterImpl implements MapWriter
	{
		public void write(Operation rOperation)
		{
			m_rUse.raise();

			try
			{
				// An operation of any other type is ignored without error.
				if (rOperation instanceof AddOperation)
					m_rMap.add(((AddOperation) rOperation).m_rMapItem);
				else if (rOperation instanceof RemoveOperation)
					m_rMap.remove(((RemoveOperation) rOperation).m_rMapItem);
			}
			finally
			{
				m_rUse.lower();
			}
		}
	}

	private static class MapWriterList extends ArrayList
	{
		private final MapAccessImpl owner;

		private MapWriterList(MapAccessImpl owner)
		{
			this.owner = owner;
		}

		synchronized MapWriter get()
		{
			// Each writer is an inner object bound to the owning MapAccessImpl, so all writers act
			// on its one map.
			MapWriter rMapWriter = owner.new MapWriterImpl();

			add(rMapWriter);
			return rMapWriter;
		}

		public synchronized void unget(MapWriter rMapWriter)
		{
			// ArrayList.remove matches by equals, which writers do not override, so only the very
			// instance handed out is removed.
			remove(rMapWriter);
		}

		synchronized void reset()
		{
			clear();
		}
	}

	private static class MapReaderImpl extends LinkedList implements MapReader, MapListener
	{
		private final MapAccessImpl owner;

		private MapReaderImpl(MapAccessImpl owner)
		{
			this.owner = owner;
		}

		/*--- a reader is equal only to itself, so unget removes exactly the reader given back ---*/

		public boolean equals(Object rObject)
		{
			return this == rObject;
		}

		public int hashCode()
		{
			return System.identityHashCode(this);
		}

		/*--- methods from MapReader ---*/

		public synchronized Operation read() throws InterruptedException
		{
			owner.m_rUse.raise();

			try
			{
				while (isEmpty())
				{
					// The wait lasts at most 500 ms, so the loop can check isHalted and end a
					// halted reader with InterruptedException instead of blocking forever;
					// notifyAll from an event ends the wait early.
					wait(500);
	
					if (owner.m_rUse.isHalted())
						throw new InterruptedException("Roblet halted.");
				}
	
				return (Operation) removeFirst();
			}
			finally
			{
				owner.m_rUse.lower();
			}
		}

		/*--- methods from MapListener ---*/

		public synchronized void addedMapItem(MapItem rMapItem)
		{
			addLast(new AddOperation(rMapItem));
			// Wakes a read blocked on this same monitor; the method is synchronized because
			// notifyAll requires holding it.
			notifyAll();
		}

		public synchronized void removedMapItem(MapItem rMapItem)
		{
			addLast(new RemoveOperation(rMapItem));
			notifyAll();
		}
	}

	private static class MapReaderList extends ArrayList
	{
		private final MapAccessImpl owner;

		private MapReaderList(MapAccessImpl owner)
		{
			this.owner = owner;
		}

		synchronized MapReader get()
		{
			MapReaderImpl rMapReader = new MapReaderImpl(owner);

			// Registered before being handed out, so the reader gets every event that follows.
			owner.m_rMap.addListener(rMapReader);
			add(rMapReader);

			return rMapReader;
		}

		public synchronized void unget(MapReader rMapReader)
		{
			// The listener is dropped only if this list held the reader, so ungetting an unknown
			// or already returned reader does nothing.
			if (remove(rMapReader))
				owner.m_rMap.removeListener((MapReaderImpl) rMapReader);
		}

		synchronized void reset()
		{
			for (Iterator p = iterator(); p.hasNext(); )
				owner.m_rMap.removeListener((MapReaderImpl) p.next());

			clear();
		}
	}
}
