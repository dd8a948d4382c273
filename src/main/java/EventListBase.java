import java.util.Vector;

/**
 * State of an events list, shared by the list engine and the macro that shows it
 */
public abstract class EventListBase {

	/** number of the open list, empty while none is open */
	public String eventListNr = "";
	/** entry 0 holds the RAM logs, the event files follow, newest first */
	public Vector eventFiles = new Vector();
	/** names of the event files waiting to be loaded */
	public Vector filesToLoad = new Vector();
	public String logPath = "";
	public String logFlag = "";
	/** true while the display follows the RAM start */
	public boolean liveMode = true;
	public boolean loadingEnabled = true;
	/** device status counter, and its value at the last RAM logs and directory reads */
	public int status = -1;
	public int ramLogsStatus = -1;
	public int dirStatus = -1;
	/** paging: 1 down, 2 up, from the target event */
	public int direction = 1;
	public LogEvent targetEvent = null;
	public LogEvent newestShown = null;
	public LogEvent oldestShown = null;
	/** go-to moment in milliseconds since 1/1/70 */
	public long targetTime = 0;
	public String selectedToken = "";
	/** 1-based filters, "0" for none */
	public String prioFilter = "0";
	public String groupFilter = "0";
	public String stateFilter = "0";
	public String extraFilter = "";
	public String lastPrioFilter = "";
	public String lastGroupFilter = "";
	public String lastStateFilter = "";
	public String lastExtraFilter = "";

	/** page values copied by the macro */
	public String listName = "";
	public boolean helpTextVisible = false;
	public int version = 0;
	public String headerSp = "";
	public int goToYear = 0;
	public int goToMonth = 0;
	public int goToDay = 0;
	public String goToTime = "";
	public boolean textFromCsv = false;
	public boolean longText = false;
	public String colorMode = "";

	/**
	 * checks a device reply
	 * 
	 * @return -1 when the reply is a device error, else 0
	 */
	public int checkReply(String reply) {
		if (reply.startsWith("!") || reply.equals(AppConstants.errorValue))
			return -1;
		return 0;
	}

	public abstract int readStatus();

	public abstract int readLogCfg();

	public abstract int readFileDirIfNeeded();

	public abstract int loadNextNeededEventFile();

	public abstract int updateFwDisplayEvents(EventMacroExtImplDefault freeWebDisplayEvents_macro);

	public abstract int readTargetDateTime();

	public abstract void sendDeleteAction(String theAction, String eventNumToUse);

	public abstract LogEvent getSelectedEvent();
}
