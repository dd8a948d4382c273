import java.util.Vector;

/**
 * One source of events: the RAM logs or one event file
 */
public class EventListEntry {

	public String fileName = "";
	/** 0 while waiting to be loaded, 4 once loaded */
	public int state = 0;
	/** the events, newest first */
	public Vector events = new Vector();
	public LogEvent newestEvt = null;
	public LogEvent oldestEvt = null;
}
