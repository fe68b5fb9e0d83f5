package com.vellavel.game.model;

/**
 * 帧名的解析类
 */
public class SpriteFrameInfo {

	private int kind;
	private String spriteName;
	
	//模式，用于得到帧名的方式
	private int mode;
	private int extra;
	private int variant;

	// 模式 3、4：编号排列的帧
	String sheetName;
	int frameRow;
	int frameCol;

	// 模式 1：由 "#" 分隔的三段帧名
	String tertiaryName;
	String secondaryName;
	String secondaryName1;
	String primaryName;
	String primaryName1;
	String primaryName2;

	// 模式 2
	String rangeFrameName;
	String rangePrefix;
	int sizeX;
	int sizeY;
	String sheetFrameName;
	private String rawText;		//源语句

	// 将第一段中 "[...]" 的选项展开，序号大于 0 时拼在第一个选项之后
	private String expandFirst(String[] tokens, int type) {
		// The first "[" and "]" must both be present, or substring throws. With "a[x,y,z]b" and
		// type 2 the result is "axzb", and with type 0 it is "axb".
		int index = tokens[0].indexOf("[");
		int index2 = tokens[0].indexOf("]");
		String s1 = tokens[0].substring(0, index);
		String s2 = tokens[0].substring(index + 1, index2);
		String s3 = tokens[0].substring(index2 + 1, tokens[0].length());
		String[] t2 = s2.split(",");
		String s = "";

		if (type >= 1)
			s = t2[0] + t2[type];
		else
			s = t2[type];

		String result = s1 + s + s3;
		return result;
	}

	private String expandSecond(String[] tokens, int type) {

		int index = tokens[1].indexOf("[");
		int index2 = tokens[1].indexOf("]");
		String s1 = tokens[1].substring(0, index);
		String s2 = tokens[1].substring(index + 1, index2);
		String s3 = tokens[1].substring(index2 + 1, tokens[1].length());
		String[] t2 = s2.split(",");

		String s = t2[type];
		String result = s1 + s + s3;
		return result;

	}

	/**
	 * Needs at least three "#" parts. The first needs three options, the second two, and the third
	 * one.
	 */
	private void parseTypeOne(String[] tokens) {
		primaryName = expandFirst(tokens, 0);
		primaryName1 = expandFirst(tokens, 1);
		primaryName2 = expandFirst(tokens, 2);

		secondaryName = expandSecond(tokens, 0);
		secondaryName1 = expandSecond(tokens, 1);

		tertiaryName = expandThird(tokens, 0);
	}

	private String expandThird(String[] tokens, int type) {

		int index = tokens[2].indexOf("[");
		int index2 = tokens[2].indexOf("]");
		String s1 = tokens[2].substring(0, index);
		String s2 = tokens[2].substring(index + 1, index2);
		String s3 = tokens[2].substring(index2 + 1, tokens[2].length());
		String[] t2 = s2.split(",");

		String s = t2[type];
		String result = s1 + s + s3;
		return result;

	}

	/**
	 * Expects "name[r-c]"; "f[3-5]" gives row 3, column 5 and the frame name "f3.png". The column
	 * is not part of the name.
	 */
	private void parseNumberedFrame(String[] tokens) {
		int index = tokens[0].indexOf("[");
		int index2 = tokens[0].indexOf("]");
		String s2 = tokens[0].substring(index + 1, index2);
		String[] t2 = s2.split("-");
		sheetName = tokens[0].substring(0, index);
		frameRow = Integer.parseInt(t2[0]);
		frameCol = Integer.parseInt(t2[1]);
		
		sheetFrameName = sheetName + frameRow + ".png";
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setSpriteName(String spriteName) {
		this.spriteName = spriteName;
	}

	public void parseFrameSheet(String[] tokens) {
		int index = tokens[0].indexOf("[");
		int index2 = tokens[0].indexOf("]");
		String s2 = tokens[0].substring(index + 1, index2);
		String[] t2 = s2.split("-");
		rangePrefix = tokens[0].substring(0, index);
		sizeX = Integer.parseInt(t2[0]);
		sizeY = Integer.parseInt(t2[1]);
		
		// Only the first number goes into the name; "p[2-9]" gives "p2.png".
		rangeFrameName = rangePrefix + sizeX + ".png";

	}

	public String getSpriteName() {
		return spriteName;
	}

	// 模式，用于得到帧名的方式
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRawText(String text) {
		this.rawText = text;
		String[] tokens = rawText.split("#");
		// Any mode outside 1 to 4 parses nothing and leaves every name null.
		switch (mode) {
		case 1:
			this.parseTypeOne(tokens);
			break;
		case 2:
			this.parseFrameSheet(tokens);
			break;
		case 3:
		case 4:
			this.parseNumberedFrame(tokens);
			break;

		}

	}

	public int getMode() {
		return mode;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getVariant() {
		return variant;
	}

	public void setVariant(int variant1) {
		this.variant = variant1;
	}

	/**
	 * Returns null for a mode outside 1 to 4, or when setRawText has not been called yet.
	 */
	public String getFrameName() {
		String result = null;
		switch (mode) {
		case 1:
			result = this.getPrimaryName();
			break;
		case 2:
			result = this.getRangeFrameName();
			break;
		case 3:
		case 4:
			result = this.getSheetFrameName();
			break;
		}
		return result;
	}

	public String getSheetFrameName() {
		return sheetFrameName;
	}

	public String getSheetName() {
		return sheetName;
	}

	public int getFrameRow() {
		return frameRow;
	}

	public int getFrameCol() {
		return frameCol;
	}

	public String getTertiaryName() {
		return tertiaryName;
	}

	public String getSecondaryName() {
		return secondaryName;
	}

	public String getSecondaryName1() {
		return secondaryName1;
	}

	public String getPrimaryName() {
		return primaryName;
	}

	public String getPrimaryName1() {
		return primaryName1;
	}

	public String getPrimaryName2() {
		return primaryName2;
	}

	public String getRangeFrameName() {
		return rangeFrameName;
	}

}
