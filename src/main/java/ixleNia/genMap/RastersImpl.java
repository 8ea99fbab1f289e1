/*
 * Exposes the map's raster items through the Rasters interface, with every call wrapped in the Use
 * raise/lower pair. Listing and clearing both pass a fresh MapListenerImpl to
 * MapImpl.listRastersSynchron, which reports items through addedMapItem. The listener keeps only
 * RasterItem entries, then either copies their rasters into an array or removes each one from the
 * map. Adding is passed on to MapImpl.addRastersUniqueSynchron.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.basic.Raster;
import ixleNia.genMap.unit.basic.Rasters;
import ixleNia.genMap.unit.v2.MapItem;
import ixleNia.genMap.unit.v2.RasterItem;

import java.util.ArrayList;
import java.util.Iterator;

public class RastersImpl implements Rasters
{
    private final Log m_rLog;
    private final Use m_rUse;
    private final MapImpl m_rMapImpl;

    public RastersImpl(Log rLog, Use rUse, MapImpl rMapImpl)
    {
        m_rLog = rLog;
        m_rUse = rUse;
        m_rMapImpl = rMapImpl; 
    }

    // MapListener
    
    private static class MapListenerImpl implements MapListener
    {
        /**
         * Raw list of the RasterItem entries reported during one listing call; only addedMapItem
         * fills it.
         */
        private ArrayList m_rArrayList;
        
        MapListenerImpl()
		{
		    m_rArrayList = new ArrayList();
		}
        
        public void addedMapItem(final MapItem rMapItem)
        {
            // Other MapItem kinds are dropped here, so list() and remove() can cast every entry to
            // RasterItem.
            if (rMapItem instanceof RasterItem)
            {
                m_rArrayList.add(rMapItem);
            }
        }
        
        public void removedMapItem(final MapItem rMapItem)
        {
        }
        
        Raster[] list()
        {
            final Raster raster[] = new Raster[m_rArrayList.size()];
            final Iterator iterator = m_rArrayList.iterator();
            int i = 0;
            while (iterator.hasNext())
            {
                // The array holds the rasters the stored items refer to, not new objects; a
                // listing with no raster items yields a zero-length array.
                raster[i++] = ((RasterItem)iterator.next()).mf_rRaster;
            }
            return raster;
        }
        
        void remove(final MapImpl rMapImpl)
        {
            final Iterator iterator = m_rArrayList.iterator();
            while (iterator.hasNext())
            {
                // This runs after the listing call has returned, so removal walks this listener's
                // own list rather than the map's storage.
                rMapImpl.removeSynchron((MapItem)iterator.next());
            }
        }
    }

    public Raster[] list()
    {
        // Use is raised before any work and lowered in finally, so the pair stays balanced even if
        // the map call throws.
        m_rUse.raise();
        try
        {
            if (m_rLog.module)
            {
                m_rLog.module(this, "list ()");
            }
            final MapListenerImpl rMapListener = new MapListenerImpl();
            m_rMapImpl.listRastersSynchron(rMapListener);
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
            m_rMapImpl.listRastersSynchron(rMapListener);
            rMapListener.remove(m_rMapImpl);
        }
        finally
        {
            m_rUse.lower();
        }
    }

    public void add(final Raster rRasters[])
    {
        m_rUse.raise();
        try
        {
            if (m_rLog.module)
            {
                m_rLog.module(this, "add (...)");
            }
            m_rMapImpl.addRastersUniqueSynchron(rRasters);
        }
        finally
        {
            m_rUse.lower();
        }
    }
}
