import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Values shared by the applet, the events list and the macro
 */
public class AppConstants {

	/** the running applet, the device link and the device host ("host:port") */
	public static IMasterAlarm applet = null;
	public static DeviceComm deviceComm = null;
	public static String hostName = "";
	public static boolean isMaster = false;
	public static boolean debug = false;

	/** device items by name, page values set by the program, and refresh times by item name */
	public static Hashtable itemCache = new Hashtable();
	public static Hashtable tagMap = new Hashtable();
	public static Hashtable refreshTimes = new Hashtable();
	public static int refreshCounter = 0;

	/** the value of an item that holds none, and the reply of a failed device request */
	public static final String noValue = "#NOVALUE";
	public static final String errorValue = "#ERROR";

	/** the one form of a device item read: this text followed by the item name */
	public static final String itemReadCgi = "cgi-bin/readVal.exe?";

	public static String dateFormat = "dd/MM/yyyy HH:mm:ss";
	public static String eventDateFormat = "dd/MM/yyyy HH:mm:ss";

	/** page names of the go-to date (dd/MM/yyyy) and time (HH:mm:ss) */
	public static final String targetDateVar = "TargetDate";
	public static final String targetTimeVar = "TargetTime";

	/** language of the events texts, and the archives bundled with the applet */
	public static String languageCode = "en";
	public static Vector resources = new Vector();
	public static int lastResourceIndex = -1;

	/** macro container names: the prefix, then the repaint source suffix */
	public static final String eventListInfoPrefix = "EventListInfo";
	public static final String eventListNamePrefix = "EventListName";
	public static final String helpTxtVisiblePrefix = "EventListHelpTxtVisible";
	public static final String bufFilterPrefix = "EventBufFilter";
	public static final String userActionPrefix = "UserAction";
	public static final String firstEventIdPrefix = "FirstEventId";
	public static final String firstEventDatePrefix = "FirstEventDate";
	public static final String lastEventIdPrefix = "LastEventId";
	public static final String lastEventDatePrefix = "LastEventDate";
	public static final String firstRamEventIdPrefix = "FirstRamEventId";
	public static final String firstRamEventDatePrefix = "FirstRamEventDate";
	public static final String lastRamEventIdPrefix = "LastRamEventId";
	public static final String lastRamEventDatePrefix = "LastRamEventDate";
	public static final String eventCountPrefix = "EventCount";
	public static final String eventStateTextPrefix = "EventStateText";
	public static final String eventColorTextPrefix = "EventColorText";
	public static final String eventHelpTextPrefix = "EventHelpText";
	public static final String selectedEventIdPrefix = "SelectedEventId";
	public static final String firstRamLogsFlagPrefix = "FirstRamLogsFlag";
	public static final String ramLogsDisplayedPrefix = "RamLogsDisplayed";
	public static final String eventListVersionPrefix = "EventListVersion";
	public static final String headerSpPrefix = "EventsListHeaderSP";
	public static final String repaintFlagPrefix = "RepaintFlag";
	public static final String goToDateYearPrefix = "GoToDateYear";
	public static final String goToDateMonthPrefix = "GoToDateMonth";
	public static final String goToDateDayPrefix = "GoToDateDay";
	public static final String goToDateTimePrefix = "GoToDateTime";
	public static final String txtFromCsvPrefix = "TxtFromCsv";
	public static final String txtLongPrefix = "TxtLong";
	public static final String prioModePrefix = "PrioMode";
	public static final String groupModePrefix = "GroupMode";
	public static final String stateModePrefix = "StateMode";
	public static final String colorModePrefix = "ColorMode";
	/** colour names: prefix, state, group or priority number, infix, suffix; "State3Color" */
	public static final String stateColorPrefix = "State";
	public static final String stateColorInfix = "Color";
	public static final String groupColorPrefix = "Group";
	public static final String groupColorInfix = "Color";
	public static final String priorityColorPrefix = "Prio";
	public static final String priorityColorInfix = "Color";

	/**
	 * remembers when the item of that name was last refreshed
	 */
	public static void markRefreshed(String name) {
		try {
			refreshTimes.put(name, Long.valueOf(System.currentTimeMillis()));
		} catch (Exception e) {
			System.out.println("! Exception in AppConstants.markRefreshed()" + e.toString());
		}
	}

	/**
	 * the actual local time, for the log lines
	 */
	public static String timeStamp() {
		return formatDate(new Date(), false, "HH:mm:ss.SSS");
	}

	/**
	 * formats a date with the pattern, in UTC or in the local time zone
	 */
	public static String formatDate(Date date, boolean utc, String pattern) {
		String spareStr1 = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			if (utc == true)
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			spareStr1 = formatter.format(date);
		} catch (Exception e) {
			System.out.println("! Exception in AppConstants.formatDate()" + e.toString());
		}
		return spareStr1;
	}
}
