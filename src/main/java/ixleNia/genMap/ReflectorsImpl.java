/*
 * Exposes the map's Beacon items as Reflector values, with every call wrapped in the Use
 * raise/lower pair. list() and clear() pass a fresh MapListenerImpl to
 * MapImpl.listReflectorsSynchron, which reports items through addedMapItem. The listener keeps
 * only Beacon entries, then either converts them to Reflectors or removes each one from the map.
 * add() is passed on to MapImpl.addReflectorsUniqueSynchron.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.basic.Reflector;
import ixleNia.genMap.unit.basic.Reflectors;
import ixleNia.genMap.unit.v2.Beacon;
import ixleNia.genMap.unit.v2.MapItem;

import java.util.ArrayList;

public class ReflectorsImpl implements Reflectors
{
    private final Log m_rLog;
    private final Use m_rUse;
    private final MapImpl m_rMapImpl;

    public ReflectorsImpl(Log rLog, Use rUse, MapImpl rMapImpl)
    {
        m_rLog = rLog;
        m_rUse = rUse;
        m_rMapImpl = rMapImpl; 
    }

    // MapListener

    private static class MapListenerImpl implements MapListener
    {
        private ArrayList<MapItem> m_rArrayList;
        
        MapListenerImpl()
		{
		    m_rArrayList = new ArrayList<MapItem>();
		}
        
        public void addedMapItem(final MapItem rMapItem)
        {
            // Filtering to Beacon here is what makes the cast in list() hold for every entry.
            if (rMapItem instanceof Beacon)
            {
                m_rArrayList.add(rMapItem);
            }
        }
        
        public void removedMapItem(final MapItem rMapItem)
        {
        }
        
        Reflector[] list()
        {
            final Reflector reflector[] = new Reflector[m_rArrayList.size()];
            int i = 0;
            for (MapItem eMapItem : m_rArrayList)
            {
                final Beacon eBeacon = (Beacon)eMapItem;
                // Each Reflector is built new from the beacon's x and y coordinates; with no
                // beacons the result is a zero-length array.
                reflector[i++] = new Reflector(eBeacon.x, eBeacon.y);
            }
            return reflector;
        }
        
        void remove(final MapImpl rMapImpl)
        {
            for (MapItem eMapItem : m_rArrayList)
            {
                // Removal runs after listReflectorsSynchron has returned and iterates this
                // listener's own list, not the map's storage.
                rMapImpl.removeSynchron(eMapItem);
            }
        }
    }

    public Reflector[] list()
    {
        // Every public method raises Use first and lowers it in finally, keeping the pair balanced
        // when a map call throws.
        m_rUse.raise();
        try
        {
            if (m_rLog.module)
            {
                m_rLog.module(this, "list ()");
            }
            final MapListenerImpl rMapListener = new MapListenerImpl();
            m_rMapImpl.listReflectorsSynchron(rMapListener);
            return rMapListener.list();
        }
        finally
        {
            m_rUse.lower();
        }
    }

    public void clear()
    {
        m_rUse.raise();
        try
        {
            if (m_rLog.module)
            {
                m_rLog.module(this, "clear ()");
            }
            final MapListenerImpl rMapListener = new MapListenerImpl();
            m_rMapImpl.listReflectorsSynchron(rMapListener);
            rMapListener.remove(m_rMapImpl);
        }
        finally
        {
            m_rUse.lower();
        }
    }

    public void add(final Reflector rReflectors[])
    {
        m_rUse.raise();
        try
        {
            if (m_rLog.module)
            {
                m_rLog.module(this, "add (...)");
            }
            // MapImpl's unique add decides which reflectors count as already present; no duplicate
            // check happens here.
            m_rMapImpl.addReflectorsUniqueSynchron(rReflectors);
        }
        finally
        {
            m_rUse.lower();
        }
    }
}
