/*
 * Parses a stored race file into a Loep. readLoep reads a four-byte format tag and hands off to
 * the matching binary (b1.x) or text (s1.x) reader. Every byte passes through read(), which, when
 * escapeCoding is on, turns '%' pairs into a literal '%', the linebreak sentinel or a quote;
 * binary readers turn this on and text readers turn it off. Each reader parses an optional course
 * header with readHeader, then loops over card records (Brikke with their Strekk entries) and
 * finally asks the Loep to compute results. Quoted packet tokens in text files pass participant
 * data to readDPakke, and the shared numdel counter tracks consecutive delimiters between token
 * calls.
 */
package emit.io;

import emit.data.Brikke;
import emit.data.Deltager;
import emit.data.Loep;
import emit.data.Loype;
import emit.data.Strekk;
import emit.data.TimeDate;

import java.io.IOException;
import java.io.InputStream;

/**
    Leser inn resultater og starter liste for midlertidige deltagere.
*/
public class SimpleResultReader extends InputStream {
	/**
	 * Escape byte: in escape-coded streams read() decodes a '%' together with the byte after it.
	 */
	final char esc='%';
	/**
	 * Sentinel that read() returns for an escaped newline; 1024 lies outside 0..255 and differs
	 * from -1, so it cannot be mistaken for a data byte or the end of the stream.
	 */
	final int linebreak = 1024;
	/**
	 * Second byte that read() turns into a double quote when it follows '%'.
	 */
	char charForg = (char)1;
   InputStream in;
   /**
    * Each format reader sets this: true for binary formats, false for text formats. readLoep sets
    * it first so the tag itself is decoded.
    */
   boolean escapeCoding=false;
   boolean skrivalt=false;     // medfører outputs på skjerm
   TaskProgress progress;
   /**
    * Counts every call to read(), including the second byte of an escape pair, and readTextLoep4
    * reports it as progress; readTimeToken reads straight from in and is not counted.
    */
   int bytesRead;

	/**
	 * A null progress is replaced by a TaskProgressAdapter, so progress is never null afterwards
	 * and callers need no checks.
	 */
	public SimpleResultReader(InputStream in, TaskProgress p) {
		this.in=in;
      if (p == null) this.progress = new TaskProgressAdapter();       
	   else this.progress = p;
	}
	
	/**
	 * Returns the next byte, or -1 at the end. With escapeCoding on, a '%' also consumes the
	 * following byte: '%%' gives '%', '%' plus newline gives linebreak, and '%' plus char 1 gives
	 * a double quote.
	 */
	public int read() throws IOException {
      int r = in.read();
      bytesRead++;
		char c = (char)r;	
		if (escapeCoding && c==esc) {
			char c2=(char)in.read();	
			bytesRead++;		
			System.out.println("escape kode "+c2+" i "+(int)c2);

			if (c2==esc) return esc;
			if (c2=='\n') return linebreak; //linebreak
			if (c2==charForg) return '\"';
		}		
		return r;
	}

	/**
	 * The four-byte tag is read through read(), so escape decoding already applies to it. Only the
	 * s1.4 reader uses the lop argument, adding to it; every other format builds a new Loep. An
	 * unknown tag throws IOException.
	 */
	public Loep readLoep(Loep lop) throws IOException{
		escapeCoding=true;
		byte[] c = new byte[4];
		read(c);
		String s=new String(c);
		System.out.println(s);
		if (s.equals("b1.0")) {
			System.out.println("binary lop1.0");
			return readBinaryLoep();
		} else if (s.equals("b1.1")) {
			System.out.println("binary lop1.1");
			return readBinaryLoep2();		
		} else if (s.equals("b1.2")) {
			System.out.println("binary lop1.2");
			return readBinaryLoep3();
		} else if (s.equals("b1.3")) {
			System.out.println("binary lop1.3");
			return readBinaryLoep4();
		} else if (s.equals("s1.1")) {
			System.out.println("text file lop1.1");
			return readTextLoep();
		} else if (s.equals("s1.2")) {
			System.out.println("text file lop1.2");
			return readTextLoep2();
		} else if (s.equals("s1.3")) {
			System.out.println("text file lop1.3");
			return readTextLoep3();
		} else if (s.equals("s1.4")) {			
			System.out.println("text file lop1.4");
			return readTextLoep4(lop);

		}
		throw new IOException("Fant ikke header");
		
	}


		
	/**
	 * Format b1.1 starts with a header line ending in an escaped newline; it is only printed. Each
	 * card record then holds a 3-byte card number, six single-byte date-time fields and a
	 * course-code byte, followed by pairs of a control-code byte and a 2-byte time stored in tid,
	 * closed by an escaped newline. In every binary format the end of the stream also ends the
	 * header line and the record.
	 */
	Loep readBinaryLoep2() throws IOException{
		escapeCoding=true;
		Loep lop=new Loep(progress);

		Brikke b=null;
		Strekk p=null;
		String lopStreng="";
			
		for(;;) {
			int r=read();
			if(r==linebreak || r==-1) break;
			lopStreng=lopStreng+(char)r;
		}
		System.out.println(lopStreng);
		
		for(;;) {
			// This checks the underlying stream, so the record loop ends once one byte or none
			// remains.
			if (in.available()<=1) break;
			
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=get3Bytes();
			b.avlest=new TimeDate(read(),read(),read(),read(),read(),read());
			System.out.println(b.nummer);
			b.loypekode=read();
			
			for(;;) {			
			    
				int r=read();				
				char c=(char)r;	
				if(r==linebreak || r==-1) break;
				
				p=new Strekk();
				p.kode=c;
				p.tid=get2Bytes();
				b.getOpprinneligePoster().add(p);
			}
					
		}
		lop.beregnSortertLoep();
		return lop;
	}


	/**
	 * Format b1.2 is like b1.1, except that readHeader parses the header (up to the first '%' that
	 * read() yields) into courses, and each control's 2-byte value is stored as akkumulert instead
	 * of tid.
	 */
	Loep readBinaryLoep3() throws IOException{
		escapeCoding=true;
		Loep lop=new Loep(progress);

		Brikke b=null;
		Strekk p=null;
      String lopStreng=readLine("%");
		readHeader(lopStreng, lop);
      
		for(;;) {
			if (in.available()<=1) break;
			
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=get3Bytes();
			b.avlest=new TimeDate(read(),read(),read(),read(),read(),read());
			System.out.println(b.nummer);
			b.loypekode=read();
			
			for(;;) {			
			    
				int r=read();				
				char c=(char)r;	
				if(r==linebreak || r==-1) break;
				
				p=new Strekk();
				p.kode=c;
				p.akkumulert=get2Bytes();
				b.getOpprinneligePoster().add(p);
			}
					
		}
		lop.beregnSortertLoep();
		return lop;
	}


	/**
	 * Format b1.3 is as b1.2, with the card's name and club as ';'-terminated text between the
	 * card number and the six date-time bytes.
	 */
	Loep readBinaryLoep4() throws IOException{
		escapeCoding=true;
		Loep lop=new Loep(progress);

		Brikke b=null;
		Strekk p=null;
      
      String lopStreng=readLine("%");
		readHeader(lopStreng, lop);
      
		for(;;) {
			if (in.available()<=1) break;
			
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=get3Bytes();
			b.navn=readBinaryToken(';');
			System.out.println(b.navn);
			b.klubb=readBinaryToken(';');
			b.avlest=new TimeDate(read(),read(),read(),read(),read(),read());
			System.out.println(b.nummer);
			b.loypekode=read();
			
			for(;;) {			
			    
				int r=read();				
				char c=(char)r;	
				if(r==linebreak || r==-1) break;
				
				p=new Strekk();
				p.kode=c;
				p.akkumulert=get2Bytes();
				b.getOpprinneligePoster().add(p);
			}
					
		}
		lop.beregnSortertLoep();
		return lop;
	}


	/**
	 * Format b1.0 has no header and no course code: records are a card number, six date-time bytes
	 * and control/time pairs in tid. It is the only reader that finishes with beregnLoep instead
	 * of beregnSortertLoep.
	 */
	Loep readBinaryLoep() throws IOException{
		
		Loep lop=new Loep(progress);

		Brikke b=null;
		Strekk p=null;
		
		System.out.println("beregner binary");
		for(;;) {
			if (in.available()<=1) break;
			
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=get3Bytes();
			b.avlest=new TimeDate(read(),read(),read(),read(),read(),read());
			System.out.println("brikke: "+b.nummer);
			for(;;) {			
				int r=read();
				char c=(char)r;	
				if(r==linebreak || r==-1) break;
				
				p=new Strekk();
				p.kode=c;
				p.tid=get2Bytes();
				b.getOpprinneligePoster().add(p);
			}
					
		}
		lop.beregnLoep();
		System.out.println("returnerer binary");
		return lop;
	}




	/**
	 * Format s1.1 is s1.2 without the name and club fields.
	 */
	Loep readTextLoep() throws IOException{
		return readTextLoep2(false);
	}

		

	/**
	 * Collects decoded bytes until the end of the stream or any character in endlineChars. The
	 * terminator is consumed but not returned; at the end of the stream the text read so far is
	 * returned, possibly empty.
	 */
	String readLine(String endlineChars) throws IOException{
		String str="";
	for(;;) {
			int r=read();				
			if(r==-1 || endlineChars.indexOf((char)r)!=-1) break;
			str=str+(char)r;
		}			
			return str;
	
	}

	/**
	 * Format s1.2 is plain text without escapes: a header up to '%', then records of a card
	 * number, then name; and club;, then a read-out date-time such as 05.06.2004 10:15:30 read
	 * field by field, a course code, and the rest of the line as pairs of control code and
	 * accumulated time. Without medNavn (s1.1) the name and club fields are left out.
	 */
	Loep readTextLoep2() throws IOException{
		return readTextLoep2(true);
	}

	Loep readTextLoep2(boolean medNavn) throws IOException{
		escapeCoding=false;
		Loep lop=new Loep(progress);
		
		String lopStreng=readLine("%");
		
		readHeader(lopStreng, lop);

		Brikke b=null;
		Strekk p=null;
		for(;;) {
			if (in.available()<=1) break;
			String token=readToken();
			if(token==null) break;
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=Integer.parseInt(token);
			System.out.println(b.nummer);
			if (medNavn) {
			b.navn=readBinaryToken(';');
			System.out.println("leste navn "+b.navn);			
			b.klubb=readBinaryToken(';');
			System.out.println("leste klubb "+b.klubb);			
			}
			
			int day,month,year;
			day=Integer.parseInt(readTimeToken());
			month=Integer.parseInt(readTimeToken());
			// A four-digit year is stored as an offset from 2000, so 2004 becomes 4.
			year=Integer.parseInt(readTimeToken())-2000;
			
			// TimeDate takes year, month, day, hour, minute, second, so the file's day-first order
			// is rearranged here.
			b.avlest=new TimeDate(year,month,day,Integer.parseInt(readTimeToken()),Integer.parseInt(readTimeToken()),Integer.parseInt(readTimeToken()));
			System.out.println("leste tid "+b.avlest.getTime());
			token=readToken();
			b.loypekode=Integer.parseInt(token);
	   	// The control list ends at ';', '%', CR or LF and is split from its own StringReader, so
	   	// readPostToken stays within this record. For example, "31 125 32 240" gives control 31 at
	   	// 125 and control 32 at 240.
	   	InputStream poster=new StringReader(readLine(";%\r\n"));
			for(;;){			
			    
				token=readPostToken(poster);
				if(token==null) break;
				p=new Strekk();
				p.kode=Integer.parseInt(token);
							
				token=readPostToken(poster);
				p.akkumulert=Integer.parseInt(token);
				b.getOpprinneligePoster().add(p);
			}				
		}
    lop.beregnSortertLoep();
		return lop;	
	}
	
	/**
	 * Reads course definitions from the header text by index: keys Løype0Navn, Løype0Postkoder,
	 * Løype0Kode, Løype0Usortert and Løype0Starttid, then the same keys with 1, and so on, adding
	 * one Loype per index to lop. Index 0 always yields a course, even an empty one; later indices
	 * stop at the first one with neither a name nor control codes.
	 */
	void readHeader(String s, Loep lop) {
      int a=0;
      // An IOException ends header parsing silently and keeps the courses already added.
      try {
   		ConfigFile config=new ConfigFile(new StringReader(s));
	   	for(;;) {            
            
            String navn=config.getKey("Løype"+a+"Navn");
            System.out.println("Navn "+navn);
            String koder=config.getKey("Løype"+a+"Postkoder");
            System.out.println("koder "+koder);
            String kode=config.getKey("Løype"+a+"Kode");
            System.out.println("kode "+kode);
            String usortert=config.getKey("Løype"+a+"Usortert");
            System.out.println(usortert);
            String starttid=config.getKey("Løype"+a+"Starttid");
            
            if(navn.length()==0 && koder.length()==0 && a>0) break;
            
            Loype l=new Loype();
            if (navn.length()!=0)
               l.setNavn(navn);
            // Giving either control codes or a course code marks the course as a template through
            // setSomMal.
            if (koder.length()!=0) {
               l.setLoypeKoder(lop, koder);
               l.setSomMal(true);               
 }
            if (kode.length()!=0) {
               l.setLoypekode(Integer.parseInt(kode));
                  l.setSomMal(true);
 }
            if (usortert.length()!=0) {
               // Only the value 1 marks the course as unsorted.
               l.usortert=Integer.parseInt(usortert)==1;
  }
            if (starttid.length()!=0) {
               // Expects fixed positions hh?mm?ss, so "10:30:00" gives 10, 30, 0. A shorter or
               // non-numeric value is caught and leaves startTid unset.
               int hour=0,minute=0,sekund=0;
               try {
                  hour=Integer.parseInt(starttid.substring(0, 2));
                  minute=Integer.parseInt(starttid.substring(3, 5));
                  sekund=Integer.parseInt(starttid.substring(6, 8));
                  l.startTid=new TimeDate(0,0,0,hour,minute,sekund);
               }
               catch (Exception e) {
               }
 }
            
            lop.addElement(l);
            a++;
          
	   	}	
    }
      catch (IOException e){
		
      };
   }
      
   
	/**
	 * Handles a quoted packet token found among card records. 'A' returns before anything is read.
	 * 'E' (any case) edits an existing participant: the first one with that number that is not
	 * finished, else any one with that number, else nothing; its fields are overwritten and it is
	 * not inserted again. Other types build a new Deltager and insert it. Any exception is printed
	 * and swallowed, so one bad packet does not stop the load.
	 */
	void readDPakke(Loep lop, String pakketype) throws IOException{
		try {
         System.out.println("readDpakke "+pakketype);
         if (pakketype.equals("'A'")) return;
         
			Deltager br=new Deltager();
         // The first field is read and only printed.
         System.out.println(readBinaryToken(';'));
			int num=br.nummer=Integer.parseInt(readToken(';'));
			if (pakketype.equalsIgnoreCase("'E'")) {
				// finn første deltager med nummeret som ikke er ferdig
				int i=-1;
				do {
					i++;
					br=lop.deltagere.getLoper(num,i);
				} while ((br!=null) && (br.ferdig()) && (br!=null));
				if (br==null) br=lop.deltagere.getLoper(num);
				if (br==null) return;
			}
         
			br.fornavn=readBinaryToken(';');
			br.etternavn=readBinaryToken(';');
			br.klubb=readBinaryToken(';');
			br.betalt=readBinaryToken(';');
			br.loype=readBinaryToken(';');
			// Only "Ja", in any case, marks a rented card.
			br.lantBrikke=readBinaryToken(';').equalsIgnoreCase("Ja");
			br.startTid=this.getTimeFromString(readBinaryToken(';'));
			br.tid=this.getTimeFromString(readBinaryToken(';'));
			if (br.startTid!=null)
				br.startTid.setDisplayAsClock(true);
         
			if (pakketype.equalsIgnoreCase("'E'")) {
				return;
               
			}     
                     
			// With no finish time the participant is inserted as started. With one, that time is
			// first set to show as a clock time and the participant is inserted the same way.
			if (br.tid==null) {
				System.out.println("La inn "+br.getNavn()+" som startet");
				lop.deltagere.insertElement(br);
			} else {
				// her skal vi bare legge i mål, med eksisterende sluttid
				System.out.println("Legger inn i mål, startet size er "+lop.deltagere.size());
				br.tid.setDisplayAsClock(true);
				lop.deltagere.insertElement(br);      
			}
		} catch (Exception ex) {
			System.err.println("feil ved lesing av pakke "+pakketype+"\n"+ex.getMessage());
         ex.printStackTrace();
		}
	}

	/**
	 * Format s1.3 is as s1.2, but a non-numeric first token is a packet type: quoted tokens other
	 * than 'B' go to readDPakke, while 'B' and unquoted words are skipped.
	 */
	Loep readTextLoep3() throws IOException{
		escapeCoding=false;
		Loep lop=new Loep(progress);
		
		String lopStreng=readLine("%");
		
		System.out.println(lopStreng);
		readHeader(lopStreng, lop);

		Brikke b=null;
		Strekk p=null;
		for(;;) {
			if (in.available()<=1) break;
			String token=readToken();
			if(token==null) break;
			int kode;
			try {
				kode=Integer.parseInt(token);
			} catch (NumberFormatException ex) {
				// koder i apostrofer er pakketyper
				if (!token.equals("'B'")) {
					if (token.startsWith("'") && token.endsWith("'")) {
						readDPakke(lop,token);
					}
				}
				continue;
			}
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=kode;
			System.out.println(b.nummer);
			b.navn=readBinaryToken(';');
			System.out.println("leste navn "+b.navn);			
			b.klubb=readBinaryToken(';');
			System.out.println("leste klubb "+b.klubb);			
			
			int day,month,year;
			day=Integer.parseInt(readTimeToken());
			month=Integer.parseInt(readTimeToken());
			year=Integer.parseInt(readTimeToken())-2000;
			
			b.avlest=new TimeDate(year,month,day,Integer.parseInt(readTimeToken()),Integer.parseInt(readTimeToken()),Integer.parseInt(readTimeToken()));
			System.out.println("leste tid "+b.avlest.getTime());
			token=readToken();
			b.loypekode=Integer.parseInt(token);
	 	 	InputStream poster=new StringReader(readLine(";%\r\n"));
			
			for(;;){			
			    
				token=readPostToken(poster);
				if(token==null) break;
				p=new Strekk();
				p.kode=Integer.parseInt(token);
				token=readPostToken(poster);
				p.akkumulert=Integer.parseInt(token);
				b.getOpprinneligePoster().add(p);
			}				
		}
      lop.beregnSortertLoep();
		return lop;	
	}
	/**
	 * Format s1.4 may add to an existing Loep. Records carry the card number, name, club, start
	 * time and read-out time as ';'-separated date-time strings, then the course code and control
	 * pairs. Progress shows bytesRead and the current token.
	 */
	Loep readTextLoep4(Loep lop) throws IOException{
		escapeCoding=false;
		if (lop==null)
			lop=new Loep(progress);
		
		String lopStreng=readLine("%");
		
		readHeader(lopStreng, lop);

		Brikke b=null;
		Strekk p=null;
		this.progress.setMinimum(0);
		this.progress.setMessage("Leser løp");
		for(;;) {
			if (in.available()<=1) break;
			progress.setValue(bytesRead);
			// readToken(';') returns null on an empty ';;' field (numdel above 1) or at the end of
			// the stream, which ends the loop.
			String token=readToken(';');
			this.progress.setNote(token);
			if(token==null) break;
			int kode;
			try {
				kode=Integer.parseInt(token);
			} catch (NumberFormatException ex) {
				// koder i apostrofer er pakketyper
				if (!token.equals("'B'")) {
					if (token.startsWith("'") && token.endsWith("'")) {
						readDPakke(lop,token);
					}
				}
				continue;
			}
			b=new Brikke();
			lop.brikker.addElement(b);
			b.nummer=kode;		
			b.navn=readBinaryToken(';');
         b.klubb=readBinaryToken(';');
			b.startTid=this.getTimeFromString(readBinaryToken(';'));
			b.avlest=this.getTimeFromString(readBinaryToken(';'));

			token=readToken();
			b.loypekode=Integer.parseInt(token);
	 	 	InputStream poster=new StringReader(readLine(";%\r\n"));
			
			for(;;){			
			    
				token=readPostToken(poster);
				if(token==null) break;
				p=new Strekk();
				p.kode=Integer.parseInt(token);
				token=readPostToken(poster);
				p.akkumulert=Integer.parseInt(token);
				b.getOpprinneligePoster().add(p);
			}				
		}
      lop.beregnSortertLoep();
		return lop;	
	}
	

	
	/**
	 * Builds a little-endian 16-bit value from two decoded bytes: 0x10 then 0x02 gives 16 + 2*256
	 * = 528.
	 */
	int get2Bytes() throws IOException {
		int b1=read();
		int b2=read();
		if(skrivalt) System.out.print(" "+b1);
		if(skrivalt) System.out.print(" "+b2);
		return b1+b2*256;
	}
	/**
	 * Builds a little-endian 24-bit value: bytes 1, 0, 1 give 1 + 65536 = 65537.
	 */
	int get3Bytes() throws IOException {
		int b1=read();
		int b2=read();
		int b3=read();
		if(skrivalt) System.out.print(" "+b1);
		if(skrivalt) System.out.print(" "+b2);
		if(skrivalt) System.out.print(" "+b3);
		return b1+b2*256+b3*256*256;
	}



	/**
	 * Counts consecutive delimiters and is shared by readBinaryToken and readToken(char) across
	 * calls, so an empty field between two calls is detected.
	 */
	int numdel=0;
	
	
	
	/**
	 * Reads text up to the delimiter after skipping leading delimiters; spaces belong to the
	 * token. The closing delimiter is consumed and counted in numdel, so a delimiter met at once
	 * by the next call raises numdel to 2 and returns null. For example, "Ola;;Oslo;" yields
	 * "Ola", null, "Oslo".
	 */
	String readBinaryToken(char delimiter) throws IOException {			
		String str=new String();	
		char byt;
      do {
         byt=(char)read();
         if (byt==delimiter) {
            numdel++;
            if (numdel>1) return null;
         } else numdel=0;
      } while(byt!=(char)-1 && byt==delimiter); // skipper skilletegn
		do {
			str+=byt;
			byt=(char)read();
			if (byt==delimiter) numdel++;
		} while (byt!=(char)-1 && byt!=delimiter);
		return str;
	}

	/**
	 * Skips isWhitespace separators and counts the given delimiter among them, returning null at a
	 * second consecutive one. The token ends at the next separator, which is consumed; if the
	 * stream ends first, null is returned instead of the partial token.
	 */
	String readToken(char delimiter) throws IOException {			
		String str=new String();	
      int red;
		char byt;
      do {
         red=read();
         byt=(char)red;
         if (byt==delimiter) {
            numdel++;
            if (numdel>1) return null;
         } else numdel=0;
         
      } while(red!=-1 && isWhitespace(byt));
      
      
		// skipper mellomrom
		do {
			str+=byt;
			red=read();
			byt=(char)red;
            	if (byt==delimiter) numdel++;
		} while (red!=-1 && !isWhitespace(byt));
		if(red==-1) return null;
		
		return str;
	}
	
	
	
	/**
	 * Works like readToken(char) but without delimiter counting. Space is not a separator, so a
	 * token can contain spaces.
	 */
	String readToken() throws IOException {			
		String str=new String();	
      int red;
		char byt;
      do {
         red=read();
         byt=(char)red;         
         
      } while(red!=-1 && isWhitespace(byt));
      
      
		// skipper mellomrom
		do {
			str+=byt;
			red=read();
			byt=(char)red;
		} while (red!=-1 && !isWhitespace(byt));
		if(red==-1) return null;
		
		return str;
	}

	/**
	 * Splits control pairs from the given stream (this parameter shadows the field in). Spaces and
	 * separators both split; the end of the stream before a token gives null, but a token may end
	 * at the end of the stream.
	 */
	String readPostToken(InputStream in) throws IOException {			
		String str=new String();	
      int red;
		char byt;
		do {
			red=in.read();
			byt=(char)red;			
			
		} while(red!=-1 && (isWhitespace(byt) || byt==' ')); 
		
   	        			
		if(red==-1) return null;
		// skipper mellomrom
      while (red!=-1 && !isWhitespace(byt) && byt!=' ') {
         str+=byt;
         red=in.read();
         byt=(char)red;
		}

		return str;
	}





/**
 * Token separators are tab, LF, VT, FF, CR, codes 28 to 31, ';' and ','; space is not one of them.
 */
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
	case ';':
	case ',':
		return true;
	}
	return false;
}


/**
 * Parses day, month, four-digit year, hour, minute and second separated by time separators, so
 * "05.06.2004 10:15:30" gives TimeDate(4,6,5,10,15,30). A null string, which readBinaryToken
 * returns for an empty field, gives null.
 */
TimeDate getTimeFromString(String s) throws IOException{
   if (s==null) return null;
   StringReader r=new StringReader(s);
  	int day,month,year;
	day=Integer.parseInt(readTimeToken(r));
	month=Integer.parseInt(readTimeToken(r));
	year=Integer.parseInt(readTimeToken(r))-2000;
   return new TimeDate(year,month,day,Integer.parseInt(readTimeToken(r)),Integer.parseInt(readTimeToken(r)),Integer.parseInt(readTimeToken(r)));
      
}

/**
 * Reads straight from the underlying stream, so no escape decoding or bytesRead counting applies.
 */
String readTimeToken() throws IOException {
   return readTimeToken(in);
}


/**
 * Skips leading time separators, then collects characters up to the next one, which is consumed;
 * the end of the stream also ends the token.
 */
String readTimeToken(InputStream in) throws IOException {			
		String str=new String();	
      int red;
		char byt;
		do {
			red=in.read();
			byt=(char)red;			
			
		} while(red!=-1 && isTimeWhitespace(byt)); 
		// skipper mellomrom
            do {
                str+=byt;
                red=in.read();
			byt=(char)red;
		} while (red!=-1 && !isTimeWhitespace(byt));

		return str;
	}


/**
 * Time separators are space, LF, CR, '.', ':', the double quote, ';' and ','.
 */
boolean isTimeWhitespace(char chr) {
	switch(chr) {
	case ' ':
	case '\n':
   case '\r':
   case '.':
   case ':':
   case '"':
	case ';':
	case ',':
		return true;
	}
	return false;
}




}
