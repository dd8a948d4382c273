import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An archive of text files bundled with the applet
 */
public class ResourceEntry {

	/** the names of the files, lower-cased */
	public Vector fileNames = new Vector();
	private Hashtable contents = new Hashtable();

	/**
	 * reads every file of the zip stream, then closes it
	 */
	public ResourceEntry(InputStream zipStream) {
		ZipInputStream spareZIS = new ZipInputStream(zipStream);
		byte[] spareB = new byte[4096];
		int spareI1 = 0;

		try {
			ZipEntry spareEntry = null;
			while ((spareEntry = spareZIS.getNextEntry()) != null) {
				if (spareEntry.isDirectory())
					continue;
				ByteArrayOutputStream spareBOS = new ByteArrayOutputStream();
				while ((spareI1 = spareZIS.read(spareB)) >= 0)
					spareBOS.write(spareB, 0, spareI1);
				fileNames.add(spareEntry.getName().toLowerCase());
				contents.put(spareEntry.getName().toLowerCase(), spareBOS.toByteArray());
			}
			spareZIS.close();
		} catch (Exception e) {
			System.out.println("! Exception in ResourceEntry constructor " + e.toString());
		}
	}

	/**
	 * @return the bytes of the named file, matched without regard to case; null when missing
	 */
	public byte[] readBytes(String name) {
		return (byte[]) contents.get(name.toLowerCase());
	}
}
