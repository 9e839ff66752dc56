/*
 * Runs the game's screens as a state machine drawn into a fixed 480x800 off-screen buffer.
 * setState runs the exit method of the screen being left and then the init method of the new one.
 * A thread started by the constructor calls repaint about every 60 ms. Each paint runs the current
 * state's logic step, draws that state into the buffer only if the logic did not switch state, and
 * then copies the buffer to the real screen. Touch events are scaled to 480x800 coordinates and
 * routed by curState to that screen's handlers, which mostly hit-test MenuItem arrays and call
 * setState.
 */
package com.miratec.game;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ht.ad.HTAd;
import com.ht.lollipop.MyMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Runnable so the constructor can start the frame loop in run on its own thread.
 */
public class MyCanvas extends Canvas implements Runnable {
    /**
     * State ids are matched by the switches in setState, paint and the pointer handlers, where
     * each id selects one screen's init, exit, logic, draw and touch methods. The help, about and
     * loading screens have empty handlers.
     */
    public static final int GST_LOGO = 0;
    public static final int GST_MAIN_MENU = 1;
    public static final int GST_GAME_RUN = 2;
    public static final int GST_SELECT_MAP = 3;
    public static final int GST_HELP = 4;
    public static final int GST_ABOUT = 5;
    public static final int GST_LOADING = 6;
    public static final int GST_GAME_PAUSE = 7;
    public static final int GST_GAME_OVER = 8;
    public static final int GST_GAME_PASS = 9;
    /**
     * setState stores here the state being left; it stays -1 until the first transition.
     */
    public static int preState = -1;
    /**
     * A value of -1 matches no case in setState's exit switch, so the first transition runs only
     * an init method.
     */
    public static int curState = -1;
    /**
     * Graphics of imgBuffer; every draw method paints through it rather than through the screen
     * Graphics that paint receives.
     */
    private static Graphics bg;
    private static Image imgBuffer;
    /**
     * setState resets this to 0 and paint adds 1 each frame, so it counts the frames spent in the
     * current state.
     */
    public static int stateTime;
    /**
     * Last pointer-move position in 480x800 coordinates; only pointerMove writes touchX and
     * touchY.
     */
    public static int touchX;
    public static int touchY;

    public Image imgLogo;


    private Image imgMenuBg;
    private CLEffect effMenuTitle;

    /**
     * Slot indexes match the cases in mainMenuReleased: 0 starts at level 0, 1 starts at
     * EnginePop.hightLevel, 2 shows an ad, 3 toggles sound and 4 asks to exit.
     */
    private static MenuItem[] mainMenuItems = new MenuItem[6];

    /**
     * Per-level unlock flags indexed by level. A value of 1 lets the map screen start that level
     * and draw it with the first level-item image. Any other value draws the second image, and
     * taps on that entry are ignored. Any list index used to read this array must stay below 80.
     */
    public static int[] mapInfo = new int[80];

    /**
     * Five glow effects drawn behind the menu title; initMenu builds them again on every entry to
     * the menu.
     */
    private CLEffect[] efStar = new CLEffect[5];

    /**
     * Holds only the back button of the map screen.
     */
    private MenuItem[] levelItems = new MenuItem[1];

    private CLBtList listMap;

    private Image imgBgMap;
    private Image[] imgLevelItems;
    private Image imglevelNum;

    private MenuItem[] pauseMenuItems = new MenuItem[3];

    private Image imgOverBg;
    private MenuItem[] overMenuItems = new MenuItem[2];

    private Image imgPassBg;
    private MenuItem[] passMenuItems = new MenuItem[2];


    /**
     * Keeps the frame loop going; once it is false, run leaves the loop and destroys the midlet.
     */
    public static boolean isRunning = true;

    /**
     * Sound toggle drawn over the running game.
     */
    MenuItem[] runMenuItems = new MenuItem[1];

    static {
        // the first level is always unlocked
        mapInfo[0] = 1;
    }

    /**
     * The clip is reset to the full 480x800 area before filling, so a clip left over from an
     * earlier draw (drawSelectMap narrows it) cannot shrink the clear.
     */
    public static void cls(Graphics g, int color) {
        g.setClip(0, 0, 480, 800);
        g.setColor(color);
        g.fillRect(0, 0, 480, 800);
    }


    /**
     * The thread starts last, so the buffer exists and curState is GST_LOGO before the first
     * repaint can reach paint.
     */
    public MyCanvas() {
        setFullScreenMode(true);
        MusicSound.initSound();
        Record.readFromRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
        createBuffer();
        // A canvas made again after destroyApp starts from no state, so the first setState runs
        // no exit on this canvas's empty fields.
        curState = -1;
        setState(GST_LOGO);
        new Thread(this).start();
    }

    public void initLogo() {

    }

    /**
     * Leaving the logo releases its image and shows the start ad. Because logicLogo leaves on the
     * first frame, the ad appears almost at once.
     */
    public void exitLogo() {
        imgLogo = null;
        HTAd.showAd(HTAd.AD_INDEX_GAME_START);
    }

    /**
     * paint sees that curState changed after this call and skips drawLogo. The logo screen is
     * therefore never drawn, and the menu draws from the next frame on.
     */
    public void logicLogo() {
        setState(GST_MAIN_MENU);
    }

    public void drawLogo(Graphics g) {
        cls(g, 0);
    }

    /**
     * Image names get a language suffix from MyMIDlet.StrlanEx, so each language loads its own
     * title and button images.
     */
    public void initMenu() {
        MusicSound.playSound(8);
        imgMenuBg = Tools.loadImage("menubg");
        Image imgTitle = Tools.loadImage("title" + MyMIDlet.StrlanEx[MyMIDlet.languageType]);
        effMenuTitle = new CLEffect(imgTitle, 1);
        effMenuTitle.setActionCountNum(-1);
        effMenuTitle.setActStart();
        effMenuTitle.setZoom(0.95f, 1.05f, 10, 1);
        effMenuTitle.setXY(240, 120, 240, 0, 10);

        Image imgStar = Tools.loadImage("img_glow_red");
        efStar[0] = new CLEffect(imgStar, 1);
        efStar[0].setXY(240, 180);
        efStar[0].setZoom(0.1f, 1.0f, 22, 1);

        imgStar = Tools.loadImage("img_glow_green");
        efStar[1] = new CLEffect(imgStar, 1);
        efStar[1].setXY(200, 180);
        efStar[1].setZoom(0.9f, 0.2f, 27, 1);

        imgStar = Tools.loadImage("img_glow_blue");
        efStar[2] = new CLEffect(imgStar, 1);
        efStar[2].setXY(135, 228);
        efStar[2].setZoom(0.1f, 1.1f, 28, 1);

        imgStar = Tools.loadImage("img_glow_purple");
        efStar[3] = new CLEffect(imgStar, 1);
        efStar[3].setXY(400, 85);
        efStar[3].setZoom(1.2f, 0.2f, 22, 1);

        imgStar = Tools.loadImage("img_glow_yellow");
        efStar[4] = new CLEffect(imgStar, 1);
        efStar[4].setXY(340, 290);
        efStar[4].setZoom(0.2f, 0.9f, 20, 1);

        for (int i = 0; i < efStar.length; i++) {
            efStar[i].setActionCountNum(-1);
            efStar[i].setActStart();
        }


            // The four text buttons are centred at x 234 and placed 50 pixels apart, from y 342
            // down to y 492. Slot 3 is built later and sits to the right at (410, 430).
            int menuStartY = 342;
            Image[] imgTps = new Image[2];
            imgTps[0] = Tools.loadImage("btplay" + MyMIDlet.StrlanEx[MyMIDlet.languageType]);
            mainMenuItems[0] = MenuItem.initWithImg(imgTps[0], 0.8f);
            mainMenuItems[0].setPosition(234, menuStartY);

            imgTps[0] = Tools.loadImage("btcontinue"+ MyMIDlet.StrlanEx[MyMIDlet.languageType]);
            mainMenuItems[1] = MenuItem.initWithImg(imgTps[0], 0.8f);
            mainMenuItems[1].setPosition(234, 392);

            imgTps[0] = Tools.loadImage("btmore"+ MyMIDlet.StrlanEx[MyMIDlet.languageType]);
            mainMenuItems[2] = MenuItem.initWithImg(imgTps[0], 0.8f);
            mainMenuItems[2].setPosition(234, 442);

            imgTps[0] = Tools.loadImage("btexit"+ MyMIDlet.StrlanEx[MyMIDlet.languageType]);
            mainMenuItems[4] = MenuItem.initWithImg(imgTps[0], 0.8f);
            mainMenuItems[4].setPosition(234, 492);


            // Slot 3 is a two-image item whose selected flag stands for sound off. It is kept in
            // step with MusicSound.isSoundOn here and in mainMenuReleased.
            imgTps[0] = Tools.loadImage("img_winter_button_se_enabled");
            imgTps[1] = Tools.loadImage("img_winter_button_se_disabled");
            mainMenuItems[3] = MenuItem.initWithImg(imgTps[0], imgTps[1]);
            mainMenuItems[3].setPosition(410, 430);
            if (MusicSound.isSoundOn){
                mainMenuItems[3].setSelected(false);
            }else{
                mainMenuItems[3].setSelected(true);
            }


    }

    /**
     * Drops the background and title effect and releases the menu items; initMenu loads them again
     * on the next entry.
     */
    public void exitMenu() {
        imgMenuBg = null;
        effMenuTitle.destory();
        effMenuTitle = null;
        MenuItem.Release(mainMenuItems);
    }

    public void logicMenu() {

    }

    /**
     * Draw order sets layering: clear, background, glows, title, then buttons on top.
     */
    public void drawMenu(Graphics g) {
        cls(g, 0);
        g.drawImage(imgMenuBg, 0, 0, 0);
        for (int i = 0; i < efStar.length; i++) {
            efStar[i].paintEffect(g);
        }
        effMenuTitle.paintEffect(g);
        MenuItem.paint(g, mainMenuItems);

    }

    public void mainMenuMove(int x, int y) {

    }

    /**
     * The press lets MenuItem track which item is pressed; the matching release decides whether an
     * action fires.
     */
    public void mainMenuPressed(int x, int y) {
        MenuItem.pointPressed(mainMenuItems, x, y);
    }

    public void mainMenuReleased(int x, int y) {
        // pointReleased returns the index of the item released on. Any value other than 0 to 4
        // falls to default and does nothing.
        int touchIndex = MenuItem.pointReleased(mainMenuItems, x, y);
        switch (touchIndex) {
            case 0: {
                MusicSound.playSound(2);
                // A new game always starts from level index 0.
                EnginePop.curLevel = 0;
                setState(GST_GAME_RUN);
            }
            break;
            case 1: {
                MusicSound.playSound(2);
                // Continue resumes at EnginePop.hightLevel.
                EnginePop.curLevel = EnginePop.hightLevel;
                setState(GST_GAME_RUN);
            }
            break;
            case 2: {
                HTAd.showAd(HTAd.AD_INDEX_GAME_CUSTOM);
            }
            break;
            case 3: {
                // Flips the toggle first and then derives the flag from it. Selected sets
                // isSoundOn to false, and unselected sets it to true.
                mainMenuItems[3].setSelected(!mainMenuItems[3].isSelected());
                if (mainMenuItems[3].isSelected()){
                    MusicSound.isSoundOn = false;
                }else{
                    MusicSound.isSoundOn = true;
                }
            }
            break;
            case 4: {
                // Builds the exit dialog on MyMIDlet.midlet. Cancel does nothing and OK finishes
                // the midlet activity. The exit ad is requested right after show(), before the
                // user answers.
                new AlertDialog.Builder(MyMIDlet.midlet)
                        .setMessage(MyMIDlet.exitStr[MyMIDlet.languageType])
                        .setNegativeButton(MyMIDlet.CancelStr[MyMIDlet.languageType], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(MyMIDlet.OkStr[MyMIDlet.languageType], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                MyMIDlet.midlet.finish();
                            }
                        }).show();
                HTAd.showAd(HTAd.AD_INDEX_GAME_EXIT);
            }
            break;
            default:
        }
    }


    public void initHelp() {

    }

    public void exitHelp() {

    }

    public void logicHelp() {

    }

    public void drawHelp(Graphics g) {

    }

    public void helpPressed(int x, int y) {

    }

    public void helpReleased(int x, int y) {

    }

    public void initAbout() {

    }

    public void exitAbout() {

    }

    public void logicAbout() {

    }

    public void drawAbout(Graphics g) {

    }

    public void aboutPressed(int x, int y) {

    }

    public void aboutReleased(int x, int y) {

    }

    /**
     * The map screen loads its background, back button, two-state level tiles and digit image, and
     * sets up the scrolling level list.
     */
    public void initSelectMap() {

        imgBgMap = Tools.loadImage("bglevel");
        Image imgTp = Tools.loadImage("btback");
        levelItems[0] = MenuItem.initWithImg(imgTp);
        levelItems[0].setPosition(90, 705);

        imgTp = Tools.loadImage("levelitems");
        imgLevelItems = new Image[2];
        for (int i = 0; i < imgLevelItems.length; i++) {
            // Cuts the levelitems sheet into top and bottom halves. For a sheet 200 pixels high,
            // i=0 takes rows 0 to 99 and i=1 takes rows 100 to 199. drawSelectMap uses the top
            // half for unlocked levels and the bottom half for locked ones.
            imgLevelItems[i] = Image.createImage(imgTp, 0, imgTp.getHeight() / 2 * i, imgTp.getWidth(), imgTp.getHeight() / 2, 0);
        }

        // drawSelectMap passes these values to setClip, so they mean x, y, width and height. The
        // list is drawn inside the 480x500 area that starts at y 400.
        short[] block = new short[4];
        block[1] = 400;
        block[2] = 480;
        block[3] = 500;
        listMap = CLBtList.initBtList(2, block, 30, 5, 2);
        listMap.setFistItemPosition(35, 390);
        listMap.setItemSpace(230, 60);
        listMap.setPointRect(180, 50);
        imglevelNum = Tools.loadImage("over8");

    }

    public void exitSelectMap() {
        MenuItem.Release(levelItems);
    }

    public void logicSelectMap() {

    }

    /**
     * Each entry from getPaintItems is an int[] holding x, y, width and height in slots 0 to 3 and
     * the level index in slot 4. For an item at x 35 with width 180, the tile and number are
     * centred at x 125. The number shown is the index plus 1.
     */
    public void drawSelectMap(Graphics g) {
        cls(g, 0);
        g.drawImage(imgBgMap, 240, 400, Graphics.HCENTER | Graphics.VCENTER);
        MenuItem.paint(g, levelItems);
        Vector itemsPos = listMap.getPaintItems();
        short[] block = listMap.getBlockEdg();
        g.setClip(block[0], block[1], block[2], block[3]);
        for (int i = 0; i < itemsPos.size(); i++) {
            int[] itemInfo = (int[]) itemsPos.elementAt(i);
            if (mapInfo[itemInfo[4]] == 1) {
                g.drawImage(imgLevelItems[0], itemInfo[0] + itemInfo[2] / 2, itemInfo[1] + itemInfo[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(imgLevelItems[1], itemInfo[0] + itemInfo[2] / 2, itemInfo[1] + itemInfo[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            Tools.drawImageNumber(g, imglevelNum, String.valueOf(itemInfo[4] + 1), new int[]{1, itemInfo[0] + itemInfo[2] / 2, itemInfo[1] + itemInfo[3] / 2, 180, 60});
        }
        // Restores the full clip so later drawing is not limited to the list area.
        g.setClip(0, 0, 480, 800);
    }

    /**
     * Both the back button and the list see every press; selectMapReleased decides which one acts.
     */
    public void selectMapPressed(int x, int y) {
        MenuItem.pointPressed(levelItems, x, y);
        listMap.pointPressed(x, y);
    }

    public void selectMapPointMove(int x, int y) {
        listMap.pointMove(x, y);
    }

    public void selectMapReleased(int x, int y) {
        int result = MenuItem.pointReleased(levelItems, x, y);
        switch (result) {
            case 0: {
                // Back lies over the list's block: the list must not take the same tap.
                setState(GST_MAIN_MENU);
                return;
            }
            default:
        }
        // A negative index or a locked level (mapInfo not 1) is ignored. Otherwise the chosen
        // index becomes EnginePop.curLevel.
        int listIndex = listMap.pointReleased(x, y);
        if (listIndex >= 0 && mapInfo[listIndex] == 1) {
            MusicSound.playSound(2);
            EnginePop.curLevel = listIndex;
            setState(GST_GAME_RUN);
        }
    }

    /**
     * The pausebts sheet holds three rows of two images. The left half of each row is the item's
     * first image and the right half is its second. For a 200x300 sheet, item 1 uses
     * (0,100,100,100) and (100,100,100,100). The buttons are stacked 80 pixels apart from y 400.
     */
    public void initGamePause() {
        Image imgTp = Tools.loadImage("pausebts");
        for (int i = 0; i < pauseMenuItems.length; i++) {
            pauseMenuItems[i] = MenuItem.initWithImg(imgTp, 0, imgTp.getHeight() / 3 * i, imgTp.getWidth() / 2, imgTp.getHeight() / 3, imgTp, imgTp.getWidth() / 2, imgTp.getHeight() / 3 * i, imgTp.getWidth() / 2, imgTp.getHeight() / 3);
        }
        pauseMenuItems[0].setPosition(240, 400);
        pauseMenuItems[1].setPosition(240, 480);
        pauseMenuItems[2].setPosition(240, 560);
        HTAd.showAd(HTAd.AD_INDEX_GAME_PAUSE);
    }

    public void exitGamePause() {
        MenuItem.Release(pauseMenuItems);
    }

    public void logicGamePause() {

    }

    /**
     * There is no cls here, so the buttons are drawn over what the buffer already holds from
     * earlier frames.
     */
    public void drawGamePause(Graphics g) {
        MenuItem.paint(g, pauseMenuItems);
    }

    public void gamePausePressed(int x, int y) {
        MenuItem.pointPressed(pauseMenuItems, x, y);
    }

    public void gamePauseReleased(int x, int y) {
        int index = MenuItem.pointReleased(pauseMenuItems, x, y);
        switch (index) {

        }
    }

    /**
     * The background suffix comes from MyMIDlet.getLanguageEx(), while the button suffixes index
     * StrlanEx directly.
     */
    public void initGameOver() {
        imgOverBg = Tools.loadImage("failtbg"+MyMIDlet.getLanguageEx());
        Image imgTp = Tools.loadImage("btreset"+MyMIDlet.StrlanEx[MyMIDlet.languageType]);
        overMenuItems[0] = MenuItem.initWithImg(imgTp);
        imgTp = Tools.loadImage("btbackmenu"+MyMIDlet.StrlanEx[MyMIDlet.languageType]);
        overMenuItems[1] = MenuItem.initWithImg(imgTp);
        overMenuItems[0].setPosition(240, 600);
        overMenuItems[1].setPosition(240, 700);
    }

    public void exitGameOver() {
        imgOverBg = null;
        MenuItem.Release(overMenuItems);
    }

    public void logicGameOver() {

    }

    public void drawGameOver(Graphics g) {
        cls(g, 0);
        g.drawImage(imgOverBg, 240, 400, Graphics.HCENTER | Graphics.VCENTER);
        MenuItem.paint(g, overMenuItems);
    }

    public void gameOverPressed(int x, int y) {
        MenuItem.pointPressed(overMenuItems, x, y);
    }

    /**
     * Retry enters GST_GAME_RUN without touching EnginePop.curLevel, so EnginePop.init gets the
     * same level index again. Back returns to the main menu.
     */
    public void gameOverReleased(int x, int y) {
        int menuIndex = MenuItem.pointReleased(overMenuItems, x, y);
        switch (menuIndex) {
            case 0: {
                setState(GST_GAME_RUN);
            }
            break;
            case 1: {
                setState(GST_MAIN_MENU);
            }
            break;
            default:
        }
    }

    public void initGamePass() {
        imgPassBg = Tools.loadImage("winbg"+MyMIDlet.getLanguageEx());
        Image imgTp = Tools.loadImage("btnext"+MyMIDlet.StrlanEx[MyMIDlet.languageType]);
        passMenuItems[0] = MenuItem.initWithImg(imgTp);
        imgTp = Tools.loadImage("btbackmenu"+MyMIDlet.StrlanEx[MyMIDlet.languageType]);
        passMenuItems[1] = MenuItem.initWithImg(imgTp);
        passMenuItems[0].setPosition(240, 600);
        passMenuItems[1].setPosition(240, 700);
    }

    public void exitGamePass() {
        imgPassBg = null;
        MenuItem.Release(passMenuItems);
    }

    public void logicGamePass() {

    }

    public void drawGamePass(Graphics g) {
        cls(g, 0);
        g.drawImage(imgPassBg, 240, 400, Graphics.HCENTER | Graphics.VCENTER);
        MenuItem.paint(g, passMenuItems);
    }

    public void gamePassPressed(int x, int y) {
        MenuItem.pointPressed(passMenuItems, x, y);
    }

    /**
     * Next adds one to curLevel before the run state starts, so after passing index 4 the game
     * starts index 5.
     */
    public void gamePassReleased(int x, int y) {
        int menuIndex = MenuItem.pointReleased(passMenuItems, x, y);
        switch (menuIndex) {
            case 0: {
                EnginePop.curLevel++;
                setState(GST_GAME_RUN);
            }
            break;
            case 1: {
                setState(GST_MAIN_MENU);
            }
            break;
            default:
        }
    }

    public void initLoading() {

    }

    public void exitLoading() {

    }

    public void logicLoading() {

    }

    public void drawLoading(Graphics g) {

    }

    /**
     * EnginePop.init runs on every entry to the run state, including retry and next. The sound
     * toggle sits at the top right (448, 35) and follows the same convention: selected means sound
     * off.
     */
    public void initGameRun() {
        EnginePop.init();
        Image[] imgTps = new Image[]{
                Tools.loadImage("img_winter_button_se_enabled_52"),
                Tools.loadImage("img_winter_button_se_disabled_52"),
        };
        runMenuItems[0] = MenuItem.initWithImg(imgTps[0], imgTps[1]);
        runMenuItems[0].setPosition(448, 35);
        if (MusicSound.isSoundOn){
            runMenuItems[0].setSelected(false);
        }else{
            runMenuItems[0].setSelected(true);
        }
    }

    public void exitGameRun() {

    }

    public void logicGameRun() {
        EnginePop.logic();
    }

    /**
     * The engine draws after the clear, and the toggle is drawn last so it stays on top.
     */
    public void drawGameRun(Graphics g) {
        cls(g, 0);
        EnginePop.paint(g);
        MenuItem.paint(g, runMenuItems);
    }

    /**
     * A press goes to both the toggle and the engine, so a press on the toggle also reaches
     * EnginePop.pointPressed. Releases go only to the toggle.
     */
    public void gameRunPressed(int x, int y) {
        MenuItem.pointPressed(runMenuItems, x, y);
        EnginePop.pointPressed(x, y);
    }

    public void gameRunReleased(int x, int y) {
        int index = MenuItem.pointReleased(runMenuItems, x, y);
        switch (index) {
            case 0: {
                // Only case 0 reaches here, so runMenuItems[index] is the sound toggle.
                runMenuItems[index].setSelected(!runMenuItems[index].isSelected());
                if (runMenuItems[index].isSelected()){
                    MusicSound.isSoundOn = false;
                }else{
                    MusicSound.isSoundOn = true;
                }
            }
            break;
        }

    }

    /**
     * Exit runs before init, so one screen's resources are released before the next screen loads
     * its own. Calling with the current state runs its exit and then its init again. An id that
     * matches no case runs no method, but curState still takes the new value.
     */
    public void setState(int newState) {
        stateTime = 0;
        preState = curState;
        switch (preState) {
            case GST_ABOUT: {
                exitAbout();
            }
            break;
            case GST_GAME_OVER: {
                exitGameOver();
            }
            break;
            case GST_GAME_PASS: {
                exitGamePass();
            }
            break;
            case GST_GAME_PAUSE: {
                exitGamePause();
            }
            break;
            case GST_GAME_RUN: {
                exitGameRun();
            }
            break;
            case GST_HELP: {
                exitHelp();
            }
            break;
            case GST_LOADING: {
                exitLoading();
            }
            break;
            case GST_SELECT_MAP: {
                exitSelectMap();
            }
            break;
            case GST_LOGO: {
                exitLogo();
            }
            break;
            case GST_MAIN_MENU: {
                exitMenu();
            }
            break;
        }
        // curState is assigned between the two switches, so the init methods already see the new
        // state.
        curState = newState;
        switch (curState) {
            case GST_ABOUT: {
                initAbout();
            }
            break;
            case GST_GAME_OVER: {
                initGameOver();
            }
            break;
            case GST_GAME_PASS: {
                initGamePass();
            }
            break;
            case GST_GAME_PAUSE: {
                initGamePause();
            }
            break;
            case GST_GAME_RUN: {
                initGameRun();
            }
            break;
            case GST_HELP: {
                initHelp();
            }
            break;
            case GST_LOADING: {
                initLoading();
            }
            break;
            case GST_SELECT_MAP: {
                initSelectMap();
            }
            break;
            case GST_LOGO: {
                initLogo();
            }
            break;
            case GST_MAIN_MENU: {
                initMenu();
            }
            break;
        }
    }

    /**
     * Overrides the Canvas hook with no action, so hiding the canvas does not pause or change
     * state.
     */
    public void hideNotify() {

    }

    protected void pointerMove(int x, int y) {
        // Scales a device coordinate to the 480x800 layout by multiplying before dividing. On a
        // 720-pixel-wide screen, x 360 becomes 360*480/720 = 240. screenWidth and screenHeight
        // come from the Canvas superclass.
        x = x * 480 / screenWidth;
        y = y * 800 / screenHeight;
        MyCanvas.touchX = x;
        MyCanvas.touchY = y;
        switch (curState) {
            case GST_MAIN_MENU: {
                mainMenuMove(x, y);
            }
            break;
            case GST_SELECT_MAP: {
                selectMapPointMove(x, y);
            }
            break;

        }
    }

    /**
     * Presses use the same scaling as pointerMove; the logo and loading screens ignore them.
     */
    protected void pointerPressed(int x, int y) {
        x = x * 480 / screenWidth;
        y = y * 800 / screenHeight;

        switch (curState) {
            case GST_ABOUT: {
                aboutPressed(x, y);
            }
            break;
            case GST_GAME_OVER: {
                gameOverPressed(x, y);
            }
            break;
            case GST_GAME_PASS: {
                gamePassPressed(x, y);
            }
            break;
            case GST_GAME_PAUSE: {
                gamePausePressed(x, y);
            }
            break;
            case GST_GAME_RUN: {
                gameRunPressed(x, y);
            }
            break;
            case GST_HELP: {
                helpPressed(x, y);
            }
            break;
            case GST_LOADING: {

            }
            break;
            case GST_LOGO: {

            }
            break;
            case GST_SELECT_MAP: {
                selectMapPressed(x, y);
            }
            break;
            case GST_MAIN_MENU: {
                mainMenuPressed(x, y);
            }
            break;

        }
    }

    /**
     * Releases carry the actions, so menu items fire here and not on press.
     */
    protected void pointerReleased(int x, int y) {
        x = x * 480 / screenWidth;
        y = y * 800 / screenHeight;
        switch (curState) {
            case GST_ABOUT: {
                aboutReleased(x, y);
            }
            break;
            case GST_GAME_OVER: {
                gameOverReleased(x, y);
            }
            break;
            case GST_GAME_PASS: {
                gamePassReleased(x, y);
            }
            break;
            case GST_GAME_PAUSE: {
                gamePauseReleased(x, y);
            }
            break;
            case GST_GAME_RUN: {
                gameRunReleased(x, y);
            }
            break;
            case GST_HELP: {
                helpReleased(x, y);
            }
            break;
            case GST_LOADING: {

            }
            break;
            case GST_LOGO: {

            }
            break;
            case GST_SELECT_MAP: {
                selectMapReleased(x, y);
            }
            break;
            case GST_MAIN_MENU: {
                mainMenuReleased(x, y);
            }
            break;

        }
    }

    /**
     * The logic step may call setState. Each case therefore checks curState again before drawing,
     * so the old screen is never drawn after its exit has released its resources. The new screen
     * draws from the next frame.
     */
    protected void paint(Graphics screen) {
        // Counted before logic, so the first logic step after a setState sees stateTime 1.
        stateTime++;
        Graphics g = bg;
        try {
            switch (curState) {
                case GST_ABOUT: {
                    logicAbout();
                    if (curState == GST_ABOUT) {
                        drawAbout(g);
                    }
                }
                break;
                case GST_GAME_OVER: {
                    logicGameOver();
                    if (curState == GST_GAME_OVER) {
                        drawGameOver(g);
                    }
                }
                break;
                case GST_GAME_PASS: {
                    logicGamePass();
                    if (curState == GST_GAME_PASS) {
                        drawGamePass(g);
                    }
                }
                break;
                case GST_GAME_PAUSE: {
                    logicGamePause();
                    if (curState == GST_GAME_PAUSE) {
                        drawGamePause(g);
                    }
                }
                break;
                case GST_GAME_RUN: {
                    logicGameRun();
                    if (curState == GST_GAME_RUN) {
                        drawGameRun(g);
                    }
                }
                break;
                case GST_HELP: {
                    logicHelp();
                    if (curState == GST_HELP) {
                        drawHelp(g);
                    }
                }
                break;
                case GST_LOADING: {
                    logicLoading();
                    if (curState == GST_LOADING) {
                        drawLoading(g);
                    }
                }
                break;
                case GST_LOGO: {
                    logicLogo();
                    if (curState == GST_LOGO) {
                        drawLogo(g);
                    }
                }
                break;
                case GST_SELECT_MAP: {
                    logicSelectMap();
                    if (curState == GST_SELECT_MAP) {
                        drawSelectMap(g);
                    }
                }
                break;
                case GST_MAIN_MENU: {
                    logicMenu();
                    if (curState == GST_MAIN_MENU) {
                        drawMenu(g);
                    }
                }
                break;
            }
        } catch (Exception e) {
            // An exception in logic or draw only ends this frame. The finally block still copies
            // the buffer even though the catch returns.
            e.printStackTrace();
            return;
        } finally {
            drawBufferToScreen(screen);
        }
    }


    /**
     * Every screen draws into this 480x800 image, which starts filled with colour 0.
     */
    private static void createBuffer() {
        imgBuffer = Image.createImage(480, 800);
        bg = imgBuffer.getGraphics();
        bg.setColor(0);
        bg.setClip(0, 0, 480, 800);
        bg.fillRect(0, 0, 480, 800);

    }

    private static void releaseBuffer() {

    }

    /**
     * A 480x800 screen gets the buffer drawn 1:1. Any other size goes through drawImageRect with
     * the full screen size as the target, and the pointer handlers scale touches back from that
     * size to 480x800.
     */
    private static void drawBufferToScreen(Graphics g) {
        if (480 == screenWidth && 800 == screenHeight)
            g.drawImage(imgBuffer, 0, 0, 0);
        else
            g.drawImageRect(imgBuffer, 0, 0, screenWidth, screenHeight);
    }

    public void run() {
        while (isRunning) {

            // Aims at one frame every 60 ms. If repaint returns after 15 ms, the thread sleeps the
            // remaining 45 ms.
            long limit = System.currentTimeMillis() + 60;
            //重绘画面
            repaint();
            //计算重绘开销
            long stopTime = limit - System.currentTimeMillis();
            // An overrun frame still sleeps 1 ms. If repaint takes 70 ms, the result would be -10,
            // so it is raised to 1.
            stopTime = stopTime > 0 ? stopTime : 1;
            //睡眠
            try {
                Thread.sleep(stopTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Once isRunning is false, destroyApp(true) is called on the midlet from this thread, and
        // a MIDletStateChangeException is only printed.
        if (!isRunning) {
            try {
                MyMIDlet.midlet.destroyApp(true);
            } catch (MIDletStateChangeException e) {
                e.printStackTrace();
            }
        }

    }
}
