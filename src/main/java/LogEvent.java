/**
 * One event of an events list
 */
public class LogEvent {

	/** the key the lists are sorted by; -1 when the record holds no event yet */
	public long orderKey = -1;
	public long eventId = 0;
	public int eventState = 0;
	public int eventGroup = 0;
	public int eventPrio = 0;
	/** time the event went on, whole seconds in milliseconds, and its milliseconds part */
	public EventTime timeOn = new EventTime();
	public int timeOnMs = 0;

	/**
	 * a device time in milliseconds since 1/1/70
	 */
	public static class EventTime {
		public long rawMillis = 0;

		public long getMillis() {
			return rawMillis;
		}
	}
}
