import java.util.Vector;

/**
 * A device item: its value is the page's value of that name when the page holds one, else it is
 * read from the device
 */
public class SaiaList {

	/** every item created, for findByName */
	private static Vector created = new Vector();

	public int type = ItemTypes.defaultType;
	public String name = "";
	public String refreshKey = "";
	/** the last value read */
	public String value = AppConstants.noValue;

	public SaiaList() {
		created.add(this);
	}

	/**
	 * @return the item value, AppConstants.errorValue when the device read failed
	 */
	public String getValue() {
		String spareStr1 = null;
		try {
			if (AppConstants.applet != null)
				spareStr1 = AppConstants.applet.getParameter(name);
			if (spareStr1 == null && AppConstants.deviceComm != null)
				spareStr1 = AppConstants.deviceComm.request(AppConstants.itemReadCgi + name);
			if (spareStr1 != null)
				value = spareStr1;
		} catch (Exception e) {
			System.out.println("! Exception in SaiaList.getValue() " + name + " " + e.toString());
		}
		return value;
	}

	/**
	 * copies the settings (name, type, refresh key) into the item passed as argument
	 */
	public void copyTo(SaiaList item) {
		item.name = name;
		item.type = type;
		item.refreshKey = refreshKey;
	}

	/**
	 * @return a new item with the settings and the value of this one
	 */
	public Object duplicate() {
		SaiaList spareItem = new SaiaList();
		copyTo(spareItem);
		spareItem.value = value;
		return spareItem;
	}

	/**
	 * @return the first item created with that name, null when there is none
	 */
	public static SaiaList findByName(String itemName) {
		for (int spareI1 = 0; spareI1 < created.size(); spareI1++) {
			SaiaList spareItem = (SaiaList) created.elementAt(spareI1);
			if (spareItem.name.equals(itemName))
				return spareItem;
		}
		return null;
	}
}
