package emit.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.AccessControlException;

/**
* Provides access to keys in a config file.
* Supports reading from both file and StringReader.
*/
public class ConfigFile extends InputStream {
	public RandomAccessFile file;
	boolean readonly = true;

	String delimiter = "=";
	String multiValueDelimiter = ",";
	StringReader in;

	File r_file;

	/** returns the name of this file */
	public String getName() { return r_file.getName(); }

	/** shared instance, saved here for easier access's sake */
	public static ConfigFile sharedInstance;


	public ConfigFile(String Filename) throws FileNotFoundException {
		try {
			file = new RandomAccessFile(Filename,"rw");
			r_file = new File(Filename);

			// spesialtilfelle
			if (Filename.endsWith("config.cfg")) sharedInstance = this;

		} catch (AccessControlException ie) {
			System.out.println("access control exception");
		}
	}

	public ConfigFile(StringReader reader) throws FileNotFoundException {
		in = reader;
	}

	/** Releases the file. */
	public void close() throws IOException {
		if (file != null) file.close();
	}

	/** Seeking in stringreader will instead navigate in string according. */
	public void seek(long position) throws IOException {
		if (file != null) file.seek(position);
		if (in != null) in.index = (int)position;
	}

	public String readLine() throws IOException {
		if (file != null) return file.readLine();
		if (in != null) return in.readLine("\r\n;");
		return null;
	}

	/** Reads a single character, -1 is returned when eof. */
	public int read() throws IOException {
		if (file != null) return file.read();
		if (in != null) return in.read();
		return -1;
	}

	/** Returns pointer at next byte to read. */
	public long getFilePointer() throws IOException {
		if (file != null) return file.getFilePointer();
		if (in != null) return in.index;
		return 0;
	}

	/** get length of config. */
	public long length() throws IOException {
		if (file != null) return file.length();
		if (in != null) return in.length();;
		return 0;
	}


	public void setDelimiter(String newDelimiter) {
		delimiter = newDelimiter;
	}

	/**
	* Char(s) used to separate values when keys have more than one, default: ',' (comma)
    */
	public void setMultiKeyDelimiter(String newDelimiter) {
		multiValueDelimiter = newDelimiter;
	}

	public void writeKey(String key, String value) {
		try {
			writeKey(key,value,null);
		} catch (IOException e) {e.printStackTrace();}
	}

	/** Writes s, with each newline written as backslash and n */
	void writeString(String s) throws IOException {
		for (int i = 0; i < s.length(); i ++) {
			if (s.charAt(i) == '\n') {
	     		file.write('\\'); file.write('n');
			} else file.write(s.charAt(i));
		}
	}

	/**
	*  Writes a key with one ore more values.
	*/
	public void writeKey(String key, String value, String value2) throws IOException {

		if (file == null) return;

		long pos = findKey(key);
		if (pos == -1) {
			// Lag key i config.cfg
			if (length() > 0) {
			 seek(length() - 1);
			 if (read() != '\n') file.writeBytes("\r\n");
			}
			writeString(key + delimiter + value);
			if (value2 != null) writeString(multiValueDelimiter + value2);
			file.writeBytes("\r\n");
		} else {
			// Overskriv key i config.cfg
		    readLine();
			long pos2 = getFilePointer();
			// Les resten av filen
			byte[] buffer = new byte[(int)(length() - pos2)];
			read(buffer);
			// tilbakestill
			file.setLength(pos);
	 	    // Skriv key:
			writeString(key + delimiter + value);
			if (value2 != null) writeString(multiValueDelimiter + value2);
			file.writeBytes("\r\n");

	 	    // Skriv videre buffer
	   	    file.write(buffer);
	 	}
		System.out.println("Skrev " + key + " til config");
	}

	/** Seeks to the key in this file, returns -1 if not found or jumps to position where key was found if found.
	 * The key must be followed by whitespace, ';', '=' or the end, so a longer key that starts with it does not match. */
	public long findKey(String keyToFind) throws IOException {
		String key;
		long pos = 0;

		if (file == null && in != null) {
			String s = in.str.toLowerCase();
			int index = s.indexOf(keyToFind.toLowerCase());
			while (index >= 0 && !endsKey(s, index + keyToFind.length()))
				index = s.indexOf(keyToFind.toLowerCase(), index + 1);
			if (index < 0) return index;
			seek(index);
			return index;
		}

		seek(0);

		keyToFind = keyToFind.toLowerCase();

		while (pos < length())
		{
			key = readLine();
			key = key.toLowerCase();
			if (key.startsWith(keyToFind) && endsKey(key, keyToFind.length())) {
	     		seek(pos);
        		return pos;
	      	}
	      	pos = getFilePointer();
		}
		return -1;
	}

	/** Whether a key that ends at index end in s ends there: at the end of s or before a separator. */
	boolean endsKey(String s, int end) {
		return end == s.length() || isWhitespace(s.charAt(end));
	}

	/** Looks for key in config. The returned value is the rest of the line with the key in, returns "" if not existing.
	@param key the key to search for, the search is not case sensitive, see <code>findKey(String)</code> for details.
	*/
	public String getKey(String key) {
		return getKey(key,null,false);
	}

	/** Looks for key in config.
	@param toCreate If this key is not found, it will be written to the config with this value. Pass null as this to actually not create any key.
	@param multiKey If the argument '\n' should be translated to a line-return.
	*/
	public String getKey(String key, String toCreate, boolean multiKey) {
		try {
		long pos = findKey(key);
		if (pos == -1) {
			if (toCreate == null) return "";
			writeKey(key,toCreate);
			return toCreate;
		}
		readToken(); String r = readLine();
		if (r.endsWith(";")) {
		    r = r.substring(0,r.length() - 1);
		}

		if (multiKey) {
			// Overskriv alle instanser av \\n med \r\n
			int index = 0;
			char[] results = r.toCharArray();
			while ((index = r.indexOf("\\n", index)) != -1) {
				results[index] = '\r'; results[index+1] = '\n'; index ++;
			}
			r = new String(results);
		}

		return r;
		} catch (IOException ioe) {return "";}
	}

	/** Reads a token up to the next whitespace, ';' or '=', skipping any such characters before it.
	*/
	public String readToken() throws IOException {
		String token = new String();
		int red;
		char tkn;
		do { red = read(); tkn = (char)red;
		} while (red != -1 && isWhitespace(tkn));
		do { token += tkn;
			red = read(); tkn = (char)red;
		} while (red != -1 && !isWhitespace(tkn));
		return token;
	}

	boolean isWhitespace(char tkn) {
		switch (tkn) {
			case '\t': case '\n': case '\u000B': case '\f': case '\r': case '\u001C': case '\u001D': case '\u001E': case '\u001F': case ' ': return true;
			// blocking char, spesial for config-file parsing:
			case ';': case '=': return true;
			default: return false;
		}
	}
}
