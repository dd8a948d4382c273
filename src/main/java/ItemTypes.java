/**
 * Types of the device items
 */
public class ItemTypes {

	/** the type an item has until it is set */
	public static final int defaultType = 0;
}
