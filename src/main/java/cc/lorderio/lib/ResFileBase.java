/*
 * Stores binary resources such as sounds and images in a data file "<path><name>.wrf" and keeps an
 * index file "<path><name>.wrc" beside it, holding a header plus, for each key, a content type, a
 * byte offset and a length into the data file. The constructor loads the index when both files
 * exist; otherwise it builds a default header and creates an empty data file. Adding, matching and
 * deleting items first change the data file, then the in-memory map, then rewrite the whole index
 * through flush. Several keys can point at one chunk, so bytes are removed only when no other key
 * uses the same range, after which the offsets of later chunks are shifted down. close stores a
 * CRC32 of the data file in the header and rewrites the index.
 */
package cc.lorderio.lib;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;
import java.util.zip.CRC32;

public class ResFileBase
{
	private LogMe log = new LogMe("ResFileBase");
	
	private	String fileName;
	private String path;
	/**
	 * Index from resource key to the location of its bytes in the data file; filled by
	 * readContentFile, changed by the add and delete methods, and written out whole by
	 * writeContentFileNew. Two keys may hold the same ContentItem object after addMatchedItem.
	 */
	private	HashMap <String,ContentItem> cont;
	/**
	 * Null when the index file cannot be opened during construction, because readContentFile
	 * returns null on FileNotFoundException.
	 */
	private Header		fileHeader;	

	//Subclass to provide the content of the Contentfile
	protected class ContentItem {
		private ContentType contentType;
		private long startPos = 0;
		private int length = 0;
		
		public ContentItem(ContentType contentType, long startPos, int length) {
			super();
			this.contentType = contentType;
			this.startPos = startPos;
			this.length = length;
		}
		public ContentItem() {
			super();
		}
		
		public ContentType getContentType() {
			return contentType;
		}
		public void setContentType(ContentType contentType) {
			this.contentType = contentType;
		}
		public long getStartPos() {
			return startPos;
		}
		public void setStartPos(long startPos) {
			this.startPos = startPos;
		}
		public int getLength() {
			return length;
		}
		public void setLength(int length) {
			this.length = length;
		}

	}

	public enum ContentType {SOUND, IMAGE, TRANSSCRIPT};
	//Subclass to provide the Header of the Contentfile
	protected class Header {
		private String identifier = "wrc";
		private int version = 1;
		private String language = "";
		private String key = "";
		private long checkSum = -1; //CRC32 checksum for ressource file 
		
		public Header(CDef.TargetLanguage language, String key) {
			super();
			this.setLanguage(language);
			this.setKey(key);			
		}
		public Header() {
			super();
		}
		
		public String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
		public int getVersion() {
			return version;
		}
		public void setVersion(int version) {
			this.version = version;
		}
		public CDef.TargetLanguage getLanguage() {
			// An empty string, the default, maps to null; any other name not in the enum makes
			// valueOf throw IllegalArgumentException.
			if (this.language.length() == 0) { return null; }
			return CDef.TargetLanguage.valueOf(language);
		}
		public void setLanguage(CDef.TargetLanguage language) {
			this.language = language.name();		
			}
		/**
		 * Used when reading the index file; the string is not checked until getLanguage converts
		 * it.
		 */
		public void setLanguage(String language) {
			this.language = language;		
			}
		
		public String getKey() {
			return this.key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public long getcheckSum() {
			return this.checkSum;
		}
		public void setCheckSum(long checkSum) {
			this.checkSum = checkSum;
		}
}

	public ResFileBase(String fileName, String path) {
		super();
		this.fileName = fileName;
		this.path     = path;
		cont = new HashMap<>(0);
		
		// Both files must exist; if only the data file is there, its existing bytes are kept by
		// createEmpty, but the loaded index starts empty. The index file is not written here and
		// appears on disk only after the first flush, add, match, delete or close.
		if (isExisting(this.fileName)) {
			this.fileHeader = readContentFile(this.fileName);
		}
		else { 			
			log.LogMsg("creating empty Resources for " + fileName + " in directory " + path);
			this.fileHeader = new Header(CDef.TargetLanguage.RU, fileName);		
			createEmpty();
		}
	}

	private boolean isExisting(String fileName) {
		File dfile = new File(getAbsPathRFile(fileName));	
		File cfile = new File(getAbsPathRContent(fileName));
		return (dfile.exists() && cfile.exists());
	}
	/**
	 * The && short-circuits, so when the data file cannot be deleted the index file is not tried;
	 * the else branch retries both so each file gets one more deletion attempt. The map is emptied
	 * only when both deletions succeed on the first try.
	 */
	public boolean delete() {
		log.LogMsg("delete ressurces for: " + this.fileName);
		File dfile = new File(getAbsPathRFile(this.fileName));	
		File cfile = new File(getAbsPathRContent(this.fileName));
		if (dfile.delete() && cfile.delete()) {
			cont.clear();
			return true;
		}		
		else {
			dfile.delete();
			cfile.delete();
			return false;
		}
	}
	public boolean clear() {
		File dfile = new File(getAbsPathRFile(fileName));
		File cfile = new File(getAbsPathRContent(fileName));		
		// If either file cannot be deleted, the data file is prepared again. The index in memory
		// is emptied only when the data file itself was deleted.
		boolean dataDeleted = dfile.delete();
		if (dataDeleted && cfile.delete()) {
			cont.clear();
			return true;
		}		
		else {
			if (dataDeleted) { cont.clear(); }
			// Recreates a zero-length data file when it is gone; the index file on disk is not
			// rewritten here.
			createEmpty();
			return false;
		}
	}

	/**
	 * write a complete new ContentFile (HashMap and Header) to file
	 * @return length of the contentFile or -1 if an error occurred
	 */
	private long writeContentFileNew(String fileName, Header fileHeader) {
		
		File cfile = new File(getAbsPathRContent(this.fileName));
		// Deleting first means no bytes of a longer earlier index remain after the new, shorter
		// one.
		cfile.delete();
		RandomAccessFile file;

		try {
			file = new RandomAccessFile(cfile, "rw");
		} catch (FileNotFoundException e) {
			log.LogMsg("append(): File not Found, directory not existing?" );
			e.printStackTrace();
			return -1;
		}
		try {
			file.seek(0);
			file.writeChars(fileHeader.getIdentifier());
			file.writeShort(fileHeader.getVersion());
			file.writeUTF(fileHeader.getLanguage().name());
			file.writeUTF((fileHeader.getKey()));
			file.writeLong(fileHeader.getcheckSum());
			//This part handles the content

			file.writeLong(cont.size());
			// Keys sharing one ContentItem are written as separate entries, so after a reload they
			// become separate objects with equal offsets and lengths.
			for (Map.Entry<String, ContentItem> entry : cont.entrySet())
			{
				String key = entry.getKey();
				ContentItem content = entry.getValue();
				file.writeUTF(key);
				file.writeUTF(content.getContentType().toString());
				file.writeLong(content.getStartPos());
				file.writeInt(content.getLength());				
			}
			file.close();
		} catch (IOException e) {
			log.LogMsg("append(): I/O Exception" );
			e.printStackTrace();
			return -1;
		}
		return cfile.length();
	}	
	
	/**
	 *  Read existing ContentFile and write the Data to
	 *  Header and the HashMap covering the Content of the File
	 */
	private Header readContentFile(String fileName) {
		File cfile = new File(getAbsPathRContent(this.fileName));
		Header fileHeader = new Header();
		
		RandomAccessFile file;
		try {
			file = new RandomAccessFile(cfile, "r");
		} catch (FileNotFoundException e) {
			log.LogMsg("append(): File not Found" );
			e.printStackTrace();
			return null;
		}
		try {
			file.seek(0);
			//handling the header
			char[] cbuf = new char[3];
			for (int i = 0; i < cbuf.length; i++) { cbuf[i] = file.readChar(); }
			fileHeader.setIdentifier(String.valueOf(cbuf));
			fileHeader.setVersion(file.readShort());
			fileHeader.setLanguage(file.readUTF());
			fileHeader.setKey(file.readUTF());
			fileHeader.setCheckSum(file.readLong());


			//This part handles the content
			ContentItem content; 
			long contentCount = file.readLong();
			// A short or damaged file ends in an IOException; the index then starts empty, as for
			// a missing content file.
			for( int i = 0; i < contentCount; i++) {
				content = new ContentItem();
				String key = file.readUTF();
				content.setContentType(ContentType.valueOf((file.readUTF())));
				content.setStartPos(file.readLong());
				content.setLength(file.readInt());
				cont.put(key, content);
			}
			file.close();
		} catch (IOException e) {
			log.LogMsg("append(): I/O Exception" );
			e.printStackTrace();
			Helper.closeQuietly(file);
			cont.clear();
			// Same default header the constructor builds for a new resource set.
			return new Header(CDef.TargetLanguage.RU, fileName);
		}
		return fileHeader;
	}
	/**
	 * Holds -1 until close has stored a checksum, or whatever value the index file was read with.
	 */
	public long getCheckSum() {
		return getHeader().getcheckSum();
	}

	public void close() {
		// The checksum covers the data file only; checkSumCRC32 gives -1 when the file cannot be
		// read, and that value is then stored.
		fileHeader.setCheckSum(checkSumCRC32(fileName));
		flush();
	}	
	public boolean addSoundToResource(String resKey, byte[] inputData) {
		return addItemToResource(resKey, ContentType.SOUND, inputData); }
	
	public HashMap<String, ContentItem> getContent() { return this.cont; }
	public Header getHeader() { return this.fileHeader; }

	public boolean addImageToResource(String resKey, byte[] inputData) {
		return addItemToResource(resKey, ContentType.IMAGE, inputData); }
	
	/**
	 * An existing key returns false with nothing written. Otherwise the bytes go to the end of the
	 * data file and the index is rewritten; for example, with a 1000-byte data file and 200 new
	 * bytes, the item gets offset 1000 and length 200 and the file grows to 1200 bytes.
	 */
	private boolean addItemToResource(String resKey, ContentType contentType, byte[] inputData) {

		if (cont.get(resKey) != null) { 
			log.LogMsg("addItemToResource(): already exists, skipping" );
			return false; }
		else {
			log.LogMsg("addItemToResource(): adding " + resKey + ", size: " +  Integer.toString(inputData.length));}	
			long startPos = append(inputData);
			if (startPos == -1) { 
				log.LogMsg("could not write to ResourceFile");
				return false; }
			ContentItem contentItem = new ContentItem(contentType, startPos, inputData.length);
			cont.put(resKey, contentItem);
			flush();
			return true;
	}
	/**
	 * Makes a new key point at the bytes of an existing key without writing any data; false if the
	 * new key is taken or the matched key is unknown.
	 */
	public boolean addMatchedItem(String newResKey, String matchResKey) {
		if (cont.get(newResKey) != null) { 
			log.LogMsg("addItemToResource(): already exists, skipping" );
			return false; }
		//Now a try whether we get a ContentItem with the "matchResKey" to know the content and position
		ContentItem presentContentItem = cont.get(matchResKey); 
		if (presentContentItem == null) {
			log.LogMsg("addItemToResource(): MatchKey not existing, skipping" );
			return false; }
		else {
			log.LogMsg("addItemToResource(): matching" + newResKey + " to " + matchResKey );}	
		// The same object is stored under both keys, so shifting its offset in memory moves both
		// entries at once.
		cont.put(newResKey, presentContentItem);		
		flush();
		return true;
	}
	/**
	 * Returns null for an unknown key or when the data file cannot be read.
	 */
	public byte[] getItemFromResource(String resKey) {
		ContentItem contentItem = cont.get(resKey);
		if (contentItem == null) {
			log.LogMsg("getItemFromResourceFile(): ResKey not existing, skipping" );
			return null; }
		return read(contentItem.startPos, contentItem.length);
	}

	/**
	 * Compares offset and length rather than object identity, because aliases loaded from the
	 * index file are distinct objects; scans every entry.
	 */
	private boolean isShared(String resKey, ContentItem item) {
		for (Map.Entry<String, ContentItem> entry : cont.entrySet()) {
			ContentItem other = entry.getValue();
			if (!entry.getKey().equals(resKey) && other.startPos == item.startPos && other.length == item.length) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A shared chunk keeps its bytes and only the key is removed. An unshared chunk is cut out and
	 * every later chunk moves down by its length: with A at 0/100, B at 100/50 and C at 150/30,
	 * deleting B leaves C at 120. If cutting fails, the index stays unchanged and false is
	 * returned.
	 */
	public boolean deleteItemFromResource(String resKey) {
		ContentItem contentItem = cont.get(resKey);
		if (contentItem == null)  {
			log.LogMsg("deleteItemFromResource(): ResKey not existing, skipping" );
			return false; 
		}
		boolean shared = isShared(resKey, contentItem);
		if (!shared && delete(contentItem.startPos, contentItem.length)==false) { return false;}
		
		cont.remove(resKey);
		//adapting all startPos of all Items following the deleted chunk
		Set<ContentItem> shifted = new HashSet<>();
		for (Map.Entry<String, ContentItem> entry : cont.entrySet())
		{
			ContentItem newItem = entry.getValue();
			if(!shared && newItem.startPos > contentItem.startPos && shifted.add(newItem)) {
				newItem.startPos -= contentItem.length;
			}
		}

		flush();
		return true;
	}

	/**
	 * append Bytedata to the File
	 * @param inputData Data to append to the file
	 * @return start position of the chunk in file
	 */
	private long append(byte[] inputData) {
		RandomAccessFile file;
		File dfile = new File(getAbsPathRFile(fileName));
		long startPos = dfile.length();
		try {
			file = new RandomAccessFile(dfile, "rw");
		} catch (FileNotFoundException e) {
			log.LogMsg("append(): File not Found" );
			e.printStackTrace();
			return -1;
		}
		try {
			file.seek(startPos);
			file.write(inputData);
			file.close();
		} catch (IOException e) {
			log.LogMsg("append(): I/O Exception" );
			e.printStackTrace();
			return -1;
		}
		return startPos;
	}

	/**
	 * creates the dataFile if it does not exist yet
	 * This basically prepares the data file
	 * @return length of the data file or -1 if it could not be opened
	 */
	private long createEmpty() {
		RandomAccessFile file;
		File dfile = new File(getAbsPathRFile(fileName));
		long startPos = dfile.length();
		try {
			file = new RandomAccessFile(dfile, "rw");
		} catch (FileNotFoundException e) {
			log.LogMsg("createEmpty(): File not Found, wrong directory?" );
			e.printStackTrace();
			return -1;
		  }
		try {
			file.close();
		} catch (IOException e) {
			log.LogMsg("createEmpty(): I/O Exception" );
			e.printStackTrace();
		}
		return startPos;
	}
	/**
	 * get bytedata from dataFile at Startpos with length
	 * @return bytedata of the given length read from startPos
	 */
	private byte[] read(long startPos, int length) {
		File dfile = new File(getAbsPathRFile(fileName));
		byte[] inputData = new byte[length];
		RandomAccessFile file;
		try { file = new RandomAccessFile(dfile, "r"); } 
		catch (FileNotFoundException e) {
			log.LogMsg("read(): File not Found" );
			e.printStackTrace();
			return null;
		}
		try {
			file.seek(startPos);
			file.read(inputData);
		} catch (IOException e) {
			log.LogMsg("read(): I/O Exception" );
			e.printStackTrace();
			return null;
		} finally {
			Helper.closeQuietly(file);
		}
		return inputData;
	}
	/**
	 * Copies everything after the chunk into memory, truncates the file at the chunk start and
	 * writes the copy back there. For example, a 1000-byte file with a chunk at 300 of length 100
	 * reads 600 bytes from offset 400, truncates to 300 and ends at 900 bytes.
	 */
	private boolean delete(long startPos, int length) {
		try {
			File dfile = new File(getAbsPathRFile(fileName));
			RandomAccessFile file;

			file = new RandomAccessFile(dfile, "rw");
			long maxLength = file.length();
			byte[] oData = new byte[(int) (maxLength-(startPos+length))];

			file.seek(startPos+length);
			file.read(oData);
			file.getChannel().truncate(startPos);
			file.seek(startPos);
			file.write(oData);		
			file.close();

		} catch (FileNotFoundException e) {
			log.LogMsg("delete(): File not Found" );
			e.printStackTrace();
			return false;
		}		
		catch (IOException e) {
			log.LogMsg("read(): I/O Exception" );
			e.printStackTrace();
			return false;
		}
		return true;
		
	}

	/**
	 * Feeds the data file byte by byte through a buffered stream; a CRC32 value lies between 0 and
	 * 2^32-1, so -1 can mark failure.
	 */
	public long checkSumCRC32(String fileName) {
		CRC32 checkSum = new CRC32();
		InputStream inputStream;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(getAbsPathRFile(fileName)));
			int cont;
			while ((cont = inputStream.read()) != -1 ) {
				checkSum.update(cont);				
			}
			inputStream.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1; 
		} catch (IOException e) {
			e.printStackTrace();
			return -1; 
		}		    
		return checkSum.getValue();
	}
	
	public void flush() {
		// The result of the write, including -1 on failure, is not passed on.
		writeContentFileNew(this.fileName, this.fileHeader);
	}
	private String getAbsPathRFile(String fileName) {
		// The path is concatenated directly, so it must end with a separator.
		return this.path + fileName + ".wrf";
	}
	private String getAbsPathRContent(String fileName) {
		return this.path + fileName + ".wrc";
	}
	/**
	 * Requires a header whose language is set, since name() is called on getLanguage().
	 */
	public void debugInfo() {
		log.LogMsg("----- File Header");
		log.LogMsg(getHeader().getIdentifier());
		log.LogMsg(Integer.toString(getHeader().getVersion()));
		log.LogMsg(getHeader().getKey());
		log.LogMsg(getHeader().getLanguage().name());
		log.LogMsg("----- Content");		
		log.LogMsg(Integer.toString(getContent().size()));
		for (Map.Entry<String, ContentItem> entry : getContent().entrySet())
		{
			log.LogMsg("-----");
			ContentItem item = entry.getValue();
			String key = entry.getKey();
			log.LogMsg(key + ", " + Integer.toString((int)item.getStartPos()) + "-" + Integer.toString(item.getLength()));
		}
	}
}
