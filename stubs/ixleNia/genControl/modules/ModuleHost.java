// Stand-in for the genControl host, written from the callers in src/main/java.
package ixleNia.genControl.modules;

import java.io.Serializable;

import org.roblet.Unit;

/**
 * A plain host for one module: it starts the module, hands out its units, prints its log and ends
 * it. It is the supervisor, the one Use of every caller and the log at once.
 */
public class ModuleHost implements Supervisor, Use, Log
{
	private final Module mf_rModule;
	private volatile boolean m_bHalted;

	public ModuleHost(Module rModule) throws Exception
	{
		mf_rModule = rModule;
		rModule.moduleInit(this, this);
	}

	/**
	 * @return the module's unit of the given class, or null
	 */
	public Unit getUnit(Class rClass)
	{
		return mf_rModule.getUnit4Slot(rClass, this, null);
	}

	/**
	 * Halts every caller, so that a waiting MapReader ends, then ends the module.
	 */
	public void done()
	{
		m_bHalted = true;
		mf_rModule.moduleDone();
	}

	public Log getLog()
	{
		return this;
	}

	public void out(String rSubName, Class rModule, Serializable rEntry)
	{
		System.out.println(rSubName + " " + (rModule == null ? null : rModule.getSimpleName()) + " " + rEntry);
	}

	public void raise()
	{
	}

	public void lower()
	{
	}

	public boolean isHalted()
	{
		return m_bHalted;
	}

	/**
	 * Runs the module named by the first argument, ixleNia.genMap.ModuleImpl by default, until
	 * standard input ends.
	 */
	public static void main(String[] args) throws Exception
	{
		String sModule = args.length > 0 ? args[0] : "ixleNia.genMap.ModuleImpl";
		ModuleHost rModuleHost = new ModuleHost((Module) Class.forName(sModule).getDeclaredConstructor().newInstance());

		while (System.in.read() != -1)
		{
		}

		rModuleHost.done();
	}
}
