package cc.lorderio.lib.billing.store;

import android.graphics.Bitmap;

import cc.lorderio.lib.LogMe;

import java.util.ArrayList;

/**
 * A abstract class that represents the StoreItem. It has a skuName which is the official name from the store. 
 * The displayName can be choosed internally.<br>
 * StoreItem-Classes building a tree over several/only one StoreItem-classes.<br>
 * If a parent is set, the child is added to the parent-StoreItem directly.
 *
 */


public abstract class StoreItem {

	// store sku
	private String sku = "";
	// how the item should be displayed
	private String displayName = "";
	private boolean isFree = false;
	private boolean isBought = false;
	private String price = "";
	// the description from the store
	private String description = "";
	private int wordCount = 0;
	// true if this StoreItem really holds info.objects there. Easy way to remove display of dummyvalues
	private boolean hasDetails = false;
	private String code;
	
	public Bitmap picture = null;
	
	// holds the links to the objects (here StoreItem)
	private StoreItem parent = null;
	// stays an empty list if no children are added
	private ArrayList<StoreItem> children = new ArrayList<StoreItem>();
	
	/**
	 * Creates a new  StoreItem that can have a parent, that is
	 * itself build of a StoreItem. You have to pass the parent while constructing.
	 * @param parent	the parent of this StoreItem
	 */
	public StoreItem(String sku, String code, boolean isFree, StoreItem parent) {
		if(code.contains("tiere")){
			System.out.println("tiere");
		}
		
		// The parent registers this child before sku, code and isFree are set, so the parent only
		// ever sees the instance itself, never its values.
		this.parent = parent;
		if(this.parent != null ){
			this.parent.addChildItem(this);
		}
		this.sku = sku;
		this.code = code;
		this.isFree = isFree;
	}
	
	
	/**
	 * The code must split into exactly two dot-separated parts: "animals.*" is main, "animals.dog"
	 * is not, and "animals", "animals." or "a.b.c" throw.
	 */
	public boolean isMain(){
		String[] tmp = this.code.split("\\.");
		if(tmp.length != 2){
			throw new IllegalArgumentException("seems to be wrong code");
		}
		// now check if its a main dir
		if(tmp[1].equals("*")) return true;
		else return false;
	}
	
	
	public String getSKU(){
		// store sku
		return this.sku;
	}
	
	
	public boolean isFree(){
		return this.isFree;
	}
	
	
	public String getCode(){
		return this.code;
	}
	
	
	public boolean isBought(){
		return this.isBought;
	}
	
	
	public void setIsBought(boolean status){
		this.isBought = status;
	}
	
	
	public String getPrice(){
		return this.price;
	}
	
	
	public void setPrice(String price){
		this.price = price;
	}
	
	
	public void setDescription(String descr){
		this.description = descr;
	}
	
	
	public String getDescription(){
		return this.description;
	}
	
	
	public void setWordCount(int wc){
		this.wordCount = wc;
	}
	
	
	public int getWordCount(){
		return this.wordCount;
	}
	
	
	public boolean hasDetails(){
		return this.hasDetails;
	}
	
	
	public void setHasDetails(boolean status){
		this.hasDetails = status;
	}

	/** 
	 * @return returns the root-item of the tree
	 */
	public StoreItem getRootItem(){
		// this works as long as the datastructure is a tree. no loops
		// inside.
		StoreItem si = this;
		// With no parent this returns the item itself.
		while (true) {
			if (si.getParent() == null)
				break;
			si = si.getParent();
		}
		return si;
	}
	
	
	/**
	 * checks if this item holds only dummy values <br>
	 * usage: i.e. categories only hold categorynames, the real-info
	 * is stored in lowest level
	 * @return true if item is dummy, false if it is stored information.
	 */
	public boolean isDummyItem(){
		// Only the StoreItemDummy subclass counts; the hasDetails flag plays no part here.
		if(this instanceof StoreItemDummy) return true;
		else return false;
	}
	
	
	public void setDisplayName(String name){
		this.displayName = name;
	}
	
	public String getDisplayName(){
		return this.displayName;
	}

	
	public StoreItem getParent() {
		return this.parent;
	}
	
	
	/**
	 * This is the live list, so changes made through it change the tree and skip the duplicate
	 * check in addChildItem.
	 */
	public ArrayList<StoreItem> getChildItems(){
		return this.children;
	}
	
	
	/**
	 * go through parents and check if item is bought or free by itself or any of the parents
	 */
	public boolean isImplicitFree(){
		// The walk goes up to the root and the first bought or free item wins, so buying a
		// category makes every item below it implicitly free.
		StoreItem item = this;
		while(true){
			if(item == null) break;
			System.out.println("checking status for: "+item.getCode());
			if(item.isBought){
				return true;
			}
			
			if(item.isFree){
				return true;
			}
				
			item = item.getParent();
		}
		return false;
	}
	
	
	/**
	 * adds a child.
	 * @param item - the item that belongs to this StoreItem
	 */
	public void addChildItem(StoreItem item){
		// A duplicate throws and leaves the list unchanged; contains compares with equals.
		if(this.children.contains(item))
			throw new IllegalArgumentException("one and the same childItem can only be added once");
		this.children.add(item);
	}
	
	
	public void debugInfo(LogMe log){
		log.LogMsg("-- debugInfo() for : "+getClass().getName() + ", " + toString());
		log.LogMsg("SKU      : " + getSKU());
		log.LogMsg("code     : "+ getCode());
		log.LogMsg("price    : " + getPrice());
		log.LogMsg("isFree   : "+isFree);
		log.LogMsg("isBought : "+isBought);
		log.LogMsg("hasDetai : "+hasDetails());
	}
}
