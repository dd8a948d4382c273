/*
 * Checks the rules under those jobs: some call EventListSaia's insert and parse methods directly,
 * others go through Page and repaint passes. Tests that need their own device data write it into a
 * TemporaryFolder with data() and pass that root to Page. The @After method stops a device only
 * when a Page was built, since the direct tests build none.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules, branches and error paths the jobs rest on
 */
public class RulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Page page;

	@After
	public void close() {
		if (page != null)
			page.close();
	}

	/**
	 * A list marked open as number 1, so the parse and insert methods can be called without a
	 * Page.
	 */
	static EventListSaia openList() {
		EventListSaia list = new EventListSaia();
		list.eventListNr = "1";
		return list;
	}

	/**
	 * The entry file names in order, entry 0 first, joined by spaces.
	 */
	static String names(EventListSaia list) {
		StringBuffer names = new StringBuffer();
		for (Object entry : list.eventFiles)
			names.append(((EventListEntry) entry).fileName).append(" ");
		return names.toString().trim();
	}

	/** a data folder with the list Alarms holding one RAM event, and that file at its root */
	File data(String fileName, byte[] content) throws Exception {
		File list = folder.newFolder("Alarms");
		// The list folder Alarms with ram.txt holding one RAM event of eventId 10, state 1 and
		// group 1; its key shows as 1768224000005 in the later tests.
		Files.write(new File(list, "ram.txt").toPath(), "10;1;1;6964F500;5;1;2\n".getBytes());
		// The optional file goes to the root, where the texts tests place their .asv files.
		if (fileName != null)
			Files.write(new File(folder.getRoot(), fileName).toPath(), content);
		return folder.getRoot();
	}

	@Test
	public void sortedInsertKeepsNewestFirstAndDropsEqualKeys() {
		EventListSaia list = openList();
		EventListEntry entry = new EventListEntry();
		// Each key is inserted at its place, newest first. The second 5 equals a stored key and is
		// dropped, leaving 9 6 5 2 1.
		for (long key : new long[] { 5, 9, 2, 6, 5, 1 }) {
			EventRecord evt = new EventRecord();
			evt.orderKey = key;
			list.addEventToList(evt, entry);
		}
		StringBuffer keys = new StringBuffer();
		for (Object evt : entry.events)
			keys.append(((LogEvent) evt).orderKey).append(" ");
		assertEquals("9 6 5 2 1", keys.toString().trim());
		assertEquals(9, entry.newestEvt.orderKey);
		assertEquals(1, entry.oldestEvt.orderKey);
	}

	@Test
	public void anEmptyFieldShiftsTheLaterOnesAndEndStopsTheParse() {
		EventListSaia list = openList();
		EventListEntry entry = new EventListEntry();
		// The empty second field is skipped, so the later fields of event 7 shift left and its
		// priority field is missing, leaving 0. The "End" line stops the parse, so event 9 is
		// never read. The order key is the time plus the milliseconds part: 60000 + 2 = 60002.
		assertEquals(2, list.parseEventsInto("7;;1;2;3C;2;1\n8;0;1;3D;0;1;2\nEnd\n9;0;1;3E;0;1;2", entry));
		EventRecord evt = (EventRecord) entry.events.elementAt(1);
		assertEquals(7, evt.eventId);
		assertEquals(1, evt.eventState);
		assertEquals(2, evt.alarmTypeId);
		assertEquals(60000, evt.timeOn.getMillis());
		assertEquals(2, evt.timeOnMs);
		assertEquals(1, evt.eventGroup);
		assertEquals(0, evt.eventPrio);
		assertEquals(60002, evt.orderKey);
	}

	@Test
	public void logFilesAreOrderedByNumberDescendingAndDroppedWhenGone() {
		EventListSaia list = openList();
		// The duplicate E0002 is kept once, and the files sort by number descending after RamLogs.
		assertEquals(3, list.parseLogDirStr("E0001.evt\nE0010.evt\nE0002.evt\nE0002.evt"));
		assertEquals("RamLogs E0010.evt E0002.evt E0001.evt", names(list));
		((EventListEntry) list.eventFiles.elementAt(1)).state = 4;
		// E0010 is still listed and keeps its loaded state 4; E0002 and E0001 are gone, so they
		// are dropped, and E0003 is added.
		list.parseLogDirStr("E0010.evt\nE0003.evt");
		assertEquals("RamLogs E0010.evt E0003.evt", names(list));
		assertEquals(4, ((EventListEntry) list.eventFiles.elementAt(1)).state);
	}

	@Test
	public void anEmptyEventFileIsMarkedLoadedAndTheOlderFilesLoadAfterIt() throws Exception {
		File list = new File(data(null, null), "Alarms");
		Files.write(new File(list, "L003.evt").toPath(), "11;1;1;69640000;0;1;2\n12;1;1;69630000;0;1;2\nEnd\n".getBytes());
		Files.write(new File(list, "L002.evt").toPath(), "End\n".getBytes());
		Files.write(new File(list, "L001.evt").toPath(), "13;1;1;69610000;0;1;2\n14;1;1;69600000;0;1;2\nEnd\n".getBytes());
		// The count is 1 + 2 + 0 + 2 = 5. RepaintFlag "0" shows the empty L002 was marked loaded
		// and did not block L001.
		page = new Page(folder.getRoot()).passes(6);
		assertEquals("5", page.get("EventCount"));
		assertEquals("0", page.get("RepaintFlag"));
		assertEquals("1768224000005 1768161280000 1768095744000 1767964672000 1767899136000", page.keys());
	}

	@Test
	public void filtersAreOneBased() throws Exception {
		// Prio 4, group 1 and state 2 together let exactly one event through; "0" turns a filter
		// off.
		page = new Page("PrioMode=4 GroupMode=1 StateMode=2").passes(2);
		assertEquals("1768122000000", page.keys());
		page.set("PrioMode", "3").set("GroupMode", "0").set("StateMode", "0").passes(1);
		assertEquals("1768224000005 1768033800450 1768032000120", page.keys());
	}

	@Test
	public void pageUpAtRamStartStaysThere() throws Exception {
		// A page up on the first page keeps the RAM start and RamLogsDisplayed "0".
		page = new Page().lines(4).passes(2).set("UserAction", "PGUP").passes(2);
		assertEquals(JobsTest.RAM + " 1768157100300", page.keys());
		assertEquals("0", page.get("RamLogsDisplayed"));
	}

	@Test
	public void aListOfRamLogsOnlyEndsOnItsOldestEvent() throws Exception {
		// With only the single RAM event, that event is also the list end, so FirstRamLogsFlag is
		// "0".
		page = new Page(data(null, null)).passes(2);
		assertEquals("1768224000005", page.keys());
		assertEquals("0", page.get("FirstRamLogsFlag"));
	}

	@Test
	public void textsComeFromTheBundledArchiveBeforeTheDevice() throws Exception {
		// The archive entry name is upper case, but ResourceEntry matches names without regard to
		// case, and its text wins over the device file holding "Device text".
		File zip = new File(folder.getRoot(), "texts.zip");
		File root = data("Evt1_en.asv", "ID\n10;Device text\n".getBytes());
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("EVT1_EN.ASV"));
		out.write("ID;Text\n10;Archive text;Long;Help;Off;On\n".getBytes());
		out.close();
		page = new Page(root, "TxtFromCsv=1 resources=texts.zip").passes(2);
		assertEquals("Archive text", page.field("1768224000005", 7));
		assertEquals("On", page.field("1768224000005", 5));
	}

	@Test
	public void deviceTextsWithAUtf16ByteOrderMarkAreDecoded() throws Exception {
		// The device file is UTF-16LE with a byte order mark; language=de selects Evt1_de.asv.
		page = new Page(data("Evt1_de.asv", "\uFEFFID;Text\n10;T\u00fcr offen;Lang;Hilfe;Zu;Auf\n"
				.getBytes("UTF-16LE")), "TxtFromCsv=1 language=de").passes(2);
		assertEquals("T\u00fcr offen", page.field("1768224000005", 7));
		assertEquals("Auf", page.field("1768224000005", 5));
	}

	@Test
	public void colourFallsBackToTheDefaultOutsideTheColourModes() throws Exception {
		// An unknown mode falls back to DefaultValues.defaultColor. In State mode this event's
		// state 1 takes State1Color.
		page = new Page("ColorMode=Rainbow State1Color=red").passes(2);
		assertEquals("#sbc;" + DefaultValues.defaultColor + "#", page.field("1768224000005", 0));
		page.set("ColorMode", "State").passes(1);
		assertEquals("#sbc;red#", page.field("1768224000005", 0));
		assertEquals(DefaultValues.defaultColor, page.macro.getEventColor(null));
	}

	@Test
	public void errorRepliesAndAnUnknownListLeaveNoListOpen() throws Exception {
		// An unknown list name leaves no list number, status -1 and an empty buffer.
		page = new Page("EventListName=Nope").passes(2);
		assertEquals("", page.list.eventListNr);
		assertEquals(-1, page.list.status);
		assertEquals("", page.get("EventBufFilter"));
		// Replies starting with "!", or the error value, make each parser return -1 and leave its
		// fields unchanged; eventFiles keeps only RamLogs.
		assertEquals(-1, page.list.parseOpenStr("!busy"));
		EventListSaia list = openList();
		assertEquals(-1, list.parseLogCfgStr("!busy"));
		assertEquals("", list.logPath);
		assertEquals(-1, list.parseRamLogsStr(AppConstants.errorValue));
		assertEquals(-1, list.parseLogDirStr("!busy"));
		assertEquals("RamLogs", names(list));
	}

	@Test
	public void anUnparsableDateOrAnUnknownActionChangesNothing() throws Exception {
		page = new Page().passes(2);
		// A date not in dd/MM/yyyy form is not parsed, so no target event is set and the rows stay
		// as they were. A time without seconds also gives -1.
		page.set("TargetDate", "2026-01-11").set("TargetTime", "12:45:00").set("UserAction", "GOTOEVTDATE").passes(1);
		assertEquals(JobsTest.ALL, page.keys());
		assertNull(page.list.targetEvent);
		assertEquals(-1, page.list.parseTargetDateTime("11/01/2026", "12:45"));
		// The unknown action JUMP is not reset to "0" and moves nothing.
		page.set("UserAction", "JUMP").passes(1);
		assertEquals("JUMP", page.get("UserAction"));
		assertEquals(JobsTest.ALL, page.keys());
	}
}
