package ixleNia.genMap;

import ixleNia.genControl.modules.Module;
import ixleNia.genControl.modules.Registry;
import ixleNia.genControl.modules.Slot;
import ixleNia.genControl.modules.Supervisor;
import ixleNia.genControl.modules.Use;

import ixleNia.genMap.unit.Version;
import ixleNia.genMap.unit.basic.HLines;
import ixleNia.genMap.unit.basic.HRectangles;
import ixleNia.genMap.unit.basic.Lines;
import ixleNia.genMap.unit.basic.Lines2;
import ixleNia.genMap.unit.basic.MeasuringSections;
import ixleNia.genMap.unit.basic.Rasters;
import ixleNia.genMap.unit.basic.Reflectors;
import ixleNia.genMap.unit.v2.MapAccess;
import ixleNia.genMap.unit.v2.MapWriter;

import org.roblet.Unit;

/**
 *
 * @see ixleNia.genControl.modules.Module
 */
public class ModuleImpl implements Module
{
    private static final String CORPS = "Vendor(R)";
    private static final String PROGRAM = "genMap-Modul 3.0 (02Apr08)";
    private static final String COPYRIGHT = "Copyright (C) 2002-2008  Example Vendor GmbH, John Doe";
    private static final String DOMAIN = "http://vendor.example";

    private Log m_rLog;
    private HLinesSet m_rHLinesSet;
    private HRectanglesSet m_rHRectanglesSet;
    private MapImpl m_rMapImpl;
    private Lines2Filter m_rLines2Filter;
    
    /**
     * Prints the banner to standard output on every call. With null, as from main, it stops there.
     * Otherwise it also writes to the module log, so m_rLog must already be set.
     */
    private static final void outOrigin(ModuleImpl rModuleImpl)
    {
        System.out.println("\n" + CORPS + " " + PROGRAM + "\n" + COPYRIGHT + "\n" + DOMAIN + "\n");
        System.out.flush();


        
        if (rModuleImpl == null)
        {
            return;
        }
        else
        {
            if (rModuleImpl.m_rLog.version)
            {
                rModuleImpl.m_rLog.version(rModuleImpl, CORPS + " " + PROGRAM);
                rModuleImpl.m_rLog.version(rModuleImpl, COPYRIGHT);
                rModuleImpl.m_rLog.version(rModuleImpl, DOMAIN);
            }
        }
    }

    /**
     * Only prints the banner. No module is built and no log exists, hence the null.
     */
    public static void main(String args[])
    {
        outOrigin(null);
    }

    /**
     * 
     * Initialisiert dieses Modul.
     * 
     * @param rSupervisor Supervisor fuer dieses Modul
     * @param rUse Verwaltungsinstanz zur Freigabe von Ressourcen
     * 
     * @throws Exception Bei Stoerungen
     */
    public void moduleInit(Supervisor rSupervisor, Use rUse) throws Exception
    {
        // The log must come first: outOrigin and every later method read m_rLog's flags, and they
        // throw NullPointerException before moduleInit has run.
        m_rLog = new Log(rSupervisor.getLog());
        outOrigin(this);
        if (m_rLog.module)
        {
            m_rLog.module(this, "moduleInit - enter");
        }
        // The order is fixed by the constructors: the sets go into MapImpl, and MapImpl goes into
        // Lines2Filter.
        m_rHLinesSet = new HLinesSet();
        m_rHRectanglesSet = new HRectanglesSet();
        m_rMapImpl = new MapImpl(m_rLog, m_rHLinesSet, m_rHRectanglesSet);
        m_rLines2Filter = new Lines2Filter(m_rMapImpl);
        if (m_rLog.module)
        {
            m_rLog.module(this, "moduleInit - leave");
        }
    }

    /**
     * 
     * Gibt dieses Modul wieder frei.
     */
    public void moduleDone()
    {
        if (m_rLog.module)
        {
            m_rLog.module(this, "moduleDone - enter");
        }
        // Teardown runs in reverse order of construction: the filter built on the map goes before
        // the map.
        m_rLines2Filter._Lines2Filter();
        m_rMapImpl._MapImpl();
        if (m_rLog.module)
        {
            m_rLog.module(this, "moduleDone - leave");
        }
    }

    /**
     * 
     * Dieses Modul bietet keine Registry an.
     * 
     * @return immer null
     */
    public Registry getRegistry()
    {
        return null;
    }

    /**
     * 
     * Hat bei diesem Modul keine Wirkung.
     */
    public void moduleReset()
    {
    }

    /**
     * 
     * Dieses Modul liefert hierueber keine Instanz.
     * 
     * @param rClass Fachmodul oder Abfrage
     * 
     * @return immer null
     */
    public Unit getUnit(Class rClass)
    {
        return null;
    }

    /**
     * 
     * Bildet eine Instanz der in der Registry abgelegten Schnittstelle mit dem
     * angegebenen Verbrauchsmanager.
     * 
     * @param rClass Klasse einer Schnittstelle in der Registry
     * @param rUse Angabe, fuer wen die Ressource gedacht ist
     * @param rSlot Faecher fuer anzumeldende Slave-Verbraucher
     * 
     * @return Neue Instanz der angegebenen Schnittstelle oder null
     */
    public Unit getUnit4Slot(Class rClass, Use rUse, Slot rSlot)
    {
        // A null rClass throws here when module logging is on. Otherwise it matches nothing and
        // yields null.
        if (m_rLog.module)
        {
            m_rLog.module(this, "getUnit4Slot for " + rClass.getName());
        }
        // Matching is by Class identity.
        if (rClass == HLines.class)
        {
            // Every call returns a new instance. All instances share this module's sets, filter or
            // map, so their data is common to every caller.
            return new HLinesImpl(m_rLog, rUse, m_rHLinesSet);
        }
        if (rClass == HRectangles.class)
        {
            return new HRectanglesImpl(m_rLog, rUse, m_rHRectanglesSet);
        }
        if (rClass == Lines2.class)
        {
            return new Lines2Impl(m_rLog, rUse, m_rLines2Filter);
        }
        if (rClass == Lines.class)
        {
            return new LinesImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == MapWriter.class)
        {
            return new MapWriterImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == MapAccess.class)
        {
            return new MapAccessImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == MeasuringSections.class)
        {
            return new MeasuringSectionsImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == Reflectors.class)
        {
            return new ReflectorsImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == Rasters.class)
        {
            return new RastersImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == Version.class)
        {
            // The only unit built without the log and the Use.
            return new VersionImpl();
        }
        return null;
    }

    /**
     * 
     * Setzt eine bei getUnit4Slot() gelieferte Schnittstelle in den
     * Ausgangszustand zurueck.
     * 
     * @param rUnit Schnittstelle
     * 
     * @return true, falls die Schnittstelle von diesem Modul stammt
     */
    public boolean resetUnit4Slot(Unit rUnit)
    {
        // Only MapAccessImpl holds state that needs resetting. The other units are just claimed as
        // this module's. A null or foreign unit gives false.
        if (m_rLog.module)
        {
            m_rLog.module(this, "resetUnit4Slot (" + rUnit + ")");
        }
        if (rUnit instanceof HLinesImpl)
        {
            return true;
        }
        if (rUnit instanceof HRectanglesImpl)
        {
            return true;
        }
        if (rUnit instanceof Lines2Impl)
        {
            return true;
        }
        if (rUnit instanceof LinesImpl)
        {
            return true;
        }
        if (rUnit instanceof MapWriterImpl)
        {
            return true;
        }
        if (rUnit instanceof MapAccessImpl)
        {
            ((MapAccessImpl)rUnit).reset();
            return true;
        }
        if (rUnit instanceof MeasuringSectionsImpl)
        {
            return true;
        }
        if (rUnit instanceof ReflectorsImpl)
        {
            return true;
        }
        if (rUnit instanceof RastersImpl)
        {
            return true;
        }
        if (rUnit instanceof VersionImpl)
        {
            return true;
        }
        return false;
    }
}
