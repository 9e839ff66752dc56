/*
 * Saves and loads the game record in the MIDP record store named DB_NAME_GAME. saveToRMS turns the
 * high level, the high score and the map array from static fields of EnginePop and MyCanvas into
 * one byte record. readFromRMS reads that record back into the same fields. The write order in
 * getRMSBytes and the read order in parseRMSBytes must match. Failures are printed and come back
 * as false or null rather than being thrown.
 */
package com.miratec.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Record {
	 public static final String DB_NAME_GAME = "ht_pop2sms";	// 游戏记录
		private static final byte NUM_RMS_RECORD = 2;							// 最大记录数
		public static final byte RECORD_ID_0 = 1;									// 游戏记录数据产品
		public static final byte RECORD_ID_1 = 2;
		//
		public static boolean[] hasRecord = new boolean[NUM_RMS_RECORD];	// 是否在RMS中写入过数据
		//根据键值对写入内容
		private static byte[] getRMSBytes(String dbName, int recordID,
			ByteArrayOutputStream baos, DataOutputStream dfs) throws Exception {
		// 根据键值写入相应的游戏记录数据
		if (dbName.equals(DB_NAME_GAME)) {
			// 关卡
			dfs.writeInt(EnginePop.hightLevel);
			// 积分
			dfs.writeInt(EnginePop.hightScore);
			
			//地图信息
			dfs.writeInt(MyCanvas.mapInfo.length);
			// Layout: level, score, map length, then each map value, all as 4-byte ints; a
			// 3-element map gives 4*(3+3) = 24 bytes.
			for (int i = 0; i < MyCanvas.mapInfo.length; i++) {
				dfs.writeInt(MyCanvas.mapInfo[i]);
				}
			return baos.toByteArray();
		}
		// Any other store name yields null, which makes saveRMSBytes hit data.length inside its
		// try, so saveToRMS returns false.
		return null;
	}

		//解析储存的键值对
	private static boolean parseRMSBytes(String dbName, int recordID,
			DataInputStream dis) throws Exception {
		// 根据键值读取相应的游戏记录数据
		if (dbName.equals(DB_NAME_GAME)) {
			// 关卡
			EnginePop.hightLevel = dis.readInt();
			// 积分
			EnginePop.hightScore = dis.readInt();
			
			//地图信息
			int len=dis.readInt();
			// The array is rebuilt from the stored length, so the loaded map may differ in size
			// from the one in memory; a record shorter than this layout makes readInt throw after
			// earlier fields are already set.
			MyCanvas.mapInfo =new int[len];
			for (int i = 0; i < len; i++) {
				MyCanvas.mapInfo[i]=dis.readInt();
			}
			return true;
		}
		return true;
	}
		/**
		 * 检查各条游戏记录是否存在
		 *
		 * @return boolean[] 各条记录是否存在
		 */
		public static final boolean[] checkRMS() {
			byte[] data;
			data = readRMSBytes(Record.DB_NAME_GAME, Record.RECORD_ID_0);
			// Slot RECORD_ID - 1 maps record ids 1 and 2 onto indices 0 and 1.
			hasRecord[RECORD_ID_0 - 1] = data != null;
			data = readRMSBytes(Record.DB_NAME_GAME, Record.RECORD_ID_1);
			hasRecord[RECORD_ID_1 - 1] = data != null;
			return hasRecord;
		}

		/**
		 * 删除RMS记录
		 *
		 * @param dbName
		 */
		public static final void delectRMS(String dbName) {
			try {
				// A missing store only prints the exception; nothing is reported to the caller.
				RecordStore.deleteRecordStore(dbName);
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}

		}

		// 判断是否已经开始游戏
		public static boolean haveRecord() {
			return checkRMS(Record.DB_NAME_GAME, Record.RECORD_ID_0);
		}

		/**
		 * 检查指定记录是否存在
		 *
		 * @return boolean 记录是否存在且非空
		 */
		public static final boolean checkRMS(String dbName, int recordID) {
			byte[] data = readRMSBytes(dbName, recordID);
			// Any record of at least one byte counts, including the one-byte placeholders that
			// saveRMSBytes appends.
			return data != null && data.length >= 1;
		}

		/**
		 * 保存数据到RMS
		 *
		 * @param dbName
		 *            数据库名称
		 * @param recordID
		 *            ID
		 * @return boolean 是否成功
		 */
		public static boolean saveToRMS(String dbName, int recordID) {
			boolean ret = false;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dfs = new DataOutputStream(baos);
				byte[] data = getRMSBytes(dbName, recordID, baos, dfs);
				ret = saveRMSBytes(dbName, recordID, data);
				baos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		/**
		 * 写入数据到指定ID数据
		 *
		 * @param dbName
		 *            数据库名称
		 * @param recordID
		 *            ID
		 * @param data
		 *            数据
		 * @return boolean 是否成功
		 */
		private static boolean saveRMSBytes(String dbName, int recordID, byte[] data) {
			boolean ret = false;
			RecordStore rs = null;
			try {
				rs = RecordStore.openRecordStore(dbName, true);
				if (rs != null) {
					// setRecord needs an existing id, so one-byte placeholders are appended until
					// the id exists; saving id 2 into an empty store adds ids 1 and 2, then
					// overwrites 2.
					while (rs.getNumRecords() < recordID) {
						rs.addRecord(new byte[1], 0, 1); // 创建空键值对
					}
					rs.setRecord(recordID, data, 0, data.length); // 设置键值对
					rs.closeRecordStore();
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (rs != null) {
					rs.closeRecordStore();
				}
			}
			return ret;
		}

		// 在这个源代码中，调用readFromRMS读取游戏记录
		/**
		 * 从RMS中读取数据
		 *
		 * @param dbName
		 *            数据库名称
		 * @param recordID
		 *            ID
		 * @return boolean 是否成功
		 */
		public static boolean readFromRMS(String dbName, int recordID) {
			boolean ret = false;
			try {
				byte[] data = readRMSBytes(dbName, recordID);
				if (data != null) {
					DataInputStream dis = new DataInputStream(
							new ByteArrayInputStream(data));
					// ret is true only when a record was found and parsing finished without an
					// exception.
					ret = parseRMSBytes(dbName, recordID, dis);
					dis.close();
	      }
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		/**
		 * 读取指定ID的数据
		 *
		 * @param dbName            数据库名称
		 * @param recordID        ID
		 * @return byte[] 数据流
		 */
		private static byte[] readRMSBytes(String dbName, int recordID) {
			byte[] data = null;
			try {
				RecordStore rs = RecordStore.openRecordStore(dbName, true);
				// Opening with create set to true gives an empty store instead of failing; an id
				// beyond getNumRecords leaves data null, so an absent record reads as null.
				if (rs != null && rs.getNumRecords() >= recordID) {
					data = rs.getRecord(recordID);
	    	}
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return data;
		}
}
