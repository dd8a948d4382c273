/*
 * Stand-in for the browser that hosts the applet, which these machines lack: it shows the applet
 * in a window, gives it the document base and the page parameters, and reads the page's script
 * from standard input: a line NAME=VALUE sets that page value, a line NAME prints it.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

public class BrowserStub implements AppletStub {

	URL documentBase;
	/** the page parameters, by name */
	public Hashtable parameters = new Hashtable();

	public BrowserStub(URL base) {
		documentBase = base;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		return documentBase;
	}

	public String getParameter(String name) {
		return (String) parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}

	/**
	 * args: the document base URL, then NAME=VALUE page parameters
	 */
	public static void main(String[] args) throws Exception {
		BrowserStub spareStub = new BrowserStub(new URL(args[0]));
		for (int spareI1 = 1; spareI1 < args.length; spareI1++) {
			int spareI2 = args[spareI1].indexOf('=');
			spareStub.parameters.put(args[spareI1].substring(0, spareI2), args[spareI1].substring(spareI2 + 1));
		}
		IMasterAlarm spareApplet = new IMasterAlarm();
		spareApplet.setStub(spareStub);
		Frame spareFrame = new Frame("IMasterAlarm " + args[0]);
		spareFrame.add(spareApplet);
		spareApplet.init();
		spareFrame.pack();
		spareFrame.setVisible(true);
		spareApplet.start();
		spareFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				spareApplet.stop();
				spareFrame.dispose();
				System.exit(0);
			}
		});

		// the page's script
		BufferedReader spareReader = new BufferedReader(new InputStreamReader(System.in));
		String spareLine = null;
		while ((spareLine = spareReader.readLine()) != null) {
			spareLine = spareLine.trim();
			if (spareLine.indexOf('=') > 0)
				AppConstants.tagMap.put(spareLine.substring(0, spareLine.indexOf('=')),
						spareLine.substring(spareLine.indexOf('=') + 1));
			else if (spareLine.length() > 0) {
				String spareValue = spareApplet.getParameter(spareLine);
				System.out.println(spareLine + "=" + (spareValue == null ? "" : spareValue));
			}
		}
	}
}
