/*
 * Presents a String as an InputStream of its characters: each read() returns one char value, and
 * -1 at the end or for a null string, so stream-based parsers such as ConfigFile and readPostToken
 * can work on in-memory text. The public index is the single read position shared by read, the
 * line readers and the token readers.
 */
package emit.io;

import java.io.InputStream;

public class StringReader extends InputStream{
	String str;
	public int index;
	
	public StringReader(String s) {
		str=s;	
	}
	
	
	public int read() {
        	if (str==null) return -1;
        	if (index<str.length()) {
			return str.charAt(index++);
		};
		
		return -1;
	}
	public int available() {
		if (str==null) return 0;
		return str.length()-index;
	}

	public long length() {
		return str.length();
	}
	
	public String readLine() {
		return this.readLine("\r\n");
	}

	
	/**
	 * Returns the text up to the first end character and consumes that character: "ab\ncd" gives
	 * "ab" and leaves index at 3. At the end of the string the rest is returned: "cd" after that.
	 */
	public String readLine(String endlineChars) {
      int startIndex=index;
      int c;
      do {
         c=read();
      } while (endlineChars.indexOf((char)c)==-1 && c!=-1);
      return str.substring(startIndex, c==-1 ? index : index-1);
   }
   	

	public String readToken() {			
		String str=new String();	
      int red;
		char byt;
      do {
         red=read();
         byt=(char)red;
         
      } while(red!=-1 && isWhitespace(byt));
		// skipper mellomrom
      if (red==-1) return null;
		while (red!=-1 && !isWhitespace(byt)) {
			str+=byt;
			red=read();
			byt=(char)red;
		}


		return str;
	}



	/**
	 * Leading characters are skipped only while they equal c and c is also a separator; the token
	 * then stops at a separator or c.
	 */
	public String readToken(char c) {			
		String str=new String();	
      int red;
		char byt;
      do {
         red=read();
         byt=(char)red;
         
      } while(red!=-1 && isWhitespace(byt) && c==byt);
		// skipper mellomrom
      if (red==-1) return null;
		while (red!=-1 && !isWhitespace(byt) && c!=byt) {
			str+=byt;
			red=read();
			byt=(char)red;
		}


		return str;
	}



	boolean isWhitespace(char chr) {
	switch(chr) {
	case '\t':
	case '\n':
	case 11:
	case 12:
	case '\r':
	case 28:
	case 29:
	case 30:
	case 31:
	case ' ':
	case ';':
		return true;
	}
	return false;
}

	}
