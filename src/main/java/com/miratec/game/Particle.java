/*
 * Keeps a shared list of firework bursts, each made of ten sparks drawn with one of five preloaded
 * images. Run initRes before addBomb, because addBomb picks its image from that array by type (0
 * to 4). Each frame, logic moves every spark and drops finished bursts, paint draws the rest, and
 * checkEnd reports an empty list. After ReleaseSrc, initRes is needed again.
 */
package com.miratec.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Particle
{
	private static Vector bombs = new Vector();
	private static Image imgBombs[] = null;					//烟花帧图片

	private Image imgBomb;										//唯一的一张烟花帧图片

	private int property[][];									//烟花属性数值优化
																//0:x坐标,1:y坐标
																//2:x移动速度,3:y移动速度
																//4:当前烟花移动开关cnt
																//5:已运动帧数
																//6:缺省
																//
	private final int EFF_NUM = 10;
	private boolean isShow=false;

	private Particle()
	{
	}

	//初始化资源
	public static void initRes()
	{
		if(imgBombs == null)
		{
			imgBombs = new Image[5]; 
			for(int i = 0; i< imgBombs.length;i++)
			{
				imgBombs[i] = Tools.loadImage("img_content_0"+(i+1));							
			}
		}
	}
	//所有烟花是否已结束
	public static boolean checkEnd()
	{
		return bombs.isEmpty();
	}
	//释放资源
	public static void ReleaseSrc(){
		imgBombs=null;
		bombs.removeAllElements();
	}
	//添加烟花
	public static void addBomb(int type, int x, int y)
	{
		Particle bomb = new Particle();
		bomb.initBomb(imgBombs[type], x, y);
		bombs.addElement(bomb);
	}
	
	//更新烟花并从烟花数组中清除已结束的烟花
	public static void logic(){
		for (int i = 0; i < bombs.size(); i++)
		{
				Particle bomb = (Particle) bombs.elementAt(i);
				bomb.processBomb();
				if(!bomb.isShow)
				{
					bombs.removeElementAt(i);
					// Step back because removeElementAt shifts the next burst into slot i; without
					// this that burst would skip its update for the frame.
					i--;
				}
		}
	}
	//绘制所有烟花
	public static void paint(Graphics g)
	{
		for (int i = 0; i < bombs.size(); i++)
		{
				Particle bomb = (Particle) bombs.elementAt(i);
				bomb.drawBomb(g);
		}
	}

	//随机生成烟花的属性值
	private void initBomb(Image scrImg, int x, int y)
	{
		this.imgBomb = scrImg;						//最初始赋予模板为烟花中心
		property = new int[EFF_NUM][7];
		for(int i = 0; i < property.length; i++)
		{
			resetBomb(i, x, y);
		}
		isShow=true;
	}

	//重设烟花属性
	private void resetBomb(int huaId, int x, int y)
	{
		property[huaId][0] = x;
		property[huaId][1] = y;
		// Java's remainder keeps the sign of nextInt, so the horizontal speed falls in -25..25.
		property[huaId][2] = Tools.randomClass.nextInt() % 26;//得到-25~25范围内的随机数
		property[huaId][3] = (Tools.getRand(huaId, 40) + 1);
		if(Tools.isHappened(80))
		{
			// A negated speed starts the spark upward, since y grows downward on the screen.
			property[huaId][3] *= -1;
		}
		// The absolute remainder is 0 or 1, so this value is 1 or 2.
		property[huaId][4] = (Math.abs(Tools.randomClass.nextInt() % 2) + 1);
		property[huaId][5] = 0;
		property[huaId][6] = property[huaId][4];
	}

	//对烟花的属性进行修改来实现逻辑和样式的变化
	private void processBomb()
	{
		if(isShow)
		{
			for(int i = 0; i < property.length; i++)
			{
					property[i][0] += property[i][2];
					property[i][1] += property[i][3];
					// Adds 2 per frame as gravity: a spark starting at -10 moves
					// 15*(-10)+2*(0+1+...+14) = 60 pixels down over its 15 frames.
					property[i][3]+=2;
					property[i][5]++;
				// All sparks start at frame 0 together, so the whole burst ends on its 15th
				// update.
				if(property[i][5] >= 15 )
				{
					isShow=false;
				}
			}

		}
	}

	//用计算之后得到的属性值绘制烟花
	private void drawBomb(Graphics g)
	{
		if(isShow)
		{
			for(int i = 0; i < property.length; i++)
			{
				g.drawImage(imgBomb, property[i][0], property[i][1], Graphics.HCENTER|Graphics.VCENTER); 
			}	
		}
	}

	//清除烟花
	private void deleceRes()
	{
		imgBomb = null;
		property = null;
	}
}
