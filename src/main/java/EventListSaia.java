import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Events list implementation for SAIA devices
 */
public class EventListSaia extends EventListBase {

	/**
	 * All four item lists start with the default type. dirEvents and targetEvents are named in the
	 * constructor, and statusEvents is named in readStatus once a list is open.
	 */
	public SaiaList statusEvents = new SaiaList(), openEvents = new SaiaList(),
			dirEvents = new SaiaList(), targetEvents = new SaiaList();

	/**
	 * EventListSaia constructor
	 */
	public EventListSaia() {
		// init
		Object spareObj = null;
		String spareStr1 = "";
		int spareI1 = 0;
		Object spareO1 = null;
		SaiaList spareEvent1 = null;

		try {
			statusEvents.type = ItemTypes.defaultType;
			openEvents.type = ItemTypes.defaultType;
			dirEvents.type = ItemTypes.defaultType;
			targetEvents.type = ItemTypes.defaultType;

			dirEvents.name = AppConstants.targetDateVar;
			targetEvents.name = AppConstants.targetTimeVar;

			// check if retrieve of previous values from cache is needed
			if (!AppConstants.itemCache.containsKey(dirEvents.name)) {
				// add new one
				spareEvent1 = new SaiaList();
				// On first use, a fresh SaiaList carrying the dirEvents settings is cached under
				// its name with refreshKey set to that name, so the block below always finds an
				// entry.
				dirEvents.copyTo(spareEvent1);
				spareEvent1.refreshKey = spareEvent1.name;
				AppConstants.itemCache.put(spareEvent1.name, spareEvent1);
			}
			// update fields with values from retrieved cache list
			if (AppConstants.itemCache.containsKey(dirEvents.name)) {
				spareEvent1 = (SaiaList) AppConstants.itemCache.get(dirEvents.name);
				// The cached entry is duplicated, the dirEvents fields are applied to the
				// duplicate, and the duplicate then replaces dirEvents.
				spareEvent1 = (SaiaList) spareEvent1.duplicate();
				dirEvents.copyTo(spareEvent1);
				dirEvents = spareEvent1;
			}

			// check if retrieve of previous values from cache is needed
			if (!AppConstants.itemCache.containsKey(targetEvents.name)) {
				// add new one
				spareEvent1 = new SaiaList();
				targetEvents.copyTo(spareEvent1);
				spareEvent1.refreshKey = spareEvent1.name;
				AppConstants.itemCache.put(spareEvent1.name, spareEvent1);
			}
			// update fields with values from retrieved cache list
			if (AppConstants.itemCache.containsKey(targetEvents.name)) {
				spareEvent1 = (SaiaList) AppConstants.itemCache.get(targetEvents.name);
				spareEvent1 = (SaiaList) spareEvent1.duplicate();
				targetEvents.copyTo(spareEvent1);
				targetEvents = spareEvent1;
			}

			// update last refresh time to actual basing on alarm list counter
			{
				// refreshKey is taken from the live item of that name when one exists, otherwise
				// from the cache, and the name is then marked as refreshed.
				spareStr1 = dirEvents.name;
				spareEvent1 = SaiaList.findByName(spareStr1);
				if (spareEvent1 == null && AppConstants.itemCache != null
						&& AppConstants.itemCache.containsKey(spareStr1)) {
					spareEvent1 = (SaiaList) AppConstants.itemCache.get(spareStr1);
				}
				if (spareEvent1 != null)
					dirEvents.refreshKey = spareEvent1.refreshKey;
				AppConstants.markRefreshed(spareStr1);
			}

			// update last refresh time to actual basing on alarm list counter
			{
				spareStr1 = targetEvents.name;
				spareEvent1 = SaiaList.findByName(spareStr1);
				if (spareEvent1 == null && AppConstants.itemCache != null
						&& AppConstants.itemCache.containsKey(spareStr1)) {
					spareEvent1 = (SaiaList) AppConstants.itemCache.get(spareStr1);
				}
				if (spareEvent1 != null)
					targetEvents.refreshKey = spareEvent1.refreshKey;
				AppConstants.markRefreshed(spareStr1);
			}

			AppConstants.refreshCounter = 0;
			// Index 0 of eventFiles is reserved for the RamLogs entry. State 0 makes the first
			// live loop fetch the RAM logs.
			if (eventFiles.size() <= 0) {
				spareI1 = 0;
				EventListEntry spareAMLE1 = new EventListEntry();
				spareAMLE1.fileName = "RamLogs";
				spareAMLE1.state = spareI1;
				spareAMLE1.events.clear();
				spareAMLE1.newestEvt = null;
				spareAMLE1.oldestEvt = null;
				eventFiles.add(spareAMLE1);
			}
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia constructor "
							+ e.toString());
		}
	}

	/**
	 * internal use method, builds the path and filename of the evet file to be
	 * load , based on events list number and event file name passed as
	 * arguments
	 * 
	 * @param filen
	 *            the event file name
	 * @return the path of the event file, empty if it can't be built
	 */
	public String buildEventFilePath(String filen) {
		// init
		String spareStr1 = "";
		String spareStr2 = "";
		int spareI1 = 0;
		int spareI2 = 0;

		try {
			// An empty result tells loadEventFile that no path could be built.
			if (eventListNr.length() <= 0)
				return spareStr1;
			if (filen == null)
				return spareStr1;
			if (filen.trim().length() <= 0)
				return spareStr1;
			spareStr2 = "";
			if (logPath.trim().length() > 0)
				spareStr2 = logPath;
			// When logPath is set by parseLogCfgStr it ends with a separator, so "logs/" plus
			// "x.evt" gives "logs/x.evt". A blank logPath leaves the bare file name.
			spareStr1 = spareStr2 + filen;
		} catch (Exception e) {
			spareStr1 = "";
			System.out
					.println("! Exception in EventListSaia.buildEventFilePath()"
							+ e.toString());
		}
		return spareStr1;
	}

	/**
	 * method will load the event file passed as argument from device
	 * 
	 * @param ell
	 *            the event list entry object with the event file to be load
	 * @return 1 in case of error or 0 in case of sucess
	 */
	public int loadEventFile(EventListEntry ell) {
		// init
		int spareI1 = 1;
		String spareStr1 = "";
		String spareStr2 = "";
		String spareStr3 = "";
		StringBuffer spareSB1 = new StringBuffer();
		int spareI2 = -1;
		int spareI3 = 0;
		FilterInputStream spareFIS1 = null;
		int spareI4 = 0;
		URL spareURL = null;
		HttpURLConnection spareHttpConn = null;
		InputStream spareIS = null;

		try {
			if (eventListNr.length() <= 0)
				return spareI1;
			if (AppConstants.deviceComm == null)
				return spareI1;
			if (ell == null)
				return spareI1;
			spareStr1 = buildEventFilePath(ell.fileName);

			System.out.println("IMaster: Loading start " + spareStr1 + " at: "
					+ AppConstants.timeStamp());

			try {
				// build load of event file name
				spareURL = null;
				if (AppConstants.hostName != null
						&& AppConstants.hostName.length() > 0) {
					spareStr2 = AppConstants.deviceComm.protocol + "//"
							+ AppConstants.hostName + "/"
							+ spareStr1;
					spareURL = new URL(spareStr2);
				}
				if (spareURL == null) {
					// fall back to a path relative to the document base
					spareURL = new URL(AppConstants.applet.getDocumentBase(),
							spareStr1);
				}
			} catch (Throwable th) {
				// Any failure while building the URL, including a missing applet, leaves spareURL
				// null, and the method then returns 1 below.
				spareURL = null;
				System.out.println("IMaster: Loading " + spareStr1
						+ " Error during url generationtrowable "
						+ th.getMessage() + " at: " + AppConstants.timeStamp());
			}
			try {
				if (spareURL == null)
					return spareI1;
				spareHttpConn = (HttpURLConnection) spareURL
						.openConnection();

				if (spareHttpConn != null) {
					spareHttpConn.connect();
				}

				// A non-zero result from checkConnection skips reading. spareI1 stays 1, and the
				// finally block releases the connection.
				if (AppConstants.deviceComm.checkConnection(spareStr1, spareHttpConn) != 0) {
					System.out.println("IMaster: Loading " + spareStr1
							+ " Error during url connection check at: "
							+ AppConstants.timeStamp());
				} else {
					spareIS = spareHttpConn.getInputStream();

					spareFIS1 = null;
					if (spareIS != null) {
						spareFIS1 = new DataInputStream(new BufferedInputStream(
								spareIS));
					}

					if (spareFIS1 != null) {
						System.out
								.println("IMaster: Loading 2 got dis "
										+ spareStr1 + " at: "
										+ AppConstants.timeStamp());

						spareI2 = -1;
						spareI3 = 0;
						int spareI4a = -1;
						// Each byte becomes one char from 0 to 255, so the file is read as
						// single-byte text and multi-byte encodings are not decoded.
						while ((spareI4a = spareFIS1.read()) >= 0) {
							spareSB1.append((char) spareI4a);
							spareI3++;
						}
						System.out.println("IMaster: Loading 3 got all chars "
								+ spareStr1 + " at: " + AppConstants.timeStamp());

						System.out.println("IMaster: Loading 3 " + spareStr1
								+ " ell events size = " + ell.events.size());

						// parse all file strt
						parseEventsInto(new String(spareSB1), ell);

						System.out.println("IMaster: Loading 4 after parse"
								+ spareStr1 + " at: " + AppConstants.timeStamp());
						System.out.println("IMaster: Loading 4 " + spareStr1
								+ " ell events size = " + ell.events.size());
						System.out.println("IMaster: Loading 4 " + spareStr1
								+ " ell ell.newestEvt = "
								+ (ell.newestEvt != null ? ell.newestEvt.orderKey : -1));
						System.out.println("IMaster: Loading 4 " + spareStr1
								+ " ell ell.oldestEvt = "
								+ (ell.oldestEvt != null ? ell.oldestEvt.orderKey : -1));
						// State 4 marks the entry as loaded; loadNextNeededEventFile and
						// updateFwDisplayEvents test for it.
						ell.state = 4;

						spareI1 = 0;
					}
					// at end of all loop do a close
					if (spareFIS1 != null) {
						try {
							spareFIS1.close();
							// Each stream and the connection is set to null after closing so the
							// finally block does not close it a second time.
							spareFIS1 = null;
						} catch (Exception e) {
						}
					}
					if (spareIS != null) {
						try {
							spareIS.close();
							spareIS = null;
						} catch (Exception e) {
						}
					}
					// close url connection
					if (spareHttpConn != null) {
						try {
							spareHttpConn.disconnect();
							spareHttpConn = null;
						} catch (Exception ee) {
						}
					}

				}
			} catch (Exception ex) {
				System.out
						.println("IMaster: Loading "
								+ spareStr1
								+ " Exception in EventListSaia.loadEventFile() "
								+ ex.toString());
			} finally {
				// at end of all do a close pending ones
				if (spareFIS1 != null) {
					try {
						spareFIS1.close();
						spareFIS1 = null;
					} catch (Exception e) {
					}
				}
				if (spareIS != null) {
					try {
						spareIS.close();
						spareIS = null;
					} catch (Exception e) {
					}
				}
				// close url connection
				if (spareHttpConn != null) {
					try {
						spareHttpConn.disconnect();
						spareHttpConn = null;
					} catch (Exception ee) {
					}
				}
			}
		} catch (Exception e) {
			System.out
					.println("IMaster: Loading "
							+ spareStr1
							+ " Exception in EventListSaia.loadEventFile() "
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * main loop of Events engine. When called in live mode it reloads the ram
	 * logs if needed, then it loads the event files that are still waiting to
	 * be loaded.
	 * 
	 * @return always 0
	 */
	public int loadNextNeededEventFile() {
		// init
		int spareI1 = 0;
		int spareI2 = 0;
		int spareI3 = 0;
		String spareStrLoadFNN = "";
		boolean alreadyLoadedBl = false;
		EventListEntry spareEle2 = null;
		int spareI4 = 0;
		boolean needLoadRamLogsBl = false;
		String spareStr1 = "";
		String spareStr2 = "";

		try {
			if (eventListNr.length() <= 0)
				return spareI1;
			if (liveMode == true) {
				// now val if retrieve log ram is needed
				needLoadRamLogsBl = false;

				// RAM logs are fetched again when the status has changed since the last fetch,
				// when there is no entry yet, or when entry 0 has not reached state 4.
				if (ramLogsStatus != status)
					needLoadRamLogsBl = true;

				if (eventFiles.size() <= 0) {
					needLoadRamLogsBl = true;
				} else {
					// retrieve 0 as ram logs entry
					spareEle2 = (EventListEntry) eventFiles.elementAt(0);
					if (spareEle2.state != 4)
						needLoadRamLogsBl = true;
				}

				if (needLoadRamLogsBl == true) {
					readRamLogs();
					// remember of what we load
					ramLogsStatus = status;
				}
			}
			if((filesToLoad.size() > 0) &&
				(loadingEnabled == true)) {
				// Every queued file still needing a load is loaded in this one call, not only the
				// next one.
				for(spareI3 = 0; spareI3 < filesToLoad.size(); spareI3++) {
					spareStrLoadFNN = "";
					alreadyLoadedBl = false;
					spareEle2 = null;
					spareStr1 = (String)filesToLoad.elementAt(spareI3);
					if((spareStr1 != null) &&
						(spareStr1.trim().length() > 0)) {
						spareI4 = 0;
						spareStrLoadFNN = spareStr1;
						// The loop stops at the first entry whose name matches, ignoring case and
						// surrounding blanks. spareI4 then marks the match, and spareEle2 still
						// holds that entry because the increment does not reassign it. When
						// nothing matches, spareEle2 is left on the last entry, so the checks
						// below rely on spareI4.
						for(spareI2 = 0; (spareI2 < eventFiles.size()) && (spareI4 == 0); spareI2++) {
							spareEle2 = (EventListEntry) eventFiles.elementAt(spareI2);
							if(spareEle2 == null)
								continue;
							spareStr2 = spareEle2.fileName;
							if(spareStr2.trim().compareToIgnoreCase(spareStrLoadFNN.trim()) == 0) {
								spareI4 = 1;
								if(spareEle2.state == 4) {
									alreadyLoadedBl = true;
								}
							}
						}
						if(alreadyLoadedBl == true) {
							System.out.println(" EventListSaia.loadNextNeededEventFile() YET LOADED loadFileName = " + spareStrLoadFNN);
							// A file already in state 4 leaves the queue. The index steps back so
							// the element that shifts into this slot is not skipped.
							filesToLoad.remove(spareI3);
							spareI3--;
							continue;
						}
						if((spareI4 == 1) && (spareEle2 != null)) {
							System.out.println(" EventListSaia.loadNextNeededEventFile() NEEDS LOAD loadFileName = " + spareStrLoadFNN);
							// The name stays queued after the load; a later call removes it once
							// the entry reaches state 4. Names with no matching entry in
							// eventFiles also stay queued.
							loadEventFile(spareEle2);
							continue;
						}
					}
				}
			}
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.loadNextNeededEventFile()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * internal method, it will add the event to the required list passed as
	 * argument
	 * 
	 * @param evtToAdd
	 *            the EventRecord to be added to list
	 * @param ell
	 *            the special list in which to add
	 * @return always -1
	 */
	public int addEventToList(EventRecord evtToAdd, EventListEntry ell) {
		// init
		int spareI1 = -1;
		Object spareO1 = null;
		EventRecord spareEvt2 = null;
		int spareI2 = 0;
		boolean insertedBl = false;

		try {
			if (eventListNr.length() <= 0)
				return spareI1;
			if (ell == null || evtToAdd == null)
				return spareI1;

			// first update limits
			if (ell.oldestEvt == null)
				ell.oldestEvt = new EventRecord();
			if (ell.newestEvt == null)
				ell.newestEvt = new EventRecord();
			// An orderKey of -1 marks a limit record that holds no event yet, so the first event
			// fills both limits. The limits are their own EventRecord objects, filled through
			// copyTo. They are updated before the duplicate check below.
			if (ell.oldestEvt.orderKey == -1)
				evtToAdd.copyTo((EventRecord) ell.oldestEvt);
			if (ell.newestEvt.orderKey == -1)
				evtToAdd.copyTo((EventRecord) ell.newestEvt);
			// now compare limits
			if (ell.oldestEvt.orderKey > evtToAdd.orderKey)
				evtToAdd.copyTo((EventRecord) ell.oldestEvt);
			if (ell.newestEvt.orderKey < evtToAdd.orderKey)
				evtToAdd.copyTo((EventRecord) ell.newestEvt);

			// there's no element, just add it at first pos
			if (ell.events.size() <= 0) {
				ell.events.addElement(evtToAdd);
			} else {
				// find pos of insert , add just before..
				for (spareI2 = 0; spareI2 < ell.events.size()
						&& insertedBl == false; spareI2++) {
					spareO1 = ell.events.elementAt(spareI2);
					spareEvt2 = (EventRecord) spareO1;
					// ell.events is kept in descending orderKey order, newest first. A new event
					// goes before the first element whose key is lower. An equal key counts as
					// already present, so nothing is added. Example: with keys 9,5,2, adding 6
					// gives 9,6,5,2; adding 5 changes nothing; adding 1 falls through and is
					// appended.
					if (spareEvt2.orderKey <= evtToAdd.orderKey) {
						insertedBl = true;
						// it's different so it's their greater
						if (spareEvt2.orderKey < evtToAdd.orderKey)
							ell.events.insertElementAt(evtToAdd, spareI2);
					}
				}

				if (insertedBl == false)
					ell.events.addElement(evtToAdd);

			}
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.addEventToList()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * method to read data from String and parse them to EventRecord, always
	 * generates new items to add to the EventRecord s list
	 * 
	 * @param eventsRamLogsLinesStr the string to be parsed
	 * @param ell the event list entry to whom add that event record
	 * @return the number of events parsed
	 */
	public int parseEventsInto(String eventsRamLogsLinesStr, EventListEntry ell) {
		// init
		int spareI1 = 0;
		Object spareO1 = null;
		StringTokenizer lineSt = null;
		String spareStr2 = "";
		String spareStr3 = "";
		int spareI2 = 0;

		try {

			if (eventListNr.length() <= 0)
				return spareI1;

			// check the reply is not a cgi error
			spareI2 = checkReply(eventsRamLogsLinesStr.trim());
			if (spareI2 == -1) {
				System.out
						.println("! ERROR in EventListSaia.parseEventsInto() cgi request error string "
								+ eventsRamLogsLinesStr);
				return spareI1;
			}
			if (eventsRamLogsLinesStr.trim().length() > 0) {
				spareI1 = 0;
				spareI2 = 0;

				if (ell != null) {
					// clear list of events

					ell.oldestEvt = null;
					ell.newestEvt = null;

					// now get the tokens
					lineSt = new StringTokenizer(eventsRamLogsLinesStr.trim(),
							"\n\r\f");
					while (spareI2 == 0 && lineSt.hasMoreTokens()) {
						// get token string
						spareStr2 = lineSt.nextToken();
						spareStr2 = spareStr2.trim();
						if (spareStr2.length() > 0) {
							// check break condition
							if (spareStr2.compareToIgnoreCase("End") == 0)
								spareI2 = 1;
							// if it'snt the End, then parse the token
							if (spareI2 == 0) {
								// Fields are split on ';' in this order: event id, state, alarm
								// type, time on in hex seconds, milliseconds in hex, group,
								// priority. StringTokenizer skips empty fields, so an empty field
								// moves every later value one place left; for example "5;;3" sets
								// eventId 5 and eventState 3.
								StringTokenizer spareStrT3 = new StringTokenizer(
										spareStr2.trim(), ";");

								spareStr3 = "";
								// A field that is missing or fails to convert is logged and keeps
								// the value the new EventRecord starts with. The line is still
								// added and counted.
								EventRecord evt2 = new EventRecord();
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.length() > 0) {
										// event ID ; 031;0x42898416;065;0x0D00;0x41CBE69D;32776781;127;0
										try {
											evt2.eventId = Long.valueOf(spareStr3
													.trim()).longValue();
										} catch (Exception cexepz1) {
											System.out
													.println("! ERROR in EventListSaia.parseEventsInto() while converting long eventID token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz1
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read eventID found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read eventID found no token in eventsRamLogsLinei "
													+ spareStr2);

								spareStr3 = "";
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.length() > 0) {

										try {
											evt2.eventState = Integer
													.parseInt(spareStr3.trim());
										} catch (Exception cexepz15) {
											System.out
													.println("! Exception in EventListSaia.parseEventsInto() while converting integer eventState token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz15
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read eventState found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read eventState found no token in eventsRamLogsLinei "
													+ spareStr2);

								spareStr3 = "";
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.trim().length() > 0) {
										// event type alarm
										try {
											evt2.alarmTypeId = Integer
													.parseInt(spareStr3.trim());
										} catch (Exception cexepz13) {
											System.out
													.println("! Exception in EventListSaia.parseEventsInto() while converting int eventAlarmTypeID token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz13
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read eventAlarmTypeID found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read eventAlarmTypeID found no token in eventsRamLogsLinei "
													+ spareStr2);
								spareStr3 = "";
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.trim().length() > 0) {
										// event time on, hex secs
										try {
											// The device sends whole seconds in hex, so "1A" is 26
											// seconds and is stored as 26000 ms. The millisecond
											// part is kept separately in timeOnMs.
											evt2.timeOn.rawMillis = 1000
													* Long
															.valueOf(
																	spareStr3
																			.trim(),
																	16)
															.longValue();
										} catch (Exception cexepz9) {
											System.out
													.println("! Exception in EventListSaia.parseEventsInto() while converting long timeON token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz9
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read timeON found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read timeON found no token in eventsRamLogsLinei "
													+ spareStr2);
								spareStr3 = "";
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.trim().length() > 0) {
										// event time on millisecs
										try {
											evt2.timeOnMs = Integer.valueOf(
													spareStr3.trim(), 16)
													.intValue();
										} catch (Exception cexepz7) {
											System.out
													.println("! Exception in EventListSaia.parseEventsInto() while converting integer timeONMs token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz7
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read timeONMs found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read timeONMs found no token in eventsRamLogsLinei "
													+ spareStr2);

								spareStr3 = "";
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.trim().length() > 0) {
										// event group
										try {
											evt2.eventGroup = Integer
													.parseInt(spareStr3.trim());
										} catch (Exception cexepz5) {
											System.out
													.println("! Exception in EventListSaia.parseEventsInto() while converting integer eventGroup token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz5
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read eventGroup found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read eventGroup found no token in eventsRamLogsLinei "
													+ spareStr2);
								spareStr3 = "";
								if (spareStrT3.hasMoreTokens()) {
									spareStr3 = spareStrT3
											.nextToken();
									spareStr3 = spareStr3.trim();
									if (spareStr3.trim().length() > 0) {
										// event prio
										try {
											evt2.eventPrio = Integer
													.parseInt(spareStr3.trim());
										} catch (Exception cexepz3) {
											System.out
													.println("! Exception in EventListSaia.parseEventsInto() while converting integer eventPrio token in eventsRamLogsLinei "
															+ spareStr2
															+ " "
															+ cexepz3
																	.toString());
										}
									} else
										System.out
												.println("! ERROR in EventListSaia.parseEventsInto() should read eventPrio found no token in eventsRamLogsLinei "
														+ spareStr2);
								} else
									System.out
											.println("! ERROR in EventListSaia.parseEventsInto() should read eventPrio found no token in eventsRamLogsLinei "
													+ spareStr2);

								evt2.normalize();

								addEventToList(evt2, ell);

								spareI1++;

							}
						}
					}
				}
			}
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.parseEventsInto( "
							+ eventsRamLogsLinesStr + " )" + e.toString());
		}
		return spareI1;
	}

	/**
	 * metho to parse input string and convert it to events data and update the
	 * internal list for ram logs entry.
	 * 
	 * @param theWholeStrToParseRamLogs
	 *            the string to parse
	 * @return -1 in case of error or empty string, 0 otherwise
	 */
	public int parseRamLogsStr(String theWholeStrToParseRamLogs) {
		// init
		int spareI1 = -1;
		Object spareO1 = null;
		EventListEntry spareEleRamLogs = null;
		int spareI2 = 0;
		EventListEntry spareEle2 = null;
		EventListEntry spareEle3 = null;
		Object spareOT1 = null;
		Object spareOT2 = null;
		int spareI3 = 0;
		int spareI4 = 0;

		try {
			if (eventListNr.length() <= 0)
				return spareI1;

			// check cgi request
			spareI2 = checkReply(theWholeStrToParseRamLogs
							.trim());
			if (spareI2 == -1) {
				System.out
						.println("! ERROR in EventListSaia.parseRamLogsStr() cgi request error string "
								+ theWholeStrToParseRamLogs);
				return spareI1;
			}
			if (theWholeStrToParseRamLogs.trim().length() > 0) {
				spareI1 = 0;

				// clear ramlogs entry if it exists
				spareEleRamLogs = null;
				if (eventFiles.size() > 0) {
					spareEle2 = (EventListEntry) eventFiles.elementAt(0);
					if (spareEle2 != null) {
						// Entry 0 is reused only when it is the RamLogs entry. Its events are
						// dropped so the new reply replaces them instead of merging with them.
						if (spareEle2.fileName.compareToIgnoreCase("RamLogs") == 0) {
							spareEle2.events.clear();
							spareEle2.fileName = "RamLogs";
							spareEle2.oldestEvt = null;
							spareEle2.newestEvt = null;
							spareEleRamLogs = spareEle2;
						} else
							spareEleRamLogs = null;
					}
				}
				// just allocate new one
				if (spareEleRamLogs == null)
					spareEleRamLogs = new EventListEntry();
				// remeber to load this
				if (spareEleRamLogs != null) {
					spareEleRamLogs.fileName = "RamLogs";
					spareEleRamLogs.oldestEvt = null;
					spareEleRamLogs.newestEvt = null;

					parseEventsInto(theWholeStrToParseRamLogs, spareEleRamLogs);
					// State 4 is set even when the reply held no events. When this entry is entry
					// 0, the live loop then fetches again only after a status change.
					spareEleRamLogs.state = 4;
					// A new entry is stored only into an empty list, which keeps RamLogs at index
					// 0.
					if (eventFiles.size() <= 0)
						eventFiles
								.add(spareEleRamLogs);
				}
			}
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.parseRamLogsStr( "
							+ theWholeStrToParseRamLogs + " )" + e.toString());
		}
		return spareI1;
	}

	/**
	 * initiates the cgi request to device to get the ram logs and parses them
	 */
	public int readRamLogs() {
		// init
		int spareI1 = -1;
		String spareStrCGICom = "";
		String spareStr1 = "";

		try {

			System.out.println("  readRamLogs ");

			spareI1 = -1;
			if (eventListNr.length() > 0) {
				// With eventListNr "3" this requests "cgi-bin/alarm2.exe?3&ram&log".
				spareStrCGICom = "cgi-bin/alarm2.exe?"
						+ eventListNr + "&ram&log";
				if (spareStrCGICom.length() > 0 && AppConstants.applet != null
						&& AppConstants.deviceComm != null) {
					spareI1 = parseRamLogsStr(AppConstants.deviceComm
							.request(spareStrCGICom));
				}
			} else
				System.out
						.println("ERROR in EventListSaia.readRamLogs() the eventListNr is empty");
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.readRamLogs()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * internal use when parsing the string returned from log cfg request
	 * 
	 * @param theWholeStrToParseLogCfg
	 *            the string to parse with data in format
	 *            evt//;XY0\L576_0100\L576_0086
	 * @return -1 in case of error , 1 in case ok
	 */
	public int parseLogCfgStr(String theWholeStrToParseLogCfg) {
		// init
		int spareI1 = -1;
		int spareI2 = -1;

		try {
			if (eventListNr.length() <= 0)
				return spareI1;

			// check the reply is not a cgi error
			spareI2 = checkReply(theWholeStrToParseLogCfg
							.trim());
			if (spareI2 == -1) {
				System.out
						.println("! ERROR in EventListSaia.parseLogCfgStr() cgi request error string "
								+ theWholeStrToParseLogCfg);
				return spareI1;
			}
			if (theWholeStrToParseLogCfg.length() > 0) {
				// The reply is split at its last ';': everything before it is the log path, and
				// the one character after it is the flag. "logs;1" gives logPath "logs/" and
				// logFlag "1". With no ';', or with ';' as the last character, both fields keep
				// their old values and the method still returns 1.
				spareI2 = theWholeStrToParseLogCfg.lastIndexOf(";");
				// should be only 1 in the string, and not the last
				if (spareI2 >= 0
						&& spareI2 < theWholeStrToParseLogCfg.length() - 1) {
					logPath = theWholeStrToParseLogCfg.substring(0, spareI2);
					logFlag = theWholeStrToParseLogCfg.substring(spareI2 + 1,
							spareI2 + 2);
					// A separator is appended so buildEventFilePath can add a file name directly.
					// A path already ending in '/' or '\' is kept as it is.
					if (logPath.trim().length() > 0
							&& !logPath.endsWith("/")
							&& !logPath.endsWith("\\"))
						logPath = logPath + "/";

				}
				spareI1 = 1;

			}
		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.parseLogCfgStr()" + e.toString());

		}

		return spareI1;
	}

	/**
	 * initiates the cgi request for log configuration and parses the resulting
	 * data
	 */
	public int readLogCfg() {
		// init
		int spareI1 = -1;
		String spareStrCGICom = "";
		String spareStr1 = "";

		try {

			spareI1 = -1;
			if (eventListNr.length() > 0) {
				spareStrCGICom = "cgi-bin/alarm2.exe?"
						+ eventListNr + "&cfg&log";
				if (spareStrCGICom.length() > 0 && AppConstants.applet != null
						&& AppConstants.deviceComm != null) {

					spareI1 = parseLogCfgStr(AppConstants.deviceComm
							.request(spareStrCGICom));

				}
			} else
				// we have a problem
				System.out
						.println("ERROR in EventListSaia.readLogCfg() the eventListNr is empty");

		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.readLogCfg()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * internal use when parsing the string returned from log dir request
	 * 
	 * @param theWholeStrToParseLogDir
	 *            the string to parse with data
	 * @return the number of event files added, -1 in case of error
	 */
	public int parseLogDirStr(String theWholeStrToParseLogDir) {

		// init
		int spareI1 = -1;
		int spareI2 = 0;
		String spareStr1 = "";
		boolean evtOk = false;
		boolean insertedBl = false;
		long spareL1 = -1;
		long spareL2 = -1;
		String spareStrNoExt = "";
		EventListEntry spareVAMLF1 = null;
		EventListEntry spareEle3 = null;
		EventListEntry spareEle2 = null;
		Hashtable spareH1 = new Hashtable();
		Enumeration spareEnum = null;

		try {

			// check the reply is not a cgi error
			spareI2 = checkReply(theWholeStrToParseLogDir
							.trim());
			if (spareI2 == -1) {
				System.out
						.println("! ERROR in EventListSaia.parseLogDirStr() cgi request error string "
								+ theWholeStrToParseLogDir);
				return spareI1;
			}

			if (theWholeStrToParseLogDir.length() > 0) {
				spareI1 = 0;

				// Index 0 is reserved for the RamLogs entry. A placeholder in state 0 is created
				// first so that file entries always start at index 1.
				if (eventFiles.size() <= 0) {
					spareI2 = 0;
					spareEle2 = new EventListEntry();
					spareEle2.fileName = "RamLogs";
					spareEle2.state = spareI2;
					spareEle2.events.clear();
					spareEle2.newestEvt = null;
					spareEle2.oldestEvt = null;
					eventFiles.add(spareEle2);
				}

				// clear Hashtable
				spareH1.clear();

				// now get the tokens adding to Hashtable the names
				StringTokenizer lineSt = new StringTokenizer(
						theWholeStrToParseLogDir.trim(), "\n\r\f");
				while (lineSt.hasMoreTokens()) {
					// get token string
					spareStr1 = lineSt.nextToken();
					if (spareStr1.trim().length() > 0) {
						// Trimmed names are used as keys, so a name listed twice is kept once.
						// Hashtable enumeration has no fixed order, so file order comes from the
						// sorted insert below, not from the listing.
						spareH1.put(spareStr1.trim(), spareStr1.trim());
					}
				}//EOF while

				// order events, delete ones that are no more here, add new ones
				// from table if alreay list
				for (spareI2 = 1; spareI2 < eventFiles.size(); spareI2++) {
					spareEle2 = (EventListEntry) eventFiles.elementAt(spareI2);
					if (spareEle2 == null)
						continue;
					spareStr1 = spareEle2.fileName.trim();
					if (spareH1.containsKey(spareStr1) == true) {
						spareH1.remove(spareStr1);
					} else {
						eventFiles.remove(spareI2);
						spareI2--;
					}
				}

				// now add new ones, with fast sort
				spareEnum = spareH1.keys();
				while (spareEnum.hasMoreElements() == true) {

					spareStr1 = (String) spareEnum.nextElement();
					if (spareStr1 == null)
						continue;

					spareEle2 = null;
					spareEle2 = new EventListEntry();
					spareEle2.fileName = spareStr1;
					spareEle2.state = 0;
					spareEle2.events.clear();
					spareEle2.newestEvt = null;
					spareEle2.oldestEvt = null;

					spareI2 = 0;
					insertedBl = false;
					spareEle3 = null;
					// With only the RamLogs entry present there is nothing to sort against.
					if (eventFiles.size() <= 1) {
						// fast add at end
						eventFiles
								.addElement(spareEle2);
					} else {
						// fast sort add iut there
						for (spareI2 = 1; spareI2 < eventFiles.size()
								&& insertedBl == false; spareI2++) {
							spareEle3 = (EventListEntry) eventFiles.elementAt(spareI2);
							if (spareEle3 == null)
								continue;
							spareStr1 = spareEle3.fileName;
							if (spareStr1 == null)
								continue;

							// check first if it's the same, then add at the end
							if (spareStr1.compareToIgnoreCase(spareEle2.fileName) == 0)
								insertedBl = true;
							else {
								// its different, so just sort in
								if (spareStr1.length() > 5
										&& spareEle2.fileName.length() > 5) {
									// File names carry a number between the first character and a
									// 4-character extension; "E0123.evt" gives 123. Entries after
									// index 0 are kept in descending order of that number. If that
									// part is not numeric, parsing throws and the outer catch ends
									// the whole parse, so later names are not added.
									spareL1 = Long
											.parseLong(spareStr1.substring(1,
													spareStr1.length() - 4));
									spareL2 = Long.parseLong(spareEle2.fileName
											.substring(1,
													spareEle2.fileName.length() - 4));

									// it's different so it's their greater
									if (spareL1 <= spareL2) {
										insertedBl = true;
										if (spareL1 < spareL2)
											eventFiles.insertElementAt(spareEle2,
													spareI2);
									}
								}
							}
						}// EOF for insert

						// hasn't bee added stil
						if (insertedBl == false) {
							eventFiles
									.addElement(spareEle2);
						}

					}//EOF size >2
					// This counts every new name taken from the table, including ones that were
					// not inserted above.
					spareI1++;
				}
			}
			for (spareI2 = 0; spareI2 < eventFiles.size(); spareI2++) {
				spareEle2 = (EventListEntry) eventFiles.elementAt(spareI2);
				if (spareEle2 == null)
					continue;
				spareStr1 = spareEle2.fileName;

			}//EOF for
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.parseLogDirStr()"
							+ e.toString());

		}
		return spareI1;
	}

	/**
	 * updates the free web display with the list of events to show
	 * 
	 * @param freeWebDisplayEvents_macro
	 *            the macro used for free Web events displays
	 * @return always 0
	 */
	public int updateFwDisplayEvents(EventMacroExtImplDefault freeWebDisplayEvents_macro) {
		// init
		int spareI1 = 0;
		StringBuffer spareSB1 = new StringBuffer();
		int spareI2 = 0;
		int spareI3 = 0;
		String spareStr1 = "";
		int spareI4 = 0;
		Object spareO1 = null;
		int spareI5 = 0;
		int spareI6 = 0;
		int spareI7 = 0;
		int spareI8 = 0;
		EventRecord spareEvt2 = null;
		EventListEntry spareEle3 = null;
		Object spareOT1 = null;
		int spareI9 = 0;
		int spareI10 = 0;
		int j = 0;

		try {
			if (freeWebDisplayEvents_macro == null)
				return spareI1;
			if (eventListNr.length() <= 0)
				return spareI1;

			// clear list of files to load
			filesToLoad.clear();

			spareSB1 = new StringBuffer(headerSp);
			// Rows are joined with the two-character text "\n" and fields with "\t", not real
			// control characters. The header gets a trailing "\n" unless it already ends with
			// one or with '¢'.
			if (spareSB1.toString().endsWith("¢") == false
					&& spareSB1.toString().endsWith("\\n") == false)
				spareSB1.append("\\n");

			// handle
			{
				spareI9 = 0;
				spareI2 = 0;
				// Live mode always starts from index 0 with no target, whatever target was set
				// before.
				if (liveMode == true) {
					direction = 1;
					targetEvent = null;
				}

				if (targetEvent != null && eventFiles.size() > 0
						&& liveMode == false) {
					// position
					spareI10 = 0;
					// The search walks forward from index 0 to the first file whose oldest
					// orderKey is at or below the target. If none matches, spareI2 stays 0.
					if (direction == 1) {
						for (spareI9 = 0; spareI9 < eventFiles.size()
								&& spareI10 == 0; spareI9++) {
							spareO1 = eventFiles.elementAt(spareI9);
							spareEle3 = (EventListEntry) spareO1;
							if (spareEle3 != null && spareEle3.newestEvt != null
									&& spareEle3.oldestEvt != null
									&& targetEvent.orderKey >= spareEle3.oldestEvt.orderKey) {
								spareI10 = 1;
								// no need to compare with other
								// records, the target found
								spareI2 = spareI9;
							}
						}
					}
					// The search walks back from the end to the last file whose newest orderKey is
					// at or above the target.
					if (direction == 2) {
						for (spareI9 = eventFiles.size() - 1; spareI9 >= 0
								&& spareI10 == 0; spareI9--) {
							spareO1 = eventFiles.elementAt(spareI9);
							spareEle3 = (EventListEntry) spareO1;
							if (spareEle3 != null && spareEle3.newestEvt != null
									&& spareEle3.oldestEvt != null
									&& targetEvent.orderKey <= spareEle3.newestEvt.orderKey) {
								spareI10 = 1;
								// no need to compare with other
								// records, the target found
								spareI2 = spareI9;
							}
						}
					}

				}
				// Direction 1 walks toward higher indexes and shows events with orderKey at or
				// below the target in list order. Rows are appended after the header text.
				if (direction == 1) {
					// get the events from the ones that are near
					newestShown = null;
					oldestShown = null;

					spareI6 = 0;
					spareI5 = spareI2;
					// spareI3 counts only rows that pass the filters, and the walk stops once it
					// reaches displayableLineCount.
					for (; spareI6 == 0 && spareI5 < eventFiles.size()
							&& spareI3 < freeWebDisplayEvents_macro.displayableLineCount; spareI5++) {

						spareO1 = eventFiles.elementAt(spareI5);

						spareEle3 = null;
						spareEle3 = (EventListEntry) spareO1;
						if (spareEle3 == null)
							continue;

						// check if need to index, if it's not a ram
						// logs one
						if (spareEle3.state != 4
								&& spareEle3.fileName.compareToIgnoreCase("RamLogs") != 0) {
							// Files not yet loaded are queued here for loadNextNeededEventFile;
							// RamLogs is filled by readRamLogs instead. The walk stops after an
							// unloaded file found beyond index 1.
							filesToLoad.addElement(spareEle3.fileName);
						}

						if (spareEle3.newestEvt != null
								&& spareEle3.oldestEvt != null) {

							spareI10 = 0;
							if (targetEvent == null)
								spareI10 = 1;
							else {
								if (targetEvent.orderKey >= spareEle3.oldestEvt.orderKey) // check that the event
																// is not too old
									spareI10 = 1;
							}

							if (spareI10 != 0) {
								for (spareI7 = 0; spareI7 < spareEle3.events.size()
										&& spareI3 < freeWebDisplayEvents_macro.displayableLineCount; spareI7++) {
									spareEvt2 = (EventRecord) spareEle3.events
											.elementAt(spareI7);
									if (spareEvt2 == null)
										continue;

									spareI10 = 0;
									if (targetEvent == null)
										spareI10 = 1;
									else {
										if (spareEvt2.orderKey <= targetEvent.orderKey) // check that the event is
																		// not too old
											spareI10 = 1;
									}

									if (spareI10 == 0)
										continue;

									spareStr1 = "";

									// check for filters filtering into
									spareI8 = 0;
									if (spareEvt2 != null) {
										spareI8 = 1;
										// Filters hold 1-based numbers, and 0 or less means no
										// filter; prioFilter "3" keeps only events with eventPrio
										// 2. All three filters must match. A non-numeric filter
										// throws, and the output is left as it was.
										j = Integer.parseInt(prioFilter) - 1;
										if (j >= 0)
											spareI8 = spareI8
													& (spareEvt2.eventPrio == j ? 1 : 0);

										j = Integer.parseInt(groupFilter) - 1;
										if (j >= 0)
											spareI8 = spareI8
													& (spareEvt2.eventGroup == j ? 1 : 0);

										j = Integer.parseInt(stateFilter) - 1;
										if (j >= 0)
											spareI8 = spareI8
													& (spareEvt2.eventState == j ? 1 : 0);
									}

									// The shown range covers every event inside the target window,
									// including events hidden by the filters.
									if (spareEvt2 != null) {
										if (newestShown == null) {
											newestShown = new EventRecord();
											spareEvt2.copyTo((EventRecord) newestShown);
										}
										if (oldestShown == null) {
											oldestShown = new EventRecord();
											spareEvt2.copyTo((EventRecord) oldestShown);
										}

										if (spareEvt2.orderKey > newestShown.orderKey)
											spareEvt2.copyTo((EventRecord) newestShown);
										if (spareEvt2.orderKey < oldestShown.orderKey)
											spareEvt2.copyTo((EventRecord) oldestShown);

									}

									if (spareEvt2 != null && spareI8 == 1) {
										spareI3++;
										// Each row reads "#sbc;colour#", then orderKey, eventId,
										// priority, group, state text, time and event text,
										// separated by "\t".
										spareStr1 = "#sbc;";
										spareStr1 = spareStr1
												+ freeWebDisplayEvents_macro
														.getEventColor(spareEvt2)
												+ "#";

										spareStr1 = spareStr1 + "\\t"
												+ Long.toString(spareEvt2.orderKey);

										spareStr1 = spareStr1 + "\\t"
												+ Long.toString(spareEvt2.eventId);

										spareStr1 = spareStr1 + "\\t"
												+ Integer.toString(spareEvt2.eventPrio);
										spareStr1 = spareStr1 + "\\t"
												+ Integer.toString(spareEvt2.eventGroup);

										spareStr1 = spareStr1 + "\\t"
												+ freeWebDisplayEvents_macro
														.getEventStateText(spareEvt2);

										// Zero seconds together with zero milliseconds means the
										// device gave no time.
										if (spareEvt2.timeOn.getMillis() == 0
												&& spareEvt2.timeOnMs == 0)
											spareStr1 = spareStr1 + "\\t" + IMasterAlarm.noTimeText;
										else {
											freeWebDisplayEvents_macro.scratchDate
													.setTime(spareEvt2.timeOn.getMillis()
															+ (spareEvt2.timeOnMs));
											spareStr1 = spareStr1
													+ "\\t"
													+ AppConstants
															.formatDate(freeWebDisplayEvents_macro.scratchDate,
																	true,
																	AppConstants.dateFormat);

											// timeOnMs is appended as plain digits, so 7 ms shows
											// as ".7" and 70 ms as ".70".
											spareStr1 = spareStr1 + "." + spareEvt2.timeOnMs;
										}
										spareStr1 = spareStr1
												+ "\\t"
												+ freeWebDisplayEvents_macro.getEventText(spareEvt2);
									}
									spareSB1.append(spareStr1);
									spareSB1.append("\\n");
								}
							}
						}
						// check if it's a torun or running one, and it i greater
						// than one
						if (spareEle3.state != 4 && spareI5 > 1)
							break;
					}
				}

				// Direction 2 walks toward lower indexes and reads each file from its oldest event
				// upward, showing events at or above the target. Each row is inserted before all
				// text built so far, so the rows still end up in list order with the header text
				// after them.
				if (direction == 2) {
					// get the events from the ones that are near
					newestShown = null;
					oldestShown = null;

					spareI6 = 0;
					spareI5 = spareI2;
					for (; spareI6 == 0 && spareI5 >= 0
							&& spareI3 < freeWebDisplayEvents_macro.displayableLineCount; spareI5--) {

						spareO1 = eventFiles.elementAt(spareI5);

						spareEle3 = null;
						spareEle3 = (EventListEntry) spareO1;
						if (spareEle3 == null)
							continue;

						// check if need to index, if it's not a ram
						// logs one
						if (spareEle3.state != 4
								&& spareEle3.fileName.compareToIgnoreCase("RamLogs") != 0) {
							filesToLoad.addElement(spareEle3.fileName);
						}

						if (spareEle3.newestEvt != null
								&& spareEle3.oldestEvt != null) {

							spareI10 = 0;
							if (targetEvent == null)
								spareI10 = 1;
							else {
								if (targetEvent.orderKey <= spareEle3.newestEvt.orderKey) // check that the event
																// is not too new
									spareI10 = 1;
							}

							if (spareI10 != 0) {
								for (spareI7 = spareEle3.events.size() - 1; spareI7 >= 0
										&& spareI3 < freeWebDisplayEvents_macro.displayableLineCount; spareI7--) {
									spareEvt2 = (EventRecord) spareEle3.events
											.elementAt(spareI7);
									if (spareEvt2 == null)
										continue;

									spareI10 = 0;
									if (targetEvent == null)
										spareI10 = 1;
									else {
										if (spareEvt2.orderKey >= targetEvent.orderKey) // check that the event is
																		// not too new
											spareI10 = 1;
									}

									if (spareI10 == 0)
										continue;

									spareStr1 = "";

									// check for filters filtering into
									spareI8 = 0;
									if (spareEvt2 != null) {
										spareI8 = 1;
										j = Integer.parseInt(prioFilter) - 1;
										if (j >= 0)
											spareI8 = spareI8
													& (spareEvt2.eventPrio == j ? 1 : 0);

										j = Integer.parseInt(groupFilter) - 1;
										if (j >= 0)
											spareI8 = spareI8
													& (spareEvt2.eventGroup == j ? 1 : 0);

										j = Integer.parseInt(stateFilter) - 1;
										if (j >= 0)
											spareI8 = spareI8
													& (spareEvt2.eventState == j ? 1 : 0);
									}

									if (spareEvt2 != null) {
										if (newestShown == null) {
											newestShown = new EventRecord();
											spareEvt2.copyTo((EventRecord) newestShown);
										}
										if (oldestShown == null) {
											oldestShown = new EventRecord();
											spareEvt2.copyTo((EventRecord) oldestShown);
										}

										if (spareEvt2.orderKey > newestShown.orderKey)
											spareEvt2.copyTo((EventRecord) newestShown);
										if (spareEvt2.orderKey < oldestShown.orderKey)
											spareEvt2.copyTo((EventRecord) oldestShown);

									}

									if (spareEvt2 != null && spareI8 == 1) {

										spareI3++;
										spareStr1 = "#sbc;";
										spareStr1 = spareStr1
												+ freeWebDisplayEvents_macro
														.getEventColor(spareEvt2)
												+ "#";

										spareStr1 = spareStr1 + "\\t"
												+ Long.toString(spareEvt2.orderKey);

										spareStr1 = spareStr1 + "\\t"
												+ Long.toString(spareEvt2.eventId);
										spareStr1 = spareStr1 + "\\t"
												+ Integer.toString(spareEvt2.eventPrio);
										spareStr1 = spareStr1 + "\\t"
												+ Integer.toString(spareEvt2.eventGroup);

										spareStr1 = spareStr1 + "\\t"
												+ freeWebDisplayEvents_macro
														.getEventStateText(spareEvt2);

										if (spareEvt2.timeOn.getMillis() == 0
												&& spareEvt2.timeOnMs == 0)
											spareStr1 = spareStr1 + "\\t" + IMasterAlarm.noTimeText;
										else {
											freeWebDisplayEvents_macro.scratchDate
													.setTime(spareEvt2.timeOn.getMillis()
															+ (spareEvt2.timeOnMs));

											spareStr1 = spareStr1
													+ "\\t"
													+ AppConstants
															.formatDate(freeWebDisplayEvents_macro.scratchDate,
																	true,
																	AppConstants.dateFormat);

											spareStr1 = spareStr1 + "." + spareEvt2.timeOnMs;
										}
										spareStr1 = spareStr1
												+ "\\t"
												+ freeWebDisplayEvents_macro.getEventText(spareEvt2);
									}

									// adding to the beginning of the string
									spareStr1 = spareStr1 + "\\n";
									spareSB1.insert(0, spareStr1);
								}
							}
						}

						// check if it's toRun or running
						if (spareEle3.state != 4 && spareI5 > 1)
							break;
					}
				}

			}
			freeWebDisplayEvents_macro.eventBufFilter.setValue(spareSB1.toString());

			lastPrioFilter = prioFilter;
			lastGroupFilter = groupFilter;
			lastStateFilter = stateFilter;
			lastExtraFilter = extraFilter;

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.updateFwDisplayEvents()"
					+ e.toString());
		}
		return spareI1;
	}

	/**
	 * initiates the cgi request for log dir and parses the data
	 */
	public int readLogDir() {
		// init
		int spareI1 = -1;
		String spareStrCGICom = "";
		String spareStr1 = "";

		try {
			spareI1 = -1;
			if (eventListNr.length() > 0) {
				spareStrCGICom = "cgi-bin/alarm2.exe?"
						+ eventListNr + "&dir&log";
				if (spareStrCGICom.length() > 0 && AppConstants.applet != null
						&& AppConstants.deviceComm != null) {
					spareI1 = parseLogDirStr(AppConstants.deviceComm
							.request(spareStrCGICom));
				}
			}

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.readLogDir()"
					+ e.toString());
		}
		return spareI1;
	}

	/**
	 * read open and parse resulted data
	 * 
	 * @return negative on error or positive on sucess
	 */
	public int readOpen() {
		// init
		int spareI1 = -1;
		String spareStrCGICom = "";
		String spareStr1 = "";

		try {
			if (openEvents.name.length() > 0
					&& openEvents.getValue().length() > 0
					&& !openEvents.getValue()
							.equals(AppConstants.noValue)) {
				// data is available, so read it
				spareStrCGICom = "cgi-bin/alarm2.exe?" + "open" + "&"
						+ openEvents.getValue() + "";
				spareStr1 = "";
				try {
					spareI1 = -1;
					if (AppConstants.applet != null && AppConstants.deviceComm != null) {
						spareStr1 = AppConstants.deviceComm.request(spareStrCGICom);
					}
					// Without an applet or deviceComm, an empty string is parsed, which leaves
					// eventListNr empty.
					spareI1 = parseOpenStr(spareStr1);
				} catch (Exception e) {
					System.out.println("! Exception in EventListSaia.readOpen()"
									+ e.toString());
				}
			}

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.readOpen()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * internal use method to parse the reulted string and set the events list
	 * number
	 * 
	 * @param theWholeStrToParseOpen
	 *            the string to parse
	 * @return negative or -1 in case of error or positive i case of sucess
	 */
	public int parseOpenStr(String theWholeStrToParseOpen) {
		// init
		int spareI1 = -1;

		try {
			// eventListNr is cleared first so any failure below leaves no list open; every other
			// method then returns early on the empty number.
			eventListNr = "";

			// check the reply is not a cgi error
			if (checkReply(theWholeStrToParseOpen.trim()) == -1) {
				System.out
						.println("! ERROR in EventListSaia.parseOpenStr() cgi request error string "
								+ theWholeStrToParseOpen);
				return spareI1;
			}
			// A reply that is not an integer throws and the method returns -1. A negative number
			// is logged, leaves eventListNr empty, and still returns 1.
			if (Integer.parseInt(theWholeStrToParseOpen.trim()) >= 0) {
				eventListNr = theWholeStrToParseOpen.trim();
			} else {
				System.out
						.println("! ERROR in EventListSaia.parseOpenStr() should read event number positiv in string to parse "
								+ theWholeStrToParseOpen);
			}
			spareI1 = 1;
		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.parseOpenStr()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * reads status information and updates the status
	 * 
	 * @return negative or -1 in case of error or positive i case of sucess
	 */
	public int readStatus() {
		// init
		int spareI1 = -1;
		int spareI2 = 0;
		Object spareO1 = null;
		String spareStrCGICom = "";
		String spareStr1 = "";
		SaiaList spareEvent1 = null;
		String spareStr2 = "-1";

		try {
			if (statusEvents.name.length() <= 0) {
				if (eventListNr.length() <= 0)
					readOpen();
				if (eventListNr.length() > 0) {
					// With eventListNr "2" the item name is "NT-Alarm,2&sta". The name is built
					// only once, because later calls skip this block.
					statusEvents.name = "NT-Alarm," + eventListNr + "&sta";
					// update last refresh time to actual basing on alarm list
					// counter
					{
						spareStr1 = statusEvents.name;
						spareEvent1 = SaiaList.findByName(spareStr1);
						if (spareEvent1 == null && AppConstants.itemCache != null
								&& AppConstants.itemCache.containsKey(spareStr1)) {
							spareEvent1 = (SaiaList) AppConstants.itemCache
									.get(spareStr1);
						}
						if (spareEvent1 != null)
							statusEvents.refreshKey = spareEvent1.refreshKey;
						AppConstants.markRefreshed(spareStr1);
					}

					// hard reread
					AppConstants.refreshCounter = 0;
				}
			}

			if (statusEvents.name.length() > 0
					&& statusEvents.getValue().length() > 0
					&& !statusEvents
							.getValue()
							.equals(AppConstants.noValue)) {
				// data is available, so read it
				spareStr2 = statusEvents.getValue();
			}

			// With no usable item value, "-1" is parsed, so status becomes -1.
			spareI1 = parseStatusStr(spareStr2);

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.readStatus()"
							+ e.toString());

		}
		return spareI1;
	}

	/**
	 * internal use method to parse the reulted string from status request
	 * 
	 * @param theWholeStrToParseStatus
	 *            the string to parse with status in format like 0 or 1 or 2
	 * @return 1 in case of ok, -1 in case of error
	 */
	public int parseStatusStr(String theWholeStrToParseStatus) {
		// init
		int spareI1 = -1;
		int spareI2 = 0;

		try {
			if (eventListNr.length() <= 0)
				return spareI1;

			if (theWholeStrToParseStatus.trim().length() > 0) {
				try {
					// A non-numeric reply is logged and leaves status unchanged; the method still
					// returns 1.
					status = Integer
							.parseInt(theWholeStrToParseStatus.trim());
				} catch (Exception ee) {
					System.out
							.println("! ERROR in EventListSaia.parseStatusStr() while converting integer status token in string to parse "
									+ theWholeStrToParseStatus);
				}
			}
			spareI1 = 1;
		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.parseStatusStr()"
							+ e.toString());
		}
		return spareI1;
	}

	/**
	 * calls read ifl dir , just in case it's needed
	 * 
	 * @return always -1
	 */
	public int readFileDirIfNeeded() {
		// init
		int spareI1 = -1;

		try {

			if (eventListNr.length() <= 0)
				return spareI1;
			if (dirStatus != status)
			// just read disregarding counter to see if there's
			// any update in file dir
			{
				readLogDir();
				// dirStatus is updated even when readLogDir failed, so the directory is read again
				// only after the next status change.
				dirStatus = status;
			}

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.readFileDirIfNeeded()"
							+ e.toString());

		}
		return spareI1;
	}

	/**
	 * read the targetDateNTime and mills since 1/1/70 then
	 */
	public int readTargetDateTime() {
		int spareI1 = -1;
		try {

			if (eventListNr.length() <= 0)
				return spareI1;
			// just run if it's needed
			if (dirEvents == null || targetEvents == null)
				return spareI1;

			// Both values come from the cached date and time items set up in the constructor.
			spareI1 = parseTargetDateTime(dirEvents.getValue(),
					targetEvents.getValue());
		} catch (Exception e) {
			System.out
					.println("! Exception in EventListSaia.readTargetDateTime()"
							+ e.toString());
		}
		return spareI1;

	}

	/**
	 * internal use method to parse data fromtarget date n hours
	 * 
	 * @param theWholeStrToParseTargetDate
	 *            date string to parse
	 * @param theWholeStrToParseTargetTime
	 *            time string to parse
	 * @return 1 in case of ok, -1 in case of error
	 */
	public int parseTargetDateTime(String theWholeStrToParseTargetDate, String theWholeStrToParseTargetTime) {
		// init
		int spareI1 = -1;
		int spareI2 = 0;

		try {
			if (eventListNr.length() <= 0)
				return -1;

			if (theWholeStrToParseTargetDate.trim().length() <= 0
					|| theWholeStrToParseTargetDate.trim().startsWith("!")
					|| theWholeStrToParseTargetDate.trim().equals(
							AppConstants.errorValue)
					|| theWholeStrToParseTargetDate.trim().equals(
							AppConstants.noValue))
				return -1;
			// The date must hold two '/' and the time two ':' before parsing is tried; otherwise
			// -1 is returned.
			spareI2 = theWholeStrToParseTargetDate.indexOf("/", 0);
			if (spareI2 < 0)
				return -1;
			else {
				// try for a second
				spareI2 = theWholeStrToParseTargetDate.indexOf("/",
						spareI2 + 1);
				if (spareI2 <= theWholeStrToParseTargetDate.indexOf("/", 0))
					return -1;
			}
			if (theWholeStrToParseTargetTime.trim().startsWith("!")
					|| theWholeStrToParseTargetTime.trim().equals(AppConstants.errorValue)
					|| theWholeStrToParseTargetTime.trim().equals(AppConstants.noValue))
				return -1;
			spareI2 = theWholeStrToParseTargetTime.indexOf(":", 0);
			if (spareI2 < 0)
				return -1;
			else {
				// try for a second
				spareI2 = theWholeStrToParseTargetTime.indexOf(":", spareI2 + 1);
				if (spareI2 <= theWholeStrToParseTargetTime.indexOf(":", 0))
					return -1;
			}

			// parse for datetime format, 24-hour time :
			// dd/MM/yyyy HH:mm:ss
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			Date parsedDate = null;
			ParsePosition pos = new ParsePosition(0);
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			parsedDate = formatter
					.parse(theWholeStrToParseTargetDate + " " + theWholeStrToParseTargetTime, pos);
			if (parsedDate != null) {
				targetTime = parsedDate.getTime();
				spareI1 = 1;
			}

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.parseTargetDateTime()"
					+ e.toString());
		}
		return spareI1;
	}

	/**
	 * this method will send the delete events list command
	 */
	public void sendDeleteAction(String theAction, String eventNumToUse) {
		int spareI1 = -1;

		try {
			if (eventListNr.length() <= 0)
				return;

			String spareStr1 = "", spareStrCGICom = "";

			// Only DELEVTSLIST is sent. The device reply is read but never examined.
			if (theAction.equals("DELEVTSLIST") == false) {
				System.out
						.println("ERROR in EventListSaia.sendDeleteAction() unknow command "
								+ theAction);
				return;
			}

			spareStrCGICom = "cgi-bin/alarm2.exe?" + eventListNr
					+ "&del&evt&list";

			spareStr1 = "";

			if (spareStrCGICom.length() > 0 && AppConstants.applet != null
					&& AppConstants.deviceComm != null) {
				spareStr1 = AppConstants.deviceComm.request(spareStrCGICom);
			}

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.sendDeleteAction()" + e.toString());

		}

	}

	/**
	 * Returns the loaded event whose orderKey equals the number at the start of selectedToken.
	 * Returns null when no list is open, when the number is not positive or not numeric, or when
	 * no loaded file holds it.
	 */
	public LogEvent getSelectedEvent() {
		String spareStr1 = "";
		long targetEventID_I = -1;
		int spareI2 = 0;
		boolean ok = false;
		int spareI3 = 0;
		Object spareO1 = null;
		EventRecord selectedEvt = null;
		Object spareOT1 = null;
		EventListEntry spareEle3 = null;
		EventRecord spareEvt2 = null;

		try {
			if (eventListNr.length() <= 0 || selectedToken.length() <= 0)
				return selectedEvt;

			spareStr1 = selectedToken; // eventtoken selectedtoken
			// Only the part before the first '+' is used, so "57+3" gives 57. A '+' in the first
			// position is not cut off.
			if (selectedToken.indexOf("+") > 0) // cut endexin of event
																// index
				spareStr1 = selectedToken.substring(0, selectedToken.indexOf("+"));

			// get the eventID target
			if (spareStr1.trim().length() > 0) {
				// Non-numeric text throws here, and the method returns null from the catch.
				targetEventID_I = Long.valueOf(spareStr1.trim().toLowerCase()).longValue();
			}
			if (targetEventID_I <= 0)
				return selectedEvt;

			ok = false;
			for (spareI2 = 0; spareI2 < eventFiles.size() && ok == false; spareI2++) {
				spareO1 = eventFiles.elementAt(spareI2);
				spareEle3 = (EventListEntry) spareO1;
				if (spareEle3 != null && spareEle3.newestEvt != null
						&& spareEle3.oldestEvt != null
						&& targetEventID_I <= spareEle3.newestEvt.orderKey
						&& targetEventID_I >= spareEle3.oldestEvt.orderKey) {
					ok = true;
					// check if the actual target event ID is in this events page
					spareI3 = 0;
					// This loop reuses spareI2. The outer loop still ends after this file because
					// ok is already true, so only the first file whose range covers the id is
					// searched.
					for (spareI2 = 0; spareI2 < spareEle3.events.size()
							&& spareI3 == 0; spareI2++) {
						spareEvt2 = (EventRecord) spareEle3.events
								.elementAt(spareI2);
						if (spareEvt2.orderKey == targetEventID_I) {
							// selected one !
							spareI3 = 1;
							selectedEvt = spareEvt2;
						}

					}

				}
			}

		} catch (Exception e) {
			System.out.println("! Exception in EventListSaia.getSelectedEvent()" + e.toString());

		}
		return selectedEvt;
	}
}
