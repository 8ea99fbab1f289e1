package ixleNia.genMap;

import ixleNia.genControl.modules.Module;
import ixleNia.genControl.modules.Registry;
import ixleNia.genControl.modules.Slot;
import ixleNia.genControl.modules.Supervisor;
import ixleNia.genControl.modules.Use;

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
        final String CORPS = "Vendor(R)";
        final String PROGRAM = "genMap-Modul 3.0 (02Apr08)";
        final String COPYRIGHT = "Copyright (C) 2002-2008  Example Vendor GmbH, John Doe";
        final String DOMAIN = "http://vendor.example";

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
        // Matching is by Class identity. Each class is looked up by name on first use and cached
        // in a static field. If a name cannot be loaded, classForName throws an Error, and the
        // checks after it are never reached.
        if (rClass == (hLinesClass != null ? hLinesClass : (hLinesClass = classForName("ixleNia.genMap.unit.basic.HLines"))))
        {
            // Every call returns a new instance. All instances share this module's sets, filter or
            // map, so their data is common to every caller.
            return new HLinesImpl(m_rLog, rUse, m_rHLinesSet);
        }
        if (rClass == (hRectanglesClass != null ? hRectanglesClass : (hRectanglesClass = classForName("ixleNia.genMap.unit.basic.HRectangles"))))
        {
            return new HRectanglesImpl(m_rLog, rUse, m_rHRectanglesSet);
        }
        if (rClass == (lines2Class != null ? lines2Class : (lines2Class = classForName("ixleNia.genMap.unit.basic.Lines2"))))
        {
            return new Lines2Impl(m_rLog, rUse, m_rLines2Filter);
        }
        if (rClass == (linesClass != null ? linesClass : (linesClass = classForName("ixleNia.genMap.unit.basic.Lines"))))
        {
            return new LinesImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == (mapWriterClass != null ? mapWriterClass : (mapWriterClass = classForName("ixleNia.genMap.unit.v2.MapWriter"))))
        {
            return new MapWriterImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == (mapAccessClass != null ? mapAccessClass : (mapAccessClass = classForName("ixleNia.genMap.unit.v2.MapAccess"))))
        {
            return new MapAccessImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == (measuringSectionsClass != null ? measuringSectionsClass : (measuringSectionsClass = classForName("ixleNia.genMap.unit.basic.MeasuringSections"))))
        {
            return new MeasuringSectionsImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == (reflectorsClass != null ? reflectorsClass : (reflectorsClass = classForName("ixleNia.genMap.unit.basic.Reflectors"))))
        {
            return new ReflectorsImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == (rastersClass != null ? rastersClass : (rastersClass = classForName("ixleNia.genMap.unit.basic.Rasters"))))
        {
            return new RastersImpl(m_rLog, rUse, m_rMapImpl);
        }
        if (rClass == (versionClass != null ? versionClass : (versionClass = classForName("ixleNia.genMap.unit.Version"))))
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
    

    // Laedt eine Klasse ueber ihren Namen; ein Fehlschlag wird als
    // NoClassDefFoundError weitergereicht
    static Class classForName(final String subName)
    {
    	// Turns the checked exception into an Error, so the lookup can sit inside the conditions
    	// of getUnit4Slot. Only the message is kept.
    	try
    	{
        	return Class.forName(subName);
    	}
    	catch (ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
	}

    /**
     * Lookup caches shared by all module instances. Each stays null until its first comparison in
     * getUnit4Slot.
     */
    static Class hLinesClass;
    static Class hRectanglesClass;
    static Class lines2Class;
    static Class linesClass;
    static Class mapWriterClass;
    static Class mapAccessClass;
    static Class measuringSectionsClass;
    static Class reflectorsClass;
    static Class rastersClass;
    static Class versionClass;
}
