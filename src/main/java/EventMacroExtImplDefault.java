import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.Vector;

/**
 * <br>
 * Handle the default implementation for event list related macros 
 * so Event List Page can use macros.
 * 
 */

public abstract class EventMacroExtImplDefault implements MacroConstants
{
// EventMacroExtImplDefault PUBLIC variables
  public EventListBase state = null;    
      
  /**
   * This stays empty until a repaint source with the expected prefix is seen. It is appended to
   * every container name and to the color keys.
   */
  private String  macroSuffix ="";
  
  // source whose name gives the suffix of the macro containers to refresh
  public Config     repaintSource = null;  
  
  public Config eventListName= new Config(); 
  public Config eventListHelpTxtVisible= new Config();
  public Config eventBufFilter= new Config();
   
  // user action management, handled actions:
  //   STOPLOADEVTSNEXT: stops loading further events
  //   GOTOEVTDATE: go to the page's target date and time
  //   GOTORAMSTART: jumps to start of RAM for time origin of display buffer
  //   PGDN | PGUP: page down and page up for display buffer scrolling
  //   DELEVTSLIST: forwarded to the event list state
  //   0: no action
  public Config userAction=new Config();
  
  /**
   * This is copied into state.selectedToken on each parameter read. The selected event's help
   * text goes out through eventHelpText.
   */
  public Config selectedEventId= new Config();  
     
  // RAMLogs modes wiring
  public Config firstRamLogsFlag= new Config();
  /**
   * This holds "1" while the display is away from RAM start and "0" at RAM start.
   */
  public Config ramLogsDisplayed=new Config();

  /**
   * This is parsed as an integer into state.version; a non-numeric value keeps the previous
   * version.
   */
  public Config eventListVersion= new Config();

// EVENTS LIST HEADER INFO
// runtime
  public Config eventsListHeaderSP=new Config();
// INFO to make macro page actions  
  public Config repaintFlag=new Config();
  /**
   * Year, month and day are parsed as integers; the time part is passed on as a string.
   */
  public Config goToDateYear=new Config();
  public Config goToDateMonth=new Config();
  public Config goToDateDay=new Config();
  public Config goToDateTime=new Config();
  
  /**
   * "1" enables the setting, any other non-blank value disables it, and a blank value leaves it as
   * it was.
   */
  public Config txtFromCsv=new Config();
  public Config txtLong=new Config();
  
  public Config prioMode= new Config();
  public Config groupMode= new Config();
  public Config stateMode= new Config();
  public Config colorMode= new Config();
  /**
   * This is a scratch container whose name is rebuilt by every color lookup.
   */
  public Config colorModeText= new Config();
  
//EVENT LIST BUFFER info
// runtime
  public Config firstEventId= new Config();
  /**
   * These output containers are rewritten on every repaint check; empty strings mean no matching
   * event.
   */
  public Config firstEventDate= new Config();
  public Config lastEventId= new Config();
  public Config lastEventDate= new Config();
  public Config firstRamEventId= new Config();
  public Config firstRamEventDate= new Config();
  public Config lastRamEventId= new Config();
  public Config lastRamEventDate= new Config();
  /**
   * This holds the total event count as decimal text.
   */
  public Config eventCount= new Config();
  
//runtime for text mode storage
  public Config eventStateText= new Config();
  public Config eventColorText= new Config();
  public Config eventHelpText= new Config();


// display related variables
  public int                              displayableLineCount=-1; 


  
//Date for event time presentation management  
	Date scratchDate = new Date(); 
// language text loading state
  String           loadedAsvFile="";

/**
 * Implemented by subclasses.
 */  
public abstract void refreshDisplay();



//***************************************************************************
/**
 * push the current number of canvas displayable lines 
 * 
 *  @param  lineCount: nb of lines that can be displayed
 */
//**************************************************************************/
public void setDisplayableLineCount(int lineCount)
{
  try
  {
    // -1 means no line count has been pushed yet.
    displayableLineCount=lineCount;
  }
  catch (Exception e)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.setDisplayableLineCount()"+ e.toString());
  } // try    
} //  setDisplayableLineCount() 

//***************************************************************************
/**
 * Sets the container instance for repaint management
 * 
 *  @param  cfg: the repaint source; its name gives the suffix used for the macro containers 
 */
//**************************************************************************/
public void setRepaintSource(Config cfg)
{
  try
  {
    // Storing the source does not rename any container; names change only when
    // updateMacroEventContainerNames runs.
    repaintSource=cfg;
  }
  catch (Exception e)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.setRepaintSource()"+ e.toString());
  } // try    
} //  setRepaintSource() 



// *****************************************************************************************************************
// MAIN REPAINT ACTIONS CALLED BY DOREPAINTCHECKS()
// *****************************************************************************************************************
/**
 * Preparer for repaint
 * PUBLIC to allow sub classes custom imple  
 */
//**************************************************************************/
public void preRepaint() 
{
  //dummy
} //  preRepaint(

//***************************************************************************
/**
 * Dummy method OPTIONALLY implemented in a sub class
 */
//**************************************************************************/
public void postRepaint()
{
 //dummy
} //  postRepaint() 


//***************************************************************************
/**
 * Sets the names of the predefined macro containers from the repaint source suffix.
 */
//**************************************************************************/
public void updateMacroEventContainerNames()
{
  // Names are derived only when the repaint source name starts with eventListInfoPrefix; otherwise
  // the suffix and all names stay as before. The suffix is the rest of the name: a source named
  // eventListInfoPrefix + "_2" gives "_2", so eventCount is named eventCountPrefix + "_2".
  try
  {
    if (repaintSource != null)
    {
      if (repaintSource.name.length() > 0) 
      {
        if (repaintSource.name.startsWith(AppConstants.eventListInfoPrefix)==true) 
        {
          macroSuffix=repaintSource.name.substring(AppConstants.eventListInfoPrefix.length());
        // Config initialization
          eventListName.type = Config.TYPE_NAMED;
          eventListName.name= AppConstants.eventListNamePrefix + macroSuffix; 
          eventListHelpTxtVisible.type = Config.TYPE_NAMED;
          eventListHelpTxtVisible.name= AppConstants.helpTxtVisiblePrefix + macroSuffix;
          eventBufFilter.type = Config.TYPE_NAMED;
          eventBufFilter.name= AppConstants.bufFilterPrefix + macroSuffix;
          userAction.type = Config.TYPE_NAMED;
          userAction.name= AppConstants.userActionPrefix + macroSuffix;
          firstEventId.type = Config.TYPE_NAMED;
          firstEventId.name= AppConstants.firstEventIdPrefix + macroSuffix;
          firstEventDate.type = Config.TYPE_NAMED;
          firstEventDate.name=AppConstants.firstEventDatePrefix + macroSuffix;
          lastEventId.type = Config.TYPE_NAMED;
          lastEventId.name=AppConstants.lastEventIdPrefix + macroSuffix;
          lastEventDate.type = Config.TYPE_NAMED;
          lastEventDate.name= AppConstants.lastEventDatePrefix + macroSuffix;
          firstRamEventId.type = Config.TYPE_NAMED;
          firstRamEventId.name= AppConstants.firstRamEventIdPrefix + macroSuffix;
          firstRamEventDate.type = Config.TYPE_NAMED;
          firstRamEventDate.name= AppConstants.firstRamEventDatePrefix + macroSuffix;
          lastRamEventId.type = Config.TYPE_NAMED;
          lastRamEventId.name= AppConstants.lastRamEventIdPrefix + macroSuffix;
          lastRamEventDate.type = Config.TYPE_NAMED;
          lastRamEventDate.name=AppConstants.lastRamEventDatePrefix + macroSuffix;
          eventCount.type = Config.TYPE_NAMED;
          eventCount.name= AppConstants.eventCountPrefix + macroSuffix;
          eventStateText.type = Config.TYPE_NAMED;
          eventStateText.name= AppConstants.eventStateTextPrefix + macroSuffix;
          eventColorText.type = Config.TYPE_NAMED;
          eventColorText.name= AppConstants.eventColorTextPrefix + macroSuffix;
          eventHelpText.type = Config.TYPE_NAMED;
          eventHelpText.name= AppConstants.eventHelpTextPrefix + macroSuffix;
          selectedEventId.type = Config.TYPE_NAMED;
          selectedEventId.name= AppConstants.selectedEventIdPrefix + macroSuffix;
          firstRamLogsFlag.type = Config.TYPE_NAMED;
          firstRamLogsFlag.name= AppConstants.firstRamLogsFlagPrefix + macroSuffix;
          ramLogsDisplayed.type = Config.TYPE_NAMED;
          ramLogsDisplayed.name= AppConstants.ramLogsDisplayedPrefix + macroSuffix;
          eventListVersion.type = Config.TYPE_NAMED;
          eventListVersion.name= AppConstants.eventListVersionPrefix + macroSuffix;
          eventsListHeaderSP.type = Config.TYPE_NAMED;
          eventsListHeaderSP.name= AppConstants.headerSpPrefix + macroSuffix;
          repaintFlag.type = Config.TYPE_NAMED;
          repaintFlag.name= AppConstants.repaintFlagPrefix + macroSuffix;
          goToDateYear.type = Config.TYPE_NAMED;
          goToDateYear.name=AppConstants.goToDateYearPrefix + macroSuffix;
          goToDateMonth.type = Config.TYPE_NAMED;
          goToDateMonth.name=AppConstants.goToDateMonthPrefix + macroSuffix;
          goToDateDay.type = Config.TYPE_NAMED;
          goToDateDay.name=AppConstants.goToDateDayPrefix + macroSuffix;
          goToDateTime.type = Config.TYPE_NAMED;
          goToDateTime.name=AppConstants.goToDateTimePrefix + macroSuffix;
          txtFromCsv.type = Config.TYPE_NAMED;
          txtFromCsv.name=AppConstants.txtFromCsvPrefix + macroSuffix;
          txtLong.type = Config.TYPE_NAMED;
          txtLong.name=AppConstants.txtLongPrefix + macroSuffix;
          prioMode.type = Config.TYPE_NAMED;
          prioMode.name=AppConstants.prioModePrefix + macroSuffix;
          groupMode.type = Config.TYPE_NAMED;
          groupMode.name=AppConstants.groupModePrefix + macroSuffix;
          stateMode.type = Config.TYPE_NAMED;
          stateMode.name=AppConstants.stateModePrefix + macroSuffix;
          colorMode.type = Config.TYPE_NAMED;
          colorMode.name=AppConstants.colorModePrefix + macroSuffix;
          // colorModeText gets only its type here; getEventColor sets its name for every lookup.
          colorModeText.type = Config.TYPE_NAMED;
        } // if (repaintSource.name.startsWith(
      } // if (repaintSource.name.length() > 0) 
    } // if (repaintSource != null) 
  } 
  catch (Exception e)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.updateMacroEventContainerNames() " + e.toString());
  } // try
} // updateMacroEventContainerNames(



//***************************************************************************
/**
 * gets event list params updated by macro engine
 * and copies them to the event list state
*/
//**************************************************************************/
public void readEventListRuntimeParams()
{
  // This runs only on the master. Each parameter has its own try, so one bad value does not stop
  // the rest, and on failure the state keeps its previous value. A null state makes each step
  // throw and log separately.
  String                   jsRequestStatus="";
  String                   paramResult="";
  try
  {
    if (AppConstants.isMaster == true)
    {
      try
      {
        if (eventListName != null)
        {
          // String fields are copied as they are, including empty values.
          state.listName= eventListName.getValue();
        }
      }
      catch (Exception e0)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting eventListName value "+ e0.toString());
      } //  try
      try
      {
        if (eventListHelpTxtVisible != null)
        {
          paramResult=eventListHelpTxtVisible.getValue();
          // An empty or blank value leaves boolean and numeric state fields untouched. Only
          // exactly "1" means true, so " 1" or "true" turns the flag off.
          if (paramResult.trim().length() > 0)
          {
            state.helpTextVisible = paramResult.equals("1");
          }

        }
      }
      catch (Exception e1)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting eventListHelpTxtVisible value "+ e1.toString());
      } // try
      try
      {
        if (eventListVersion != null)
        {
          paramResult=eventListVersion.getValue();
          if (paramResult.trim().length() > 0)
          {
            // parseInt rejects surrounding spaces: "3 " throws, is logged, and the previous
            // version stays.
            state.version = Integer.parseInt(paramResult);
          }
        }
      }
      catch (Exception e50)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting eventListVersion value "+ e50.toString());
      } // try
      
      try
      {
        if (eventsListHeaderSP != null)
        {
          state.headerSp= eventsListHeaderSP.getValue() ;
        }
      }
      catch (Exception e51)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting eventsListHeaderSP value "+ e51.toString());
      } // try
      try
      {
// go to date YYYY year part
        if (goToDateYear != null)
        {
          paramResult= goToDateYear.getValue() ;
          if (paramResult.trim().length() > 0)
          {
            state.goToYear = Integer.parseInt(paramResult);
          }
            
        }
      }
      catch (Exception e52)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting goToDateYear value "+ e52.toString());
      } // try
      
      try
      {
        // go to date MM month part
        if (goToDateMonth != null)
        {
          paramResult= goToDateMonth.getValue() ;
          if (paramResult.trim().length() > 0)
          {
            state.goToMonth = Integer.parseInt(paramResult);
          }
        }
      }
      catch (Exception e53)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting goToDateMonth value "+ e53.toString());
      } // try
      
      try
      {
// go to date DD day part
        if (goToDateDay != null)
        {
          paramResult= goToDateDay.getValue() ;
          if (paramResult.trim().length() > 0)
          {
            state.goToDay = Integer.parseInt(paramResult);
          }
        }
      }
      catch (Exception e54)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting goToDateDay value "+ e54.toString());
      } // try
 
      try
      {
// go to date time part as 1 string
        if (goToDateTime != null)
        {
          state.goToTime = goToDateTime.getValue() ;
        }
      }
      catch (Exception e55)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting goToDateTime value "+ e55.toString());
      } // try
      
      try
      {
        if (txtFromCsv != null)
        {
          paramResult=txtFromCsv.getValue() ;
          if (paramResult.trim().length() > 0)
          {
            state.textFromCsv = paramResult.equals("1");
          }
        }
      }
      catch (Exception e56)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting txtFromCsv value "+ e56.toString());
      } // try
      
      try
      {
        if (txtLong != null)
        {
          paramResult=txtLong.getValue();
          if (paramResult.trim().length() > 0)
          {
            state.longText = paramResult.equals("1");
          }
        }
      }
      catch (Exception e57)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting txtLong value "+ e57.toString());
      } // try
      try
      {
        if (prioMode != null)
        {
          state.prioFilter = prioMode.getValue();
        }
      }
      catch (Exception e58)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting prioMode value "+ e58.toString());
      } // try
      
      try
      {
        if (groupMode != null)
        {
          state.groupFilter = groupMode.getValue();
        }
      }
      catch (Exception e59)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting groupMode value "+ e59.toString());
      } // try
      
      try
      {
        if (stateMode != null)
        {
          state.stateFilter = stateMode.getValue();
        }
      }
      catch (Exception e60)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting stateMode value "+ e60.toString());
      } // try
      
      try
      {
        if (colorMode != null)
        {
          state.colorMode = colorMode.getValue() ;
        }
      }
      catch (Exception e61)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting colorMode value "+ e61.toString());
      } // try
      
      try
      {
        if (selectedEventId != null)
        {
          state.selectedToken= selectedEventId.getValue();
        }
      }
      catch (Exception e62)
      {
        System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() while getting selectedEventId value "+ e62.toString());
      } // try

    } // isMaster == true
  } 
  catch (Exception e)
  {
    System.out.println("! exception in EventMacroExtImplDefault.readEventListRuntimeParams() " +  e.toString());
  } //  try
  
  return ;
} //  readEventListRuntimeParams()




//***************************************************************************
/**
* updateEventListDisplayFlags()
 *  - sets flag telling if RAM logs are displayed
 *  - sets flag to 0 if we're on last RAM event
 */
//***************************************************************************
public int updateEventListDisplayFlags()
{
  // This always returns -1.
  int                                result=-1;
  String                             flagResult= "0";
  String                             jsRequestStatus="";
  Integer                            dataFound=null;      
  try
  {
// detect RAM replay display mode
    if (state != null)
    {
      // liveMode is recomputed on every pass. It becomes false only when the first entry is the
      // "RamLogs" source, has events, and its first event's orderKey differs from the newest shown
      // event. With no newest shown event, it stays true.
      state.liveMode = true;
      if (state.eventFiles.size() > 0)
      {
// get first event of first entry   
        EventListEntry etmp= (EventListEntry)state.eventFiles.elementAt(0); 
        if (etmp != null)
        {
          if (etmp.fileName.compareTo("RamLogs") == 0)
          {
            if (etmp.events.size() > 0)
            {
              LogEvent ltmp= (LogEvent)etmp.events.elementAt(0);
              if (ltmp != null)
              {
                if (state.newestShown != null)
                {
                    if (state.newestShown.orderKey != ltmp.orderKey)
                    {
// first buf entry has changed: we are replaying RAM events
                      state.liveMode = false;
                    }
                } 
              } // ltmp ! null   
            } // etmp.events
          } // etmp.fileName
        } // etmp !=null
      } // eventFiles.size
    } // state
        
// push RAMLogs mode state
    if (ramLogsDisplayed != null)
    {
      if (state != null)
      {
        if (state.liveMode == true)
        {
          flagResult="0";
        }
        else
        {
          flagResult="1";
        }
      }
      // "0" is pushed while at RAM start and also when state is null; "1" means the display has
      // moved away from RAM start.
      ramLogsDisplayed.setValue(flagResult);
    } // ramLogsDisplayed
     
// push list end flag
    if (firstRamLogsFlag != null)
    {
      // The flag defaults to "1". It becomes "0" when the list is empty, or when its last entry
      // ends on the oldest shown event. For entries other than "RamLogs", that test applies
      // only to entry states 4 and 1. With no oldest shown event, it stays "1".
      flagResult = "1";
      if (state != null)
      {
        if (state.oldestShown != null)
        {
          if (state.eventFiles.size() <= 0)
          {
            flagResult = "0";
          }
          else
          {
            EventListEntry etmp= (EventListEntry)state.eventFiles.elementAt(state.eventFiles.size() - 1); 
            if (etmp != null)
            {
              if (etmp.fileName.compareTo("RamLogs") !=0)
              {    
                if ((etmp.state==4)||(etmp.state==1))
                {
                  if (etmp.oldestEvt != null)
                  {
                    if (etmp.oldestEvt.orderKey==state.oldestShown.orderKey)
                    {
                      flagResult = "0";
                    } // etmp.oldestEvt == state.oldestShown
                  } // etmp.oldestEvt ! null
                } // etmp.state
              } // etmp.fileName ! RamLogs
              // RAM logs case 
              else
              {
                if (etmp.oldestEvt != null)
                {
                  if (etmp.oldestEvt.orderKey==state.oldestShown.orderKey)
                  {
                    flagResult = "0";
                  } // etmp.oldestEvt == state.oldestShown
                } // etmp.oldestEvt ! null
              }
            } // etmp !=null
          }
        } // state.oldestShown ! null
      }
      firstRamLogsFlag.setValue(flagResult);
    } // firstRamLogsFlag 
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.updateEventListDisplayFlags()"+ e1.toString());
  } //  try   
  
  return result;
} // updateEventListDisplayFlags()

//***************************************************************************
/**
* updateEventListBufferInfos()
* pushes EventList state and buffer infos 
*  - first loaded event orderKey and date
*  - most recent event orderKey and date
*  - newest shown event orderKey and date
*  - oldest shown event orderKey and date
*  - total count of loaded events
*  - help text of the selected event
 */
//***************************************************************************
public int updateEventListBufferInfos()
{
  // This always returns -1. Each pushed pair is an id and a date string from the same event, and a
  // pair is skipped when either of its containers is null.
  int                                 result=-1;
  String                              jsRequestStatus="";
  Integer                             dataFound=null;

  String                              eventLine1="";
  String                              eventLine2="";
  String                              eventLine3="";
  int                                 linesCount=0;
  int                                 nbLines1=0;
  int                                 nbLines2=0 ;
  int                                 nbLines3 =0;
  EventListEntry                      evtListEntry3=null;
  
  try
  {
    try
    {
// push first loaded event orderKey
      String tmpValue="";
      String tmpValue2="";
      boolean alreadyLoaded= false;
      
      if ((firstEventId != null) && (firstEventDate != null))
      {
        if (state!= null)
        {
          if (state != null)
          {
            if (state.eventFiles.size() > 0)
            {
              // The scan stops at the first entry holding any events and takes that entry's first
              // event. If that element is null, empty strings are pushed.
              for (int i=0; (i < state.eventFiles.size() && alreadyLoaded==false); i++)
              {
                EventListEntry etmp= (EventListEntry)state.eventFiles.elementAt(i); 
                if (etmp != null)
                {
                  if (etmp.events.size() > 0)
                  {
                    alreadyLoaded= true;
                    LogEvent ltmp= (LogEvent)etmp.events.elementAt(0);
                    if (ltmp != null)
                    {
                      tmpValue = Long.toString(ltmp.orderKey);
                      // Event time is timeOn plus timeOnMs in milliseconds, e.g. a base of
                      // 1,000,000 ms and an offset of 250 give 1,000,250 ms. scratchDate is reused
                      // by every conversion, so each string is formatted before the next setTime.
                      scratchDate.setTime(ltmp.timeOn.getMillis() + ltmp.timeOnMs);
                      tmpValue2=AppConstants.formatDate(scratchDate,true,AppConstants.eventDateFormat);
                    } // ltmp !=null           
                  } // etmp.events.size()
                } // etmp !=null
              } // for
            } // eventFiles.size()>0
            else
            {
              tmpValue = "";
              tmpValue2 = "";
            }
          } // state != null
          else
          {
            tmpValue = "";
            tmpValue2 = "";
          }
        }
        firstEventId.setValue(tmpValue);
        firstEventDate.setValue(tmpValue2);
      } // firstEventId  & firstEventDate!=null
// push last loaded event orderKey
      alreadyLoaded= false;
    
      if ((lastEventId != null) && (lastEventDate != null))
      {
        if (state != null)
        {
          if (state != null)
          {
            if (state.eventFiles.size() > 0)
            {
              // The same scan runs from the back: the last non-empty entry gives its last event.
              for (int i=(state.eventFiles.size() - 1); ( (i >= 0) && (alreadyLoaded==false)); i--)
              {
                EventListEntry etmp= (EventListEntry)state.eventFiles.elementAt(i); 
                if (etmp != null)
                {
                  if (etmp.events.size() > 0)
                  {
                    alreadyLoaded= true;
                    LogEvent ltmp= (LogEvent)etmp.events.elementAt(etmp.events.size() - 1);
                    if (ltmp != null)
                    {
                      tmpValue = Long.toString(ltmp.orderKey);
                      scratchDate.setTime(ltmp.timeOn.getMillis() + ltmp.timeOnMs);
                      tmpValue2=AppConstants.formatDate(scratchDate,true,AppConstants.eventDateFormat);
                    } // ltmp !=null           
                  } // etmp.events.size()
                } // etmp !=null
              } // for
            } // eventFiles.size()>0
            else
            {
              tmpValue = "";
              tmpValue2 = "";
            }
          } // state != null
          else
          {
            tmpValue = "";
            tmpValue2 = "";
          }
        }
        lastEventId.setValue(tmpValue);
        lastEventDate.setValue(tmpValue2);
      } // lastEventId  & lastEventDate!=null
      
// push newest shown event orderKey
      alreadyLoaded= false;
      if ((firstRamEventId != null) && (firstRamEventDate != null))
      {
        if (state != null)
        {
          if (state != null)
          {
            if (state.newestShown != null)
            {
              // Shown bounds come from the state's remembered events, not from the entries, so they
              // can be set while the buffer is empty.
              tmpValue = Long.toString(state.newestShown.orderKey);
              scratchDate.setTime(state.newestShown.timeOn.getMillis() + state.newestShown.timeOnMs);
              tmpValue2=AppConstants.formatDate(scratchDate,true,AppConstants.eventDateFormat);
            }
            else
            {
              tmpValue = "";
              tmpValue2 = "";
            } // state.newestShown
          } // state
          else
          {
            tmpValue = "";
            tmpValue2 = "";
          }  
        }
        firstRamEventId.setValue(tmpValue);
        firstRamEventDate.setValue(tmpValue2);
      } // firstRamEventId
// push oldest shown event orderKey
      alreadyLoaded= false;
      if ((lastRamEventId != null) && (lastRamEventDate != null))
      {
        if (state != null)
        {
          if (state != null)
          {
            if (state.oldestShown != null)
            {
              tmpValue = Long.toString(state.oldestShown.orderKey);
              scratchDate.setTime(state.oldestShown.timeOn.getMillis() + state.oldestShown.timeOnMs);
                tmpValue2=AppConstants.formatDate(scratchDate,true,AppConstants.eventDateFormat);
            }
            else
            {
              tmpValue = "";
              tmpValue2 = "";
            } // state.oldestShown
          } // state
          else
          {
            tmpValue = "";
            tmpValue2 = "";
          }  
        }
        lastRamEventId.setValue(tmpValue);
        lastRamEventDate.setValue(tmpValue2);
      } // lastRamEventId
// push total count of loaded events
      if (eventCount != null)
      {
        if (state != null)
        {
          linesCount= 0;
          if (state.eventFiles.size() <= 0)
          {
            tmpValue = "0";
          } // <= 0
          else  // >0
          {
            // The count sums the events of all non-null entries, e.g. entries holding 3, 0 and 5
            // events give "8".
            for (int i4=0; i4 < state.eventFiles.size(); i4++)
            {
              EventListEntry etmp= (EventListEntry)state.eventFiles.elementAt(i4); 
              if (etmp != null)
              {
                linesCount = linesCount + etmp.events.size();
              } // not null
            } // for
            tmpValue= Integer.toString(linesCount);
          } // else >0
        } // state
        else  // state
        {
          tmpValue = "0";
        }
        eventCount.setValue(tmpValue);
      } // eventCount
// push help text of the selected event
      tmpValue = "";
      tmpValue2 = "";
      // The selected event's help text is pushed to the eventHelpText container; with no
      // selection, the container is emptied.
      if (eventHelpText != null)
      {
        if (state != null)
        {
          if (state != null)
          {
            LogEvent evtListEvtSel= state.getSelectedEvent();
            if (evtListEvtSel != null)
            {
              tmpValue= getEventHelpText(evtListEvtSel);
            }
          }  
        }
        eventHelpText.setValue(tmpValue);
      } // eventHelpText
    } 
    catch (Exception e1)
    {
      System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufferInfos()"+ e1.toString());
    } // try
  }
  finally 
  {
  } 
  return result;
} //  updateEventListBufferInfos()

//***************************************************************************
// CHECK USER ACTION
// Handles stop loading, page down, page up, go to RAM start, go to date
// and delete events list actions, then resets the user action to "0"
//**************************************************************************/
/**
*  checkUserActions(
*
*  @param  eventVector: event vector of the caller
*  @param  refreshFlag: refresh flag of the caller
*/
public void checkUserActions(Vector eventVector,Vector renderedEvents, boolean refreshFlag)
{
  // This runs only on the master with a state. Each handled action is reset to "0" in a finally
  // block, so it runs once even when handling throws. An unrecognized value is not reset and is
  // logged on every pass until the macro page changes it.
  String                                jsRequestStatus="";
  try
  {
    if (AppConstants.isMaster == true)
    {
      if (state != null)
      {
        if ((userAction != null) && (state.eventListNr.length() >= 0))
        {
          String actionStr= userAction.getValue();
            if (actionStr.equals("STOPLOADEVTSNEXT") == true)
            {
              try
              {
                // With loading off, doRepaintChecks stops clearing the caller's event vector and
                // pushes repaintFlag "0".
                state.loadingEnabled = false;
                System.out.println("! USER STOP LOADING !");
              }
              catch (Exception e0)
              {
                System.out.println("! exception in EventMacroExtImplDefault.checkUserActions() for stop load next action "+ e0.toString());
              } //  try
              finally
              {
                userAction.setValue("0");
              }
            } // was stop loading
            else if (
                    (actionStr.equals("PGDN") == true) ||
                    (actionStr.equals("PGUP") == true) ||
                    (actionStr.equals("GOTORAMSTART") == true) ||
                    (actionStr.equals("GOTOEVTDATE") == true)
                    )
            {
              try
              {
                // Any paging action turns loading back on, undoing an earlier STOPLOADEVTSNEXT.
                state.loadingEnabled = true;
                makePageAction(actionStr);
              }
              catch (Exception e1)
              {
                System.out.println("! exception in EventMacroExtImplDefault.checkUserActions() for page action "+ e1.toString());
              } //  try
              finally
              {
                userAction.setValue("0");
              }
            } // was page action
            else if (actionStr.equals("DELEVTSLIST") == true) 
            {
              try
              {
                // The action string is passed to the state unchanged, with an empty argument.
                state.sendDeleteAction(actionStr,"");
              }
              catch (Exception e2)
              {
                System.out.println("! exception in EventMacroExtImplDefault.checkUserActions() for delete events list action "+ e2.toString());
              } //  try
              finally
              {
                userAction.setValue("0");
              }
            } // was delete events list
            else if (actionStr.equals("0") == true)
            {
// do nothing
            } // no action
            else // invalid
            { 
              System.out.println("!ERROR in EventMacroExtImplDefault.checkUserActions() while cheking event actions ( " + actionStr + " )");
            }
          }
      } // state
    } // isMaster        
  } 
  catch (Exception e4)
  {
    System.out.println("! exception in EventMacroExtImplDefault.checkUserActions() "+ e4.toString());
  } //  try
 
} //  checkUserActions( 

//***************************************************************************
/**
* getEventColor(
*
*  @param  event: the event whose color is looked up according to the color mode
*
*  @return HTML color string
*/

public String getEventColor(LogEvent event)
{
  // The result falls back to DefaultValues.defaultColor when not on the master, with a null event,
  // with an empty list id, or when the color mode matches none of the three modes. A null state
  // throws inside the try and also yields the default. Mode names compare case-insensitively.
  String                               result=DefaultValues.defaultColor;
  String                               slotValue= DefaultValues.defaultColor;
  try
  {
    if (AppConstants.isMaster == true)
    {
      if (event != null)
      {
        if (eventListName != null)
        {
          if (state.eventListNr.length() > 0)
          {
            if (state.colorMode.compareToIgnoreCase(COLOR_MODE_STATE) ==0)
            {
              // colorModeText serves as a scratch container whose name is rewritten on every
              // lookup. For example, event state 3 builds stateColorPrefix + "3" + stateColorInfix
              // + macroSuffix. Whatever that container holds is returned, even an empty value.
              colorModeText.type = Config.TYPE_NAMED;
              colorModeText.name= AppConstants.stateColorPrefix + Integer.toString(event.eventState) + AppConstants.stateColorInfix + macroSuffix;
              slotValue= colorModeText.getValue();

            }
            else if (state.colorMode.compareToIgnoreCase(COLOR_MODE_GROUP) ==0)
            {
              colorModeText.type = Config.TYPE_NAMED;
              colorModeText.name= AppConstants.groupColorPrefix + Integer.toString(event.eventGroup) + AppConstants.groupColorInfix + macroSuffix;
              slotValue= colorModeText.getValue();
            }
            else if (state.colorMode.compareToIgnoreCase(COLOR_MODE_PRIORITY) ==0)
            {
              colorModeText.type = Config.TYPE_NAMED;
              colorModeText.name= AppConstants.priorityColorPrefix + Integer.toString(event.eventPrio) + AppConstants.priorityColorInfix+macroSuffix;
              slotValue= colorModeText.getValue();
            }
          } // > 0
        } // !=null
      } // event != null
    } // isMaster       
    result=slotValue;
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.getEventColor() " + e1.toString());
  } //  try
  
  return result;
    
} //  getEventColor(


//***************************************************************************
/**
 * Loads the events ASV file for the actual language if it is not loaded yet.
*
* @return 0
* 
*/
//**************************************************************************/
public int loadEvtsASVIfNeeded() 
{
  int                                    retVal= 0;
  String                                 asvFileName= MacroConstants.EVENT_KEY_PREFIX;
  try
  {
    if (AppConstants.isMaster == true)
    {
      if (eventListName != null)
      {
        if (state.eventListNr.length() > 0)
        {
          if (state.textFromCsv == true)
          {
            // The resulting name is EVENT_KEY_PREFIX + eventListNr + KEY_SEPARATOR + languageCode +
            // ASV_FILE_SUFFIX.
            asvFileName = asvFileName + state.eventListNr;
            asvFileName = asvFileName + MacroConstants.KEY_SEPARATOR;
            asvFileName = asvFileName + AppConstants.languageCode;
            asvFileName = asvFileName + MacroConstants.ASV_FILE_SUFFIX;
            // The name holds both list id and language code, so changing either one forces a new
            // load. Entries already in the shared tag map stay; only equal keys are overwritten.
            if (loadedAsvFile.compareToIgnoreCase(asvFileName) != 0)
            {
              retVal=loadEvtsASVFile(asvFileName);
            }    
          }
        } // > 0
      } // !=null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.loadEvtsASVIfNeeded() " + e1.toString());
  } //  try
  return retVal;
} //  loadEvtsASVIfNeeded() 

//***************************************************************************
/**
 * Reads an events ASV file, from the bundled resources or from the server,
 * and stores its lines in the tags map.
*
* @param  evtFileToCheck: file name
*
* @return 0
*         
*/
//**************************************************************************/
public int loadEvtsASVFile(String evtFileToCheck)
{
  // This always returns 0, whether or not anything was loaded.
  int                                    retVal= 0;
  String                                 jsRequestStatus="";
  String                                 urlStr= MacroConstants.EVENT_KEY_PREFIX;
  URL                                    evtASVFile= null;
  BufferedReader                         reader = null;
  String                                 newLine = "";
  String                                 newEvt = "";
  int                                    iCount= 0;
  StringBuffer                           fileChars= new StringBuffer ();
  byte[] b = new byte[2];
  InputStream  respFile= null;
  boolean                                firstLine= true;
  
  try
  {
    if (AppConstants.applet == null)
    {
      // With no applet, nothing is loaded and 0 is returned.
      return retVal;
    }
    
    if (AppConstants.isMaster == true)
    {
      // When not on the master, with an empty name, with a null eventListName or with an empty
      // list id, nothing is loaded.
      if ((evtFileToCheck.length() > 0) && (eventListName != null))
      {
        if (state.eventListNr.length() > 0)
        {
          Hashtable tmpMap= AppConstants.tagMap;        

          try 
          {

            if (tmpMap == null)
            {
              System.out.println("ERROR in EventMacroExtImplDefault.loadEvtsASVFile()   mapToUpdate null");
            } // mapToUpdate==null
            else
            {
              if (evtFileToCheck.length() > 0) 
              {
// first two bytes, used to detect a UTF16 byte order mark
                b[0]=0;
                b[1]=0;
// look in bundled resources first
                boolean found= false;
                byte[] bProbe=null;
                ResourceEntry rsrc=null;
                
                if ((AppConstants.lastResourceIndex >=0) && (AppConstants.resources != null))
                {
                  // The index bound is inclusive. The first resource listing the lowercased name
                  // wins, and once it is found the server is not tried, even if the bytes come
                  // back null. In that case no reader exists and nothing is parsed.
                  for (int i= 0; (i <= AppConstants.lastResourceIndex && found==false); i++)
                  {
                    rsrc = (ResourceEntry) AppConstants.resources.get(i);
                    // Only the membership test uses the lowercased name; readBytes receives the
                    // name as given.
                    if ((rsrc != null) && (rsrc.fileNames.contains(evtFileToCheck.toLowerCase()) == true))
                    {
                      found= true;
                      bProbe= rsrc.readBytes(evtFileToCheck);
                      if (bProbe != null)
                      {
                        if (bProbe.length > 0) 
                        {
                          b[0]=bProbe[0];
                          if (bProbe.length > 1) 
                          {
                            b[1]=bProbe[1];
                          }
                        }
                        // Java bytes are signed, so 0xFF reads as -1 and 0xFE as -2. That pair at
                        // the start is the little-endian UTF-16 byte order mark, and only then is
                        // the text decoded as UTF16. Any other start uses the platform default
                        // charset.
                        if ((b[0]==-1) && (b[1]==-2))
                        {
                          reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bProbe),"UTF16")); 
                        }
                        else
                        {
                          reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bProbe))); 
                        }
                      } // bProbe ! null
                    } // rsrc !=null
                  } // for 
                } // if (lastResourceIndex >=0
                
                if (found == false)
                {
// load from server
                  if ((AppConstants.deviceComm != null) && (AppConstants.hostName != null) && (AppConstants.hostName.length() > 0))
                  {
                    urlStr =AppConstants.deviceComm.protocol +"//" + AppConstants.hostName + "/" + evtFileToCheck;
                    evtASVFile= new URL(urlStr);
                  }          
        
                  if(evtASVFile == null)
                  {
                    // With no server host known, the file name is resolved relative to the applet
                    // document base.
                    evtASVFile = new URL(AppConstants.applet.getDocumentBase(), evtFileToCheck);
                  }
                  if (AppConstants.debug == true)
                  {
                    System.out.println("parse EventsHTMLTagsASVFile File: "+ evtASVFile );
                  }

                  System.out.println("IMaster: Loading "+evtFileToCheck);
                  respFile = evtASVFile.openStream();
                  // The first two bytes are read on a separate stream, which is then closed, so
                  // the text is read from a freshly opened stream that starts at byte zero. A file
                  // shorter than two bytes leaves the unfilled slots at 0, which never match the
                  // byte order mark.
                  respFile.read(b);
                  respFile.close();
                  InputStreamReader inStr = new InputStreamReader(evtASVFile.openStream());
                  reader = new BufferedReader(inStr); 
                
                  if (reader != null)
                  {
// UTF16 byte order mark: reopen the stream as UTF16
                    if ((b[0]==-1) && (b[1]==-2))
                    {
                      // The reader opened without a charset is dropped and the file is opened
                      // again, so the UTF16 decoder sees the mark from the first byte.
                      reader.close();
                      inStr = new InputStreamReader(evtASVFile.openStream(),"UTF16");
                      reader = new BufferedReader(inStr);
                    } // BOM
                    else // read whole file into memory
                    {
                      // Without a byte order mark, the whole file is read into memory with the
                      // default charset and the network reader is closed. The copy is then
                      // re-encoded with the same default charset and wrapped again, so the line
                      // loop below reads the in-memory copy.
                      while ((iCount = reader.read()) >= 0)
                      {
                        fileChars.append((char)iCount);
                      } 
                      reader.close();
                      inStr = new InputStreamReader(new ByteArrayInputStream(fileChars.toString().getBytes()));
                      reader = new BufferedReader(inStr); 
                    } // not UTF16
                  } // reader ! null   
                }
                
                if (reader != null)
                {
                  do
                  {
                    newLine = reader.readLine();
                    if (newLine != null)
                    {
               // skip lines up to the header line starting with ID
                      if (newLine.startsWith("ID") == true)
                      {
                        firstLine= false;
                      }
                      if (firstLine == false)
                      {
                       if (newLine.startsWith("ID") == false)
                       {
                         parseEvtASVLine(newLine);
                       } // NOT ID move to next line
                      } // firstLine==false
                    } // !=null
                  } while (newLine != null);
                  // The file name is recorded whenever a reader existed, even if no line was
                  // parsed. It is compared case-insensitively before the next load, so the same
                  // list and language are read only once. A load that threw keeps the old name and
                  // is retried on the next lookup.
                  loadedAsvFile= evtFileToCheck;
                } // reader !=null
              } // Length() > 0
            } // mapToUpdate!=null
          }
          catch (Exception eE)
          {
            System.out.println("!!! EventMacroExtImplDefault.loadEvtsASVFile() failed! " + eE.toString());
          } 
          finally
          {
            if (reader != null)
            {
              try
              {
                reader.close();
              }
              catch (IOException ex) 
              {
              }
            } // reader !=null
          } // finally  
        } // > 0
      } // !=null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.loadEvtsASVFile() " + e1.toString());
  } //  try
  return retVal;
} //  loadEvtsASVFile

//***************************************************************************
/**
 * parseEvtASVLine.
 * reads one event text line and its state texts
* @param  thisLine: one event text line (event id; text; long text; help text; state texts...)
*
* @return 0
* 
*/
//**************************************************************************/
public int parseEvtASVLine(String thisLine)
{
  int                                     retVal= 0;
  String                                  jsRequestStatus="";
  String                                  configTag= "";
  String                                  configValue= "";
  String                                  defaultEvtID= "";
  int                                     iCount=0;

  try
  {
    if (AppConstants.applet == null)
    {
      return retVal;
    }

    if (AppConstants.isMaster == true)
    {
      if ((thisLine.length() > 0) && (eventListName != null))
      {
        if (state.eventListNr.length() > 0)
        {
          Hashtable tmpMap= AppConstants.tagMap;        
          try 
          {
            if (tmpMap == null)
            {
              System.out.println("ERROR in EventMacroExtImplDefault.parseEvtASVLine()   mapToUpdate null");
            } // mapToUpdate==null
            else
            { 
              String delims = ";";
              // The Scanner keeps empty fields, so each field stays in its place. For
              // "12;Start;;Help" an empty long text and the help text "Help" are stored.
              Scanner tokenizedLine = new Scanner(thisLine).useDelimiter(delims);

// get the event id
              if ( tokenizedLine.hasNext() )
              {
                // The first field is the event id and goes as text into every key below. A line
                // holding only an id stores nothing.
                defaultEvtID = tokenizedLine.next(); 
              }
// event text
              if ( tokenizedLine.hasNext() )
              {
                configTag = tokenizedLine.next();
                // Every key has the layout EVENT_KEY_PREFIX + eventListNr + KEY_SEPARATOR + event id +
                // suffix, the same layout the keys built in getEventText, getEventStateText and
                // getEventHelpText use.
                configValue= MacroConstants.EVENT_KEY_PREFIX;
                configValue= configValue + state.eventListNr;
                configValue= configValue + MacroConstants.KEY_SEPARATOR;
                configValue= configValue + defaultEvtID ;
                configValue= configValue + MacroConstants.SHORT_TEXT_SUFFIX;
                if (configValue.length() > 0)
                {
                  tmpMap.put(configValue, configTag);
                  if (AppConstants.debug == true)
                  {
                    System.out.println( configValue +  ": " +  configTag);
                  }
                }
              } 

// long event text
              if ( tokenizedLine.hasNext() )
              {
                configTag = tokenizedLine.next();
                configValue= MacroConstants.EVENT_KEY_PREFIX;
                configValue= configValue + state.eventListNr;
                configValue= configValue + MacroConstants.KEY_SEPARATOR;
                configValue= configValue + defaultEvtID ;
                configValue= configValue + MacroConstants.LONG_TEXT_SUFFIX;
                if (configValue.length() > 0)
                {
                  tmpMap.put(configValue, configTag);
                  if (AppConstants.debug == true)
                  {
                    System.out.println( configValue +  ": " +  configTag);
                  }
                }
              } 
// event help text
              if ( tokenizedLine.hasNext() )
              {
                configTag = tokenizedLine.next();
                configValue= MacroConstants.EVENT_KEY_PREFIX;
                configValue= configValue + state.eventListNr;
                configValue= configValue + MacroConstants.KEY_SEPARATOR;
                configValue= configValue + defaultEvtID ;
                configValue= configValue + MacroConstants.HELP_TEXT_SUFFIX;
                if (configValue.length() > 0)
                {
                  tmpMap.put(configValue, configTag);
                  if (AppConstants.debug == true)
                  {
                    System.out.println( configValue + ": " + configTag);
                  }
                }
              } 

// one text for each event state
              iCount=0;
              // The remaining fields are state texts numbered from 0 in file order, so the n-th
              // extra field becomes the text for eventState n. For "12;A;B;C;Off;On", "Off" is
              // stored for state 0 and "On" for state 1.
              while ( tokenizedLine.hasNext() )
              {
                configTag = tokenizedLine.next();
                configValue= MacroConstants.EVENT_KEY_PREFIX;
                configValue= configValue + state.eventListNr;
                configValue= configValue + MacroConstants.KEY_SEPARATOR;
                configValue= configValue + defaultEvtID; 
                configValue= configValue + MacroConstants.STATE_TEXT_SUFFIX;
                // The state index is appended after the suffix, matching the key getEventStateText
                // builds from event.eventState.
                configValue= configValue + Integer.toString(iCount);  
                if (configValue.length() > 0)
                {
                  tmpMap.put(configValue, configTag);
                  if (AppConstants.debug == true)
                  {
                    System.out.println( configValue +  ": " +  configTag);
                  }
                }
                iCount++;
              } 
            }
          }
          catch (Exception eC)
          {
            System.out.println("!!! EventMacroExtImplDefault.parseEvtASVLine() failed! " + eC.toString());
          }
          finally
          {
          }
        } // > 0
      } // !=null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.parseEvtASVLine() " + e1.toString());
  } //  try
  return retVal;
} //  parseEvtASVLine  


//***************************************************************************
/**
 * getEventText.
 *
 * @param  event: the event whose text is looked up
 *
 * @return String: the event text, or its id if no text is found
 * 
 */
//**************************************************************************/
public String getEventText(LogEvent event)
{
  String                               result= "";
  try
  {
    if (AppConstants.isMaster == true)
    {
      if (event != null)
      {
        // The default result is the id digits, e.g. id 42 gives "42". When not on the master,
        // or with a null event, the result is empty.
        result= Long.toString(event.eventId) ;
        if (eventListName != null)
        {
          if (state.eventListNr.length() > 0)
          {
            if (state.textFromCsv == true)
            {
              // A load is attempted on every lookup; the name check inside skips repeated reads
              // once a file has loaded.
              loadEvtsASVIfNeeded();
              // With CSV text on, a missing entry leaves the built key itself as the result. The
              // event id stays only when CSV text is off or the list id is empty.
              if (state.longText == true)
              {
                result= MacroConstants.EVENT_KEY_PREFIX;
                result= result + state.eventListNr;
                result= result + MacroConstants.KEY_SEPARATOR;
                result= result + Long.toString(event.eventId);
                result= result + MacroConstants.LONG_TEXT_SUFFIX;
                if (AppConstants.applet.getParameter(result) != null)
                {
                  result= AppConstants.applet.getParameter(result);
                } 
              } // long txt
              else // no long
              {
                result= MacroConstants.EVENT_KEY_PREFIX;
                result= result + state.eventListNr;
                result= result + MacroConstants.KEY_SEPARATOR;
                result= result + Long.toString(event.eventId);
                result= result + MacroConstants.SHORT_TEXT_SUFFIX;
                if (AppConstants.applet.getParameter(result) != null) 
                {
                  result= AppConstants.applet.getParameter(result) ;
                }
              } // no long
            } // textFromCsv
          } // > 0
        } // !=null
      } // event != null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.getEventText() " + e1.toString());
  } //  try
  
  return result;
    
} //  getEventText(




//***************************************************************************
/**
 * getEventStateText.
 *
 * @param  event: the event whose state text is looked up
 *
 * @return String: the event state text, or the state number if no text is found
 * 
 */
//**************************************************************************/
public String getEventStateText(LogEvent event)
{
  String                               result= "";
  try
  {
    if (AppConstants.isMaster == true)
    {
      if (event != null)
      {
        // The state number is the fallback, e.g. state 3 gives "3". With CSV text on and no entry,
        // the built key is returned instead.
        result= Integer.toString(event.eventState) ;
        if (eventListName != null)
        {
          if (state.eventListNr.length() > 0)
          {
            if (state.textFromCsv == true)
            {
              loadEvtsASVIfNeeded();
              result= MacroConstants.EVENT_KEY_PREFIX;
              result= result + state.eventListNr;
              result= result + MacroConstants.KEY_SEPARATOR;
              result= result + Long.toString(event.eventId);
              result= result + MacroConstants.STATE_TEXT_SUFFIX;
              result= result + Integer.toString(event.eventState);
              if (AppConstants.applet.getParameter(result) != null) 
              {
                result= AppConstants.applet.getParameter(result) ;
              } // not null
            }
          } // > 0
        } // !=null
      } // event != null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.getEventStateText() " + e1.toString());
  } //  try
  return result;
} //  getEventStateText


//***************************************************************************
/**
 * getEventHelpText.
 *
 * @param  event: the event whose help text is looked up
 *
 * @return String: the event help text, or its id if no text is found
 * 
 */
//**************************************************************************/
public String getEventHelpText(LogEvent event)
{
  String                               result= "";

  try
  {
    if (AppConstants.isMaster == true)
    {
      if (event != null)
      {
        // The id digits are the fallback. With CSV text on and no entry, the built key is
        // returned instead.
        result= Long.toString(event.eventId) ;
        if (eventListName != null)
        {
          if (state.eventListNr.length() > 0)
          {
            if (state.textFromCsv == true)
            {
              loadEvtsASVIfNeeded();
              result= MacroConstants.EVENT_KEY_PREFIX;
              result= result + state.eventListNr;
              result= result + MacroConstants.KEY_SEPARATOR;
              result= result + Long.toString(event.eventId);
              result= result + MacroConstants.HELP_TEXT_SUFFIX;
              if (AppConstants.applet.getParameter(result) != null)
              {
                result= AppConstants.applet.getParameter(result) ;
              } // not null
            }
          } // > 0
        } // !=null
      } // event != null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.getEventHelpText() " + e1.toString());
  } //  try
  return result;
} //  getEventHelpText




//***************************************************************************
/**
* makePageAction(
*
* sets the paging request of the event list state
*  @param  actionStr: PGDN, PGUP, GOTORAMSTART or GOTOEVTDATE
*/
//**************************************************************************/
public void makePageAction(String actionStr)
{
  // Direction 1 is page down and 2 is page up. The anchor is the event paging starts from. The
  // accepted strings repeat the ones checkUserActions routes here.
  try
  {
    if (AppConstants.isMaster == true)
    {
      if (state != null)
      {
        if (state.eventListNr.length() > 0)
        {
          if ((actionStr.equals("GOTOEVTDATE") == false) && (actionStr.equals("GOTORAMSTART") == false)
              && (actionStr.equals("PGUP") == false) && (actionStr.equals("PGDN") == false))
          {
            System.out.println("ERROR in EventMacroExtImplDefault.makePageAction( " + actionStr + " ) Unknown action string ");
          }
          else
          {
            if (actionStr.equals("PGDN") == true) 
            {
              // Paging down leaves RAM start and anchors on the oldest shown event.
              state.liveMode = false;
              state.direction = 1;  //page down
              state.targetEvent = state.oldestShown;  
            } 
            if (actionStr.equals("PGUP") == true) 
            {
              state.direction = 2; //page up
              // Paging up keeps liveMode as it was and anchors on the newest shown event.
              state.targetEvent = state.newestShown;  
            }
            if (actionStr.equals("GOTORAMSTART") == true) 
            {
              state.direction = 1;
              // A null anchor with direction 1 means paging from the RAM start.
              state.targetEvent = null;
              state.liveMode = true;
            }
            if (actionStr.equals("GOTOEVTDATE") == true) 
            {
              // Leaves RAM start and pages down from an anchor at the target time, so the events
              // at or before that moment are shown. A target that does not parse changes nothing.
              if (state.readTargetDateTime() == 1)
              {
                state.liveMode = false;
                state.direction = 1;
                state.targetEvent = new LogEvent();
                state.targetEvent.orderKey = state.targetTime;
              }
            }
          }
        } // > 0
      } // !=null
    } // isMaster       
  } 
  catch (Exception e1)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.makePageAction( " + actionStr +" )" + e1.toString());
  } //  try
} // makePageAction(


//***************************************************************************
/**
* doRepaintChecks(
*
* repaint call back: updates events list state, macro containers and buffer
*
*  @param  eventVector: cleared when the state has pending events to display
*  @return false if the application is stopped, else true
*/
//**************************************************************************/
public boolean doRepaintChecks(Vector eventVector,Vector renderedEvents, boolean refreshFlag)
{
  // This returns false only when an applet exists and the application is stopped. Exceptions are
  // logged and true is returned.
  boolean                      result= true;
  try
  {
    if ((AppConstants.applet != null) && (AppConstants.applet.stopped == true))
    {
// application already disabled
      return false;
    }
    if (AppConstants.isMaster == true)
    {
      if (state != null)
      {
        // Parameters are read first, so the list name and modes set by the macro page are in the
        // state before anything else runs. With an empty list name, nothing else happens in this
        // pass.
        readEventListRuntimeParams();
        if (state.listName.length() > 0)
        {
          preRepaint();
          postRepaint();
          state.readStatus();
          state.readLogCfg();
          state.readFileDirIfNeeded();
// push statistics to managed containers 
          updateEventListDisplayFlags();
          updateEventListBufferInfos();
          checkUserActions(eventVector,renderedEvents,refreshFlag);  
          state.loadNextNeededEventFile();
          state.updateFwDisplayEvents(this);
          // Pending events with loading enabled clear the caller's vector and push repaintFlag
          // "1"; otherwise "0" is pushed.
          if ((state.filesToLoad.size() > 0) && (state.loadingEnabled == true))
          {
            eventVector.removeAllElements();
            if (repaintFlag != null)
            {
              repaintFlag.setValue("1");
            }
          }
          else
          {
            if (repaintFlag != null)
            {
              repaintFlag.setValue("0");
            }
          }
        } // listName
      } // state
    } // isMaster       
  } 
  catch (Exception e)
  {
    System.out.println("! Exception in EventMacroExtImplDefault.doRepaintChecks() " + e.toString());
  } //  try
  return result;
} // doRepaintChecks()


}
