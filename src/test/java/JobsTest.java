/*
 * Drives the events-list applet end to end through Page, one test per job, against the device data
 * in stubs/data. Each test builds a fresh Page, which clears the page values in
 * AppConstants.tagMap, then runs repaint passes with passes(n) and reads the results back as page
 * values. Most checks go through keys() and field(), which split the EventBufFilter buffer into
 * rows. The @After method stops the device after every test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * One test a job of the job list, through the applet as the program joins it
 */
public class JobsTest {

	/**
	 * Order keys the device data yields: the RAM logs, then the two event files, each newest
	 * first. ALL is the full display order once everything is loaded.
	 */
	static final String RAM = "1768224000005 1768201530250 1768201200000";
	static final String FILE2 = "1768157100300 1768134600010 1768122000000";
	static final String FILE1 = "1768033800450 1768032900000 1768032000120";
	static final String ALL = RAM + " " + FILE2 + " " + FILE1;

	Page page;

	@After
	public void close() {
		page.close();
	}

	@Test
	public void startRunsTheRepaintLoopUntilStop() throws Exception {
		page = new Page();
		// init registers the applet in AppConstants and takes the host from the document base, so
		// hostName is "localhost:" followed by the device port.
		assertSame(page.applet, AppConstants.applet);
		assertEquals("localhost:" + page.device.port(), AppConstants.hostName);
		assertSame(page.list, page.macro.state);
		page.applet.start();
		// Waits at most 100 × 100 ms = 10 s for the oldest key of FILE1 to appear, which means the
		// loop has loaded both files.
		for (int i = 0; i < 100 && !page.applet.display.getText().contains("1768032000120"); i++)
			Thread.sleep(100);
		// refreshDisplay turns the buffer's "\n" and "\t" texts into real line breaks and tabs.
		// The leading line break comes after the empty header. Each row then gives the colour
		// field, the order key and the event fields.
		assertTrue(page.applet.display.getText().startsWith("\n#sbc;#FFFFFF#\t1768224000005\t10\t2\t1\t1\t"));
		page.applet.stop();
		// Once stopped, doRepaintChecks returns false, and that ends the while loop in run.
		assertFalse(page.macro.doRepaintChecks(page.events, page.events, true));
		// 1.5 s lets the loop thread see the stop; the buffer set after it must never reach the
		// display, because no refresh runs any more.
		Thread.sleep(1500);
		page.set("EventBufFilter", "after stop");
		Thread.sleep(1200);
		assertFalse(page.applet.display.getText().equals("after stop"));
	}

	@Test
	public void containersAreNamedFromTheRepaintSourceAndCopiedToTheList() throws Exception {
		// PrioMode=2 becomes prioFilter "2", TxtFromCsv=1 becomes true, and the selected token is
		// kept as its text.
		page = new Page("PrioMode=2 TxtFromCsv=1 EventListVersion=3 SelectedEventId=77+1 EventsListHeaderSP=Head");
		// With the repaint source named plainly "EventListInfo", the container names carry no
		// suffix.
		assertEquals("EventCount", page.macro.eventCount.name);
		assertEquals("State", AppConstants.stateColorPrefix);
		page.macro.readEventListRuntimeParams();
		assertEquals("Alarms", page.list.listName);
		assertEquals("2", page.list.prioFilter);
		assertTrue(page.list.textFromCsv);
		assertEquals(3, page.list.version);
		assertEquals("77+1", page.list.selectedToken);
		assertEquals("Head", page.list.headerSp);
		Config source = new Config();
		// A source named "EventListInfo_2" makes updateMacroEventContainerNames append "_2" to
		// every container name.
		source.name = AppConstants.eventListInfoPrefix + "_2";
		page.macro.setRepaintSource(source);
		page.macro.updateMacroEventContainerNames();
		assertEquals("EventCount_2", page.macro.eventCount.name);
		assertEquals("UserAction_2", page.macro.userAction.name);
	}

	@Test
	public void opensTheNamedListAndReadsItsStatus() throws Exception {
		page = new Page();
		page.macro.readEventListRuntimeParams();
		// The page names the list Alarms; the device reports it as list 1 with status 1.
		assertEquals(1, page.list.readStatus());
		assertEquals("1", page.list.eventListNr);
		assertEquals(1, page.list.status);
		// The line end of the open reply is dropped, so "1\r\n" gives list number 1.
		assertEquals(1, page.list.parseOpenStr("1\r\n"));
		assertEquals("1", page.list.eventListNr);
	}

	@Test
	public void readsTheLogConfiguration() throws Exception {
		page = new Page();
		page.list.readStatus();
		// The log path keeps its trailing slash, so file names can be appended to it directly.
		assertEquals(1, page.list.readLogCfg());
		assertEquals("Alarms/", page.list.logPath);
		assertEquals("1", page.list.logFlag);
	}

	@Test
	public void readsTheLogDirectoryOnlyWhenTheStatusChanged() throws Exception {
		page = new Page();
		page.list.readStatus();
		// Entry 0 is the RAM logs; the two event files follow, newest first.
		page.list.readFileDirIfNeeded();
		assertEquals(3, page.list.eventFiles.size());
		assertEquals("E0002.evt", ((EventListEntry) page.list.eventFiles.elementAt(1)).fileName);
		assertEquals("E0001.evt", ((EventListEntry) page.list.eventFiles.elementAt(2)).fileName);
		page.list.eventFiles.remove(2);
		// The status is unchanged, so the directory is not read again and the removed entry stays
		// gone.
		page.list.readFileDirIfNeeded();
		assertEquals(2, page.list.eventFiles.size());
		// The delete changes the device status, so the next directory read restores all three
		// entries.
		page.list.sendDeleteAction("DELEVTSLIST", "");
		page.list.readStatus();
		page.list.readFileDirIfNeeded();
		assertEquals(3, page.list.eventFiles.size());
	}

	@Test
	public void readsTheRamLogsInLiveMode() throws Exception {
		page = new Page();
		page.list.readStatus();
		// In live mode the first load is entry 0, the RAM logs; state 4 marks it loaded.
		page.list.loadNextNeededEventFile();
		EventListEntry ram = (EventListEntry) page.list.eventFiles.elementAt(0);
		assertEquals(4, ram.state);
		assertEquals(3, ram.events.size());
		assertEquals(1768224000005L, ram.newestEvt.orderKey);
		assertEquals(1768201200000L, ram.oldestEvt.orderKey);
		// Index 2 holds the oldest RAM event, whose event id is 20.
		assertEquals(20, ((EventRecord) ram.events.elementAt(2)).eventId);
	}

	@Test
	public void loadsTheQueuedEventFiles() throws Exception {
		// After one pass both files are still queued newest first, only the RAM rows show, and
		// RepaintFlag is "1" while files wait.
		page = new Page().passes(1);
		assertEquals("Alarms/E0001.evt", page.list.buildEventFilePath("E0001.evt"));
		assertEquals("[E0002.evt, E0001.evt]", page.list.filesToLoad.toString());
		assertEquals(RAM, page.keys());
		assertEquals("1", page.get("RepaintFlag"));
		page.list.loadNextNeededEventFile();
		EventListEntry file1 = (EventListEntry) page.list.eventFiles.elementAt(2);
		assertEquals(4, file1.state);
		assertEquals(3, file1.events.size());
	}

	@Test
	public void rendersTheRowsOfRamAndFilesNewestFirst() throws Exception {
		// Two passes load everything. In the page value the row separators stay as literal "\n"
		// and "\t" texts. The time field carries the milliseconds part after a dot.
		page = new Page("EventsListHeaderSP=Head").passes(2);
		assertEquals(ALL, page.keys());
		assertTrue(page.get("EventBufFilter").startsWith("Head\\n#sbc;#FFFFFF#\\t1768224000005\\t10\\t2\\t1\\t1\\t12/01/2026 13:20:00.5\\t10\\n"));
		// RepaintFlag goes back to "0" once no file waits.
		assertEquals("0", page.get("RepaintFlag"));
	}

	@Test
	public void pushesTheSelectedEventsHelpText() throws Exception {
		// The token names the event with key 1768134600010, whose id is 12. Its help text goes to
		// EventHelpText, and the rows are unchanged.
		page = new Page("TxtFromCsv=1 SelectedEventId=1768134600010+2").passes(3);
		assertEquals(12, page.list.getSelectedEvent().eventId);
		assertEquals("Check the burner setting", page.get("EventHelpText"));
		assertEquals(ALL, page.keys());
	}

	@Test
	public void deletesTheEventsList() throws Exception {
		// The action is reset to "0" once handled. The RAM rows vanish, and 3 + 3 = 6 events
		// remain from the files.
		page = new Page().passes(2).set("UserAction", "DELEVTSLIST").passes(3);
		assertEquals("0", page.get("UserAction"));
		assertEquals(FILE2 + " " + FILE1, page.keys());
		assertEquals("6", page.get("EventCount"));
	}

	@Test
	public void goesToTheTargetDateAndTime() throws Exception {
		page = new Page().passes(2);
		// The target 1768135500000 falls between 1768157100300 and 1768134600010, so the rows
		// begin at 1768134600010, the first event at or before it.
		page.set("TargetDate", "11/01/2026").set("TargetTime", "12:45:00").set("UserAction", "GOTOEVTDATE").passes(1);
		assertEquals("1768134600010 1768122000000 " + FILE1, page.keys());
		assertEquals(1768135500000L, page.list.targetTime);
		// The next pass sets RamLogsDisplayed to "1", since the rows now begin away from the RAM
		// start.
		assertEquals("1", page.passes(1).get("RamLogsDisplayed"));
	}

	@Test
	public void pagesDownUpAndBackToRamStart() throws Exception {
		// With four rows the first page is the three RAM rows plus the newest key of FILE2.
		page = new Page().lines(4).passes(2);
		assertEquals(RAM + " 1768157100300", page.keys());
		page.set("UserAction", "PGDN").passes(1);
		// A page down starts at the last row shown, so 1768157100300 opens the second page as
		// well.
		assertEquals(FILE2 + " 1768033800450", page.keys());
		page.set("UserAction", "PGUP").passes(1);
		assertEquals(RAM + " 1768157100300", page.keys());
		// GOTORAMSTART returns to the first page, and the following pass sets RamLogsDisplayed
		// back to "0".
		page.set("UserAction", "PGDN").passes(1).set("UserAction", "GOTORAMSTART").passes(1);
		assertEquals(RAM + " 1768157100300", page.keys());
		assertEquals("0", page.passes(1).get("RamLogsDisplayed"));
	}

	@Test
	public void stopsLoadingFurtherFiles() throws Exception {
		// STOPLOADEVTSNEXT as the first action disables loading. Only the RAM rows show, and
		// RepaintFlag is "0" although two files exist.
		page = new Page("UserAction=STOPLOADEVTSNEXT").passes(3);
		assertFalse(page.list.loadingEnabled);
		assertEquals(RAM, page.keys());
		assertEquals("0", page.get("RepaintFlag"));
		// A page down enables loading again, and two passes bring all nine events in.
		page.set("UserAction", "PGDN").passes(2);
		assertTrue(page.list.loadingEnabled);
		assertEquals("9", page.get("EventCount"));
	}

	@Test
	public void flagsRamLogsDisplayedAndListEnd() throws Exception {
		page = new Page().lines(4).passes(3);
		assertEquals("0", page.get("RamLogsDisplayed"));
		assertEquals("1", page.get("FirstRamLogsFlag"));
		page.set("UserAction", "PGDN").passes(2).set("UserAction", "PGDN").passes(2);
		// At the list end the last page holds only the three keys left.
		assertEquals("1768033800450 1768032900000 1768032000120", page.keys());
		assertEquals("1", page.get("RamLogsDisplayed"));
		assertEquals("0", page.get("FirstRamLogsFlag"));
	}

	@Test
	public void pushesTheBufferFigures() throws Exception {
		page = new Page().lines(4).passes(3);
		// With four rows, the First/Last figures span all nine loaded events, while the Ram
		// figures are the first and last rows of the page shown.
		assertEquals("1768224000005", page.get("FirstEventId"));
		assertEquals("12/01/2026 13:20:00", page.get("FirstEventDate"));
		assertEquals("1768032000120", page.get("LastEventId"));
		assertEquals("10/01/2026 08:00:00", page.get("LastEventDate"));
		assertEquals("1768224000005", page.get("FirstRamEventId"));
		assertEquals("1768157100300", page.get("LastRamEventId"));
		assertEquals("11/01/2026 18:45:00", page.get("LastRamEventDate"));
		assertEquals("9", page.get("EventCount"));
	}

	@Test
	public void coloursTheRowsByColourMode() throws Exception {
		// The colour mode matches without regard to case. Group 1 gives blue, and a group with no
		// colour set leaves the colour empty, "#sbc;#".
		page = new Page("ColorMode=group Group1Color=blue Prio1Color=red").passes(2);
		assertEquals("#sbc;blue#", page.field("1768224000005", 0));
		assertEquals("#sbc;#", page.field("1768201530250", 0));
		// In priority mode the second event's priority 1 takes Prio1Color.
		page.set("ColorMode", "Priority").passes(1);
		assertEquals("#sbc;red#", page.field("1768201530250", 0));
	}

	@Test
	public void textsComeFromTheDevicesAsvFile() throws Exception {
		// Field 7 is the short text and field 5 the state text, which differs with each event's
		// state.
		page = new Page("TxtFromCsv=1").passes(2);
		assertEquals("Pump 1 fault", page.field("1768224000005", 7));
		assertEquals("Active", page.field("1768224000005", 5));
		assertEquals("Closed", page.field("1768201530250", 5));
		assertEquals("Restored", page.field("1768201200000", 5));
		// TxtLong=1 swaps field 7 for the long text.
		page.set("TxtLong", "1").passes(1);
		assertEquals("Door of the control cabinet is open", page.field("1768201530250", 7));
	}
}
