/*
 * Static settings holder plus helpers for length-prefixed strings: writeStringConfig stores a char
 * count and then each char as two bytes, and readStringConfig reads them back the same way.
 */
package com.zallebex.ghorar.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Config {

	public static int Scale;
	public static boolean activeAnimation;

	public static int getPhoneScale() {
		return 0;
	}

	public static DataInputStream openLoadConfig(String name) {
		return null;
	}

	/**
	 * Returns null after printing the stack trace if the stream ends or fails mid-read.
	 */
	public static StringBuffer readStringConfig(DataInputStream dis) {
		try {
			int size = dis.readInt();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < size; i++)
				buffer.append(dis.readChar());
			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void closeLoadConfig(DataInputStream dis) {
	}

	public static DataOutputStream openStoreConfig() {
		return null;
	}

	/**
	 * A string of length 3 takes 4 + 3 * 2 = 10 bytes.
	 */
	public static void writeStringConfig(DataOutputStream dos, String fieldValue) {
		try {
			dos.writeInt(fieldValue.length());
			for (int i = 0; i < fieldValue.length(); i++)
				dos.writeChar(fieldValue.charAt(i));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeStoreConfig(String name, DataOutputStream dos) {
	}
}
