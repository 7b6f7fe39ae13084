/*
 * Serializable model of a resource index: a header with an identifier and a version, and a map
 * from resource key to content type and start and end positions. The nested classes are inner
 * classes, so each one keeps a reference to its enclosing ResFileContent instance.
 */
package cc.lorderio.lib;

import java.io.Serializable;
import java.util.HashMap;

public class ResFileContent  implements Serializable
{
	private static int FILE_VERSION = 1;
	
	public FileHeader fileHeader = new FileHeader();
	public HashMap<String, ContentItem> content = new HashMap<>();

	public enum ResContentType {SOUND, IMAGE};
	
	public class FileHeader implements Serializable {

		public String identifier = "wrc";
		/**
		 * Takes the value of FILE_VERSION at the moment a header is created.
		 */
		public Integer version = FILE_VERSION;
	}

	public class ContentItem implements Serializable {
        public ResContentType contentType;
        public int startPos = 0;
        public int endPos = 0;
      }
	
	public ResFileContent() {
		super();
		fileHeader = new FileHeader();	
		this.content = new HashMap<>();				
	}
	/**
	 * An existing key is replaced without a check.
	 */
	public void addItem(String resKey, ResContentType contentType, int startPos, int endPos) {
		ContentItem newItem = new ContentItem();
		newItem.contentType = contentType;
		newItem.startPos = startPos;
		newItem.endPos = endPos;
		content.put(resKey, newItem);		
	}
}
