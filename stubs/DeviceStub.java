/*
 * Stand-in for the controller device, which these machines lack: a small HTTP server over a data
 * folder. Each sub-folder of the data folder is one events list, numbered from 1 in name order,
 * holding its RAM events (ram.txt) and its log files (*.evt); any other path serves the file of
 * that name under the data folder.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class DeviceStub {

	File data;
	HttpServer server;
	/** per list folder: its RAM event lines, and its status counter */
	Hashtable ramEvents = new Hashtable();
	Hashtable status = new Hashtable();

	/**
	 * serves the data folder on that port of this machine (0 picks a free one)
	 */
	public DeviceStub(int port, File dataFolder) throws Exception {
		data = dataFolder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** the list folders, in name order */
	String[] lists() {
		String[] spareNames = data.list((dir, name) -> new File(dir, name).isDirectory());
		Arrays.sort(spareNames);
		return spareNames;
	}

	/** the list folder of that number, null when there is none */
	String list(String number) {
		String[] spareNames = lists();
		try {
			return spareNames[Integer.parseInt(number) - 1];
		} catch (Exception e) {
			return null;
		}
	}

	Vector ram(String listName) throws Exception {
		if (!ramEvents.containsKey(listName)) {
			File spareFile = new File(new File(data, listName), "ram.txt");
			ramEvents.put(listName, new Vector(spareFile.exists() ? Files.readAllLines(spareFile.toPath())
					: new Vector()));
		}
		return (Vector) ramEvents.get(listName);
	}

	int status(String listName) {
		return status.containsKey(listName) ? (Integer) status.get(listName) : 1;
	}

	String[] logFiles(String listName) {
		String[] spareNames = new File(data, listName).list((dir, name) -> name.endsWith(".evt"));
		Arrays.sort(spareNames);
		return spareNames;
	}

	/** alarm2.exe: open&NAME, or N&ram&log, N&cfg&log, N&dir&log, N&del&evt&list */
	String alarm(String query) throws Exception {
		String[] spareArgs = query.split("&", 2);
		if (spareArgs[0].equals("open")) {
			int spareI1 = Arrays.asList(lists()).indexOf(spareArgs.length > 1 ? spareArgs[1] : "");
			return spareI1 < 0 ? "!unknown list" : Integer.toString(spareI1 + 1);
		}
		String spareList = list(spareArgs[0]);
		if (spareList == null || spareArgs.length < 2)
			return "!unknown list";
		StringBuffer spareSB = new StringBuffer();
		if (spareArgs[1].equals("ram&log")) {
			for (Object spareLine : ram(spareList))
				spareSB.append(spareLine).append("\n");
			return spareSB.append("End").toString();
		}
		if (spareArgs[1].equals("cfg&log"))
			return spareList + ";" + (logFiles(spareList).length > 0 ? "1" : "0");
		if (spareArgs[1].equals("dir&log"))
			return String.join("\n", logFiles(spareList));
		if (spareArgs[1].equals("del&evt&list")) {
			ram(spareList).clear();
			status.put(spareList, status(spareList) + 1);
			return "0";
		}
		return "!unknown request";
	}

	/** readVal.exe: NT-Alarm,N&sta gives the status counter of list N */
	String readItem(String query) {
		if (query.startsWith("NT-Alarm,") && query.endsWith("&sta")) {
			String spareList = list(query.substring(9, query.length() - 4));
			if (spareList != null)
				return Integer.toString(status(spareList));
		}
		return "!unknown item";
	}

	void handle(HttpExchange exchange) {
		try {
			String sparePath = exchange.getRequestURI().getPath().substring(1);
			String spareQuery = exchange.getRequestURI().getRawQuery();
			byte[] spareReply = null;
			int spareCode = 200;
			synchronized (this) {
				if (sparePath.equals("cgi-bin/alarm2.exe"))
					spareReply = alarm(spareQuery == null ? "" : spareQuery).getBytes("ISO-8859-1");
				else if ((sparePath + "?").equals(AppConstants.itemReadCgi))
					spareReply = readItem(spareQuery == null ? "" : spareQuery).getBytes("ISO-8859-1");
				else {
					File spareFile = new File(data, sparePath);
					if (spareFile.isFile())
						spareReply = Files.readAllBytes(spareFile.toPath());
					else {
						spareCode = 404;
						spareReply = "not found".getBytes("ISO-8859-1");
					}
				}
			}
			exchange.sendResponseHeaders(spareCode, spareReply.length);
			OutputStream spareOS = exchange.getResponseBody();
			spareOS.write(spareReply);
			spareOS.close();
		} catch (Exception e) {
			System.out.println("! Exception in DeviceStub.handle()" + e.toString());
			exchange.close();
		}
	}

	/**
	 * args: the port, then the data folder (stubs/data when left out)
	 */
	public static void main(String[] args) throws Exception {
		DeviceStub spareDevice = new DeviceStub(Integer.parseInt(args[0]),
				new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Device stand-in on http://localhost:" + spareDevice.port() + "/");
	}
}
