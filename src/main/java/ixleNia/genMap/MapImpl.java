/*
 * Keeps the map's items in one list that a dedicated "Map" thread changes, and saves that list
 * together with two extra sets to one file. The public add, remove and addUnique calls only queue
 * operations. The map thread first loads the saved file, then repeatedly takes the whole queue,
 * runs it and waits for more, and writes the file once more when finishing. The Synchron methods
 * instead read or change the list directly on the caller's thread under the list's lock. Listeners
 * are told of additions and of explicit removals, and a newly registered listener is replayed the
 * items present, while a second thread saves the list once a minute after loading.
 */
package ixleNia.genMap;

import ixleNia.genMap.map.Map;
import ixleNia.genMap.map.MapListener;
import ixleNia.genMap.unit.basic.Line;
import ixleNia.genMap.unit.basic.MeasuringSection;
import ixleNia.genMap.unit.basic.Raster;
import ixleNia.genMap.unit.basic.Reflector;
import ixleNia.genMap.unit.v2.Beacon;
import ixleNia.genMap.unit.v2.MapItem;
import ixleNia.genMap.unit.v2.RasterItem;
import ixleNia.genMap.unit.v2.Route;
import ixleNia.genMap.unit.v2.Segment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class MapImpl implements Runnable, Map
    {
    private final Log /*-*/   mf_rLog;
    /**
     * Written to the same file right after the map list and merged back on load; each of the two
     * sets is locked on its own monitor while it is written or merged.
     */
    private final HLinesSet   mf_rHLinesSet;
    private final HRectanglesSet  mf_rHRectanglesSet;
    private Thread /*------*/ m_rThread;
    /**
     * Set by _MapImpl; both the map thread's loop and waitForEntry check it, so a woken map thread
     * leaves instead of waiting again.
     */
    private boolean  /*----*/ m_bFinish/*--*/ =false;
    private final File  /*-*/ mf_filePersistence;
    private AutoSaveThread /*-*/ m_rAutoSaveThread;
    /**
     * Pending operations; the public add, remove and addUnique methods and listener registration
     * append here, and only the map thread takes them out.
     */
    private OperationList /*-*/ m_rOperationList=new OperationList(this);
    private ListenerList /*-*/ m_rListenerList=new ListenerList(this);
    /**
     * The live map contents; its monitor is the lock for every queued operation, every Synchron
     * method and the periodic save.
     */
    private MapList /*------*/ m_rMapList/*----*/=new MapList();
    
    /**
     * Its monitor is held while notifying, so registering or removing a listener waits until a
     * notification round ends. Notifications arrive on whichever thread changed the map list,
     * while that thread still holds the list's lock.
     */
    private static class ListenerList extends ArrayList
        {
        private ListenerList (final MapImpl rMapImpl)
            {
            this.rMapImpl=rMapImpl;
            }
        private final MapImpl rMapImpl;
        
        /**
         * Each listener is called in registration order.
         */
        synchronized void addedMapItem (final MapItem rMapItem)
            {
            final Collection<MapListener> rCollectionRead=this;
            final Iterator<MapListener> rIteratorMapListener=rCollectionRead.iterator();
            while (true)
                {
                if (!rIteratorMapListener.hasNext()) break;
                final MapListener rMapListener=rIteratorMapListener.next();
                rMapListener.addedMapItem(rMapItem);
                }
            }
        synchronized void removedMapItem (final MapItem rMapItem)
            {
            if (rMapImpl.mf_rLog.map) rMapImpl.mf_rLog.map(this,"removedMapItem ("+rMapItem+")");
            final Collection<MapListener> rCollectionRead=this;
            final Iterator<MapListener> rIteratorMapListener=rCollectionRead.iterator();
            while (true)
                {
                if (!rIteratorMapListener.hasNext()) break;
                final MapListener rMapListener=rIteratorMapListener.next();
                rMapListener.removedMapItem(rMapItem);
                }
            }
        /**
         * The queued ListItemsOperation later replays, on the map thread, every item present when
         * it runs, so the new listener first learns of the current contents from there and not
         * from this call.
         */
        synchronized void add (final MapListener rMapListener)
            {
            super.add(rMapListener);
            rMapImpl.m_rOperationList.add(rMapImpl.new ListItemsOperation(rMapListener));
            }
        /**
         * A ListItemsOperation already queued for this listener is not withdrawn and still replays
         * the items to it.
         */
        synchronized void remove (final MapListener rMapListener)
            {
            super.remove(rMapListener);
            }
        }
    
    /**
     * Handoff between producer threads and the map thread; add wakes the map thread if it is
     * waiting.
     */
    private static class OperationList extends ArrayList
        {
        private OperationList (final MapImpl rMapImpl)
            {
            this.rMapImpl=rMapImpl;
            }
        private final MapImpl rMapImpl;
        
        /**
         * Runs operations in queue order and removes each one after it has run; the map thread
         * calls it on the list returned by transfer, not on the shared queue.
         */
        synchronized void perform ()
            {
            final Collection<Operation> rCollectionWriteRead=this;
            final Iterator<Operation> rIteratorOperation=rCollectionWriteRead.iterator();
            while (true)
                {
                if (!rIteratorOperation.hasNext()) break;
                final Operation rOperation=rIteratorOperation.next();
                rOperation.perform();
                rIteratorOperation.remove();
                }
            }
        /**
         * Moves every queued operation into a new list under the queue's lock and leaves the queue
         * empty, so the operations then run without that lock and other threads can keep queueing
         * meanwhile.
         */
        synchronized OperationList transfer ()
            {
            final OperationList rOperationList=new OperationList(rMapImpl);
            final Collection<Operation> rCollectionWriteRead=  this;
            final Iterator<Operation>   rIteratorOperation  =  rCollectionWriteRead.iterator();
            while (true)
                {
                if (!rIteratorOperation.hasNext()) break;
                final Operation rOperation=rIteratorOperation.next();
                rOperationList.addOld(rOperation);
                rIteratorOperation.remove();
                }
            return rOperationList;
            }
        /**
         * Plain append without locking or notify, used only by transfer on a list no other thread
         * can see yet.
         */
        void addOld (final Operation rOperation)
            {
            super.add(rOperation);
            }
        /**
         * Appends and wakes a map thread blocked in waitForEntry; this happens under the same lock
         * as waitForEntry's checks, so an addition between its check and its wait cannot be
         * missed.
         */
        synchronized void add (final Operation rOperation)
            {
            super.add(rOperation);
            this.notify();
            }
        /**
         * Returns at once when finishing or when operations are already queued, otherwise blocks
         * until add or _MapImpl notifies. One wait is enough because run checks the flag and
         * transfers again after every return, also after a spurious wakeup.
         */
        synchronized void waitForEntry () throws InterruptedException
            {
            if (rMapImpl.m_bFinish) return;
            if (this.size()!=0) return;
            super.wait();
            }
        }

    /**
     * Each changing method holds the list's lock, changes the list and notifies listeners before
     * releasing it.
     */
    private static class MapList extends ArrayList
        {
        MapList ()
            {}
        static final long serialVersionUID=4792361602785602524L;

        /**
         * Transient, so a list read from the file has none; readMapList only reads from such a
         * list and never changes it.
         */
        private transient ListenerList m_rListenerList;

        /**
         * Must be set before any changing method runs, since each one notifies through it; the
         * constructor does this before starting any thread.
         */
        void setListenerList (final ListenerList rListenerList)
            {
            m_rListenerList=rListenerList;
            }
        /**
         * Only the first item that coincides with the new one is considered. If the new one is not
         * younger, nothing changes and no listener is told. Otherwise the old item is dropped
         * without a removal notice and the new one is appended at the end. Example: with [P, Q]
         * and a younger R coinciding with Q, add(R) gives [P, R] and one addedMapItem(R).
         */
        synchronized void add (final MapItem rMapItem)
            {
            final Collection<MapItem> rCollectionWriteRead=this;
            final Iterator<MapItem>   rIteratorMapItem=rCollectionWriteRead.iterator();
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItemInside=rIteratorMapItem.next();
                if (!rMapItem.coincides(rMapItemInside)) continue;
                if (!rMapItem.isYounger(rMapItemInside)) return; // Older than in list
                rIteratorMapItem.remove(); // Equivalent has been found - Remove
                break;
                }
            super.add(rMapItem);
            m_rListenerList.addedMapItem(rMapItem);
            }
        /**
         * Converts the line to a Segment and appends it only if no listed item resembles it;
         * otherwise it is dropped without notice. Each listed item is asked whether it resembles
         * the new segment, not the other way round.
         */
        synchronized void addUnique (final Line rLine)
            {
            final Segment rSegment=new Segment(rLine.ax,rLine.ay,rLine.bx,rLine.by);
            final Collection<MapItem> rCollectionWriteRead=this;
            final Iterator<MapItem>   rIteratorMapItem=rCollectionWriteRead.iterator();
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItemInside=rIteratorMapItem.next();
                if (rMapItemInside.resembles(rSegment))return; // There exists a similar segment
                }
            super.add(rSegment); // no proximal segment found
            m_rListenerList.addedMapItem(rSegment);
            }
        /**
         * Same rule as for lines, applied to a Route built from the section's name and end points.
         */
        synchronized void addUnique (final MeasuringSection rMeasuringSection)
            {
            final Route rRoute=new Route(rMeasuringSection.name,rMeasuringSection.ax,rMeasuringSection.ay,rMeasuringSection.bx,rMeasuringSection.by);
            final Collection<MapItem> rCollectionWriteRead=this;
            final Iterator<MapItem>   rIteratorMapItem=rCollectionWriteRead.iterator();
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItemInside=rIteratorMapItem.next();
                if (rMapItemInside.resembles(rRoute))return; // There exists a similar route
                }
            super.add(rRoute); // no proximal route found
            m_rListenerList.addedMapItem(rRoute);
            }
        /**
         * Removes only the first item that resembles a Route built from the section; when none
         * does, nothing changes and no listener is told.
         */
        synchronized void removeUnique (final MeasuringSection rMeasuringSection)
            {
            final Route rRoute=new Route(rMeasuringSection.name,rMeasuringSection.ax,rMeasuringSection.ay,rMeasuringSection.bx,rMeasuringSection.by);
            final Collection<MapItem> rCollectionWriteRead=this;
            final Iterator<MapItem>   rIteratorMapItem=rCollectionWriteRead.iterator();
            MapItem rMapItemFound=null;
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItemInside=rIteratorMapItem.next();
                if (rMapItemInside.resembles(rRoute)){rMapItemFound=rMapItemInside;break;} // There exists a similar route
                }
            if (rMapItemFound==null) return;
            super.remove(rMapItemFound);  // similar route found
            m_rListenerList.removedMapItem(rMapItemFound);
            }
        /**
         * Same rule, applied to a Beacon at the reflector's position.
         */
        synchronized void addUnique (final Reflector rReflector)
            {
            final Beacon rBeacon=new Beacon(rReflector.x,rReflector.y);
            final Collection<MapItem> rCollectionWriteRead=this;
            Iterator<MapItem> rIteratorMapItem=rCollectionWriteRead.iterator();
            while (rIteratorMapItem.hasNext())
                {
                final MapItem rMapItemInside=rIteratorMapItem.next();
                if (rMapItemInside.resembles(rBeacon))return; // There exists a similar beacon
                }
            super.add(rBeacon); // no proximal beacon found
            m_rListenerList.addedMapItem(rBeacon);
            }
        /**
         * Same rule, applied to a RasterItem built from the raster.
         */
        synchronized void addUnique (final Raster rRaster)
            {
            final RasterItem rRasterItem=new RasterItem(rRaster);
            final Collection<MapItem> rCollectionWriteRead=this;
            Iterator<MapItem> rIteratorMapItem=rCollectionWriteRead.iterator();
            while (rIteratorMapItem.hasNext())
                {
                final MapItem rMapItemInside=rIteratorMapItem.next();
                if (rMapItemInside.resembles(rRasterItem))return; // There exists a similar item
                }
            super.add(rRasterItem); // no proximal item found
            m_rListenerList.addedMapItem(rRasterItem);
            }
        /**
         * ArrayList.remove drops the first element equal to the item; listeners are told of the
         * removal even when no such element existed.
         */
        synchronized void remove (final MapItem rMapItem)
            {
            super.remove(rMapItem);
            m_rListenerList.removedMapItem(rMapItem);
            }
        /**
         * Replays every item, whatever its type, to one listener as additions; the lock keeps any
         * change from interleaving with the replay.
         */
        synchronized void listItems (final MapListener rMapListener)
            {
            final Collection<MapItem> rCollectionRead=this;
            final Iterator<MapItem> rIteratorMapItem=rCollectionRead.iterator();
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItem=rIteratorMapItem.next();
                rMapListener.addedMapItem(rMapItem);
                }
            }
        /**
         * For MapImpl, rMap.add queues one AddOperation per item instead of changing a list here.
         */
        synchronized void addToMap (final Map rMap)
            {
            final Collection<MapItem> rCollectionRead=this;
            final Iterator<MapItem> rIteratorMapItem=rCollectionRead.iterator();
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItem=rIteratorMapItem.next();
                rMap.add(rMapItem);
                }
            }
        /**
         * First line holds the item count, then one line per item.
         */
        public synchronized String toString ()
            {
            final StringBuffer rStringBuffer=new StringBuffer();
            final Collection<MapItem> rCollectionRead=this;
            rStringBuffer.append(this.size());
            rStringBuffer.append('\n');
            final Iterator<MapItem> rIteratorMapItem=rCollectionRead.iterator();
            while (true)
                {
                if (!rIteratorMapItem.hasNext()) break;
                final MapItem rMapItem=rIteratorMapItem.next();
                rStringBuffer.append(rMapItem);
                rStringBuffer.append('\n');
                }
            return rStringBuffer.toString();
            }
        }

    /**
     * Saves the map file about once a minute while its working flag is on; the map thread switches
     * the flag on only after reading the file and off before its own final save.
     */
    private static class AutoSaveThread extends Thread
        {
        private AutoSaveThread (final MapImpl rMapImpl)
            {
            this.rMapImpl=rMapImpl;
            m_bWork=false;
            }
        private final MapImpl rMapImpl;
        private boolean m_bWork;

        void setWorking (final boolean bWork)
            {
            m_bWork=bWork;
            }
        /**
         * Holding this thread's monitor while interrupting means the interrupt either ends a
         * pending wait at once or is seen by the check just before waiting; a save already under
         * way is completed first, since the flag is only checked between rounds.
         */
        void finish ()
            {
            synchronized (this)
                {
                this.interrupt();
                }
            try
                {
                this.join();
                }
            catch (InterruptedException e)
                {
                e.printStackTrace();
                }
            }
        public void run ()
            {
            while (!this.isInterrupted())
                {
                try
                    {
                    if (m_bWork)
                        {
                        // The list's lock is held for the whole write so no operation changes the
                        // list meanwhile; writeMapList takes the same lock again, which Java's
                        // reentrant monitors allow.
                        synchronized (rMapImpl.m_rMapList)
                            {
                            rMapImpl.writeMapList();
                            }
                        }
                    synchronized (this)
                        {
                        if (!this.isInterrupted())
                            {
                            // Waits 60000 ms, or less if interrupted.
                            this.wait(60000);// 1 Minute
                            }
                        }
                    }
                catch (InterruptedException e)
                    {
                    // An interrupt during the wait ends the thread.
                    return;
                    }
                }
            }
        }

    /**
     * The file name comes from the system property ixleNia.genMap.serialize, defaulting to
     * ixleNia.genMap.serialized, and is made absolute before it is logged and used.
     */
    public MapImpl (final Log /*-*/ rLog
                   ,final HLinesSet rHLinesSet
                   ,final HRectanglesSet rHRectanglesSet)
        {
        mf_rLog=rLog;
        mf_rHLinesSet=rHLinesSet;
        mf_rHRectanglesSet=rHRectanglesSet;
        // Linked before any thread starts, because the first operations run by the map thread
        // notify listeners.
        m_rMapList.setListenerList(m_rListenerList);
        m_rThread=new Thread(this,"Map");
        // One step below the priority of the thread that constructs the map.
        m_rThread.setPriority(m_rThread.getPriority()-1);
        final String mapFileName=System.getProperty("ixleNia.genMap.serialize","ixleNia.genMap.serialized");
        mf_filePersistence=(new File(mapFileName)).getAbsoluteFile();
        mf_rLog.log(this,"Serialization with "+mf_filePersistence);
        m_rAutoSaveThread=new AutoSaveThread(this);
        // Started only after m_rAutoSaveThread is assigned, because run calls setWorking on it.
        m_rThread.start();
        m_rAutoSaveThread.start();
        }
    /**
     * Stops the save thread first, so the map thread's final write is the last save. Then sets the
     * flag and notifies under the queue's lock, which waitForEntry holds while checking it, and
     * waits for the map thread to end. Operations still queued when the loop sees the flag are not
     * run.
     */
    public void _MapImpl ()// finish
        {
        m_rAutoSaveThread.finish();
        m_bFinish=true;
        synchronized (m_rOperationList)
            {
            m_rOperationList.notify();
            }
        try
            {
            m_rThread.join();
            }
        catch (InterruptedException e)
            {}
        }

    public void addListener (final MapListener rMapListener)
        {
        // The listener gets the current items later, when the map thread runs the queued replay.
        m_rListenerList.add(rMapListener);
        }
    public void removeListener (final MapListener rMapListener)
        {
        m_rListenerList.remove(rMapListener);
        }
    /**
     * Like the other queued operations below, runs on the map thread and locks the map list
     * through the MapList method it calls.
     */
    private class RemoveOperation implements Operation
        {
        private MapItem m_rMapItem;
        RemoveOperation (final MapItem rMapItem)
            {
            m_rMapItem=rMapItem;
            }
        public void perform ()
            {
            m_rMapList.remove(m_rMapItem);
            }
        public String toString ()
            {
            return "Removing "+m_rMapItem;
            }
        }
    private class ListItemsOperation implements Operation
        {
        private MapListener m_rMapListener;
        ListItemsOperation (final MapListener rMapListener)
            {
            m_rMapListener=rMapListener;
            }
        public void perform ()
            {
            m_rMapList.listItems(m_rMapListener);
            }
        public String toString ()
            {
            return "Listing items "+m_rMapListener;
            }
        }
    private class AddOperation implements Operation
        {
        private MapItem m_rMapItem;
        AddOperation (final MapItem rMapItem)
            {
            m_rMapItem=rMapItem;
            }
        public void perform ()
            {
            m_rMapList.add(m_rMapItem);
            }
        public String toString ()
            {
            return "Adding "+m_rMapItem;
            }
        }
    private class AddLineUniqueOperation implements Operation
        {
        private Line m_rLine;
        AddLineUniqueOperation (final Line rLine)
            {
            m_rLine=rLine;
            }
        public void perform ()
            {
            m_rMapList.addUnique(m_rLine);
            }
        public String toString ()
            {
            return "Unique adding "+m_rLine;
            }
        }
    /**
     * Returns at once; the item enters the list later on the map thread under the younger-wins
     * rule of MapList.add.
     */
    public void add (final MapItem rMapItem)
        {
        m_rOperationList.add(new AddOperation(rMapItem));
        }
    public void remove (final MapItem rMapItem)
        {
        m_rOperationList.add(new RemoveOperation(rMapItem));
        }
    /**
     * Always returns false, because the line is only queued here; whether it is kept is decided
     * later on the map thread.
     */
    public boolean addUnique (final Line rLine)
        {
        m_rOperationList.add(new AddLineUniqueOperation(rLine));
        return false;
        }
    /**
     * Bypasses the queue, so it can take effect before operations queued earlier.
     */
    public void removeSynchron (final MapItem rMapItem)
        {
        m_rMapList.remove(rMapItem);
        }
    /**
     * Lists every item, not only lines; filtering by type is left to the listener. The same holds
     * for the other list methods below.
     */
    public void listLinesSynchron (final MapListener rMapListener)
        {
        m_rMapList.listItems(rMapListener);
        }
    /**
     * Goes from the last element to the first, so among resembling elements the later one is kept.
     * Example: for [A, B] where B's segment resembles A's, B goes in first and A is then skipped.
     */
    public void addLinesUniqueSynchron (final Line[] g_rLine)
        {
        for (int i=g_rLine.length-1;i>=0;--i)
            {
            final Line rLine=g_rLine[i];
            m_rMapList.addUnique(rLine);
            }
        }
    public void listReflectorsSynchron (final MapListener rMapListener)
        {
        m_rMapList.listItems(rMapListener);
        }
    /**
     * Same backward order as for lines.
     */
    public void addReflectorsUniqueSynchron (final Reflector[] g_rReflector)
        {
        for (int i=g_rReflector.length-1;i>=0;--i)
            {
            final Reflector rReflector=g_rReflector[i];
            m_rMapList.addUnique(rReflector);
            }
        }
    public void listRastersSynchron (final MapListener rMapListener)
        {
        m_rMapList.listItems(rMapListener);
        }
    /**
     * Same backward order as for lines.
     */
    public void addRastersUniqueSynchron (final Raster[] g_rRaster)
        {
        for (int i=g_rRaster.length-1;i>=0;--i)
            {
            final Raster rRaster=g_rRaster[i];
            m_rMapList.addUnique(rRaster);
            }
        }
    public void listMeasuringSectionsSynchron (final MapListener rMapListener)
        {
        m_rMapList.listItems(rMapListener);
        }
    public void addMeasuringSectionUniqueSynchron (final MeasuringSection rMeasuringSection)
        {
        m_rMapList.addUnique(rMeasuringSection);
        }
    public void removeMeasuringSectionUniqueSynchron (final MeasuringSection rMeasuringSection)
        {
        m_rMapList.removeUnique(rMeasuringSection);
        }
    /**
     * Loading queues every saved item, and only then is periodic saving enabled. Each round takes
     * the whole queue at once and runs it without the queue's lock. After the loop ends, periodic
     * saving is disabled and the file is written one last time on this thread.
     */
    public void run ()
        {
        readMapList();
        m_rAutoSaveThread.setWorking(true);
        while (!m_bFinish)
            {
            final OperationList rOperationList=m_rOperationList.transfer();
            rOperationList.perform();
            try
                {
                m_rOperationList.waitForEntry();
                }
            catch (InterruptedException e)
                {
                // An interrupt does not end the loop; only the finish flag does.
                e.printStackTrace();
                }
            }
        m_rAutoSaveThread.setWorking(false);
        writeMapList();
        }
    /**
     * Writes three objects in the order readMapList reads them: the map list, the line set and the
     * rectangle set.
     */
    void writeMapList ()
        {
        // The file is closed even when a write throws.
        try (final FileOutputStream fileOutputStream=new FileOutputStream(mf_filePersistence))
            {
            final BufferedOutputStream bufferedOutputStream=new BufferedOutputStream(fileOutputStream);
            final ObjectOutputStream objectOutputStream=new ObjectOutputStream(bufferedOutputStream);
            // Each one is written under the lock that its users change it under, so no other
            // thread can change it midway through the write.
            synchronized (m_rMapList)
                {
                objectOutputStream.writeObject(m_rMapList);
                }
            synchronized (mf_rHLinesSet)
                {
                objectOutputStream.writeObject(mf_rHLinesSet);
                }
            synchronized (mf_rHRectanglesSet)
                {
                objectOutputStream.writeObject(mf_rHRectanglesSet);
                }
            // Closing flushes the buffered bytes; the try statement closes only the underlying
            // file stream, which does not flush the buffer.
            objectOutputStream.close();
            }
        catch (Exception e)
            {
            // Logged whatever the switches say, since the map is then not saved.
            mf_rLog.log(this,"Exception saving map data");
            mf_rLog.log(this,e);
            }
        }
    /**
     * Any failure opening the file or reading the first object falls back to an empty list, while
     * a failure on the two sets keeps the loaded list. The sets are merged with addAll rather than
     * replaced, so entries they held before loading stay; if only the rectangle set fails, the
     * line set is still merged. run ignores the returned list.
     */
    MapList readMapList ()
        {
        MapList rMapList=null;
        // The file is closed on every path, also when a read throws.
        try (FileInputStream fileInputStream=new FileInputStream(mf_filePersistence))
            {
            BufferedInputStream bufferedInputStream=new BufferedInputStream(fileInputStream);
            ObjectInputStream objectInputStream=new ObjectInputStream(bufferedInputStream);
            rMapList=(MapList)objectInputStream.readObject();
            try
                {
                HLinesSet hLinesSet=(HLinesSet)objectInputStream.readObject();
                synchronized (mf_rHLinesSet)
                    {
                    mf_rHLinesSet.addAll(hLinesSet);
                    }
                HRectanglesSet hRectanglesSet=(HRectanglesSet)objectInputStream.readObject();
                synchronized (mf_rHRectanglesSet)
                    {
                    mf_rHRectanglesSet.addAll(hRectanglesSet);
                    }
                objectInputStream.close();
                }
            catch (Exception e)
                {
                // Logged only when the log's map switch is on.
                if (mf_rLog.map)
                    {
                    mf_rLog.map(this,"Exception loading additional map data - leaving empty");
                    mf_rLog.map(this,e);
                    }
                }
            }
        catch (Exception e)
            {
            if (mf_rLog.map)
                {
                mf_rLog.map(this,"Exception loading map data - using default");
                mf_rLog.map(this,e);
                }
            rMapList=new MapList();
            }
        // Queues one AddOperation per loaded item; when run calls this, those are the first
        // operations its loop performs, together with any queued earlier by other threads.
        rMapList.addToMap(this);
        return rMapList;
        }
    }
