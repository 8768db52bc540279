package unnamed;

/** Static character stream that processes Java unicode escapes. */
public final class JavaCharStream
{
  public static final boolean staticFlag = true;

  /**
   * When this equals ViewDelegate.BOM_SKIP_STATE, readChar returns a U+FEFF character as a space.
   */
  public static String stateName = "";

  /**
   * Maps one hex digit of either case to 0..15. Any other character throws IOException, which
   * readChar turns into an Error inside a unicode escape.
   */
  final static int hexValue(char ch) throws java.io.IOException {
    switch(ch)
    {
       case '0' :
          return 0;
       case '1' :
          return 1;
       case '2' :
          return 2;
       case '3' :
          return 3;
       case '4' :
          return 4;
       case '5' :
          return 5;
       case '6' :
          return 6;
       case '7' :
          return 7;
       case '8' :
          return 8;
       case '9' :
          return 9;

       case 'a' :
       case 'A' :
          return 10;
       case 'b' :
       case 'B' :
          return 11;
       case 'c' :
       case 'C' :
          return 12;
       case 'd' :
       case 'D' :
          return 13;
       case 'e' :
       case 'E' :
          return 14;
       case 'f' :
       case 'F' :
          return 15;
    }

    throw new java.io.IOException();
  }

	/**
	 * buffer is circular. bufferPos is the slot of the last character returned, -1 before any
	 * read. bufferLine and bufferColumn hold the position of each slot.
	 */
	public static int bufferPos = -1;
	static int bufferSize;
	/**
	 * When bufferPos reaches this index, adjustBufferSize must make room before a slot is written.
	 */
	static int maxNextCharInd;
	static int tokenBegin;
	private static int bufferLine[];
	private static int bufferColumn[];

	private static int column = 0;
	private static int line = 1;

	private static boolean prevCharIsCR = false;
	private static boolean prevCharIsLF = false;

	private static java.io.Reader reader;

	/**
	 * Raw characters from the reader, up to 4096 at a time. readPos is the last one consumed and
	 * bufferFill is how many are filled.
	 */
	private static char[] readBuffer;
	private static char[] buffer;
	private static int bufferFill = 0;

	private static int readPos = -1;

	/**
	 * Characters pushed back by backup. readChar and beginToken replay these from buffer before
	 * reading new input.
	 */
	private static int backupCount = 0;

	/**
	 * Grows buffer by 2048 and moves the current token to index 0. With wrapAround the token runs
	 * past the end: with size 4096, tokenBegin 4000 and bufferPos 50, 96 chars then 50 are copied,
	 * and bufferPos becomes 146.
	 */
	private static final void expandBuffer(boolean wrapAround)
	{
	   char[] newBuffer = new char[bufferSize + 2048];
	   int newBufferLine[] = new int[bufferSize + 2048];
	   int newBufferColumn[] = new int[bufferSize + 2048];

	   try
	   {
	      if (wrapAround)
	      {
	         System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
	         System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenBegin, bufferPos);
	         buffer = newBuffer;

	         System.arraycopy(bufferLine, tokenBegin, newBufferLine, 0, bufferSize - tokenBegin);
	         System.arraycopy(bufferLine, 0, newBufferLine, bufferSize - tokenBegin, bufferPos);
	         bufferLine = newBufferLine;

	         System.arraycopy(bufferColumn, tokenBegin, newBufferColumn, 0, bufferSize - tokenBegin);
	         System.arraycopy(bufferColumn, 0, newBufferColumn, bufferSize - tokenBegin, bufferPos);
	         bufferColumn = newBufferColumn;

	         bufferPos += (bufferSize - tokenBegin);
	      }
	      else
	      {
	         System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
	         buffer = newBuffer;

	         System.arraycopy(bufferLine, tokenBegin, newBufferLine, 0, bufferSize - tokenBegin);
	         bufferLine = newBufferLine;

	         System.arraycopy(bufferColumn, tokenBegin, newBufferColumn, 0, bufferSize - tokenBegin);
	         bufferColumn = newBufferColumn;

	         bufferPos -= tokenBegin;
	      }
	   }
	   catch (Throwable t)
	   {
	      throw new Error(t.getMessage());
	   }


	   bufferSize += 2048;
	   // After growing, the buffer is free all the way to its new end.
	   maxNextCharInd = bufferSize;

	   tokenBegin = 0;
	}

	private static final void fillReadBuffer() throws java.io.IOException
	{
	   // Once all 4096 slots have been filled, reading restarts at 0. Refilling only happens after
	   // every filled character is consumed.
	   if (bufferFill == 4096)
	   {
	      readPos = 0;
	      bufferFill = 0;
	   }

	   int i;
	   try {

		   // Reads only into the remaining room. End of input (-1) closes the reader and is
		   // reported as an IOException.
		   if ((i = reader.read(readBuffer, bufferFill,
				   								4096 - bufferFill)) == -1)
		   {
		      reader.close();
		      throw new java.io.IOException();
		   }
	   } catch(java.io.IOException e) {
		   // Releases the slot reserved for the missing character; backup(0) only wraps -1 to the
		   // buffer end. At slot 0 the current position is recorded instead, so the position
		   // getters stay valid.
		   if (bufferPos != 0) {
		     --bufferPos;
		     backup(0);
		   } else {
		     bufferLine[bufferPos] = line;
		     bufferColumn[bufferPos] = column;
		   }
		   throw e;
	   }

	   bufferFill += i;
	}

	private static final char readNextChar() throws java.io.IOException
	{
	  if (++readPos >= bufferFill)
	     fillReadBuffer();

	  return readBuffer[readPos];
	}

	/**
	 * Starts a new token and returns its first character.
	 */

	public static final char beginToken() throws java.io.IOException
	{
	   // Backed-up characters are replayed first. Otherwise the token restarts at slot 0, since no
	   // earlier text is needed.
	   if (backupCount > 0)
	   {
	      --backupCount;
	      if (++bufferPos == bufferSize)
	        bufferPos = 0;

	      tokenBegin = bufferPos;
	      return buffer[bufferPos];
	   }

	   tokenBegin = 0;
	   bufferPos = -1;

	   return readChar();
	}

	/**
	 * Called when bufferPos hits maxNextCharInd. It reuses the space before tokenBegin when at
	 * least 2048 slots are free there; otherwise it grows the buffer.
	 */
	private static final void adjustBufferSize()
	{
	   if (maxNextCharInd == bufferSize)
	   {
	      if (tokenBegin > 2048)
	      {
	         bufferPos = 0;
	         maxNextCharInd = tokenBegin;
	      }
	      else
	         expandBuffer(false);
	   }
	   else if (maxNextCharInd > tokenBegin)
	     maxNextCharInd = bufferSize;
	   else if ((tokenBegin - maxNextCharInd) < 2048)
	      expandBuffer(true);
	   else
	      maxNextCharInd = tokenBegin;
	}

	/**
	 * A line break takes effect on the character after it, so '\n' keeps its own line. A tab moves
	 * to the next multiple of 8: after column 3 it is recorded at 8, after column 8 at 16.
	 */
	private static final void updateLineColumn(char c)
	{
	   column++;

	   if (prevCharIsLF)
	   {
	      prevCharIsLF = false;

	      column = 1;
	      ++line;
	   }
	   else if (prevCharIsCR)
	   {
	      prevCharIsCR = false;

	      // For CR followed by LF, the line count is left to the LF, so the pair counts as one
	      // break.
	      if (c == '\n')
	         prevCharIsLF = true;

	      else
	      { column = 1; ++line; };
	   }

	   switch (c)
	   {
	      case '\n' :
	         prevCharIsLF = true;

	         break;

	      case '\r' :
	         prevCharIsCR = true;

	         break;

	      case '\t' :
	         column--;
	         column += (8 - (column & 07));
	         break;

	      default :
	         break;
	   }

	  bufferLine[bufferPos] = line;
	  bufferColumn[bufferPos] = column;
	}

	/**
	 * Read a character.
	 */
	public static final char readChar() throws java.io.IOException
	{
	   // Replayed characters were already escape-decoded and positioned, so they are returned as
	   // stored.
	   if (backupCount > 0)
	   {
	      --backupCount;

	      if (++bufferPos == bufferSize)
	         bufferPos = 0;

	      char rv=buffer[bufferPos];
	      return rv;
	   }

	   if (++bufferPos == maxNextCharInd)
	      adjustBufferSize();

	   char c = buffer[bufferPos] = readNextChar();

	   // Only an odd number of backslashes followed by 'u' starts a unicode escape. Otherwise the
	   // extra characters are backed up and a single backslash is returned.
	   if (c == '\\')
	   {
	      updateLineColumn(c);
	      int backSlashCnt = 1;

	      for (;;)
	      {
	         if (++bufferPos == maxNextCharInd)
	            adjustBufferSize();

	         try
	         {
	            if ((buffer[bufferPos] = c = readNextChar()) != '\\')
	            {
	               updateLineColumn(c);
						
	               if (c != 'u' || (backSlashCnt & 1) != 1)
	               {
	                  backup(backSlashCnt);
	                  return '\\';
	               }

	               // Steps back onto the last backslash slot, wrapping to the end if needed. The
	               // decoded character replaces it.
	               --bufferPos;
					if(bufferPos <0){
						bufferPos = bufferSize-1;
					}
	               break;
	            }

	            updateLineColumn(c);
	            backSlashCnt++;
	         }
	         catch(java.io.IOException e)
	         {
	            // End of input inside a run of backslashes: all but the first are pushed back and
	            // replayed one by one.
	            if (backSlashCnt > 1)
	               backup(backSlashCnt);

	            return '\\';
	         }
	      }

	      // Here, we have seen an odd number of backslash's followed by a 'u'

	      try
	      {
	         while ((c = readNextChar()) == 'u')
	            ++column;

	         buffer[bufferPos] = c = (char)(hexValue(c) << 12 |
	                                        hexValue(	c = readNextChar()) << 8 |
	                                        hexValue(c = readNextChar()) << 4 |
	                                        hexValue(c = readNextChar()));

	         column += 4;
	      }
	      catch(java.io.IOException e)
	      {
	         throw new Error("Invalid escape character at line " + line + " column " +
	                                              column + ".");
	      }

	      // With three backslashes before u, the first two come back as literal backslashes
	      // through backup, then the decoded character.
	      if (backSlashCnt == 1){
	         return c;
	      }
	      else
	      {
	         backup(backSlashCnt - 1);  	
				
	         return '\\';
	      }
	   }
	   else
	   {
	      updateLineColumn(c);
		
		if(stateName.equals(ViewDelegate.BOM_SKIP_STATE)){
			if(isByteOrderMark(c)){
				return ' ';
			}else{
				return c;
			}
		}else{
			return c;
		}
	   }

	}
	
	//byte orderマークだったらtrueを返す。
	private static boolean isByteOrderMark(char c){
	
		if(c == '\ufeff'){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * This is the last character of the matched token.
	 */
	public static final int getEndColumn()
	{
		// The position getters are valid only after a character has been read, since bufferPos is
		// -1 before that.
		return bufferColumn[bufferPos];
	}

	/**
	 * This is the last character of the matched token.
	 */

	public static final int getEndLine()
	{
	 	return bufferLine[bufferPos];
	}

	/**
	 * This is the last character of the matched token.
	 */

	public static final int getCurrentColumn()
	{
	 	return bufferColumn[bufferPos];
	}

	/**
	 * This is the last character of the matched token.
	 */

	public static final int getCurrentLine()
	{
	 	return bufferLine[bufferPos];
	}

	/**
	 * This is the first character of the matched token.
	 */

	public static final int getBeginColumn()
	{
	 	return bufferColumn[tokenBegin];
	}

	/**
	 * This is the first character of the matched token.
	 */

	public static final int getBeginLine()
	{
	 	return bufferLine[tokenBegin];
	}

	/**
	 * Backs up the input stream by amount steps. 
	 */

	public static final void backup(int amount)
	{

	  // Moves back with wraparound. amount must not exceed the characters still held in buffer.
	  backupCount += amount;
	  if ((bufferPos -= amount) < 0)
	     bufferPos += bufferSize;
	}

	/**
	 * All state is static, so a second instance is refused while a reader is set. column starts
	 * one lower because updateLineColumn increments it before recording.
	 */
	public JavaCharStream(java.io.Reader dstream,
	 					  int startline, int startcolumn, int buffersize)
	{
	  if (reader != null)
	     throw new Error("\n   ERROR: Second call to the constructor of a static JavaCharStream.  You must\n"
	                       + "       either use ReInit() or set the JavaCC option STATIC to false\n       during the generation of this class."); 

	  reader = dstream;
	  line = startline;
	  column = startcolumn - 1;

	  bufferSize = buffersize;
	  maxNextCharInd = buffersize;
	  buffer = new char[buffersize];
	  bufferLine = new int[buffersize];
	  bufferColumn = new int[buffersize];
	  readBuffer = new char[4096];
	}

	/**
	 * This is the constructor.
	 */
	public JavaCharStream(java.io.Reader dstream,
										 						int startline,
	 										 int startcolumn)
	{
	  this(dstream, startline, startcolumn, 4096);
	}

	/**
	 * This is the constructor.
	 */

	public JavaCharStream(java.io.Reader dstream)
	{
	   this(dstream, 1, 1, 4096);
	}

	/**
	 * Arrays are reallocated only when the size differs or after done(). Positions and pending
	 * backups are always reset.
	 */
	public void reInit(java.io.Reader dstream,int startline, 
	 																		   int startcolumn, int buffersize)
	{
	   reader = dstream;
	   line = startline;
	   column = startcolumn - 1;
	
	   if (buffer == null || buffersize != buffer.length)
	   {
      	bufferSize = buffersize;
      	maxNextCharInd = buffersize;
      	buffer = new char[buffersize];
      	bufferLine = new int[buffersize];
      	bufferColumn = new int[buffersize];
      	readBuffer = new char[4096];
      }
	
      prevCharIsCR = false;
      prevCharIsLF = false;
	
      bufferFill = 0;
      backupCount = 0;
      tokenBegin = 0;
      bufferPos = -1;
      readPos = -1;
   }


	public void reInit(java.io.Reader dstream, 
													  int startline, int startcolumn)
	{
	   reInit(dstream, startline, startcolumn, 4096);
	}

	public void reInit(java.io.Reader dstream)
	{
	 	reInit(dstream, 1, 1, 4096);
	}

	public JavaCharStream(java.io.InputStream dstream,
											 int startline, 
	 												 int startcolumn, int buffersize)
	{
	   this(new java.io.InputStreamReader(dstream), startline, startcolumn, 4096);
	}

	/**
	 * This is the constructor.
	 */

	public JavaCharStream(java.io.InputStream dstream,
										 int startline, int startcolumn)
	{
	   this(dstream, startline, startcolumn, 4096);
	}

	/**
	 * This is the constructor.
	 */

	public JavaCharStream(java.io.InputStream dstream)
	{
	   this(dstream, 1, 1, 4096);
	}

	public void reInit(java.io.InputStream dstream, 
	 												  int startline, 
													  int startcolumn, int buffersize)
	{
	   reInit(new java.io.InputStreamReader(dstream), startline, startcolumn, 4096);
	}

	public void reInit(java.io.InputStream dstream, 
											  int startline, int startcolumn)
	{
	   reInit(dstream, startline, startcolumn, 4096);
	}

	public void reInit(java.io.InputStream dstream)
	{
	   reInit(dstream, 1, 1, 4096);
	}

	/**
	 * Returns the text of the current token.
	 */
	public static final String getImage()
	{
	   // A token may wrap past the buffer end: with size 4096, tokenBegin 4094 and bufferPos 1, it
	   // joins 2 chars from the end with 2 from the start.
	   if (bufferPos >= tokenBegin)
	     return new String(buffer, tokenBegin, bufferPos - tokenBegin + 1);
	   else
	     return new String(buffer, tokenBegin, bufferSize - tokenBegin) +
	                               new String(buffer, 0, bufferPos + 1);
	}

	/**
	 * Returns the last len characters read.
	 */

	public static final char[] getSuffix(int len)
	{
	   char[] ret = new char[len];

	   // len must not exceed bufferSize. Characters before the end wrap to the buffer's tail.
	   if ((bufferPos + 1) >= len)
	   System.arraycopy(buffer, bufferPos - len + 1, ret, 0, len);
	   else
	   {
	      System.arraycopy(buffer, bufferSize - (len - bufferPos - 1), ret, 0,
	                                                          len - bufferPos - 1);
	      System.arraycopy(buffer, 0, ret, len - bufferPos - 1, bufferPos + 1);
	   }

	   return ret;
	}

	/**
	 * Releases the buffers.
	 */

	public static void done()
	{
	   // After this, reads fail until reInit allocates again.
	   readBuffer = null;
	   buffer = null;
	   bufferLine = null;
	   bufferColumn = null;
	}

	/**
	 * Method to adjust line and column numbers for the start of a token.
	 */
	public static void adjustBeginLineColumn(int newLine, int newCol)
	{
	   // Renumbers the current token, including backed-up characters, so it starts at
	   // newLine/newCol. Characters on the first original line keep their column gaps; later lines
	   // are numbered consecutively.
	   int start = tokenBegin;
	   int len;

	   if (bufferPos >= tokenBegin)
	   {
	      len = bufferPos - tokenBegin + backupCount + 1;
	   }
	   else
	   {
	      len = bufferSize - tokenBegin + bufferPos + 1 + backupCount;
	   }

	   int i = 0, j = 0, k = 0;
	   int nextColDiff = 0, columnDiff = 0;

	   for (; i < len && bufferLine[j = start % bufferSize] == bufferLine[k = ++start % bufferSize];
	     i++)
	   {
	      bufferLine[j] = newLine;
	      nextColDiff = columnDiff + bufferColumn[k] - bufferColumn[j];
	      bufferColumn[j] = newCol + columnDiff;
	      columnDiff = nextColDiff;
	   }

	   if (i < len)
	   {
	      bufferLine[j] = newLine++;
	      bufferColumn[j] = newCol + columnDiff;

	      while (i++ < len)
	      {
	         if (bufferLine[j = start % bufferSize] != bufferLine[++start % bufferSize])
	            bufferLine[j] = newLine++;
	         else
	            bufferLine[j] = newLine;
	      }
	   }

	  // The stream continues counting from the last renumbered slot.
	  line = bufferLine[j];
	  column = bufferColumn[j];
	}

}
