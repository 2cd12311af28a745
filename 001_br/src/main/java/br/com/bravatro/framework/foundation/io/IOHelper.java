package br.com.bravatro.framework.foundation.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class with helper methods to manipulate IO.
 */
public class IOHelper {	
	
	/**
	 * Write a file from input stream to output stream.
	 * 
	 * @param outputStream Output Stream.
	 * @param fileName File Name (with full path).
	 * @param writeChunkSize Write chunk size.
	 * @param readChunkSize Read chunk size.
	 * 
	 * @throws FileNotFoundException In case of the file doesn't exists.
	 * @throws IOException In case of error reading file.
	 */
	public static void writeFileToStream(OutputStream outputStream, String fileName, Integer writeChunkSize, Integer readChunkSize) throws FileNotFoundException, IOException {
		// The file is opened here and closed in the finally; the output stream belongs to the
		// caller and is never closed here.
		FileInputStream inputStream= new FileInputStream(fileName);
		try {
			writeInputToStream(outputStream, inputStream, writeChunkSize, readChunkSize);
		}
		finally {
			//Close the inputStream even in an error occur
			try {
				// A failure on close is swallowed, so it never hides an exception from the copy.
				inputStream.close();
			}
	        catch (Exception e) {
	        }			
		}
	}

	/**
	 * Write a file from input stream to output stream.
	 * 
	 * @param outputStream Output Stream.
	 * @param file File.
	 * @param writeChunkSize Write chunk size.
	 * @param readChunkSize Read chunk size.
	 * 
	 * @throws FileNotFoundException In case of the file doesn't exists.
	 * @throws IOException In case of error reading file.
	 */
	public static void writeFileToStream(OutputStream outputStream, File file, Integer writeChunkSize, Integer readChunkSize) throws FileNotFoundException, IOException {
		FileInputStream inputStream= new FileInputStream(file);
		try {
			writeInputToStream(outputStream, inputStream, writeChunkSize, readChunkSize);
		}
		finally {
			//Close the inputStream even in an error occur
			try {
				inputStream.close();
			}
	        catch (Exception e) {
	        }			
		}
	}

	/**
	 * Write content of a input stream to output stream.
	 * 
	 * @param outputStream Output Stream.
	 * @param inputStream Input Stream.
	 * @param writeChunkSize Write chunk size.
	 * @param readChunkSize Read chunk size.
	 * 
	 * @throws IOException In case of error reading file.
	 */
	public static void writeInputToStream(OutputStream outputStream, InputStream inputStream, Integer writeChunkSize,
			Integer readChunkSize) throws IOException {
		
    	// Both sizes must be non-null; the read buffer is allocated once per call with
    	// readChunkSize bytes.
    	byte[] bytesArray= new byte[readChunkSize.intValue()];
    	int qtRead;
    	int totalQtWrite= 0;
    	while ((qtRead= inputStream.read(bytesArray)) != -1 ) {
    		outputStream.write(bytesArray, 0, qtRead);
    		totalQtWrite += qtRead;
    		// Flushes only once the count strictly exceeds writeChunkSize and then resets it to 0,
    		// carrying no remainder. With 1024 and 10240 this happens after 11 reads (11264
    		// bytes). The last partial chunk is not flushed, so the caller must flush or close.
    		if (totalQtWrite > writeChunkSize.intValue()) {
    			// Faz um flush do buffer para liberar memória
    			outputStream.flush();
    			totalQtWrite= 0;
    		}
    	}			
	}
}
