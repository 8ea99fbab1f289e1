package ixleNia.genMap;

import ixleNia.genMap.unit.Version;

/**
 *
 * @see ixleNia.genMap.unit.Version
 */
public class VersionImpl implements Version
{
    /**
     * MAJOR and MINOR should match the "3.0" in the banner printed by ModuleImpl.
     */
    static final int MAJOR = 3;
    static final int MINOR = 0;
    static final int PATCH = 0;

    /**
     * 
     * Gibt die durch Aenderung der Vertragsmerkmale begruendete Versionsnummer
     * zurueck.
     * 
     * @return Versionsnummer
     */
    public int getMajor()
    {
        return MAJOR;
    }

    /**
     * 
     * Gibt die durch Erweiterung des Schnittstellenumfangs oder inhaltliche
     * Aenderung begruendete Versionsnummer zurueck.
     * 
     * @return Versionsnummer
     */
    public int getMinor()
    {
        return MINOR;
    }

    /**
     * 
     * Gibt die durch Fehlerbehebung bedingte Versionsnummer zurueck.
     * 
     * @return Versionsnummer
     */
    public int getPatch()
    {
        return PATCH;
    }
}
