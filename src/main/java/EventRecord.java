/**
 * An event read from the device RAM logs or from an event file
 */
public class EventRecord extends LogEvent {

	public int alarmTypeId = 0;

	/**
	 * sets the order key from the event time, so the lists sort by time
	 */
	public void normalize() {
		orderKey = timeOn.getMillis() + timeOnMs;
	}

	/**
	 * copies every field into the record passed as argument
	 */
	public void copyTo(EventRecord evt) {
		evt.orderKey = orderKey;
		evt.eventId = eventId;
		evt.eventState = eventState;
		evt.eventGroup = eventGroup;
		evt.eventPrio = eventPrio;
		evt.timeOn.rawMillis = timeOn.rawMillis;
		evt.timeOnMs = timeOnMs;
		evt.alarmTypeId = alarmTypeId;
	}
}
