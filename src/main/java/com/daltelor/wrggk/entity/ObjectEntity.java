/*
 * Mutable record for one listed learning item: identifiers, display text, image paths, join and
 * collect flags, state and playback position. Most fields go through getter and setter pairs.
 * category and itemNum are public, so they can also be assigned directly, and getItemNum reads the
 * same field that direct access does. No method derives one field from another: itemIsCollect and
 * itemCollect, or itemImg and itemImgPad, are not kept in step.
 */
package com.daltelor.wrggk.entity;

public class ObjectEntity {

	private String isChargename;
	/**
	 * Public and initialised to an empty string rather than null, so reads need no null check
	 * unless someone assigns null. It has no getter or setter.
	 */
	public String category = ""; //增加一个分类.判断是否是自采 还是什么东西 的

	public String getIsChargename() {
		return isChargename;
	}

	public void setIsChargename(String isChargename) {
		this.isChargename = isChargename;
	}

	private String itemId;
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemOwner() {
		return itemOwner;
	}
	public void setItemOwner(String itemOwner) {
		this.itemOwner = itemOwner;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
	public String getItemImg() {
		return itemImg;
	}
	public void setItemImg(String itemImg) {
		this.itemImg = itemImg;
	}
	public String getItemSort() {
		return itemSort;
	}
	public void setItemSort(String itemSort) {
		this.itemSort = itemSort;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemSource() {
		return itemSource;
	}
	public void setItemSource(String itemSource) {
		this.itemSource = itemSource;
	}
	
	public String getItemIsJoinIn() {
		return itemIsJoinIn;
	}
	public void setItemIsJoinIn(String itemIsJoinIn) {
		this.itemIsJoinIn = itemIsJoinIn;
	}
	public String getItemIsCollect() {
		return itemIsCollect;
	}
	public void setItemIsCollect(String itemIsCollect) {
		this.itemIsCollect = itemIsCollect;
	}
	private String itemOwner;//如果是自主学习，为发布人
    private String itemDesc;//描述
    private String itemImg;//图片
    private String itemSort;//课程
    private String itemTitle;//标题
    private String itemPlayUrl;//专辑的播放
    private String itemSource;
    private String itemIsJoinIn;//是否登记
    private String itemIsCollect;//是否收藏
    private String childID;
    /**
     * Second image path stored independently of itemImg; setting one never changes the other.
     */
    private String itemImgPad;
    
    
    public String getChildID() {
		return childID;
	}
	public void setChildID(String childID) {
		this.childID = childID;
	}
	private String itemState;//0代表非在线学习，1代表为在线学习，2代表为派单
	/**
	 * Primitive int, so it reads 0 until set, the same as a stored 0. A never-set position and an
	 * explicit zero cannot be told apart.
	 */
	private int BJTime;//自主学习时使用，标记播放位置。0为没有进度。
	public String getItemState() {
		return itemState;
	}
	public void setItemState(String itemState) {
		this.itemState = itemState;
	}
	public int getBJTime() {
		return BJTime;
	}
	public void setBJTime(int bJTime) {
		BJTime = bJTime;
	}
	/**
	 * Separate from itemIsCollect; the two collect fields have their own accessors and can
	 * disagree.
	 */
	private String itemCollect;//0为未收藏，1为已收藏。
	/**
	 * Also a primitive defaulting to 0 until setItemRate is called. The setter does not restrict
	 * the range.
	 */
	private int itemRate;//视频专辑为上次播放集数，，微课视频为0并播放为完成
	public String getItemCollect() {
		return itemCollect;
	}
	public void setItemCollect(String itemCollect) {
		this.itemCollect = itemCollect;
	}
	public String getItemPlayUrl() {
		return itemPlayUrl;
	}
	public void setItemPlayUrl(String itemPlayUrl) {
		this.itemPlayUrl = itemPlayUrl;
	}
	public int getItemRate() {
		return itemRate;
	}
	public void setItemRate(int itemRate) {
		this.itemRate = itemRate;
	}
	/**
	 * Public double defaulting to 0.0. It can be read or written directly or through getItemNum
	 * and setItemNum, which touch the same field.
	 */
	public double itemNum;
	
	public double getItemNum() {
		return itemNum;
	}
	public void setItemNum(double itemNum) {
		this.itemNum = itemNum;
	}
	private String itemLogo;
	public String getItemLogo() {
		return itemLogo;
	}
	public void setItemLogo(String itemLogo) {
		this.itemLogo = itemLogo;
	}
	
	private String itemTime;
	public String getItemTime() {
		return itemTime;
	}
	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}
	public String getItemImgPad() {
		return itemImgPad;
	}
	public void setItemImgPad(String itemImgPad) {
		this.itemImgPad = itemImgPad;
	}

}
