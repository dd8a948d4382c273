import java.io.File;
import java.net.URL;
import java.util.Vector;

/**
 * Test helper: the applet started in the browser stand-in against the device stand-in, with the
 * page values a first run needs
 */
public class Page {

	DeviceStub device;
	IMasterAlarm applet;
	EventListSaia list;
	EventMacroExtImplDefault macro;
	Vector events = new Vector();

	/** params: NAME=VALUE page parameters, added to or replacing the first run's ones */
	Page(File data, String... params) throws Exception {
		AppConstants.tagMap.clear();
		device = new DeviceStub(0, data);
		BrowserStub stub = new BrowserStub(new URL("http://localhost:" + device.port() + "/"));
		for (String param : ("EventListName=Alarms PrioMode=0 GroupMode=0 StateMode=0 UserAction=0 "
				+ String.join(" ", params)).trim().split(" "))
			stub.parameters.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
		applet = new IMasterAlarm();
		applet.setStub(stub);
		applet.init();
		list = applet.eventList;
		macro = applet.macro;
	}

	Page(String... params) throws Exception {
		this(new File("stubs/data"), params);
	}

	/** sets the number of rows the display shows */
	Page lines(int count) {
		macro.setDisplayableLineCount(count);
		return this;
	}

	/** runs that many repaint passes */
	Page passes(int count) {
		for (int i = 0; i < count; i++)
			macro.doRepaintChecks(events, events, true);
		return this;
	}

	String get(String name) {
		String value = applet.getParameter(name);
		return value == null ? "" : value;
	}

	/** sets a page value as the page's script does */
	Page set(String name, String value) {
		AppConstants.tagMap.put(name, value);
		return this;
	}

	/** the order keys of the rows shown, in display order */
	String keys() {
		StringBuffer keys = new StringBuffer();
		for (String row : get("EventBufFilter").split("\\\\n"))
			if (row.contains("\\t"))
				keys.append(keys.length() > 0 ? " " : "").append(row.split("\\\\t")[1]);
		return keys.toString();
	}

	/** the field of the row with that order key */
	String field(String key, int index) {
		for (String row : get("EventBufFilter").split("\\\\n"))
			if (row.contains("\\t") && row.split("\\\\t")[1].equals(key))
				return row.split("\\\\t")[index];
		return null;
	}

	void close() {
		device.stop();
	}
}
