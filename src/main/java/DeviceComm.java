import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP link to the device that serves the events lists
 */
public class DeviceComm {

	/** protocol of the device link, with its colon */
	public String protocol = "http:";

	/**
	 * sends a cgi request to the device
	 * 
	 * @param cgi
	 *            the request, like cgi-bin/alarm2.exe?3&ram&log
	 * @return the reply text, AppConstants.errorValue on failure
	 */
	public String request(String cgi) {
		String spareStr1 = AppConstants.errorValue;
		HttpURLConnection spareHttpConn = null;

		try {
			spareHttpConn = (HttpURLConnection) new URL(protocol + "//"
					+ AppConstants.hostName + "/" + cgi).openConnection();
			if (checkConnection(cgi, spareHttpConn) == 0) {
				InputStream spareIS = spareHttpConn.getInputStream();
				ByteArrayOutputStream spareBOS = new ByteArrayOutputStream();
				byte[] spareB = new byte[4096];
				int spareI1 = 0;
				while ((spareI1 = spareIS.read(spareB)) >= 0)
					spareBOS.write(spareB, 0, spareI1);
				spareIS.close();
				spareStr1 = spareBOS.toString("ISO-8859-1");
			}
		} catch (Exception e) {
			System.out.println("! Exception in DeviceComm.request() " + cgi + " "
					+ e.toString());
		} finally {
			if (spareHttpConn != null)
				spareHttpConn.disconnect();
		}
		return spareStr1;
	}

	/**
	 * checks the reply status of a connection
	 * 
	 * @return 0 for HTTP 200, else 1
	 */
	public int checkConnection(String path, HttpURLConnection conn) {
		try {
			if (conn != null && conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				return 0;
			System.out.println("ERROR in DeviceComm.checkConnection() " + path
					+ " replied " + (conn == null ? "nothing" : "" + conn.getResponseCode()));
		} catch (Exception e) {
			System.out.println("! Exception in DeviceComm.checkConnection() " + path + " "
					+ e.toString());
		}
		return 1;
	}
}
