/*
 * Offers measuring sections as the Route items of a MapImpl, applied directly on the caller's
 * thread through the map's Synchron methods. Listing and clearing both gather the routes with a
 * private listener that keeps only Route items from a replay of all map items. list turns the
 * gathered routes back into MeasuringSection values, while clear removes each of them. Every
 * public method brackets its work with raise and lower on the Use object, lowering in a finally
 * block.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.basic.MeasuringSection;
import ixleNia.genMap.unit.basic.MeasuringSections;
import ixleNia.genMap.unit.v2.MapItem;
import ixleNia.genMap.unit.v2.Route;

public class MeasuringSectionsImpl implements MeasuringSections
    {
    private final Log /*  */ mf_rLog;
    private final Use /*  */ mf_rUse;
    private final MapImpl  mf_rMapImpl;

    public MeasuringSectionsImpl (final Log  rLog
                                 ,final Use  rUse
                                 ,final MapImpl  rMapImpl)
        {
        mf_rLog=rLog;
        mf_rUse=rUse;
        mf_rMapImpl=rMapImpl;
        }
    public MeasuringSection[] list ()
        {
        mf_rUse.raise();
        try
            {
            // Logged only when the log's module switch is on.
            if (mf_rLog.module) mf_rLog.module(this,"list ()");
            final MapListenerImpl rMapListenerImpl=new MapListenerImpl();
            mf_rMapImpl.listMeasuringSectionsSynchron(rMapListenerImpl);
            return rMapListenerImpl.list();
            }
        finally
             {
             mf_rUse.lower();
             }
        }
    public void add (final MeasuringSection rMeasuringSection)
        {
        mf_rUse.raise();
        try
            {
            if (mf_rLog.module) mf_rLog.module(this,"add ("+rMeasuringSection+")");
            // When an item resembling the route already exists, the section is dropped without
            // notice.
            mf_rMapImpl.addMeasuringSectionUniqueSynchron(rMeasuringSection);
            }
        finally
             {
             mf_rUse.lower();
             }
        }
    public void remove (final MeasuringSection rMeasuringSection)
        {
        mf_rUse.raise();
        try
            {
            if (mf_rLog.module) mf_rLog.module(this,"remove ("+rMeasuringSection+")");
            // Removes only the first item resembling the route.
            mf_rMapImpl.removeMeasuringSectionUniqueSynchron(rMeasuringSection);
            }
        finally
             {
             mf_rUse.lower();
             }
        }
    public void clear ()
        {
        mf_rUse.raise();
        try
            {
            if (mf_rLog.module) mf_rLog.module(this,"clear ()");
            // Gathers every route first, then removes them one at a time; a route added between
            // these two steps stays.
            final MapListenerImpl rMapListenerImpl=new MapListenerImpl();
            mf_rMapImpl.listMeasuringSectionsSynchron(rMapListenerImpl);
            rMapListenerImpl.remove(mf_rMapImpl);
            }
        finally
             {
             mf_rUse.lower();
             }
        }
    /**
     * Each instance is filled by one replay; removal notices are ignored because only the gathered
     * additions are used.
     */
    private static class MapListenerImpl implements MapListener
        {
        private java.util.ArrayList m_rArrayList=new java.util.ArrayList();
        public void addedMapItem (final MapItem rMapItem)
            {
            if (rMapItem instanceof Route) m_rArrayList.add(rMapItem);
            }
        public void removedMapItem (final MapItem rMapItemFound)
            {}
        /**
         * The array is sized to the routes gathered and filled in replay order; it is empty when
         * the map holds no Route.
         */
        MeasuringSection[] list ()
            {
            final MeasuringSection[] g_rMeasuringSection=new MeasuringSection[m_rArrayList.size()];
            int i=0;
            final java.util.Iterator iteratorRoute=m_rArrayList.iterator();
            while (true)
                {
                if (!iteratorRoute.hasNext()) break;
                final Route rRoute=(Route)iteratorRoute.next();
                g_rMeasuringSection[i++]=new MeasuringSection(rRoute.name,rRoute.ax,rRoute.ay,rRoute.bx,rRoute.by);
                }
            return g_rMeasuringSection;
            }
        /**
         * Removal runs after the replay has finished, outside the map list's iteration; each
         * removeSynchron notifies the map's listeners separately.
         */
        void remove (final MapImpl rMapImpl)
            {
            final java.util.Iterator iteratorRoute=m_rArrayList.iterator();
            while (true)
                {
                if (!iteratorRoute.hasNext()) break;
                final MapItem rRoute=(MapItem)iteratorRoute.next();
                rMapImpl.removeSynchron(rRoute);
                }
            }
        }
    }
