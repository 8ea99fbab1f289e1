/*
 * Tests ModuleImpl as ModuleHost runs it. Each test sets the serialize property to a file in its
 * own temporary folder, captures standard output so log lines can be matched, and ends the host in
 * tearDown. Units are fetched by class through the host. A change made through one unit shows in
 * another only after the Map thread performs it, so those checks poll with await. Tests that call
 * end and then start check what the map file carries into the next run.
 */
package ixleNia.genMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ixleNia.genControl.modules.ModuleHost;
import ixleNia.genMap.unit.Version;
import ixleNia.genMap.unit.basic.*;
import ixleNia.genMap.unit.v2.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.roblet.Unit;

/**
 * Each test runs the module in a ModuleHost, as the host joins it, on a map file of its own. The
 * host's log goes to standard output, which the tests capture.
 */
public class ModuleImplTest
{
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so the map file is absent
	 * when each test begins.
	 */
	@Rule
	public final TemporaryFolder mf_rFolder = new TemporaryFolder();
	/**
	 * The limit applies to each test, so a MapReader.read that never returns fails the test after
	 * 60 seconds.
	 */
	@Rule
	public final Timeout mf_rTimeout = Timeout.seconds(60);

	/**
	 * Holds everything ModuleHost.out prints; logged searches it, and runWithLog and
	 * mainPrintsTheBanner reset it to drop earlier output.
	 */
	private final ByteArrayOutputStream mf_rOut = new ByteArrayOutputStream();
	private PrintStream m_rStdout;
	private File m_fileMap;
	private ModuleImpl m_rModule;
	private ModuleHost m_rHost;

	@Before
	public void setUp() throws Exception
	{
		// Saved before setOut replaces it, so that tearDown can put the real console back.
		m_rStdout = System.out;
		System.setOut(new PrintStream(mf_rOut, true));
		// The path stays the same for both start calls in a test, so a restart finds the file that
		// the previous module left.
		m_fileMap = new File(mf_rFolder.getRoot(), "map");
		start();
	}

	@After
	public void tearDown()
	{
		// Ending first keeps any output from moduleDone in the capture rather than on the real
		// console.
		end();
		System.setOut(m_rStdout);
		// runWithLog sets this property; clearing it keeps later tests on the default log setting.
		System.clearProperty("ixleNia.genMap.log");
	}

	private void start() throws Exception
	{
		// Set on every start, before the module and host are made, so each module uses this test's
		// map file.
		System.setProperty("ixleNia.genMap.serialize", m_fileMap.getPath());
		m_rModule = new ModuleImpl();
		// The ModuleHost constructor calls moduleInit with the host as Supervisor and Use, so the
		// module has been initialised when this returns.
		m_rHost = new ModuleHost(m_rModule);
	}

	private void end()
	{
		// A test that already called end leaves m_rHost null, so tearDown then ends nothing twice.
		if (m_rHost != null)
			m_rHost.done();
		m_rHost = null;
	}

	/**
	 * The host passes itself as Use and a null Slot to getUnit4Slot; the cast throws
	 * ClassCastException if the returned unit is not of rClass.
	 */
	private <T> T unit(Class<T> rClass)
	{
		return rClass.cast(m_rHost.getUnit(rClass));
	}

	/**
	 * Waits for the Map thread to perform what was queued before.
	 */
	private static void await(BooleanSupplier rCondition) throws InterruptedException
	{
		// The 10 second deadline lies well inside the 60 second rule, so a condition that is never
		// met fails with this message instead of a timeout.
		long lEnd = System.currentTimeMillis() + 10000;

		// The condition is checked before the first sleep, so the method returns at once when it
		// already holds; after that it polls every 10 ms.
		while (!rCondition.getAsBoolean())
		{
			assertTrue("condition not met in time", System.currentTimeMillis() < lEnd);
			Thread.sleep(10);
		}
	}

	private boolean logged(String sKind)
	{
		// (?m) lets ^ match at the start of every line, so this finds an entry whose first word,
		// the sub name printed by ModuleHost.out, is sKind followed by a space; for example "line"
		// matches "line ModuleImpl ..." but not "lines ...".
		return Pattern.compile("(?m)^" + sKind + " ").matcher(mf_rOut.toString()).find();
	}

	private static <T> HashSet<T> set(T... g_r)
	{
		// HashSet compares by equals and hashCode, which PointPair defines by class and
		// coordinates, so list order does not matter and new objects with equal values match.
		return new HashSet<T>(Arrays.asList(g_r));
	}

	@Test
	public void mainPrintsTheBanner()
	{
		// Dropping the output of the module started in setUp leaves only what main prints.
		mf_rOut.reset();
		ModuleImpl.main(new String[0]);
		assertTrue(mf_rOut.toString().contains("genMap-Modul 3.0"));
	}

	@Test
	public void versionIs300()
	{
		Version rVersion = unit(Version.class);

		assertEquals(3, rVersion.getMajor());
		assertEquals(0, rVersion.getMinor());
		assertEquals(0, rVersion.getPatch());
	}

	@Test
	public void hLinesAddListRemoveClear()
	{
		HLines rHLines = unit(HLines.class);

		rHLines.add(new HLine(1, 2, 3, 4));
		rHLines.add(new HLine(5, 6, 7, 8));
		// Compared as sets so that the test does not depend on the order list returns.
		assertEquals(set(new HLine(1, 2, 3, 4), new HLine(5, 6, 7, 8)), set(rHLines.list()));
		rHLines.remove(new HLine(1, 2, 3, 4));
		assertArrayEquals(new HLine[] {new HLine(5, 6, 7, 8)}, rHLines.list());
		rHLines.clear();
		assertEquals(0, rHLines.list().length);
		// The check runs after clear; a null line is refused with IllegalArgumentException rather
		// than stored.
		assertThrows(IllegalArgumentException.class, () -> rHLines.add(null));
	}

	@Test
	public void hRectanglesAddRemoveListClear()
	{
		HRectangles rHRectangles = unit(HRectangles.class);

		rHRectangles.add(new HRectangle(0, 0, 2, 2));
		rHRectangles.add(new HRectangle(5, 5, 9, 9));
		// A new HRectangle with the same corners removes the stored one, so removal matches by
		// equal value, not by the same object.
		rHRectangles.remove(new HRectangle(0, 0, 2, 2));
		assertArrayEquals(new HRectangle[] {new HRectangle(5, 5, 9, 9)}, rHRectangles.list());
		rHRectangles.clear();
		assertEquals(0, rHRectangles.list().length);
	}

	@Test
	public void linesSkipAResemblingLineAndClearOnlyLines()
	{
		Lines rLines = unit(Lines.class);
		Reflectors rReflectors = unit(Reflectors.class);
		// rNear differs from (0, 0, 1, 1) only in by, by TOLERANCE / 2 = 0.005, so the two
		// resemble each other.
		Line rNear = new Line(0, 0, 1, 1 + MapItem.TOLERANCE / 2);

		rLines.add(new Line[] {new Line(0, 0, 1, 1), rNear, new Line(5, 5, 6, 6)});
		// Of the two resembling lines only rNear stays listed; (5, 5, 6, 6) resembles neither and
		// is kept.
		assertEquals(set(rNear, new Line(5, 5, 6, 6)), set(rLines.list()));
		rReflectors.add(new Reflector[] {new Reflector(1, 1)});
		rLines.clear();
		assertEquals(0, rLines.list().length);
		// The reflector added after the lines is still there, so clearing lines leaves other kinds
		// alone.
		assertEquals(1, rReflectors.list().length);
	}

	@Test
	public void lines2AddListRemoveReachTheMap() throws Exception
	{
		Lines2 rLines2 = unit(Lines2.class);
		Lines rLines = unit(Lines.class);

		rLines2.add(new Line2(0, 0, 1, 1));
		rLines2.add(new Line2(2, 2, 3, 3));
		assertEquals(set(new Line2(0, 0, 1, 1), new Line2(2, 2, 3, 3)), set(rLines2.list()));
		rLines2.remove(new Line2(0, 0, 1, 1));
		assertArrayEquals(new Line2[] {new Line2(2, 2, 3, 3)}, rLines2.list());
		// A Lines2 change reaches Lines only after the Map thread performs it, hence the polling;
		// the remaining (2, 2, 3, 3) then appears as a Line.
		await(() -> Arrays.equals(new Line[] {new Line(2, 2, 3, 3)}, rLines.list()));
	}

	@Test
	public void measuringSectionsAddListRemoveClear()
	{
		MeasuringSections rMeasuringSections = unit(MeasuringSections.class);

		rMeasuringSections.add(new MeasuringSection("a", 0, 0, 1, 1));
		rMeasuringSections.add(new MeasuringSection("b", 0, 0, 1, 1));
		assertEquals(2, rMeasuringSections.list().length);
		// A new section named "a" with the same coordinates removes the stored one, while "b",
		// which has the same coordinates, stays.
		rMeasuringSections.remove(new MeasuringSection("a", 0, 0, 1, 1));
		MeasuringSection[] g_rMeasuringSection = rMeasuringSections.list();
		assertEquals(1, g_rMeasuringSection.length);
		assertEquals("b", g_rMeasuringSection[0].name);
		rMeasuringSections.clear();
		assertEquals(0, rMeasuringSections.list().length);
	}

	@Test
	public void reflectorsAddListClear()
	{
		Reflectors rReflectors = unit(Reflectors.class);

		rReflectors.add(new Reflector[] {new Reflector(1, 1), new Reflector(4, 4)});
		assertEquals(2, rReflectors.list().length);
		rReflectors.clear();
		assertEquals(0, rReflectors.list().length);
	}

	@Test
	public void rastersAddListClear()
	{
		Rasters rRasters = unit(Rasters.class);
		Raster rRaster1 = new Raster(0, 0, 10, 10), rRaster2 = new Raster(20, 20, 30, 30);

		rRasters.add(new Raster[] {rRaster1, rRaster2});
		assertEquals(set(rRaster1, rRaster2), set(rRasters.list()));
		rRasters.clear();
		assertEquals(0, rRasters.list().length);
	}

	@Test
	public void mapAccessReadsTheMapThenItsChangesUntilUngetOrHalt() throws Exception
	{
		// Added before any reader exists, so the reflector is among the items a new reader reports
		// first.
		unit(Reflectors.class).add(new Reflector[] {new Reflector(1, 1)});
		MapAccess rMapAccess = unit(MapAccess.class);
		MapReader rMapReader = rMapAccess.getMapReader();
		assertTrue(((AddOperation) rMapReader.read()).m_rMapItem instanceof Beacon);

		MapWriter rMapWriter = rMapAccess.getMapWriter();
		Segment rSegment = new Segment(0, 0, 1, 1);
		// Add and then Remove of the same Segment; the reader returns them in this order and as
		// the very objects written.
		rMapWriter.write(new AddOperation(rSegment));
		rMapWriter.write(new RemoveOperation(rSegment));
		assertSame(rSegment, ((AddOperation) rMapReader.read()).m_rMapItem);
		assertSame(rSegment, ((RemoveOperation) rMapReader.read()).m_rMapItem);

		// Both queues are empty, so only identity tells the readers apart.
		MapReader rMapReaderLater = rMapAccess.getMapReader();
		// Takes this reader's only initial item, the Beacon, because the segment was removed
		// again.
		rMapReaderLater.read();
		// After being given back, this reader gets no later changes, so its next read can end only
		// through the halt.
		rMapAccess.ungetMapReader(rMapReaderLater);
		rSegment = new Segment(2, 2, 3, 3);
		rMapWriter.write(new AddOperation(rSegment));
		// Waiting until the add shows in Lines means the Map thread has performed it before end
		// halts the host.
		await(() -> unit(Lines.class).list().length == 1);
		end();
		// rMapReader still returns its queued change after end, while the reader given back, with
		// nothing queued, throws once the host is halted.
		assertSame(rSegment, ((AddOperation) rMapReader.read()).m_rMapItem);
		assertThrows(InterruptedException.class, rMapReaderLater::read);
	}

	@Test
	public void mapWriterAddsAndRemoves() throws Exception
	{
		MapWriter rMapWriter = unit(MapWriter.class);
		Lines rLines = unit(Lines.class);
		Segment rSegment = new Segment(0, 0, 1, 1);

		rMapWriter.write(new AddOperation(rSegment));
		// A Segment written through MapWriter shows up in the Lines unit.
		await(() -> rLines.list().length == 1);
		rMapWriter.write(new RemoveOperation(rSegment));
		await(() -> rLines.list().length == 0);
	}

	@Test
	public void mapFileBringsMapAndSetsBack() throws Exception
	{
		unit(HLines.class).add(new HLine(1, 2, 3, 4));
		unit(HRectangles.class).add(new HRectangle(0, 0, 5, 5));
		unit(Reflectors.class).add(new Reflector[] {new Reflector(7, 8)});
		end();
		start();
		// Polled, because the restored items may appear only after start returns.
		await(() -> unit(Reflectors.class).list().length == 1 && unit(HLines.class).list().length == 1
				&& unit(HRectangles.class).list().length == 1);
		assertEquals(7, unit(Reflectors.class).list()[0].x, 0);
		assertEquals(new HLine(1, 2, 3, 4), unit(HLines.class).list()[0]);
		assertEquals(new HRectangle(0, 0, 5, 5), unit(HRectangles.class).list()[0]);
	}

	@Test
	public void mapFileWithoutTheSetsStillBringsTheItemsAndLogsNoMapEntry() throws Exception
	{
		unit(Reflectors.class).add(new Reflector[] {new Reflector(7, 8)});
		end();
		Object rMapList;
		// The file exists after end, so the module wrote it while ending.
		try (ObjectInputStream rIn = new ObjectInputStream(new FileInputStream(m_fileMap)))
		{
			rMapList = rIn.readObject();
		}
		// The file is rewritten with only its first object, dropping whatever followed it; the
		// restart must still bring back the reflector without logging a map entry.
		try (ObjectOutputStream rOut = new ObjectOutputStream(new FileOutputStream(m_fileMap)))
		{
			rOut.writeObject(rMapList);
		}
		start();
		await(() -> unit(Reflectors.class).list().length == 1);
		assertFalse(logged("map"));
	}

	@Test
	public void getUnit4SlotAndResetUnit4SlotKnowOnlyThisModulesUnits()
	{
		for (Class rClass : new Class[] {Version.class, HLines.class, HRectangles.class, Lines.class, Lines2.class,
				MeasuringSections.class, Reflectors.class, Rasters.class, MapAccess.class, MapWriter.class})
		{
			Unit rUnit = m_rHost.getUnit(rClass);
			assertTrue(rClass.isInstance(rUnit));
			// Each of the ten units the host hands out is known to resetUnit4Slot and returns
			// true.
			assertTrue(m_rModule.resetUnit4Slot(rUnit));
		}
		assertNull(m_rHost.getUnit(String.class));
		// A unit that did not come from this module returns false.
		assertFalse(m_rModule.resetUnit4Slot(new Unit() {}));
	}

	@Test
	public void mapKeepsTheYoungerOfTwoCoincidingItems() throws Exception
	{
		Segment rOlder = new Segment(0, 0, 1, 1), rYounger;
		// The loop spins until the clock passes rOlder's millisecond, because isYounger compares
		// strictly; both segments lie at (0, 0, 1, 1), so they coincide.
		do
			rYounger = new Segment(0, 0, 1, 1);
		while (!rYounger.isYounger(rOlder));
		MapWriter rMapWriter = unit(MapWriter.class);
		MapAccess rMapAccess = unit(MapAccess.class);

		MapReader rMapReader = rMapAccess.getMapReader();

		rMapWriter.write(new AddOperation(rOlder));
		rMapWriter.write(new AddOperation(rYounger));
		// The reader reports both adds in order, even though the two items coincide.
		assertSame(rOlder, ((AddOperation) rMapReader.read()).m_rMapItem);
		assertSame(rYounger, ((AddOperation) rMapReader.read()).m_rMapItem);
		// A new reader's only initial item is rYounger, so the map kept one item of the coinciding
		// pair.
		assertSame(rYounger, ((AddOperation) rMapAccess.getMapReader().read()).m_rMapItem);
		// Adding the older item again does not displace the younger one; Lines then lists a single
		// line.
		rMapWriter.write(new AddOperation(rOlder));
		assertSame(rYounger, ((AddOperation) rMapAccess.getMapReader().read()).m_rMapItem);
		assertEquals(1, unit(Lines.class).list().length);
	}

	private void runWithLog(String sLog) throws Exception
	{
		end();
		System.setProperty("ixleNia.genMap.log", sLog);
		// The reset happens after end, so only this run's log is matched.
		mf_rOut.reset();
		start();
		Lines2 rLines2 = unit(Lines2.class);
		Lines rLines = unit(Lines.class);
		rLines2.add(new Line2(0, 0, 1, 1));
		await(() -> rLines.list().length == 1);
		rLines2.remove(new Line2(0, 0, 1, 1));
		await(() -> rLines.list().length == 0);
	}

	@Test
	public void logSwitchesLetOnlyTheNamedKindsThrough() throws Exception
	{
		// With only "map" switched on, entries of the other kinds stay out of the log.
		runWithLog("map");
		assertTrue(logged("map"));
		assertFalse(logged("module") || logged("line") || logged("version"));
		// A comma-separated list turns on several kinds, and map entries are then absent.
		runWithLog("module,lines,version");
		assertTrue(logged("module") && logged("line") && logged("version"));
		assertFalse(logged("map"));
	}
}
