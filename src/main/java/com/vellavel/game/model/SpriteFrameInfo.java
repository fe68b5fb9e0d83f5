/*
 * Turns a raw frame description into frame names according to mode. setRawText splits the text on
 * '#' and fills the three-part names for mode 1, the range prefix and sizes for mode 2, or the
 * sheet name and row/column for modes 3 and 4. getFrameName then returns the main name for the
 * same mode. setMode must be called before setRawText, because the text is parsed with the mode
 * current at that moment; any other mode leaves every name null.
 */
package com.vellavel.game.model;

/**
 * 帧名的解析类
 */
public class SpriteFrameInfo {

	private int id;
	private String name;
	
	//模式，用于得到帧名的方式
	private int mode;
	private int cutType;
	private int score;

	// 模式 3、4：编号排列的帧
	String sheetName;
	int frameRow;
	int frameCol;

	// 模式 1：由 "#" 分隔的三段帧名
	String tertiaryName;
	String secondaryLeftName;
	String secondaryRightName;
	String primaryName;
	String primaryLeftName;
	String primaryRightName;

	// 模式 2
	String rangeFrameName;
	String rangePrefix;
	int sizeX;
	int sizeY;
	String sheetFrameName;
	private String rawText;		//源语句

	// 将第一段中 "[...]" 的选项展开，序号大于 0 时拼在第一个选项之后
	private String expandFirst(String[] tokens, int type) {
		// Uses the first '[' and ']' in the token, whose contents are comma-separated options. For
		// "a[x,L,R]b", type 0 gives "axb", type 1 "axLb" and type 2 "axRb".
		int open = tokens[0].indexOf("[");
		int close = tokens[0].indexOf("]");
		String head = tokens[0].substring(0, open);
		String inner = tokens[0].substring(open + 1, close);
		String tail = tokens[0].substring(close + 1, tokens[0].length());
		String[] options = inner.split(",");
		String s = "";

		if (type >= 1)
			s = options[0] + options[type];
		else
			s = options[type];

		String result = head + s + tail;
		return result;
	}

	private String expandSecond(String[] tokens, int type) {

		// Same bracket expansion on the second token, but each option is used alone: "s[L,R]"
		// gives "sL" for 0 and "sR" for 1.
		int open = tokens[1].indexOf("[");
		int close = tokens[1].indexOf("]");
		String head = tokens[1].substring(0, open);
		String inner = tokens[1].substring(open + 1, close);
		String tail = tokens[1].substring(close + 1, tokens[1].length());
		String[] options = inner.split(",");

		String s = options[type];
		String result = head + s + tail;
		return result;

	}

	private void parseTypeOne(String[] tokens) {
		// Needs at least three '#' tokens, with three options in the first bracket, two in the
		// second and one in the third; anything less throws.
		primaryName = expandFirst(tokens, 0);
		primaryLeftName = expandFirst(tokens, 1);
		primaryRightName = expandFirst(tokens, 2);

		secondaryLeftName = expandSecond(tokens, 0);
		secondaryRightName = expandSecond(tokens, 1);

		tertiaryName = expandThird(tokens, 0);
	}

	private String expandThird(String[] tokens, int type) {

		int open = tokens[2].indexOf("[");
		int close = tokens[2].indexOf("]");
		String head = tokens[2].substring(0, open);
		String inner = tokens[2].substring(open + 1, close);
		String tail = tokens[2].substring(close + 1, tokens[2].length());
		String[] options = inner.split(",");

		String s = options[type];
		String result = head + s + tail;
		return result;

	}

	private void parseNumberedFrame(String[] tokens) {
		int open = tokens[0].indexOf("[");
		int close = tokens[0].indexOf("]");
		String inner = tokens[0].substring(open + 1, close);
		String[] range = inner.split("-");
		sheetName = tokens[0].substring(0, open);
		// "fr[3-7]" gives sheetName "fr", frameRow 3, frameCol 7 and sheetFrameName "fr3.png".
		frameRow = Integer.parseInt(range[0]);
		frameCol = Integer.parseInt(range[1]);
		
		sheetFrameName = sheetName + frameRow + ".png";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void parseFrameSheet(String[] tokens) {
		int open = tokens[0].indexOf("[");
		int close = tokens[0].indexOf("]");
		String inner = tokens[0].substring(open + 1, close);
		String[] range = inner.split("-");
		rangePrefix = tokens[0].substring(0, open);
		sizeX = Integer.parseInt(range[0]);
		sizeY = Integer.parseInt(range[1]);
		
		// Only sizeX goes into the name: "p[2-5]" gives "p2.png".
		rangeFrameName = rangePrefix + sizeX + ".png";

	}

	public String getName() {
		return name;
	}

	// 模式，用于得到帧名的方式
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRawText(String text) {
		this.rawText = text;
		String[] tokens = rawText.split("#");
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

	public void setCutType(int cutType) {
		this.cutType = cutType;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getFrameName() {
		String result = null;
		switch (mode) {
		case 1:
			// Mode 1 returns primaryName, the form built from the first bracket option alone.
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

	public String getSecondaryLeftName() {
		return secondaryLeftName;
	}

	public String getSecondaryRightName() {
		return secondaryRightName;
	}

	public String getPrimaryName() {
		return primaryName;
	}

	public String getPrimaryLeftName() {
		return primaryLeftName;
	}

	public String getPrimaryRightName() {
		return primaryRightName;
	}

	public String getRangeFrameName() {
		return rangeFrameName;
	}

}
