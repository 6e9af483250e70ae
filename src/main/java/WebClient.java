/*
 * Acts as the MIDlet entry point of a mobile web browser and holds the text tables its screens
 * read by position. The MIDP lifecycle calls startApp, which builds a new CatroxsUI around this
 * instance. The public startPoint method does one-time setup on its first call: it resets and
 * initializes Network, shows a StartPage, tests the network, and builds and loads a BrowserScreen.
 * Later calls made after pauseApp choose which screen to show again. These steps share the paused
 * and initPending flags, the startPage and networkReady fields, and the static instance and
 * fallbackScreen, which destroyApp stops.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Every table below is public, static and final, so other classes can read labels without an
 * instance, but the array contents can still be changed because final only fixes the reference.
 */
public class WebClient extends MIDlet implements CatroxsUIIFace {

    /**
     * The constructor sets this, so it always points to the most recently constructed WebClient.
     */
    public static WebClient instance;
    
    /**
     * Replaced by a new CatroxsUI on each startApp call, and MIDP calls startApp both on first
     * start and on each resume after a pause.
     */
    public static CatroxsUI ui ;
    
    /**
     * Entries are looked up by position, and the trailing comments give the index ranges.
     * Inserting or removing an entry shifts every later index. Repeated labels such as "Forward"
     * at 15 and 21 are separate slots, and the empty string at 65 only keeps later positions in
     * place.
     */
    public final static String[] menuStrings = {
        "Open" , "Navigation" , "Tools" , "Phone" , "Preference" , "Exit", //0-5
        "Start Page" , "Enter URL" , "Quick Search" , "Bookmarks" , "Search" , "Copy" , "Help" , "Refresh" , "Back" , "Forward" , "Save Target As",//6-16    
        "Basic Settings" , "Display Settings" , "Network Settings" , "Browser Settings" , "Forward" , "Back" , "Tabs" , "Next" , "Previous" , "New Tab" , "Close Tab" , //17-27
        "Backgrnd " , "New Tab" , "Open" , "Bookmark It" , "Refresh" , "Send SMS" , //28-33
        "Personal Settings" , "Copy" , "Selected Text" , "Selected Link" , "Current Screen" , "File Manager" , "Documents" , "Download Manager" , "Save Target As" , "My Shortcuts" , "Restore Default" , "Clear History" , "Find" , "Image Browser" , "Page Contents" , "Install", "Call" , //34-50
        "Themes" , "Switch", "Rotate" , "Test Network" , "Minimize" , "Close Others" , "Save Image" ,"Close ","History" , "Quick Menu",//51-60
        "Font Size" , "Large" , "Medium" , "Small" , "" , "Auto Refresh" , "Send URL"};    //61-67

    /**
     * Ten entries at indexes 0 to 9, where the empty string at 6 holds a slot.
     */
    public final static String[] buttonStrings = {
        "Menu" , "Cancel" , "Save" , "Forward" , "Back" , "OK" , "" , "Back" , "Switch", "Choose"    //0-9
    };
    
    public final static String[] commandStrings = {
        "OK" , "Cancel" , "Empty" , "Paste" , "Input History"  //0-4
    };
    
    /**
     * Only the first five entries have text, and the empty strings after them keep the array long
     * enough for index lookups past 4.
     */
    public final static String[] statusStrings = {
        "Connecting" , "Received Data " , "Loading Images" , "Open Page" ,  "-Waiting for Refresh-" , "" , "" , "" , "" , "" , "" , "" , "" , "" ,""
    };
    
    /**
     * The trailing comma after the last element is legal in a Java array initializer and adds no
     * element, so the array has six entries.
     */
    public final static String[] errorStrings = {
        "JAVA Error Occurred" , "" , "" , ""  , "Low Memory! Please clear cache, or close unwanted tab" , "RMS 使用空间不足",
    };
    
    /**
     * Ten entries, read by index to build the page shown when a page fails to load.
     */
    public final static String[] pageErrorStrings = {
        "Page Load Error" , "Error Code : " , "Response Code:" , " * Please check the network configuration is correct" , "* This site may be temporarily unavailable or too busy, please try again later" , "Please Try the Following Steps : " , "Back" , "Retry" , "Test Network" , "Try Search"
    };
    
    /**
     * The backslash sequences in the "Don" entries put a double-quote character into the label
     * text itself.
     */
    public final static String[] settingStrings = {
        "Font Size" , "Small" , "Medium" , "Large" , "Image Quality:" , "No Image" , "Micro" , "Low Color" , "Standard" , "Full Color " , "Test Finished-Network is Not Ok." ,//0-10
        "Monternet" , "Direct Internet" , "Cache Pages" , "Sub-Text" , "Download Block Size" , "Use Default Browser" , "HTTP" , "Pre-Read Type" , "Clearance" , "Open" , "", //11-21
        "Smooth Scrolling" , "Full-Screen" , "Basic Settings" , "Successfully Saved" , "Secondary Connection" , "Save login Info" , "Auto Login" , "Browser Type" , "User-Agent" , "WAP Compression Transit" , "Browser" , //22-32
        "Page Optimization" , "Content Folding" , "Don\"t Use Sub-Text"    , "Don\"t Use" , "UA Type" , "Shadow connection (Connection will Continue till Exit)" , "Background Light Settings" , "Rotate Settings" , "Left","Right", "Scroll Bar Width",//33-43
        "Don\"t Set" , "Proxy Settings" , "Default Proxy" , "Pop-up Info" , "Don\"t Receive" , "Receiving Data "//44-49
                  
    };
    
    /**
     * The long entry split across two lines is joined with +, so it counts as one element and does
     * not shift the indexes of the entries after it.
     */
    public final static String[] dialogStrings = {
        "Button" , "Reset" , "Enter URL Here" , "Search" , "" , "Please Select" , "Test Finished-Network is Ok." , "Check Network Settings,Try again for completion of the Ucweb Initialization" , "Recommendations quit UCWEB and re-initialized." ,
        "Bookmarks" , "History" , "More" , "Empty" , "Tip: Less available storage space, please timely clean-up disk data! " , "" , "" , "" , "" , "\"To Download from built-in Browser click YES, If you click No/Cancel, Ucweb will download file." , "Unnamed" , "Please Enter Keyword" , "Traffic Statistics: " , "" , "Phone Number" , "Message" , "Send" , "Tell To Friends" , 
        "UCWEB手机浏览器让手机变电脑!WWW站和WAP站飞速畅游,音乐,图片,网页轻松下载,邮箱功能让您收发自如，强荐!!在wap.browser.example下载.", "Send SMS" , "Information:" , "\"Sure to Exit? \"  You\'re Using Ucweb 6.7 Beta English, Unofficial Translated and modif by Varnel?" , "Pixel" , "Information:" ,
        "Copy success, select the folder and paste." , "Clipboard is Empty!" , "Clipboard" , "OK" , "Modified" , "Delete" , "Delete All !" , "Back" , "Login" , "Page Info" ,
        "Page URL" , "Link URL" , "Image URL" , "Available Memory" , "Total Memory" , "Operation Successful! " , "Sure To Do This?" , "Operation Failed!" , "Browse..." , "No Input Record!" , "Page URL:" , "Focus Image URL:" , "Focus Link URL::" , "Page Title:" , "Number of Images:" , "Import" , "Total Memory:" , "Available Memory:" , 
        "Uploading" , "Download" , "Page Cache" , "Input History" , "Visited History" , "Traffic Info: " , "Cookies" , "Cleared Successfully" , "Edit It" , "Oops Error !!!" , "Search Engines" , "To limit the number of Tab" , "“OK\" to call the built-in browser to download, instant installation; click OK to continue, NOKIA s40 mobile phones needs to withdraw from the process to download. \"Cancel\" will use HTTP to download and can not immediately install" , "Hey, I\'m using UCWEB Browser, great features like Tabs, RSS reader, Backup Bookmarks, Download Anytihing, " +
        "Fast Browsing Ever, recommend that you also try it. Visit for Download- http://forum.browser.example/" , "Original Image" , "Screen Adaptation" , "File Name" , "Completed" , "Open" , "Save" , "Cancel" ,
        ": Download and install with your Default Browser (May Quit Ucweb)" , ": With default browser to download and open the file" , ": Ucweb Download and Save Files to Your Phone" , "Properties" , "" , "" , "Preview: View the Zip Contents " , ": Not recommended options for advanced users only" , "(Recommended)" , "(Not Recommended)" , "Enter Time in Seconds" , "Set time in range of 30 to 999 seconds" , "UCWEB restore original settings and delete all user data?"
        ,"Default 1 View larger keys"
    };
    
    /**
     * The index ranges in the comments (0 to 15, 16 to 32) are the positions callers use, and
     * labels such as "Add Bookmark" and "Contents" appear at two different indexes.
     */
    public final static String []bookmarkStrings = {
        "Bookmarks" , "Menu" , "Back" , "Open" , "Added" , "Add Bookmark" , "Add Folder" , "Management" , "Edit It" , "Move Up" , "Move Down" , "Move Bookmark" , "Synchronization Manager" , "Delete" , "Delete All !","Navigation", //0-15
        "Export" , "Add Bookmark" , "Contents"  , "Title" , "Path" , "Save" , "Edit Bookmark" , "Modify Directory" , "OK" , "Sure to Delete a Bookmark?" , "Contents" , "/" , "Sure to Delete all Bookmarks???" , "Input incomplete, please fill complete to continue!" , "Sync Bookmarks" , "Open in New Tab" , "Bookmark already exists, Overwrite the original bookmarks?"  //16-32
    };
    
    /**
     * Four labels used by the shortcut screens, indexed 0 to 3.
     */
    public final static String [] shortcutStrings = {
        "Restore Default" , "Empty" , "Shortcut can not be Changed!", "Saved Successfully!"
    };
    /**
     * The empty entry at index 4 keeps the later labels at indexes 5 and 6.
     */
    public final static String [] updateStrings = {
        "Check Updates" , "Show Details" , "Server busy, please wait to update! " , "Upgrade package download address (Download with built-in browser ):"
            , "" , "Download the Installation Guide Address" , "Number of Objects:"
    };
    
    /**
     * Eleven labels read by index for the OMA download description screens.
     */
    public final static String [] omaStrings = {
            "OMA Download" , "Oma agreement to determine through the download files?" , "Type" , "Name" , "Size" , "Vendor" , "ObjectURI" , "InstallNotifyURI" , "NextURI" 
            , "InstallParam" , "OMA 描述错误，OjbectURI 不存在"
    };
    
    /**
     * The comment after the closing brace gives the range 35 to 45 for the last group of entries.
     */
    public final static String[] fileStrings = {
        "File System" , "Back" , "Menu" ,"Open" , "Delete" , "Copy" , "Paste" , "Rename" , "Operation" , "Tools" , "Location" , "Font Size" , "Modified" , "Readable" , "Writable" ,//0-14
        "Hidden" , "Name" , "Night Mode" , "Please Copy Files!" , "Select Directory" , "Exit" , "Select File" , "File Operation Failed!" , "Download" , "File Name" , "Please Enter File Name" , "Save Path" , "Please Select the Directory" , "Save" , "* Please check, the file name is too long", //15-29
        "* Please check the file name, it contains special characters" , "Already exists, to save please change name!" , "Failed to create file：" , "Browse recommended to modify the file permissions." , "Please Try Another Directory" , //30-34
        "Due to Phone restrictions, UCWEB renamed this file to download." , "Into the memory card or multimedia downloads directory information will document the \"_\" to \".\" To the normal installation." , "Download Added" , "Successfully Download" , "Document not support HTTP, suspension will be re-download, continue?" ,
        "Downloading Files, Sure to withdraw from it?" , "Image" , "Music" , "Ring" , "Images" , "Video"
    }; //35-45
    
    /**
     * Thirty labels read by index, where the empty string at 14 keeps later positions fixed.
     */
    public final static String[] downloadStrings = {
        "Switch" , "Exit" , "Download Manager" , "Stop Download" , "Resume Download" , "Re-Download" , "Delete This" , "Wait" , "Stopped" , "Auto Refresh" , "Oops Error !!!" , "Delete Source File" ,//0-11
        "Already Downloaded Task" , "Downloading Tasks" , "" , "Detailed Info" , "Save Path" , "File Size" , "Already Downloaded" , "Speed" , "File Manager" , "Support for HTTP " , "Delete All !" , "Failed to create file" ,//12-23
        "Uploading Data.." , "Insufficient Disk Space" , "Surplus" , "New Download " , "Current Downloads" , "Already Downloaded" //24-29
    };
    
    /**
     * Five theme labels read by index 0 to 4.
     */
    public final static String[] themeStrings = {
        "Themes" , "Black" , "Pinky" , "Classic" ,"Night Mode"
    };
    
    
    /**
     * Startup labels read by position, including dial strings beginning with tel:.
     */
    public final static String[] startupStrings = {
        "Initialization" , " UCWEB " , "Configuration Data" , " Dynamic Data" , " Checking Updates" , " Updating Data" , " Starting UCWEB" , " Cancel" , " TestIng Network" , " Welcome in UCWEB 6.7 Beta " , " Starting" , " TestIng Network Finished" , "Multi Tabs Browsing for more than one site at a time" , "New Style Look. Page Compression Technology, Fastest Ever" , "Super Fast Download Manager, with Resume Support" , "With new Download Block, Auto Refresh features" , "Network Failure" , "Contact the local operators for GPRS-related query." , "Mobile Card:" , "Unicom Card:" , "Telecom Cards:" , "tel:10086" , "tel:10010" , "tel:10000" , "Click Here for Dial-Up" , "Click to Enter Start Page"
    };
    
    /**
     * Six labels for the paste input screen, indexed 0 to 5.
     */
    public final static String [] pasteStrings = {
        "OK" , "New Tab" , "Paste URL/Symbol" , "Empty" , "Back" ,"Delete"
    };
    
    /**
     * Key-tip texts read by index 0 to 8.
     */
    public final static String []tipStrings = {
        "Press '0' key shortcut to enter the Home Page" , "Press '9' key to move forward" , "Press '7' key to come back" , "Press * button to refresh immediately" , "Press '1' key in new window" ,"Press '3' key to switch windows" ,"Press '#+2' button to open a bookmark" ,"Press '1' key to a new window" ,"Press '#+4' key to bookmark "
    };

    
    //! The Display instance.
    public Display display;

    /**
     * Set by pauseApp and cleared at the end of startPoint. Because it starts false, the first
     * startPoint call skips the resume branch.
     */
    private boolean paused;

    /**
     * Guards the setup block in startPoint. It is cleared before that block runs, so setup is
     * attempted at most once per instance, even if it throws.
     */
    private boolean initPending = true;

    /**
     * Within this class it is only read, in startPoint, to choose which screen to restore after a
     * pause.
     */
    public boolean hasPendingScreen = false;

    /**
     * Stays null until setup constructs it, so the resume branch checks it for null before showing
     * it.
     */
    public StartPage startPage;

    /**
     * Holds the same value that setup stores in startPage.networkReady.
     */
    public boolean networkReady = false;

    /**
     * Static so it survives across calls. It is shown when setup fails or when no better screen is
     * available on resume, and destroyApp calls stop on it.
     */
    public static BrowserScreen fallbackScreen = null;

    /**
     * Stores this MIDlet as the shared instance.
     */
    public WebClient() {
        instance = this;
    }

    /**
     * Runs the one-time setup on first call and restores the current screen
     * after the MIDlet has been paused.
     */
    public void startPoint() {
        if (initPending) {
            // Cleared before the try, so a throw inside setup still prevents a second attempt on
            // the next call.
            initPending = false;
            WebClient client = this;
            try {
                // Network is reset and then initialized with this MIDlet before any screen is
                // built.
                Network.reset();
                Network.init(client);
                // MIDP returns the single Display belonging to this MIDlet, which is cached for
                // the resume branch below.
                client.display = Display.getDisplay(client);
                // The StartPage is built before the network test, so the result can be written
                // into it on the next statement.
                client.startPage = new StartPage(client);
                // The single result is stored in both startPage.networkReady and networkReady, and
                // networkReady is passed to screen.load below.
                client.networkReady = client.startPage.networkReady =
                        Network.test(BrowserScreen.networkTries);
                // The start page is made current and moved to step 1 before the BrowserScreen is
                // constructed and loaded.
                client.display.setCurrent(client.startPage);
                client.startPage.showStep(1);
                BrowserScreen screen = new BrowserScreen(client);
                // The screen is published before screen.load runs, so if that call throws, the
                // catch block can show it.
                fallbackScreen = screen;
                screen.load(client.networkReady);
            } catch (Throwable error) {
                // Catching Throwable also covers Errors such as OutOfMemoryError. The Display is
                // fetched again here because the failure may have happened before the display
                // field was set.
                Display.getDisplay(client).setCurrent(fallbackScreen);
            }
        }
        // Taken only after pauseApp has run, and it is not tied to whether setup succeeded.
        if (paused) {
            // When hasPendingScreen is false, the start page is shown again if it exists.
            // Otherwise, nothing is set.
            if (hasPendingScreen) {
                // An active startPage takes priority over whatever is currently shown.
                if (startPage != null && startPage.active) {
                    display.setCurrent(startPage);
                } else if (display.getCurrent() != null
                        && !(display.getCurrent() instanceof StartPage)) {
                    // Setting the current displayable again brings back the screen that was active
                    // before the pause. A StartPage screen is excluded here and falls through to
                    // fallbackScreen.
                    display.setCurrent(display.getCurrent());
                } else {
                    display.setCurrent(fallbackScreen);
                }
            } else if (startPage != null) {
                // Reached only when no pending screen is flagged and setup got far enough to
                // create a StartPage.
                display.setCurrent(startPage);
            }
        }
        // Cleared on every call, including the first, so the next resume branch needs another
        // pauseApp.
        paused = false;
    }

    /**
     * Called when the MIDlet is paused.
     */
    protected void pauseApp() {
        // Only records the pause, and the next startPoint call uses it to restore a screen.
        paused = true;
    }

    /**
     * Called before the MIDlet is terminated.
     * 
     * @param unconditional
     *            whether the MIDlet must be destroyed.
     */
    protected void destroyApp(boolean unconditional) {
        // This runs whatever the value of unconditional is.
        // There is no screen to stop before setup has made one.
        if (fallbackScreen != null) {
            // Only fallbackScreen is stopped here. The StartPage and CatroxsUI get no call from
            // this method.
            fallbackScreen.stop();
        }
    }

    /**
     * Called when the MIDlet is started; creates the UI.
     */
    public void startApp() {
        // Builds a new CatroxsUI each time MIDP starts or resumes the MIDlet, replacing the static
        // ui. This method does not call startPoint itself.
        ui=new CatroxsUI(this);
    }

}
