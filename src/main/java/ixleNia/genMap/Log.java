/*
 * Holds this package's logging switches and forwards entries to a genControl Log. The constructor
 * reads the system property ixleNia.genMap.log and sets lines, map, module and version when the
 * property text contains the matching word. A missing property leaves all four switches false.
 * Each output method only tags the entry with a sub-name and the module's class.
 */
package ixleNia.genMap;

import java.io.Serializable;

			/*--- define classes ----------------------------------------------------*/

public class Log
{
	public         boolean lines, map, module, version;

	private final ixleNia.genControl.modules.Log mf_rLogger;

	Log(ixleNia.genControl.modules.Log rLogger)
	{
		/*--- init environment ---*/

		mf_rLogger = rLogger;

		/*--- get property ixleNia.genMap.log ---*/

		String rLog = System.getProperty("ixleNia.genMap.log");

		/*--- log the property value ---*/

		log(this, "Logging with '" + rLog + "'");

		/*--- scan property value and initialize switches ---*/
	
		if (rLog != null)
		{
			// Matching is by substring, so a value such as 'mapping' still turns on map.
			lines    = contains(rLog, "lines"); 
			map      = contains(rLog, "map");
			module   = contains(rLog, "module");
			version  = contains(rLog, "version");
		}
	}

	public void log(Object rModule, Serializable rEntry)
	{
		log(null, rModule, rEntry);
	}

	public void lines(Object rModule, Serializable rEntry)
	{
		log("line", rModule, rEntry);
	}

	public void map(Object rModule, Serializable rEntry)
	{
		log("map", rModule, rEntry);
	}

	public void module(Object rModule, Serializable rEntry)
	{
		log("module", rModule, rEntry);
	}

	public void version(Object rModule, Serializable rEntry)
	{
		log("version", rModule, rEntry);
	}

	private boolean contains(String rString, String rPattern)
	{
		return rString.indexOf(rPattern) != -1;
	}

	private void log(String rSubName, Object rModule, Serializable rEntry)
	{
		// A null module is passed on as a null class rather than failing.
		mf_rLogger.out(rSubName, rModule == null ? null : rModule.getClass(), rEntry);
	}
}
