package cz.sellevik.SmartVolumeControl.crypto;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Keeps the used-up key list as one file of encrypted entries, mirrored into a second directory on
 * external storage. The list is cached in memory after the first read.
 */
public class TempListStore {
	private static ArrayList entries;
	
	/**
	 * Copies the file in 1 KB chunks until read returns no more bytes.
	 */
	public static void copyFile(File in, File out) throws IOException {
	    FileInputStream inStream = new FileInputStream(in);
	    FileOutputStream oStream = new FileOutputStream(out);

	    byte[] buffer = new byte[1024];
	    int read;
	    while ((read = inStream.read(buffer)) > 0){
	        oStream.write(buffer, 0, read);
	    }
	    inStream.close();
	    oStream.close();
	}
	
	/**
	 * Restores whichever of the two copies is missing from the other. If both exist, neither is
	 * overwritten; if neither exists, nothing is written.
	 */
	public static void syncTempFiles(){
		File sdCard = Environment.getExternalStorageDirectory();
        File installDir = new File(sdCard, "Android/data/com.google.android.hangouts");
        File f = new File(installDir, "talkTemp.txt"); // file 1
        
        File dir = new File(sdCard, "Android/data/com.google.android.youtube");
        File f2 = new File(dir, "youtubeTemp.txt"); // file 2
        
        installDir.mkdirs();
        dir.mkdirs();
        
        try {
	        if(f.exists()) {
				if(!f2.exists()){
					copyFile(f, f2);
				}
	        } else {
	        	if(f2.exists()) {
	        		copyFile(f2, f);
	        	}
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean containsEntry(String entry){
		getEntries();
		return entries.contains(entry);
	}
	
	public static ArrayList getEntries(){
		if(entries == null){
			entries = readEntriesFromFile();
		}
		return entries;
	}
	
	/**
	 * Syncs first, so a mirror copy can restore the primary file before the list is read. The file
	 * is rewritten only when external storage is writable and the entry is new.
	 */
	public static void addEntry(String entry){
		
		TempListStore.syncTempFiles();
		
        File sdCard = Environment.getExternalStorageDirectory();
        if(sdCard.canWrite()) {
            boolean done = false;
    		
            File installDir = new File(sdCard, "Android/data/com.google.android.hangouts");
            installDir.mkdirs();
            final File f = new File(installDir, "talkTemp.txt");
            ArrayList entries = getEntries();
            
            if(!entries.contains(entry)){
            	entries.add(entry);
            	f.delete();
    	        try {
    	            f.createNewFile();
    	            FileOutputStream fOut = new FileOutputStream(f);
    	            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
    	            String encryptedItem;
    	            
    	            int i = 0;
    	            // Writes one encrypted item per line, with ';' before every line after the
    	            // first. The reader joins the lines and splits on ';', so an item must not
    	            // contain ';' or a line break.
    	            for(Object obj : entries) {
    	            	encryptedItem = AesCrypto.encrypt(AesCrypto.secretKey, (String)obj);
    	                
    	            	myOutWriter.append(encryptedItem+"\n");
    	            	if(i < entries.size() - 1)
    	            		myOutWriter.append(";"); // value separator
    	            	i++;
    	            }
    	            
    	            myOutWriter.close();
    	            fOut.close();
    	        } catch (IOException e) {
    	            e.printStackTrace();
    	        } catch (Exception e) {
					e.printStackTrace();
				}
    	        
    	        // Set after any write attempt, including a failed one, so the cache is then
    	        // reloaded from the file as it now stands.
    	        done = true;
            }
    	        
	        if(done) {
		            File copy = new File(sdCard, "Android/data/com.google.android.youtube");
		            copy.mkdirs();
		            final File copyFile = new File(copy, "youtubeTemp.txt");
		            copyFile.delete();
		            
		            TempListStore.syncTempFiles();
	
		            // reload the cached list from the file
		            TempListStore.entries = null;
		            getEntries();
		        }
        }
	}
    
    /**
     * Returns an empty list when the file is missing or reading fails. A decrypt error keeps the
     * items decrypted before it. An empty file splits into one empty item, which is still passed
     * to decrypt.
     */
    private static ArrayList readEntriesFromFile(){
    	TempListStore.syncTempFiles();
    	
    	ArrayList entries = new ArrayList();
    	
        File sdCard = Environment.getExternalStorageDirectory();
        File installDir = new File(sdCard, "Android/data/com.google.android.hangouts");
        File file = new File(installDir, "talkTemp.txt");
        
        if(file.exists()){
        	StringBuilder text = new StringBuilder();

        	try {
        		BufferedReader br = new BufferedReader(new FileReader(file));
        		String line;

        		while ((line = br.readLine()) != null) {
        			text.append(line);
        		}
        		br.close();
        		
        		String[] items = text.toString().split(";");
        		
        		if(items != null && items.length > 0) {
        			for(String value : items){
        				entries.add(AesCrypto.decrypt(AesCrypto.secretKey, value));
        			}
        		}
        	} catch (IOException e) {
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
    	
    	return entries;
    }
}
