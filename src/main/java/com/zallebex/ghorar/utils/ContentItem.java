/*
 * Immutable record of one content entry: its four section ids, its own id, and its Arabic and
 * Farsi texts, all fixed at construction.
 */
package com.zallebex.ghorar.utils;

public class ContentItem {
	public final int sec1Id;
	public final int sec2Id;
	public final int sec3Id;
	public final int sec4Id;
	public final int id;
	public final String arabicText;
	public final String farsiText;

	public ContentItem(int sec1Id, int sec2Id, int sec3Id, int sec4Id,
			int id, String arabicText, String farsiText) {
		this.sec1Id = sec1Id;
		this.sec2Id = sec2Id;
		this.sec3Id = sec3Id;
		this.sec4Id = sec4Id;
		this.id = id;
		this.arabicText = arabicText;
		this.farsiText = farsiText;

	}
}
