/*
 * Applies map write requests to a Map: an add request's item goes to add, a remove request's item
 * goes to remove, and any other kind of Operation is ignored. Each request is bracketed by raise
 * and lower on the Use object, with lower in a finally block so the pair stays matched even when
 * the map call throws.
 */
package ixleNia.genMap;

import ixleNia.genControl.modules.Use;
import ixleNia.genMap.map.Map;
import ixleNia.genMap.unit.v2.AddOperation;
import ixleNia.genMap.unit.v2.MapWriter;
import ixleNia.genMap.unit.v2.Operation;
import ixleNia.genMap.unit.v2.RemoveOperation;

class MapWriterImpl implements MapWriter
    {
    private final Log  mf_rLog;
    private final Use  mf_rUse;
    private final Map  mf_rMap;

    MapWriterImpl (final Log  rLog
                  ,final Use  rUse
                  ,final Map  rMap)
        {
        mf_rLog=rLog;
        mf_rUse=rUse;
        mf_rMap=rMap;
        }
    public void write (final Operation rOperation)
        {
        mf_rUse.raise();
        try
            {
            if (rOperation instanceof AddOperation)
                {
                final AddOperation rAddOperation=(AddOperation)rOperation;
                mf_rMap.add(rAddOperation.m_rMapItem);
                }
            else
            if (rOperation instanceof RemoveOperation)
                {
                final RemoveOperation rRemoveOperation=(RemoveOperation)rOperation;
                mf_rMap.remove(rRemoveOperation.m_rMapItem);
                }
            }
        finally
            {
            mf_rUse.lower();
            }
        }
    }
