/**
 * Values used when the page gives none
 */
public class DefaultValues {

	/** colour of an event whose colour mode names no colour */
	public static final String defaultColor = "#FFFFFF";
}
