/*
 * Runs one level of a tap-to-pop puzzle on an 8x8 grid of colored cells, keeping all state in
 * static fields shared by every method. pointPressed flood-fills the tapped color group through
 * checkConnect and checkPressed and marks it in mapFoot; a second tap on a marked cell calls
 * checkReleased, which clears and scores the group and starts particles. When the particles
 * finish, logic collapses the grid with checkFall and tests checkGameOver; on game over it
 * explodes the remaining cells, and success then either advances the level or switches to ST_OVER.
 * init must run before logic or paint.
 */
package com.miratec.game;

import com.ht.ad.HTAd;
import com.ht.lollipop.MyMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnginePop {

	/**
	 * Number of ticks a floating score entry lives in showHintInfo before it is flagged for
	 * removal.
	 */
	public static final int SHOW_DEC_HP_TIME = 10;
	
	private static final int ROW_NUM = 8; //行数
	private static final int COL_NUM = 8; //列数
	private static final int SPACE_W = 60; //宽间隙
	private static final int SPACE_H = 60; //高间隙
    private static final int START_Y = 240;
    private static final int START_X = 0;
    
	private static final int COLOR_NUM = 10;
	private static Image imgStage;
	private static Image imgRecord;
	private static Image imgTarget;
	private static Image imgScore;
	
	public static boolean isInTouch = false;  //正在处理消除
	public static boolean isGameOver = false;
	public static int curScore; //当前积分
	public static int hightScore;	//最高积分
	public static int hightLevel;	//最高关卡
	public static int curLevel;
	
	public static CLEffect efStage;
	public static CLEffect efTarget;
	public static CLEffect efGood;
	public static CLEffect efCool;
	public static CLEffect efExcel;
	public static CLEffect efClear = null;
	public static Image imgGameOver; 
	
	/**
	 * Cell values: 0 is empty and 1..5 is a color used as imgItems[value-1]; during a flood fill a
	 * marked cell temporarily holds color+10.
	 */
	private static int[][] map;
	/**
	 * Colors of the currently selected group, with 0 elsewhere; a cell above 0 here is what makes
	 * a second tap pop the group.
	 */
	private static int[][] mapFoot;
	private static Image[] imgItems; //图片
	private static Image imgBlock; //图片
	 
	private static Image imgBg; //背景
	private static Image imgWall; //背景
	private static Image imgNumScore; //数字
	private static Image imgNumHigh; //数字
	
	public static Image imgWordStage; //字
	public static Image imgWordTarget; //字
	
	/**
	 * Vertical lift for selected cells: set to -8 on selection, then logic raises it by 4 per tick
	 * back to 0.
	 */
	public static int upOffY;
	public final static int ST_START=0;
	public final static int ST_RUN=1;
	public final static int ST_OVER=2;
	
	public static int curState=ST_START;
	public static int stateTime;
	/**
	 * Floating score entries, each a String[4] of text, tick count, x and y, read and aged by
	 * showHintInfo.
	 */
	static Vector vSubHP = new Vector();
	/**
	 * Resets stateTime so the tick thresholds in logic and paint count from the moment of the
	 * change.
	 */
	public static void setState(int newstate){
		stateTime=0;
		curState=newstate;
	}
	/**
	 * Per-row vertical offset for the drop-in animation: init sets every row to -800 and logic
	 * raises each row toward 0 while in ST_RUN.
	 */
	public static int[]startOffY;
	/**
	 * Images and effects are loaded only while their fields are null, so a repeated init reuses
	 * them and only the fields cleared by exit are loaded again.
	 */
	public static void init(){
		setState(ST_START);
		startOffY=new int[ROW_NUM];
		// The index is mirrored, but the loop still visits every row, so all entries become -800.
		for(int i=startOffY.length-1;i>=0;i--){
			 startOffY[ROW_NUM-1-i]=-800;
		}
		
		if(imgGameOver==null){
			imgGameOver=Tools.loadImage("img_caption_gameover");
		}
		if(imgWordStage==null){
			imgWordStage=Tools.loadImage("img_caption_stage");
			imgWordTarget=Tools.loadImage("img_caption_target");
			efStage=new CLEffect(imgWordStage,1);
			efTarget=new CLEffect(imgWordTarget,1);
		}
		efStage.setXY(240,400,280,400,5);
		efTarget.setXY(240,440,480,440,8);
		efStage.setActStart();
		efStage.setActionCountNum(-1);
		efTarget.setActStart();
		efTarget.setActionCountNum(-1);
		efStage.setAnchor(Graphics.VCENTER|Graphics.RIGHT);
		efTarget.setAnchor(Graphics.VCENTER|Graphics.RIGHT);
		Particle.initRes();
		
		
		isInTouch = false;
		isGameOver = false;
		curScore = 0;
		
		if(imgBg==null){
			imgBg=Tools.loadImage("gamebg");
		}
		if(imgWall==null){
			imgWall=Tools.loadImage("img_house_wall");
		}
		if(imgNumScore == null){
			imgNumScore = Tools.loadImage("numwave");
			imgNumHigh = Tools.loadImage("over8");
		}
		
		map = new int[ROW_NUM][COL_NUM];
		mapFoot = new int[ROW_NUM][COL_NUM];
	    
		upOffY=0;
		// The bound passed to getRandomInt grows from 3 to 4 to 5 as curLevel passes 5 and 10,
		// keeping values within the 5 item images.
		for (int row = 0; row < map.length; row++){
			for (int col = 0; col < map[row].length; col++){
				if(curLevel<=5){
					map[row][col] = Tools.getRandomInt(3)+1;
				}else if(curLevel<=10){
					map[row][col] = Tools.getRandomInt(4)+1;
				}else{
					map[row][col] = Tools.getRandomInt(5)+1;
				}
			}
		}
		
		if (null == imgItems){
			imgItems = new Image[5];
			for (int i=0;i<5;i++){
				imgItems[i] = Tools.loadImage("img_content_star_hd_sharp_0" + (i+1));
			}			
			imgBlock = Tools.loadImage("img_content_outter");
		}
		if(imgRecord==null){
			imgRecord=Tools.loadImage("img_winter_caption_record");
			imgStage=Tools.loadImage("img_winter_caption_stage");
			imgTarget=Tools.loadImage("img_winter_caption_target"+MyMIDlet.StrlanEx[MyMIDlet.languageType]);
			imgScore=Tools.loadImage("img_house_caption_score");
		}
		if(efClear ==null){
			efClear =new CLEffect(Tools.loadImage("img_caption_stageclear"+MyMIDlet.StrlanEx[MyMIDlet.languageType]),1);
		}
		efClear.isShowAct=false;
		efClear.setActionCountNum(-1);
		efClear.setXY(420,135,240, 400,15);
		
		if(efCool==null){
			efCool=new CLEffect(Tools.loadImage("img_cool"),1);
			efGood=new CLEffect(Tools.loadImage("img_good"),1);
			efExcel=new CLEffect(Tools.loadImage("img_excellent"),1);
	
			efCool.setActionCountNum(10);
			efGood.setActionCountNum(10);
			efExcel.setActionCountNum(10);
		}
	}
	
	public static void clsFootMap() {
		  for (int row = 0; row < ROW_NUM; row++){
		    for (int col = 0; col < COL_NUM; col++) {
		      mapFoot[row][col] = 0;
		    }
		  }
	}
	
	/**
	 * Clears the image fields listed here so the next init reloads them; the number images,
	 * game-over caption and effects stay loaded.
	 */
	public static void exit(){
		imgWordStage=null;
		imgWordTarget=null;
		 imgBg = null; //背景
		 imgWall=null;
		 imgItems=null; //图片
		 imgBlock=null; //图片
		 imgRecord = null;
		 imgStage = null;
		 imgTarget = null;
		 imgScore = null;
	}
	
	/**
	 * Passing needs curScore strictly above targetScore[curLevel], for example 501 against 500 at
	 * level 0; passing unlocks and saves the next level, while failing plays another sound and
	 * switches to ST_OVER.
	 */
	public static void success(){
		if(curScore>hightScore) hightScore=curScore;
		if(curLevel>=2) HTAd.showAd(HTAd.AD_INDEX_GAME_PASSLEVEL);
		if(!HTAd.showRateOnce)HTAd.showRateDialog();
		if(curScore>EnginePop.targetScore[curLevel]&&curLevel<MyCanvas.mapInfo.length-2){
			MusicSound.playSound(4);
			MyCanvas.mapInfo[curLevel+1]=1;
			curLevel++;
			if(hightLevel<curLevel) hightLevel=curLevel;
			Record.saveToRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
			MyMIDlet.myGame.setState(MyCanvas.GST_GAME_RUN);
		}else{
			MusicSound.playSound(3);
			setState(ST_OVER);
		}
	}
	/**
	 * ST_START skips the row slide and runs only the shared default part; the switch to ST_RUN
	 * happens in paint.
	 */
	public static void logic(){
		stateTime++;
		
		switch(curState){
			case ST_RUN:
				for(int i=0;i<startOffY.length;i++){
					// Lower rows move faster: row 0 gains 40 per tick and row 7 gains 75, so from
					// -800 row 0 reaches 0 after 20 ticks.
					startOffY[i]+=(i*5+40);
					if(startOffY[i]>0) {
						startOffY[i]=0;
					}
				}
				// fall through
			default:				
			upOffY = upOffY>=0 ? 0 : upOffY+4;
			
			Particle.logic();
			
			  // After game over nothing changes until every particle has ended, then success
			  // settles the level.
			  if (isGameOver) {
			    if (Particle.checkEnd())success();
			  } else {
			    if (isInTouch) {
			      // Collapsing waits for the pop particles to end, so the popped cells are shown
			      // exploding before the grid moves.
			      if (Particle.checkEnd()) {
				        isInTouch = false;
				        clsFootMap();
				        checkFall();
				        if (checkGameOver()) {
				          		// No move is left: each remaining cell explodes and its color is
				          		// copied into mapFoot before it is cleared.
				          		for (int row = 0; row < ROW_NUM; ++row)
				          		{
				        	   		for (int col = 0; col < COL_NUM; ++col)
				        	   		{
				        				if(map[row][col]>0){
				        					Particle.addBomb(map[row][col]-1,col*SPACE_W+START_X+SPACE_W/2, 
				        										row*SPACE_H+START_Y+SPACE_H/2);
				        				}
				        				mapFoot[row][col] = map[row][col];
				        			   	map[row][col] = 0;
				        	   		}			//for (int col
				          		}						//for (int row
				          MusicSound.playSound(5);
			        }
			      }
			    }
			  }
			break;
		case ST_OVER:
			// Returns to the main menu about 30 ticks after ST_OVER is set.
			if(stateTime>30){
				MyMIDlet.myGame.setState(MyCanvas.GST_MAIN_MENU);
			}
			break;
		}
	}
	
	/**
	 * Every checkConnect here is followed by checkPressed, which subtracts the +10 marks again, so
	 * map is left with its colors and mapFoot ends cleared.
	 */
	public static boolean checkGameOver() {
		  isGameOver = true;
		  for (int col = COL_NUM - 1; col >= 0; col--) {
		    for (int row = ROW_NUM - 1; row >= 0; row--) {
		      if (map[row][col] != 0) {
		    	  checkConnect(row, col, map[row][col]);
		    	  // A group of two or more means a move exists; the break leaves only the row
		    	  // loop, so later columns are still scanned.
		    	  if (EnginePop.checkPressed()) {
		    		  EnginePop.clsFootMap();
		    		  isGameOver = false;
		    		  break;
		    	  }
		      }
		    }
		  }

		  return isGameOver;
	}
	
	/**
	 * Two passes: empty columns are filled by shifting the nearest non-empty column from the
	 * right, then each column drops its cells to the bottom.
	 */
	public static void checkFall()
	{
		  boolean[] colIsNull = new boolean[COL_NUM];
		  int row;
		  for (int col = 0; col < COL_NUM; col++)
		  {
		    colIsNull[col] = true;
		    for (row = 0; row < ROW_NUM; row++) {
		      if (0 < map[row][col]) {
		        colIsNull[col] = false;
		        break;
		      }
		    }
		  }

		 
		  // Example: columns full, empty, empty, full become full, full, empty, empty; column 1
		  // takes column 3, and column 2 finds no source.
		  for (int col = 0; col < colIsNull.length - 1; col++) {
		    if (colIsNull[col]) {
		      for (int colTemp = col + 1; colTemp < colIsNull.length; colTemp++) {
		        if (!colIsNull[colTemp]) {
		          for (int i = 0; i < ROW_NUM; i++) {
		            map[i][col] = map[i][colTemp];
		            map[i][colTemp] = 0;
		          }
		          colIsNull[colTemp] = true;
		          break;
		        }
		      }
		    }

		  }

		  // Only the vertical pass sets this flag, so the sound plays only when some cell drops
		  // down.
		  boolean bHavFall = false;
		  for (int col = 0; col < COL_NUM; col++) {
		    for (row = ROW_NUM - 1; row > 0; row--) {
		      if (map[row][col] == 0) {
		        for (int tempRow = row - 1; tempRow >= 0; tempRow--) {
		          if (map[tempRow][col] > 0) {
		            map[row][col] = map[tempRow][col];
		            map[tempRow][col] = 0;
		            bHavFall = true;
		            break;
		          }
		        }
		      }
		    }
		  }

		  if (bHavFall)
		      MusicSound.playSound(6);
	}

	/**
	 * A cell already marked by checkConnect holds color+10, so it no longer matches and the fill
	 * never visits it twice.
	 */
	private static boolean haveSameColor(int row,int col,int colorIndex) {
	  return (row>=0)&&
		     (row<ROW_NUM)&&
		     (col>=0)&&
		     (col<COL_NUM)&&
		     (map[row][col]==colorIndex);
	}

	/**
	 * Recursive four-way fill from the tapped cell; its depth is bounded by the 64 cells.
	 */
	private static void checkConnect(int row,int col,int colorindex){
	  if (haveSameColor(row ,col, colorindex)) {
	    // Marks the cell by adding 10; checkPressed takes the mark off again.
	    map[row][col] = map[row][col] + 10;
	    checkConnect(row, col - 1, colorindex);
	    checkConnect(row, col + 1, colorindex);

	    checkConnect(row - 1, col, colorindex);
	    checkConnect(row + 1, col, colorindex);
	  }
	}

	/**
	 * Takes the marks off and copies the marked colors into mapFoot; a lone cell does not count as
	 * a group, so mapFoot is cleared and false is returned.
	 */
	public static boolean checkPressed()
	{
		int Num = 0;
		clsFootMap();
		for (int x = 0; x < ROW_NUM; x++) {
			for (int y = 0; y < COL_NUM; y++) {
				if ((map[x][y] > 10) && (map[x][y] <= 20)) {
					map[x][y] = (map[x][y] - 10);

					Num++;
					mapFoot[x][y] = map[x][y];
				}
			}
		}

		boolean bRet = false;
		if (Num >= 2) {
			bRet = true;
		} else {
			clsFootMap();
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Pops the selected group only when the tapped cell lies inside it; otherwise returns false
	 * and the caller selects a new group.
	 */
	public static boolean checkReleased(int row, int col){
		int Score = 0;
		boolean bRet = false;
		int num = 0;
		if (mapFoot[row][col] > 0) {
			for (int x = 0; x < ROW_NUM; x++) {
				for (int y = 0; y < COL_NUM; y++) {
					if (mapFoot[x][y] > 0) {
						Particle.addBomb(mapFoot[x][y]-1,y*SPACE_W+START_X+SPACE_W/2, 
					  										x*SPACE_H+START_Y+SPACE_H/2);
						map[x][y] = 0;
						num++;
						// Each popped cell scores 10 times its position in the scan plus 5, so n
						// cells give 5n²+10n in total; three cells give 15+25+35 = 75.
						Score = num*10+5;
						curScore += Score;
						addSubHPShow(Score,null,y*SPACE_W+START_X+SPACE_W/2, x*SPACE_H+START_Y+SPACE_H/2);
					}
				}
			}

			if(num>0)
			MusicSound.playSound(0);
			
			// The praise effects depend on group size: 6 or more, exactly 5 or exactly 4 cells.
			if(num>=6){
				efExcel.setXY(420,135, 240, 400, 10);
				efExcel.setActStart();
				MusicSound.playSound(7);
			}else if(num>=5){
				efGood.setXY(420,135, 240, 400, 10);
				efGood.setActStart();
				MusicSound.playSound(7);
			}else if(num>=4){
				efCool.setXY(420,135, 240, 400, 10);
				efCool.setActStart();
				MusicSound.playSound(7);
			}
			if(curScore>targetScore[curLevel]){
				// The isShowAct check starts the stage-clear effect only once per level, the first
				// time the target is passed.
				if(!efClear .isShowAct){
					efClear.setActStart();
					MusicSound.playSound(7);
				}
			}
			
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Input is ignored while a pop is animating or after game over.
	 */
	public static void pointPressed(int x,int y){
		if((!isGameOver)&&(!isInTouch)){
			int row = (y-START_Y)/SPACE_H;
			int col = (x-START_X)/SPACE_W;
			// The y and x checks are needed because integer division truncates toward zero: y =
			// 230 gives (230-240)/60 = 0, which would hit row 0.
			if(y<START_Y||x<START_X||row<0||row>=ROW_NUM||col<0||col>=COL_NUM)return;
			
			int colorIndex = map[row][col];
			if(colorIndex>0){
				// Tap at x = 215, y = 395 gives col 3 and row 2; if that cell is already in
				// mapFoot the group pops, otherwise its group is selected.
				if(checkReleased(row, col)){
					isInTouch = true;
				}else{
					checkConnect(row, col, colorIndex);
					if (EnginePop.checkPressed()) {
						MusicSound.playSound(2);
						upOffY=-8;
					}
				}
			}
			
		}
	}
	public static void pointReleased(int x,int y){
		
	}

	/**
	 * Score needed to pass each level, indexed by 0-based curLevel; it has 125 entries, so
	 * curLevel must stay below that.
	 */
	public static int[] targetScore={500,600,700,800,900,
		 												1000,1100,1200,1300,1400,
		 												1500,1600,1700,1800,1900,
		 												2000,2100,2200,2300,2400,
		 												2500,2600,2700,2800,2900,
		 												3000,3100,3200,3300,3400,
		 												3500,3600,3700,3800,3900,
		 												4000,4100,4200,4300,4400,
		 												4500,4600,4700,4800,4900,
		 												5000,5100,5200,5300,5400,
		 												5500,5600,5700,5800,5900,
		 												6000,6100,6200,6300,6400,
		 												6500,6600,6700,6800,6900,
		 												7000,7100,7200,7300,7400,
		 												7500,7600,7700,7800,7900,
		 												8000,8100,8200,8300,8400,
		 												8500,8600,8700,8800,8900,
		 												11000,12000,13000,14000,15000,
		 												16000,17000,18000,19000,20000,
		 												20100,20200,20300,20400,
		 												20500,20600,20700,20800,
		 												20900,21000,21100,21200,
		 												21300,21400,21500,21600,
		 												21700,21800,21900,22000,
		 												22100,22200,22300,22400,
		 												22500,22600,22700,22800,
		 												22900,23000
		 												};
	
	public static void paint(Graphics g){
		g.drawImage(imgBg,240,400, Graphics.HCENTER|Graphics.VCENTER);
		g.drawImage(imgStage,0, 6,Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgScore,120, 6,Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgRecord,270, 6,Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgTarget,240, 246,Graphics.BOTTOM|Graphics.HCENTER);
		g.drawImage(imgWall,240, 800,Graphics.BOTTOM|Graphics.HCENTER);
		Tools.drawImageNumber(g,imgNumScore ,String.valueOf(curLevel+1),new int[]{1,77,36,100,24});
		Tools.drawImageNumber(g,imgNumScore ,String.valueOf(curScore),new int[]{1,208,36,100,36});
		Tools.drawImageNumber(g,imgNumScore ,String.valueOf(hightScore),new int[]{1,360,36,100,24});
		Tools.drawImageNumber(g,imgNumScore ,String.valueOf(targetScore[curLevel]),new int[]{1, 240, 195,120, 22});
		// paint itself moves ST_START to ST_RUN after 50 ticks; at tick 30 both captions get new
		// coordinates and restart their action.
		if(curState==ST_START){
			if(stateTime>50){
				setState(ST_RUN);
			}else{
				Tools.drawImageNumber(g,imgNumScore ,String.valueOf(curLevel+1)
						,new int[]{2, efStage.getX()+5,efStage.getY(),100,24});
				Tools.drawImageNumber(g,imgNumScore ,String.valueOf(targetScore[curLevel]),
						new int[]{2, efTarget.getX()+5, efTarget.getY(), 100, 24});
				efStage.paintEffect(g);
				efTarget.paintEffect(g);
				if(stateTime==30){
					efStage.setXY(-160,400,240, 400,4);
					efTarget.setXY(-160,440,240, 440,6);
					efStage.setActStart();
					efTarget.setActStart();
				}
			}
		}
		else if(curState==ST_OVER){
			g.drawImage(imgGameOver,240,400,Graphics.HCENTER|Graphics.VCENTER);
		}else{
		  for (int row = 0; row < ROW_NUM; row++)
		  {
		    for (int col = 0; col < COL_NUM; col++)
		    {
		     int tempOffY=0;
		     // Only cells of the selected group are lifted by upOffY and outlined with imgBlock.
		     if(mapFoot[row][col]>0) tempOffY=upOffY;
		      if (map[row][col] >= 1){
		        g.drawImage(imgItems[(map[row][col]-1)],
		        												 (col*SPACE_W+START_X+SPACE_W/2), 
		        												 (row*SPACE_H+START_Y+SPACE_H/2)+tempOffY+startOffY[row],
		        												 Graphics.HCENTER | Graphics.VCENTER);
		      }
		      if ((mapFoot[row][col] > 0) && (map[row][col] > 0))
		        g.drawImage(imgBlock,
		        												(col*SPACE_W+START_X+SPACE_W/2), 
		        												(row*SPACE_H+START_Y+SPACE_H/2)+tempOffY,
		        												Graphics.HCENTER | Graphics.VCENTER);
		    }
		  }
		  Particle.paint(g);
		  showHintInfo(g);
		  efClear.paintEffect(g);
		  efCool.paintEffect(g);
		  efGood.paintEffect(g);
		  efExcel.paintEffect(g);
		}
	}
	
	   // 添加飘分显示
	  public static final void addSubHPShow(int delta, String showStr, int iXStart, int iYStart)
	  {
		// With no text given, the text is the negated value, such as "-15", so showHintInfo draws
		// it with the number image.
		String hp=(showStr == null ? String.valueOf(-delta) : showStr);
		vSubHP.addElement(new String []{hp,
				"0",
				String.valueOf(iXStart),
				String.valueOf(iYStart)
				});
	  }
	  // 飘分UI显示,将分数出现与消失过程表现出来
	  public static final void showHintInfo(Graphics g)
	  {
		  // Entries are aged in order; processing stops at the first one whose age times 4 is
		  // below the font height, so later entries wait and rise staggered.
		  boolean isDelAble = false;
		  String[] tt;
		  int t,x,y;
		  for(int i = 0; i < vSubHP.size(); i++)
		  {
			  tt = (String[]) vSubHP.elementAt(i);
			  t = Integer.parseInt(tt[1]);
			  x = Integer.parseInt(tt[2]);
			  y = Integer.parseInt(tt[3]);
			  if(tt[0].startsWith("-"))
			  {
				  t++;
				  Tools.drawImageNumber(g, imgNumHigh,tt[0],  new int[]{1, x, y - t*10, 80, 30});
			  }
			  else
			  if(++t > 0)
			  {
				  Tools.drawArtFont(g, tt[0], x, y - 20 - t*10, Graphics.HCENTER|Graphics.BOTTOM, 0xF0BA09, 0);
			  }
				  
			  // An expired entry is still drawn this frame but its tick is not stored, so it stays
			  // flagged on the following frames.
			  if(t < SHOW_DEC_HP_TIME)
			  {
				  tt[1] = String.valueOf(t);
				  vSubHP.setElementAt(tt, i);
			  }
			  else
			  {
				  isDelAble = true;
			  }
			  if(t*4 < g.getFont().getHeight())
				  break;
		  }
		  // Only the head entry is removed, at most one per frame, whichever entry was flagged.
		  if(isDelAble)
			  vSubHP.removeElementAt(0);
	  
	  }
	
	
}
