/**
 * A named page container: its value is the page's value of that name
 */
public class Config {

	/** a container addressed by its name */
	public static final int TYPE_NAMED = 1;

	public int type = 0;
	public String name = "";

	/**
	 * @return the page's value of this name, "" when there is none
	 */
	public String getValue() {
		String spareStr1 = null;
		try {
			if (AppConstants.applet != null)
				spareStr1 = AppConstants.applet.getParameter(name);
		} catch (Exception e) {
			System.out.println("! Exception in Config.getValue() " + name + " " + e.toString());
		}
		return spareStr1 == null ? "" : spareStr1;
	}

	/**
	 * sets the page's value of this name
	 */
	public void setValue(String v) {
		AppConstants.tagMap.put(name, v);
	}
}
