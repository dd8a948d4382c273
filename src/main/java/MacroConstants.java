/**
 * Names shared by the event list macros
 */
public interface MacroConstants {

	/** colour modes, compared without regard to case */
	String COLOR_MODE_STATE = "State";
	String COLOR_MODE_GROUP = "Group";
	String COLOR_MODE_PRIORITY = "Priority";

	/**
	 * events texts: EVENT_KEY_PREFIX + list number + KEY_SEPARATOR + event id + suffix names a
	 * text, EVENT_KEY_PREFIX + list number + KEY_SEPARATOR + language + ASV_FILE_SUFFIX the file
	 */
	String EVENT_KEY_PREFIX = "Evt";
	String KEY_SEPARATOR = "_";
	String ASV_FILE_SUFFIX = ".asv";
	String SHORT_TEXT_SUFFIX = "_Txt";
	String LONG_TEXT_SUFFIX = "_LongTxt";
	String HELP_TEXT_SUFFIX = "_HelpTxt";
	String STATE_TEXT_SUFFIX = "_StateTxt";
}
