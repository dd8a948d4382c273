import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.TextArea;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The events list applet: opens the list the page names on the device that serves the page,
 * and shows its rows
 */
public class IMasterAlarm extends Applet implements Runnable {

	/** time shown for an event that has none */
	public static String noTimeText = "--";

	/** true once the applet is stopped; the repaint loop then ends */
	public boolean stopped = false;

	public EventListSaia eventList = null;
	public EventMacroExtImplDefault macro = null;
	TextArea display = new TextArea(20, 100);
	Vector eventVector = new Vector();
	Vector renderedEvents = new Vector();

	/**
	 * fills AppConstants from the page, creates the events list and its display macro
	 */
	public void init() {
		String spareStr1 = "";

		try {
			AppConstants.applet = this;
			URL spareURL = getDocumentBase();
			AppConstants.hostName = spareURL.getAuthority();
			AppConstants.deviceComm = new DeviceComm();
			AppConstants.deviceComm.protocol = spareURL.getProtocol() + ":";
			AppConstants.isMaster = true;
			spareStr1 = getParameter("language");
			AppConstants.languageCode = (spareStr1 == null || spareStr1.trim().length() <= 0) ? "en"
					: spareStr1.trim();

			// one archive for each name of the resources parameter
			AppConstants.resources.clear();
			spareStr1 = getParameter("resources");
			if (spareStr1 != null) {
				StringTokenizer spareST = new StringTokenizer(spareStr1, ",");
				while (spareST.hasMoreTokens()) {
					spareStr1 = spareST.nextToken().trim();
					if (spareStr1.length() > 0)
						AppConstants.resources.add(new ResourceEntry(new URL(spareURL,
								spareStr1).openStream()));
				}
			}
			AppConstants.lastResourceIndex = AppConstants.resources.size() - 1;

			eventList = new EventListSaia();
			macro = new EventMacroExtImplDefault() {
				// shows the filtered buffer, its "\n" and "\t" texts turned into line breaks and tabs
				public void refreshDisplay() {
					String spareStr2 = eventBufFilter.getValue().replace("\\n", "\n")
							.replace("\\t", "\t");
					if (!spareStr2.equals(display.getText()))
						display.setText(spareStr2);
				}
			};
			macro.state = eventList;
			Config spareCfg = new Config();
			spareCfg.type = Config.TYPE_NAMED;
			spareCfg.name = AppConstants.eventListInfoPrefix;
			macro.setRepaintSource(spareCfg);
			macro.updateMacroEventContainerNames();
			// the list the page names is the list that is opened
			eventList.openEvents.name = macro.eventListName.name;
			macro.setDisplayableLineCount(display.getRows());

			display.setEditable(false);
			setLayout(new BorderLayout());
			add(display, BorderLayout.CENTER);
		} catch (Exception e) {
			System.out.println("! Exception in IMasterAlarm.init()" + e.toString());
		}
	}

	/**
	 * starts the repaint loop
	 */
	public void start() {
		stopped = false;
		new Thread(this).start();
	}

	/**
	 * ends the repaint loop
	 */
	public void stop() {
		stopped = true;
	}

	/**
	 * repaint loop: about once a second until doRepaintChecks tells the applet is stopped
	 */
	public void run() {
		try {
			while (macro.doRepaintChecks(eventVector, renderedEvents, true)) {
				macro.refreshDisplay();
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			System.out.println("! Exception in IMasterAlarm.run()" + e.toString());
		}
	}

	/**
	 * @return the value the program set for that name, else the page parameter
	 */
	public String getParameter(String name) {
		Object spareO1 = AppConstants.tagMap.get(name);
		if (spareO1 != null)
			return (String) spareO1;
		return super.getParameter(name);
	}
}
